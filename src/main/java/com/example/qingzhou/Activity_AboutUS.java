/*
 * Shows a titled vertical list whose rows all come from Adapter_Theme_Selected, choosing one of
 * two menu modes from an intent extra. The activity keeps no state beyond the list view.
 */
package com.example.qingzhou;

import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 关于我们 / 管理员 共用一个页面：extra "Administrator" 为 "OK" 时显示管理员菜单(5)，否则显示关于我们(4)。
 * 两个菜单的条目都由 Adapter_Theme_Selected 自己打开对应页面，不向 handler 发消息。
 */
public class Activity_AboutUS extends AppCompatActivity {

    private RecyclerView Recyc_AboutUS;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        Function_Gather.SetZhangTai(this);

        // The literal is compared first, so a missing extra (null) gives the ordinary mode instead
        // of throwing.
        boolean Administrator = "OK".equals(getIntent().getStringExtra("Administrator"));
        TextView tv_Title = (TextView) findViewById(R.id.tv_Title_View_title);
        tv_Title.setText(Administrator ? "管理员" : "关于我们");

        Recyc_AboutUS = (RecyclerView) findViewById(R.id.Recyc_AboutUS);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        Recyc_AboutUS.setLayoutManager(layoutManager);
        // This Handler has no handleMessage override, so any message sent to it is dropped.
        Recyc_AboutUS.setAdapter(new Adapter_Theme_Selected(new Handler(), this, Administrator ? 5 : 4));
    }
}
