/*
 * Shows user statistics in a vertical RecyclerView with a date drop-down above it. The drop-down
 * is filled with the last ten calendar dates, and picking one passes the date string to the
 * adapter's refshData to reload the list.
 */
package com.example.qingzhou.Activity;

import CustomView.XCDropDownListView;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.qingzhou.Adapter.Adapter_Statistics;
import com.example.qingzhou.Function_Gather;
import com.example.qingzhou.R;

import java.util.ArrayList;

public class Activity_Statistics extends AppCompatActivity {
    private RecyclerView recyc_View;
    private Adapter_Statistics adapter;
    private XCDropDownListView drop_seleTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics);
        Function_Gather.SetZhangTai(this);
        TextView textView = findViewById(R.id.tv_Title_View_title);
        textView.setText("用户数据统计");
        drop_seleTime = findViewById(R.id.drop_seleTime);
        recyc_View = findViewById(R.id.recyc_View);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyc_View.setLayoutManager(linearLayoutManager);
        adapter = new Adapter_Statistics(this);
        recyc_View.setAdapter(adapter);
        InitSeleTime();
    }

    public void InitSeleTime() {
        ArrayList<String> datas = new ArrayList<>();
        long timec = System.currentTimeMillis();
        for (int i = 0; i < 10; i++) {
            // Steps back one day per index: i=0 is now and i=9 is nine days earlier, formatted as
            // yyyy-MM-dd. The offset is computed in int arithmetic, which holds up to i=24
            // (2,073,600,000 ms); a longer range would overflow.
            String rq = Function_Gather.longToTime2(timec - 24 * 60 * 60 * i * 1000, "yyyy-MM-dd");
            datas.add(rq);
        }

        drop_seleTime.setItemsData(datas);
        drop_seleTime.editText.setTextColor(Color.parseColor("#FFFFFF"));
        drop_seleTime.imageView.setImageResource(R.drawable.bt_down_b);
        drop_seleTime.setiCallback(new XCDropDownListView.ICallback() {
            @Override
            public void callback(String selectItem) {
                // Only the single-argument callback acts: the selected date string drives the
                // adapter reload, and the positional variant is left empty.
                adapter.refshData(selectItem);
            }

            @Override
            public void callback(String selectItem, int selectPosition) {

            }
        });
    } //下拉时间选择
}
