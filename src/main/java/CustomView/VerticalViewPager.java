/*
 * ViewPager that pages vertically. Touch coordinates are mapped between the axes before the
 * pager's own logic sees them, and a page transformer cancels the horizontal slide and moves each
 * page along y instead. onTouchEvent hands the pager swapped events, so vertical finger motion
 * drives its horizontal paging. onInterceptTouchEvent also runs a gesture detector on the raw
 * events and claims the gesture when the movement is mostly horizontal.
 */
package CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public class VerticalViewPager extends ViewPager {
    public VerticalViewPager(Context context) {
        super(context);
        init();
        xScrollDetector = new GestureDetector(getContext(), new XScrollDetector());
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        xScrollDetector = new GestureDetector(getContext(), new XScrollDetector());

    }


    private void init() {
        setPageTransformer(true, new VerticalPageTransformer());
        // Turns off the edge glow at the first and last page.
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    private class VerticalPageTransformer implements PageTransformer {

        @Override
        public void transformPage(@NonNull View view, float position) {
            Log.d("滑动监听11111", "触摸滑动中："+position);
            if (position < -1) { // [-Infinity,-1)
                // 当页将超出左边界
                // 将视图设置为透明度为0
                view.setAlpha(0);

            } else if ( position <= 1) { // [-1,1]
                // 修改默认滑动过酡
                view.setAlpha(1);

                // 抵消默认的水平滑动
                view.setTranslationX(view.getWidth() * -position);

                // position is the page's offset in pages from the current one. With position 0.5
                // and height 1920 the page moves 960 px down, half a page below, while the X
                // translation of -0.5 × width undoes the pager's own sideways shift.
                float yPosition = position * view.getHeight();
                view.setTranslationY(yPosition);
            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.setAlpha(0);
            }
        }
    }

    // 触屏点交换
    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();

        // Scales each coordinate into the other axis's range. With width 1080 and height 1920, a
        // touch at (108, 1536) becomes (864, 192); swapping again returns (108, 1536), which is
        // how the interception path restores the event.
        float newX = (ev.getY() / height) * width;
        float newY = (ev.getX() / width) * height;

        Log.d("滑动监听", "正在滑动newX：" + newX + "  newY:" + newY + " 手指位置X:" + ev.getX() + "  手指位置:" + ev.getY()+"  宽:"+width+"  高:"+height);
        // Changes the given event in place and returns that same object.
        ev.setLocation(newX, newY);

        return ev;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // When the gesture is claimed, super still sees the event, so the pager's drag state stays
        // in step.
        // super sees the event with x and y swapped, as onTouchEvent does; the event is swapped
        // back for the children.
        if (xScrollDetector.onTouchEvent(ev)) {
            super.onInterceptTouchEvent(swapXY(ev));
            swapXY(ev);
            return true;
        } else {

            boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
            swapXY(ev);
            return intercepted;
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {


        // The event is not swapped back here, so it stays in swapped coordinates after this call.
        return super.onTouchEvent(swapXY(ev));
    }


    //初始化手势

    private GestureDetector xScrollDetector;

    private class XScrollDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            // Horizontal movement must exceed 2.5 times the vertical: distanceX 30 and distanceY
            // 10 gives 30 > 25, so this returns true.
            return Math.abs(distanceX) > Math.abs(distanceY) * 2.5;
        }
    }


}
