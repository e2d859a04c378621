/*
 * Inflates the usertop_view layout as this LinearLayout's children, but only through the
 * two-argument constructor used for XML inflation. The other constructors leave context unset and
 * add no children.
 */
package com.example.qingzhou.Custom_View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.example.qingzhou.R;

public class Home_Top_View extends LinearLayout {

    private Context context;

    public Home_Top_View(Context context) {
        super(context);
    }

    public Home_Top_View(Context ncontext, AttributeSet attrs) {
        super(ncontext, attrs);
        context = ncontext;
        InitView();
    }

    public Home_Top_View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void InitView() {
        // Passing this as the root attaches the inflated views directly to this layout.
        LayoutInflater.from(context).inflate(R.layout.usertop_view, this);
    }

}
