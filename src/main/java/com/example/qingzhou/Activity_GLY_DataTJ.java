/*
 * Shows site-wide statistics and a paged user list for an administrator. getUserData sends the
 * number of users already held as an offset, appends the returned page to users and rewrites the
 * summary text. The adapter binds users and starts the next page when the last row is bound. Two
 * flags coordinate this: uplong blocks a second request while one is in flight, and isYdata stops
 * paging after a short page or a failure.
 */
package com.example.qingzhou;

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
import com.example.qingzhou.Function.AppUri;
import com.example.qingzhou.Function.ResultListener;
import com.example.qingzhou.http.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import DataForm.UserMessage;

/**
 * 管理员数据统计：请求 AppUri.get_user_data(4101)，顶部显示用户总数、今日新增用户、信息总数、今日新增信息、
 * 今日查看次数，列表分页显示用户，每页10条，滑到最后一项时加载下一页。
 */
public class Activity_GLY_DataTJ extends AppCompatActivity {

    private Context context;
    private TextView tv_DataTJ_Total;
    private Adapter adapter;

    /**
     * This list only ever grows by appending, and its size doubles as the paging offset sent to
     * the server.
     */
    private List<UserMessage> users = new ArrayList<>();
    /**
     * True while a request is outstanding, so binding the last row again, for example during a
     * scroll, does not send a duplicate.
     */
    private boolean uplong = false;
    /**
     * Once false, after a short page or a failure, nothing here sets it back to true.
     */
    private boolean isYdata = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gly_datatj);
        Function_Gather.SetZhangTai(this);
        context = this;
        TextView textView = findViewById(R.id.tv_Title_View_title);
        textView.setText("数据统计");
        tv_DataTJ_Total = findViewById(R.id.tv_DataTJ_Total);
        RecyclerView Recyc_DataTJ = findViewById(R.id.Recyc_DataTJ);
        Recyc_DataTJ.setLayoutManager(new LinearLayoutManager(this));
        adapter = new Adapter();
        Recyc_DataTJ.setAdapter(adapter);
        getUserData();
    }

    //获取统计数据，count 为已加载的用户数
    public void getUserData() {
        uplong = true;
        Map<String, Object> map = new HashMap<>();
        map.put("number", 4101);
        // Offset paging: the first call sends 0, and after a full page of 10 the next call sends
        // 10, then 20.
        map.put("count", users.size());
        map.put("sokent", MyAppliction.Q_UserMessage.getSocket());

        ApiClient.requestNetHandle(context, AppUri.get_user_data, "", map, new ResultListener() {
            @Override
            public void onSuccess(String data, String msg) {
                uplong = false;
                JSONObject json = JSON.parseObject(data);
                // The summary is rewritten with every page, so it shows the latest figures;
                // getIntValue yields 0 for a missing key.
                tv_DataTJ_Total.setText("用户总数:" + json.getIntValue("UserCount") + "  今日新增:" + json.getIntValue("NewUserCount")
                        + "\n信息总数:" + json.getIntValue("ThemeCount") + "  今日新增:" + json.getIntValue("NewThemeCount")
                        + "\n今日查看:" + json.getIntValue("ViewCount"));
                List<UserMessage> list = JSON.parseArray(json.getString("json"), UserMessage.class);
                users.addAll(list);
                //不足一页，不再继续加载
                if (list.size() < 10) {
                    isYdata = false;
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String msg) {
                // Both flags are cleared, so a failed load ends automatic paging until the
                // activity is opened again.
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
            UserMessage u = users.get(position);
            Glide.with(context).load("https://storage.example/UserHead/" + u.getId() + ".jpg").into(vh.img_head);
            vh.tv_msg_1.setText("昵称:" + u.getName() + "\n电话:" + u.getPhone() + "\nI  D:" + u.getId() + "\n职业:" + u.getOccupation());
            vh.tv_msg_2.setText("金币:" + u.getGold() + "  积分:" + u.getIntegral());
            vh.tv_creaart.setText("实名:" + u.getRealName() + "  级别:" + u.getJibie());
            //仅最后一项显示加载提示，到底时加载下一页
            boolean last = (position + 1) == users.size();
            // All three conditions are needed for one request per page: this is the last row, more
            // pages are expected, and nothing is in flight.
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
            return users.size();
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
