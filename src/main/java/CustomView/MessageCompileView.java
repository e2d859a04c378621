/*
 * Compound input view that inflates its layout into itself and exposes the inner EditText as a
 * public field, so callers read and set the message text directly. Each constructor chains into
 * the three-argument one, so the layout is built however the view is created.
 */
package CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.example.qingzhou.R;

public class MessageCompileView extends LinearLayout {



    public MessageCompileView(Context context) {
        this(context, null);
    }

    public MessageCompileView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageCompileView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }


    public EditText editText;

    public void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the inflated views become children of this LinearLayout and the
        // findViewById call below can reach them.
        inflater.inflate(R.layout.messagecompilelayout, this, true);

        editText = (EditText) findViewById(R.id.Edit_CompileMessage);

        // Setting a listener makes this layout clickable, so taps on it are consumed here even
        // though the handler does nothing with them.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


    }


}
