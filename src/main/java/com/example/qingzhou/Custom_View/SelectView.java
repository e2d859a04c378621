/*
 * Composite check-box row that inflates an image-and-text layout and flips a checked flag on each
 * tap, swapping the image background between two drawables to match. Taps, Selected and Cancel all
 * change the flag first and then call setChecked, so the image follows the flag, and IsSelected
 * reads it back.
 */
package com.example.qingzhou.Custom_View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.qingzhou.R;

public class SelectView extends RelativeLayout {
    private ImageView img_duihao;//选中图像
    private TextView tv_msg;//显示文本
    /**
     * Starts unchecked, but the image keeps whatever background the layout gives it until
     * setChecked first runs.
     */
    private boolean check=false;//是否选中
    private Context context;
    public SelectView(Context context) {
        super(context);
    }

    public SelectView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        // Only this constructor inflates the layout and binds the child views. It is the one the
        // framework calls when the view is declared in XML.
        Init(context,attrs);
    }

    public SelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void Init(final Context context, AttributeSet attrs){
        LayoutInflater.from(context).inflate(R.layout.select_view,this);

        img_duihao=(ImageView)findViewById(R.id.img_duihao);
        tv_msg=(TextView)findViewById(R.id.tv_msg);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag toggles before the redraw, so a tap on an unchecked row gives
                // check=true and the select_yes background.
                check = !check;
                setChecked();

            }
        });


    }
    public ImageView getImg_duihao() {
        return img_duihao;
    }

    public void setText(String show_msg){
        tv_msg.setText(show_msg);
    }

    public void setChecked(){

        if(check){
            img_duihao.setBackgroundResource(R.drawable.select_yes);
        }else {
            img_duihao.setBackgroundResource(R.drawable.select_no);
        }

    }

    public void Selected(){
        check=true;
        setChecked();
    }

    public void Cancel(){
        check=false;
        setChecked();
    }

    public boolean IsSelected(){
        return check;
    }
}
