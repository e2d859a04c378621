/*
 * Static wrapper that queues r to run on the view's next animation frame.
 */
package com.example.qingzhou.Function;

import android.view.View;

class SDK16 {
    public static void postOnAnimation(View view, Runnable r) {
        view.postOnAnimation(r);
    }
}
