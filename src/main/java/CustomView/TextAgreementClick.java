/*
 * Clickable text span drawn in red without an underline; a tap on it only logs the id of the
 * widget holding the text.
 */
package CustomView;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;

public class TextAgreementClick extends ClickableSpan {

    @Override
    public void updateDrawState(TextPaint ds) {

        super.updateDrawState(ds);

        ds.setColor(Color.RED); //设置文字颜色

        ds.setUnderlineText(false);      //去掉下划线

    }


    @Override

    public void onClick(View widget) {

        Log.d("文字点击事件","哈哈哈哈哈"+widget.getId());

    }

}
