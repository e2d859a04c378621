/*
 * RoundedImageView subclass that uses an 8dp corner radius when the layout sets none, for example
 * 24px at density 3.
 */
package CustomView;

import android.content.Context;
import android.util.AttributeSet;

import com.makeramen.roundedimageview.RoundedImageView;

/**
 * 圆角图片(基于 RoundedImageView)，布局未设置圆角时默认 8dp
 */
public class RoundImageView extends RoundedImageView {
    public RoundImageView(Context context) {
        // Chains to the two-argument constructor, so views created in code also get the default
        // radius.
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getCornerRadius() == 0) {
            setCornerRadius(8 * context.getResources().getDisplayMetrics().density);
        }
    }
}
