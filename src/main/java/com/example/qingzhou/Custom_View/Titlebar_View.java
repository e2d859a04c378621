/*
 * Title bar with a caption and an exit button. Every constructor stores the context and inflates
 * the layout, setTitle changes the caption, and a tap on the exit button finishes the hosting
 * screen.
 */
package com.example.qingzhou.Custom_View;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.qingzhou.R;

public class Titlebar_View extends RelativeLayout implements View.OnClickListener{

    private Context context;
    private TextView tv_Title;//标题栏名称
    private Button bt_exit;//退出按钮

    public Titlebar_View(Context context) {
        super(context);
        this.context=context;
        initView();
    }

    public Titlebar_View(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initView();
    }

    public Titlebar_View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        initView();
    }

    public void initView(){
        LayoutInflater.from(context).inflate(R.layout.custom_titlebar_view,this);
        tv_Title=(TextView)findViewById(R.id.tv_Title_View_title);
        bt_exit=(Button)findViewById(R.id.bt_exit);
        // The view itself is the click listener, so onClick tells buttons apart by id.
        bt_exit.setOnClickListener(this);
    }

    public void setTitle(String Title){

        tv_Title.setText(Title);

    }

    public static void settitle(){

    }


    @Override
    public void onClick(View view) {
        // The stored context is cast to Activity, so the bar must be created with an Activity
        // context or the cast throws ClassCastException.
        if(view.getId() == R.id.bt_exit){//处理退出按钮
                ((Activity)context).finish();
        }

    }
}
