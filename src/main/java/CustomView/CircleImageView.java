/*
 * Thin subclass of the hdodenhof CircleImageView that only forwards the two constructors, so
 * layouts can use it from this package.
 */
package CustomView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形头像(基于 de.hdodenhof CircleImageView)
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {
    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
