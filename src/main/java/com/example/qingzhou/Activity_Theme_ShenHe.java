/*
 * Shows one list at a time in a single RecyclerView, chosen from three adapters (posts, company
 * showcases, real-name checks) through the header spinner, and reloads the visible list on a
 * swipe-to-refresh. SelectedForm holds the spinner index and is shared by two listeners: the
 * spinner listener uses it to swap the adapter, and the refresh listener uses it to pick which
 * adapter's RefreshData to call. All three adapters are given the same handler, which stops the
 * refresh animation when it receives a message with arg1 equal to 100.
 */
package com.example.qingzhou;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.qingzhou.Adapter.Adapter_ShowFirm;
import com.example.qingzhou.Adapter.Adapter_ThemeMessage;
import com.example.qingzhou.DataClass.ThemeScreen;

import java.util.ArrayList;
import java.util.List;

public class Activity_Theme_ShenHe extends AppCompatActivity implements View.OnClickListener {
    private Button bt_ShenHe_exit;
    private RecyclerView Recyc_Theme_ShenHe;
    private Adapter_ThemeMessage adapter_Theme;
    private Adapter_ShowFirm adapter_Firm;
    private Adapter_RealName_ShenHe adapter_realName;
    private Spinner Spinner_video_play;

    private SwipeRefreshLayout Srl_ShenHe;
    /**
     * Built with the no-argument constructor while the activity is created, so it is bound to the
     * main looper and handleMessage runs on the UI thread; messages with any other arg1 are
     * ignored.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 100)
            {
                Srl_ShenHe.setRefreshing(false);//刷新动画关闭
            }
        }
    };

    /**
     * Spinner index of the list being shown (0 posts, 1 companies, 2 real-name), starting at 0 to
     * match the spinner's default first entry.
     */
    private int SelectedForm = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_shenhe);
        Function_Gather.SetZhangTai(this);

        bt_ShenHe_exit = (Button)findViewById(R.id.bt_ShenHe_exit);
        bt_ShenHe_exit.setOnClickListener(this);
        Recyc_Theme_ShenHe = (RecyclerView)findViewById(R.id.Recyc_Theme_ShenHe);
        Spinner_video_play = (Spinner) findViewById(R.id.Spinner_video_play);
        Srl_ShenHe = (SwipeRefreshLayout)findViewById(R.id.Srl_ShenHe);


        LinearLayoutManager layoutManager =  new LinearLayoutManager(this);

        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        Recyc_Theme_ShenHe.setLayoutManager(layoutManager);

        ThemeScreen themeScreen = new ThemeScreen();
        adapter_Theme = new Adapter_ThemeMessage(Activity_Theme_ShenHe.this,themeScreen,handler);
        // Starts with the same "全部" filter string that the refresh listener later passes to
        // RefreshData.
        adapter_Firm = new Adapter_ShowFirm(getApplicationContext(),handler,"全部",0);
        adapter_realName = new Adapter_RealName_ShenHe(handler,this);

        // Refreshes only the adapter matching SelectedForm; if the index were outside 0..2, no
        // branch would run and nothing here would stop the animation.
        Srl_ShenHe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (SelectedForm == 0)
                {
                    adapter_Theme.RefreshData();//刷新帖子数据
                }else if (SelectedForm == 1)
                {
                    adapter_Firm.RefreshData("全部");
                }else if (SelectedForm == 2)
                {
                    adapter_realName.RefreshData();
                }
            }
        });

        // Runs after all three adapters exist because the selection callback hands one of them to
        // the RecyclerView, and a Spinner reports its initial selection (index 0) once laid out,
        // so the post list appears first.
        initSpinner();
    }

    //初始化头部下拉框
    public void initSpinner()
    {
        // Both values are in pixels.
        Spinner_video_play.setDropDownWidth(260);
        Spinner_video_play.setDropDownVerticalOffset(100);

        List<String> AllDetailsTitle = new ArrayList<String>();
        AllDetailsTitle.add("全部帖子");
        AllDetailsTitle.add("公司展示");
        AllDetailsTitle.add("实名认证");
        ArrayAdapter<String> spinnerAdapter =
                new ArrayAdapter<String>(getApplicationContext(),R.layout.list_spinner, AllDetailsTitle);

        Spinner_video_play.setAdapter(spinnerAdapter);
        // Each pick records the index for the refresh listener and replaces the RecyclerView's
        // adapter, so switching lists needs no rebuild of the layout manager.
        Spinner_video_play.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                Log.d("下拉框",""+i);
                SelectedForm = i;
                if (SelectedForm == 0)
                {
                    Recyc_Theme_ShenHe.setAdapter(adapter_Theme);
                }else if (SelectedForm == 1)
                {
                    Recyc_Theme_ShenHe.setAdapter(adapter_Firm);
                }else if (SelectedForm == 2)
                {
                    Recyc_Theme_ShenHe.setAdapter(adapter_realName);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }
    @Override
    public void onClick(View view)
    {
        // Only the exit button is handled; it closes the screen with finish().
        switch (view.getId())
        {
            case R.id.bt_ShenHe_exit:
                finish();
            break;

        }
    }


}
