package com.example.qingzhou.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.qingzhou.Function.AppConfig;
import com.example.qingzhou.Function_Gather;
import com.example.qingzhou.R;

public class Activity_ReadWeb extends AppCompatActivity {

    private Context context;
    private TextView tv_ReadWeb_Content;
    private String WebSit;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_web);
        // 透明状态栏
        Function_Gather.SetZhangTai(this);
        context=this;
        Intent intent=getIntent();
        tv_ReadWeb_Content=(TextView)findViewById(R.id.tv_ReadWeb_Content);
        String Title=intent.getStringExtra("Title");
        WebSit=intent.getStringExtra("WebSit");
        Function_Gather.setTitle(this,Title);
        GetSaveData();
    }

    public void GetSaveData(){
        AppConfig.httpask_Web(WebSit,"gb2312",new AppConfig.SaveCall_back() {
            @Override
            public void succeed(String text, String msg) {
                tv_ReadWeb_Content.setText(text);
            }

            @Override
            public void failing(String error) {
                Toast.makeText(context, "加载数据失败",
                        Toast.LENGTH_LONG).show();
            }
        });
    }
}
