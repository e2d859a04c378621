/*
 * Shows the points detail list; the activity only sets the title and a vertical RecyclerView, and
 * Adapter_Invite_Detail loads its own pages.
 */
package com.example.qingzhou;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 积分明细：列表由 Adapter_Invite_Detail 分页向服务器请求(10000&{"Number":2030})，滑到底部自动加载。
 */
public class Activity_Invite_Detail extends AppCompatActivity {

    private RecyclerView Recyc_Invite_Detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_detail);
        Function_Gather.SetZhangTai(this);

        TextView tv_Title = (TextView) findViewById(R.id.tv_Title_View_title);
        tv_Title.setText("积分明细");

        Recyc_Invite_Detail = (RecyclerView) findViewById(R.id.Recyc_Invite_Detail);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // VERTICAL is already the LinearLayoutManager default, so this line only makes the
        // orientation explicit.
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        Recyc_Invite_Detail.setLayoutManager(layoutManager);
        // 适配器在主线程创建，它的 Handler 才会在主线程刷新列表
        Recyc_Invite_Detail.setAdapter(new Adapter_Invite_Detail());
    }
}
