/*
 * User header block that inflates avatar, name and signature views, then fills them from a
 * UserMessage in RefreshData. Glide fetches the avatar from a URL built from the user id, and the
 * name goes through Function_Gather.ShowName with two colour strings. The signature line may gain
 * an id suffix, depending on the level held in the shared MyAppliction.Q_UserMessage.
 */
package com.example.qingzhou.Custom_View;

import CustomView.CircleImageView;

import DataForm.UserMessage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.qingzhou.Activity.MyAppliction;
import com.example.qingzhou.Function_Gather;
import com.example.qingzhou.R;

public class UserTop_View extends LinearLayout {
    private Context context;
    private CircleImageView img_UserHend;//用户头像
    private TextView tv_UserName;//显示用户名
    private TextView tv_UserQM;//显示用户签名
    public UserTop_View(Context context) {
        super(context);
    }

    public UserTop_View(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        InitView();
    }

    public UserTop_View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void InitView(){
        LayoutInflater.from(context).inflate(R.layout.usertop_view,this);
        img_UserHend=(CircleImageView)findViewById(R.id.img_UserHend);
        tv_UserName=(TextView)findViewById(R.id.tv_UserName);
        tv_UserQM=(TextView)findViewById(R.id.tv_UserQM);
    }

    public void RefreshData(UserMessage user_data){
        // Glide loads the avatar asynchronously, and if the image cannot be fetched, yonghu_1 is
        // shown instead.
        Glide.with(context)
                .load("https://files.example/UserHead/"+user_data.getId()+".jpg")
                .error(R.drawable.yonghu_1)
                .into(img_UserHend);
        //用户名称显示处理
        Function_Gather.ShowName(context,user_data.getName() ,tv_UserName,"#FF0000","#50597A");

        String Name_ID="";
        // The suffix is added only when the shared Q_UserMessage level is the string "10". For
        // user id 25 the signature then ends with "[25]", and it is appended to either the
        // placeholder or the real signature.
        if(MyAppliction.Q_UserMessage.getJibie().equals("10")){
            Name_ID="["+user_data.getId()+"]";
        }

        //显示用户签名信息
        if(user_data.getQianming().equals("")){
            tv_UserQM.setText("这家伙很懒，什么也没留下..."+Name_ID);
        }else {
            tv_UserQM.setText(user_data.getQianming()+Name_ID);
        }

    }

}
