/*
 * Shrinks the activity's root content view to the visible window area when the soft keyboard
 * covers a large part of the screen, and restores it when the keyboard goes. assistActivity must
 * be called after setContentView, because the constructor takes the first child of
 * android.R.id.content; the layout listener then keeps the instance alive.
 */
package com.example.qingzhou.Function;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 软键盘弹出时把页面高度调整为可见区域, 使底部输入框不被遮挡
 */
public class SolveEditText {

    private View mChildOfContent;
    /**
     * Starts at 0, so the first layout pass always applies a height.
     */
    private int usableHeightPrevious;

    public static void assistActivity(Activity activity) {
        new SolveEditText(activity);
    }

    private SolveEditText(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        int usableHeightNow = r.bottom - r.top;
        if (usableHeightNow != usableHeightPrevious) {
            int rootHeight = mChildOfContent.getRootView().getHeight();
            ViewGroup.LayoutParams params = mChildOfContent.getLayoutParams();
            // 高度差超过四分之一认为键盘弹出
            params.height = rootHeight - usableHeightNow > rootHeight / 4 ? usableHeightNow : ViewGroup.LayoutParams.MATCH_PARENT;
            mChildOfContent.requestLayout();
            // Remembering the height stops the layout pass triggered by requestLayout from
            // resizing again in a loop.
            usableHeightPrevious = usableHeightNow;
        }
    }
}
