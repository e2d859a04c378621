/*
 * Shows one of several notice lists chosen by the title extra. The chosen adapter loads its own
 * data and reports its first page through the handler, which hides both the loading spinner and
 * the pull-to-refresh indicator. Pull-to-refresh asks whichever adapter exists to reload, so the
 * same message ends both the first load and every refresh.
 */
package com.example.qingzhou;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.qingzhou.Adapter.Adapter_User_Inform;

/**
 * 通知列表: extra "Title" 为 官方公告(Adapter_Notice) / 系统通知(Adapter_User_Inform) /
 * 支付助手(Adapter_User_Inform 支付记录) / 其他通知(暂无数据)
 */
public class Activity_Inform extends AppCompatActivity {
    private RecyclerView Recyc_Inform;
    private SwipeRefreshLayout Srl_Inform;
    private ProgressBar Inform_loading;
    private Adapter_Notice adapter_notice;
    private Adapter_User_Inform adapter_inform;

    /**
     * Only arg1 100 is handled; other values are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case 100://第一页数据到达,关闭Loading
                    Inform_loading.setVisibility(View.INVISIBLE);
                    Srl_Inform.setRefreshing(false);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inform);
        Function_Gather.SetZhangTai(this);
        // The title is both displayed and used as the selector. Any value outside the three known
        // strings, null included, falls through to the empty-list branch.
        String Title = getIntent().getStringExtra("Title");
        Function_Gather.setTitle(this, Title);
        Recyc_Inform = (RecyclerView) findViewById(R.id.Recyc_Inform);
        Srl_Inform = (SwipeRefreshLayout) findViewById(R.id.Srl_Inform);
        Inform_loading = (ProgressBar) findViewById(R.id.Inform_loading);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        Recyc_Inform.setLayoutManager(layoutManager);
        // The literal is compared first so a missing title does not throw.
        if ("官方公告".equals(Title)) {
            adapter_notice = new Adapter_Notice(handler, this);
            Recyc_Inform.setAdapter(adapter_notice);
        } else if ("系统通知".equals(Title)) {
            adapter_inform = new Adapter_User_Inform(handler, this);
            Recyc_Inform.setAdapter(adapter_inform);
        } else if ("支付助手".equals(Title)) {
            // The same adapter as for system notices, with the extra argument 1 selecting payment
            // records.
            adapter_inform = new Adapter_User_Inform(handler, this, 1);
            Recyc_Inform.setAdapter(adapter_inform);
        } else {
            //其他通知 没有数据来源
            Inform_loading.setVisibility(View.INVISIBLE);
            ((TextView) findViewById(R.id.tv_Inform_NoData)).setVisibility(View.VISIBLE);
        }
        //下拉刷新
        Srl_Inform.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // onCreate sets at most one adapter. The last branch stops the indicator at once,
                // because nothing will ever send message 100.
                if (adapter_notice != null) {
                    adapter_notice.RefreshData();
                } else if (adapter_inform != null) {
                    adapter_inform.RefreshData();
                } else {
                    Srl_Inform.setRefreshing(false);
                }
            }
        });
    }
}
