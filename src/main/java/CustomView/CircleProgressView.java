/*
 * Custom View that draws a grey full ring, a blue arc for the current angle starting at the top,
 * and the matching percent in the centre. setCurrent stores the angle and requests a redraw, and
 * onDraw recomputes all geometry from the view size on every pass.
 */
package CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条：setCurrent 传入 0-360 的角度，中间显示百分比
 */
public class CircleProgressView extends View {
    private int current = 0;//当前角度
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rect = new RectF();

    public CircleProgressView(Context context) {
        super(context);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //可在子线程调用
    public void setCurrent(int current) {
        this.current = current;
        // postInvalidate queues the redraw on the UI thread, which is why this may be called from
        // another thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        // The stroke is a tenth of the shorter side, and the radius subtracts it so the ring stays
        // inside the view; for example, 200px gives stroke 20 and r 90.
        float stroke = size / 10, cx = getWidth() / 2f, cy = getHeight() / 2f, r = (size - stroke) / 2;
        rect.set(cx - r, cy - r, cx + r, cy + r);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.parseColor("#DDDDDD"));
        canvas.drawArc(rect, 0, 360, false, paint);
        paint.setColor(Color.parseColor("#005CF5"));
        // Starting at -90 puts the arc's start at twelve o'clock, and it sweeps clockwise by
        // current degrees.
        canvas.drawArc(rect, -90, current, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(size / 5);
        paint.setTextAlign(Paint.Align.CENTER);
        // Degrees become percent by dividing by 3.6, so 180 gives 50%; the size/14 offset moves
        // the baseline down toward the vertical centre.
        canvas.drawText(Math.round(current / 3.6f) + "%", cx, cy + size / 14, paint);
    }
}
