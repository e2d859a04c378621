/*
 * LinearLayout that inflates its share layout into itself. Only the two-argument constructor, the
 * one used when the view is inflated from XML, calls InitView; a view created any other way stays
 * empty.
 */
package CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.example.qingzhou.R;

class vx_Share_View extends LinearLayout {

    public vx_Share_View(Context context) {
        super(context);
    }

    public vx_Share_View(Context context, AttributeSet attrs) {
        super(context, attrs);
        InitView();
    }

    public vx_Share_View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
    }

    public void InitView() {
        LayoutInflater inflater = (LayoutInflater) getContext().
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the inflated views become this layout's own children.
        inflater.inflate(R.layout.vx_share_view, this, true);

    }


}
