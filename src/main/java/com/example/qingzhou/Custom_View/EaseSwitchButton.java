/*
 * Adds select(boolean) to SelectView, calling Selected() for true and Cancel() for false, so
 * callers can set the state from a flag.
 */
package com.example.qingzhou.Custom_View;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 开关按钮：即 SelectView，select(true/false) 设置开关状态
 */
public class EaseSwitchButton extends SelectView {
    public EaseSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void select(boolean on) {
        if (on) {
            Selected();
        } else {
            Cancel();
        }
    }
}
