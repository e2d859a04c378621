/*
 * Placeholder view for loading states. The attribute-set constructor inflates custom_view_load
 * into this view, and the class adds no behaviour beyond that.
 */
package com.example.qingzhou.Custom_View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.example.qingzhou.R;

//加载过程UI控件
public class View_Load extends RelativeLayout {
    public View_Load(Context context) {
        super(context);
    }

    public View_Load(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.custom_view_load,this);
    }

    public View_Load(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
