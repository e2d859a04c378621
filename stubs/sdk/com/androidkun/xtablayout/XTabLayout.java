// Stand-in for XTabLayout (com.androidkun, not served): hands on to material's TabLayout; XTabLayout.Tab is the inherited TabLayout.Tab.
package com.androidkun.xtablayout;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

public class XTabLayout extends TabLayout {
    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
