/*
 * Shows a consent notice in which the two bracketed document titles can be tapped, above decline
 * and agree buttons. Tapping a title opens Activity_ReadWeb with a title and a document address.
 * Agree stores "isOne" as "OK" through MyAppliction.SaveData before calling back. Both buttons
 * then hide the whole view. onClick calls the callback without a null check, so setCallback must
 * be called before either button can be tapped. Only the two-argument constructor builds the
 * content.
 */
package com.example.qingzhou.Custom_View;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.qingzhou.Activity.Activity_ReadWeb;
import com.example.qingzhou.Activity.MyAppliction;
import com.example.qingzhou.R;

public class Privacy_View extends LinearLayout implements View.OnClickListener {

    private TextView tv_Privacy;
    private Button bt_Privacy_NO, bt_Privacy_YES;
    private View view;
    private Context context;
    private Callback callback;

    public Privacy_View(Context context) {
        super(context);
    }

    public Privacy_View(Context ncontext, AttributeSet attrs) {
        super(ncontext, attrs);
        context = ncontext;
        InitView();
    }

    public Privacy_View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // 当用户点击同意或者不同意时回调
    public interface Callback {
        void agree();

        void no_agree();
    }


    /**
     * Must be set before the user can press a button; onClick calls it directly.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }


    public void InitView() {
        view = LayoutInflater.from(context).inflate(R.layout.custom_privacy, this);
        tv_Privacy = (TextView) view.findViewById(R.id.tv_Privacy);
        bt_Privacy_NO = (Button) view.findViewById(R.id.bt_Privacy_NO);
        bt_Privacy_YES = (Button) view.findViewById(R.id.bt_Privacy_YES);
        bt_Privacy_YES.setOnClickListener(this);
        bt_Privacy_NO.setOnClickListener(this);
        SetTextContent();
    }

    // 设置文本内容
    public void SetTextContent() {
        String str_Privacy = "在您使用轻舟前，请您认真阅读并了解《用户协议》和《隐私政策》。" +
                "点击同意即表示您已阅读并同意全部条款。";
        // This plain text is replaced by the spanned version set at the end of this method.
        tv_Privacy.setText(str_Privacy.replace(" ", ""));

        SpannableStringBuilder spannableString = new SpannableStringBuilder(str_Privacy);
        // 设置点击事件
        ClickableSpan clickableSpanOne = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, Activity_ReadWeb.class);
                intent.putExtra("Title", "用户协议");
                intent.putExtra("WebSit", "https://files.app-docs.example/yhxy.txt");
                context.startActivity(intent);
            }
        };
        // 设置点击范围
        spannableString.setSpan(clickableSpanOne, 18, 22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 设置点击监听
        clickableSpanOne = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, Activity_ReadWeb.class);
                intent.putExtra("Title", "隐私政策");
                intent.putExtra("WebSit", "https://files.app-docs.example/yszc.txt");
                context.startActivity(intent);
            }
        };
        // Indices 25 to 29 cover the four characters of the second bracketed title, just past its
        // opening bracket at 24.
        spannableString.setSpan(clickableSpanOne, 25, 29, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod, taps on the TextView would not reach the ClickableSpans.
        tv_Privacy.setMovementMethod(LinkMovementMethod.getInstance());
        tv_Privacy.setText(spannableString);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_Privacy_NO:      // 不同意按钮
                callback.no_agree();
                // view is what inflate returned with this as root, which is this layout itself, so
                // the whole panel hides while still keeping its space.
                view.setVisibility(INVISIBLE);

                break;
            case R.id.bt_Privacy_YES:   // 同意按钮
                // 点击同意时，保存下状态
                MyAppliction.SaveData(context, "isOne", "OK");
                callback.agree();
                view.setVisibility(INVISIBLE);
                break;
        }

    }
}
