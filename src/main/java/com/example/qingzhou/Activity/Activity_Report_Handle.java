package com.example.qingzhou.Activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.qingzhou.Adapter.Adapter_report;
import com.example.qingzhou.Function_Gather;
import com.example.qingzhou.R;

public class Activity_Report_Handle extends AppCompatActivity {

    private RecyclerView recyc_View;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_handle);
        //透明状态栏
        Function_Gather.SetZhangTai(this);
        InitView();
    }

    public void InitView(){
        TextView tv_Titler=(TextView)findViewById(R.id.tv_Title_View_title);
        tv_Titler.setText("信息举报处理");
        recyc_View=(RecyclerView)findViewById(R.id.recyc_View);
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyc_View.setLayoutManager(layoutManager);
        Adapter_report adapter_report=new Adapter_report(this);
        recyc_View.setAdapter(adapter_report);
    }
}
