/*
 * ImageView that zooms itself with a two-finger pinch by setting its own scaleX and scaleY.
 */
package com.example.qingzhou.Custom_View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 大图浏览：双指缩放(1-4倍)
 */
public class EasePhotoView extends ImageView {
    private float scale = 1f;
    private ScaleGestureDetector detector;

    public EasePhotoView(Context context) {
        this(context, null);
    }

    public EasePhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // Multiplies the stored scale by the gesture's factor and clamps it to 1–4. At
                // scale 3, a factor of 1.5 gives 4.5, stored as 4; at scale 2, a factor of 0.2
                // gives 0.4, stored as 1.
                scale = Math.max(1f, Math.min(scale * d.getScaleFactor(), 4f));
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        // Returns true for every event so the view keeps receiving the whole gesture after
        // ACTION_DOWN.
        return true;
    }
}
