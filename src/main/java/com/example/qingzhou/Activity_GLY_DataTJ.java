package com.example.qingzhou;

import CustomView.XCDropDownListView;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.example.qingzhou.Activity.MyAppliction;
import com.example.qingzhou.DataClass.UserStati;
import com.example.qingzhou.Function.AppUri;
import com.example.qingzhou.Function.ResultListener;
import com.example.qingzhou.http.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 管理员数据统计：选择日期后请求 AppUri.get_user_data(4101)，顶部显示用户总数、当日新增、当日查看号码次数
 * (big_data/user_call_p 记录)，列表分页显示当日新增用户，每页10条。
 */
public class Activity_GLY_DataTJ extends AppCompatActivity {

    private Context context;
    private XCDropDownListView drop_DataTJ_Time;
    private TextView tv_DataTJ_Total;
    private RecyclerView Recyc_DataTJ;
    private Adapter adapter;

    private String seleTime = "";
    private List<UserStati> userStatis = new ArrayList<>();
    private boolean uplong = false;
    private boolean isYdata = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gly_datatj);
        Function_Gather.SetZhangTai(this);
        context = this;
        TextView textView = findViewById(R.id.tv_Title_View_title);
        textView.setText("数据统计");
        drop_DataTJ_Time = findViewById(R.id.drop_DataTJ_Time);
        tv_DataTJ_Total = findViewById(R.id.tv_DataTJ_Total);
        Recyc_DataTJ = findViewById(R.id.Recyc_DataTJ);
        Recyc_DataTJ.setLayoutManager(new LinearLayoutManager(this));
        adapter = new Adapter();
        Recyc_DataTJ.setAdapter(adapter);
        InitSeleTime();
        seleTime = Function_Gather.getSystemTime("yyyy-MM-dd");
        getUserData();
    }

    //下拉时间选择：最近10天，今天在前
    public void InitSeleTime() {
        ArrayList<String> datas = new ArrayList<>();
        long timec = System.currentTimeMillis();
        for (int i = 0; i < 10; i++) {
            datas.add(Function_Gather.longToTime2(timec - 24L * 60 * 60 * 1000 * i, "yyyy-MM-dd"));
        }
        drop_DataTJ_Time.setItemsData(datas);
        drop_DataTJ_Time.imageView.setImageResource(R.drawable.bt_down_b);
        drop_DataTJ_Time.setiCallback(new XCDropDownListView.ICallback() {
            @Override
            public void callback(String selectItem) {
                seleTime = selectItem;
                userStatis = new ArrayList<>();
                adapter.notifyDataSetChanged();
                getUserData();
            }

            @Override
            public void callback(String selectItem, int selectPosition) {

            }
        });
    }

    //获取统计数据，count 为已加载的条数
    public void getUserData() {
        uplong = true;
        isYdata = true;
        final String time = seleTime;
        Map<String, Object> map = new HashMap<>();
        map.put("number", 4101);
        map.put("time", time);
        map.put("count", userStatis.size());
        map.put("sokent", MyAppliction.Q_UserMessage.getSocket());

        ApiClient.requestNetHandle(context, AppUri.get_user_data, "", map, new ResultListener() {
            @Override
            public void onSuccess(String data, String msg) {
                //返回时已换了日期，丢弃
                if (!time.equals(seleTime)) return;
                uplong = false;
                JSONObject json = JSON.parseObject(data);
                tv_DataTJ_Total.setText("用户总数:" + json.getIntValue("UserCount") + "  当日新增:" + json.getIntValue("NewUser")
                        + "\n当日查看号码:" + json.getIntValue("CallCount"));
                List<UserStati> statis = JSON.parseArray(json.getString("json"), UserStati.class);
                userStatis.addAll(statis);
                //不足一页，不再继续加载
                if (statis.size() < 10) {
                    isYdata = false;
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String msg) {
                if (!time.equals(seleTime)) return;
                uplong = false;
                isYdata = false;
                Function_Gather.Toast(context, "获取统计数据失败:" + msg);
            }
        });
    }

    class Adapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_statistics, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolder vh = (ViewHolder) holder;
            UserStati u = userStatis.get(position);
            Glide.with(context).load("https://storage.example/UserHead/" + u.getUserID() + ".jpg").into(vh.img_head);
            vh.tv_msg_1.setText("昵称:" + u.getUserName() + "\n电话:" + u.getPhone() + "\nI  D:" + u.getUserID() + "\n职业:" + u.getOccupation());
            vh.tv_msg_2.setText("查看号码:" + u.getCount());
            vh.tv_creaart.setText("标签:" + u.getCreaart());
            //仅最后一项显示加载提示，到底时加载下一页
            boolean last = (position + 1) == userStatis.size();
            if (last && isYdata && !uplong) {
                getUserData();
                vh.tv_nodata.setText("正在加载...");
            } else {
                vh.tv_nodata.setText("没有数据了...");
            }
            vh.tv_nodata.setVisibility(last ? View.VISIBLE : View.GONE);
        }

        @Override
        public int getItemCount() {
            return userStatis.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView tv_msg_1, tv_msg_2, tv_creaart, tv_nodata;
            ImageView img_head;

            public ViewHolder(View itemView) {
                super(itemView);
                tv_msg_1 = (TextView) itemView.findViewById(R.id.tv_msg_1);
                tv_msg_2 = (TextView) itemView.findViewById(R.id.tv_msg_2);
                tv_creaart = (TextView) itemView.findViewById(R.id.tv_creaart);
                img_head = (ImageView) itemView.findViewById(R.id.img_head);
                tv_nodata = (TextView) itemView.findViewById(R.id.tv_nodata);
            }
        }
    }
}
