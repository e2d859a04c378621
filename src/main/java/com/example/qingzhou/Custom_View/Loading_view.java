/*
 * ProgressDialog that neither the back key nor an outside touch can dismiss, so its owner must
 * call dismiss() itself.
 */
package com.example.qingzhou.Custom_View;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载中对话框(setMessage 显示提示文字)
 */
public class Loading_view extends ProgressDialog {
    public Loading_view(Context context) {
        super(context);
        setCancelable(false);
    }
}
