package com.example.qingzhou.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.qingzhou.Adapter.Adapter_ShowFirm;
import com.example.qingzhou.Function_Gather;
import com.example.qingzhou.R;

public class Activity_SQ_UserMessage extends AppCompatActivity implements View.OnClickListener {

    private Button bt_SQ_UserTheme_exit;
    private RelativeLayout Relayout_SQ_UserTheme;
    private RecyclerView Recyc_SQ_UserTheme;
    private TextView tv_SQ_UserName;
    private Context mContext;
    private int Distace=0;
    private boolean isShowTitle =false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sq_user_message);
        mContext=this;
        Function_Gather.SetZhangTai(this);
        InitializeView();
        MonitorListView();
        Intent intent=getIntent();
        Function_Gather.ShowName(mContext,intent.getStringExtra("UserName"),tv_SQ_UserName);
        int lookUserID=Integer.parseInt(intent.getStringExtra("UserID"));
        LinearLayoutManager layoutManager=new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        Recyc_SQ_UserTheme.setLayoutManager(layoutManager);
        Adapter_ShowFirm adapter=new Adapter_ShowFirm(mContext,null,"全部",lookUserID);
        Recyc_SQ_UserTheme.setAdapter(adapter);
    }

    private void InitializeView(){
        bt_SQ_UserTheme_exit = (Button)findViewById(R.id.bt_SQ_UserTheme_exit);
        tv_SQ_UserName=(TextView)findViewById(R.id.tv_SQ_UserName);
        Relayout_SQ_UserTheme=(RelativeLayout)findViewById(R.id.Relayout_SQ_UserTheme);
        Relayout_SQ_UserTheme.setVisibility(View.INVISIBLE);
        Recyc_SQ_UserTheme=(RecyclerView)findViewById(R.id.Recyc_SQ_UserTheme);
        bt_SQ_UserTheme_exit.setOnClickListener( this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_SQ_UserTheme_exit:finish();break;
            default:break;
        }
    }

    public void MonitorListView(){
        Recyc_SQ_UserTheme.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Distace+=dy;
                if(Distace<400&& isShowTitle){
                    isShowTitle =false;
                    Relayout_SQ_UserTheme.setVisibility(View.INVISIBLE);
                } else if (Distace>400&&!isShowTitle){
                    isShowTitle =true;
                    Relayout_SQ_UserTheme.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
