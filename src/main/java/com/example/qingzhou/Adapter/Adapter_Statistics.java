/*
 * Loads a paged list of per-user statistics for one day and shows each user's avatar, details,
 * view count and distance from the current user. The constructor and refshData set the date and
 * call getuserStatisMsg, which asks for the next page starting at the current list size. Binding
 * the last row asks for the following page while more data is expected and no request is in
 * flight. The uplong and isYdata flags guard this paging, and a list-identity check drops replies
 * meant for a previous date.
 */
package com.example.qingzhou.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.bumptech.glide.Glide;
import com.example.qingzhou.Activity.MyAppliction;
import com.example.qingzhou.DataClass.UserStati;
import com.example.qingzhou.Function.AppUri;
import com.example.qingzhou.Function.ResultListener;
import com.example.qingzhou.Function_Gather;
import com.example.qingzhou.R;
import com.example.qingzhou.http.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//客户查看数据统计
public class Adapter_Statistics extends RecyclerView.Adapter {

    private Context context;

    /**
     * A date string in yyyy-MM-dd form, sent as the "time" parameter.
     */
    private String seleTime = "";

    List<UserStati> userStatis = new ArrayList<>();

    public Adapter_Statistics(Context context) {
        this.context = context;
        seleTime = Function_Gather.getSystemTime("yyyy-MM-dd");
        //请求网络加载数据
        getuserStatisMsg();
    }

    //重新把时间传过来
    public void refshData(String time) {
        seleTime = time;
        // A new list object is used instead of clearing the old one, so replies still in flight
        // for the old date fail the identity check in the callbacks.
        userStatis = new ArrayList<>();
        notifyDataSetChanged();
        getuserStatisMsg();
    }

    /**
     * uplong is true while a request is outstanding. isYdata turns false after a short page or a
     * failure and stops further loads.
     */
    private boolean uplong = false;
    private boolean isYdata = true;

    //获取数据
    public void getuserStatisMsg() {
        uplong = true;
        isYdata = true;
        Map<String, Object> map = new HashMap<>();
        map.put("number", 4100);
        map.put("time", seleTime);
        // The number of rows already loaded serves as the server offset, e.g. 20 after two full
        // pages.
        map.put("count", userStatis.size());
        map.put("sokent", MyAppliction.Q_UserMessage.getSocket());
        final List<UserStati> list = userStatis;   //换了日期后，旧日期的回复不再算数

        ApiClient.requestNetHandle(context, AppUri.getUserHomeData, "", map, new ResultListener() {
            @Override
            public void onSuccess(String data, String msg) {
                // The reply is dropped if refshData swapped the list after this request was sent.
                if (list != userStatis) return;

                List<UserStati> statis = JSON.parseArray(data, UserStati.class);
                userStatis.addAll(statis);
                notifyDataSetChanged();

                //不足一页，不再继续加载
                if (statis.size() < 10) {
                    // A page of fewer than 10 rows, e.g. 7, is taken as the end, so no more pages
                    // are requested.
                    isYdata = false;
                }

                uplong = false;
            }
            @Override
            public void onFailure(String msg) {
                if (list != userStatis) return;
                uplong = false;
                // A failure stops paging for this date; only refshData starts loading again.
                isYdata = false;
            }

        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_statistics, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        ViewHolder vh = (ViewHolder) holder;

        UserStati u = userStatis.get(position);

        //输出查看距离
        String distace = GetDistance(u);

        //加载头像
        Glide.with(context).load("https://storage.example/UserHead/" + u.getUserID() + ".jpg")
                .into(vh.img_head);
        //加载文字数据
        vh.tv_msg_1.setText("昵称:" + u.getUserName() + "\n电话:" + u.getPhone() + "\nI  D:" + u.getUserID() + "\n职业:" + u.getOccupation());
        vh.tv_msg_2.setText("看过:" + u.getCount() + "\n距离:" + distace);
        vh.tv_creaart.setText("标签:" + u.getCreaart());

        // Binding the last row triggers the next page only if more data is expected and no request
        // is running; otherwise the footer reads as the end of the list.
        if ((position + 1) == userStatis.size() && isYdata && !uplong) {
            getuserStatisMsg();
            vh.tv_nodata.setText("正在加载...");
        } else {
            // This text shows only on the last row, because the visibility line below hides the
            // footer on every other row.
            vh.tv_nodata.setText("没有数据了...");
        }
        //仅最后一项显示
        vh.tv_nodata.setVisibility((position + 1) == userStatis.size() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return userStatis.size();
    }

    //添加并固定布局
    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_msg_1;
        private TextView tv_msg_2;
        private TextView tv_creaart;
        private ImageView img_head;
        private TextView tv_nodata;

        public ViewHolder(View itemView) {
            super(itemView);
            // Replaces the adapter's context with this item view's context, which Glide uses in
            // onBindViewHolder.
            context = itemView.getContext();

            tv_msg_1 = (TextView) itemView.findViewById(R.id.tv_msg_1);
            tv_msg_2 = (TextView) itemView.findViewById(R.id.tv_msg_2);
            tv_creaart = (TextView) itemView.findViewById(R.id.tv_creaart);
            img_head = (ImageView) itemView.findViewById(R.id.img_head);
            tv_nodata = (TextView) itemView.findViewById(R.id.tv_nodata);
        }
    }

    //计算当前用户位置和招聘人相距多远
    public String GetDistance(UserStati u) {
        String Distace = "未知";
        //仅当浏览者坐标大于0,使用的
        if (MyAppliction.Q_UserLocation.latitude > 0 && MyAppliction.Q_UserLocation.longitude > 0) {
            // Both sides need positive coordinates; any zero or negative value leaves the result
            // as "未知".
            if (u.getLat() > 0 && u.getLon() > 0) {
                LatLng latLng = new LatLng(u.getLat(), u.getLon());
                //展示距离
                float d = AMapUtils.calculateLineDistance(MyAppliction.Q_UserLocation, latLng);
                // Distances of 1000 m or more are shown in km rounded to one decimal, e.g. 1534 m
                // gives round(15.34)/10.0 = 1.5km. Shorter distances are truncated to whole
                // metres, e.g. 800.7 gives 800m.
                if (d >= 1000) {//判断单位
                    d = d / 1000;
                    Distace = (Math.round(d * 10)) / 10.0 + "km";
                } else {
                    Distace = (int) d + "m";
                }
            }
        }
        return Distace;
    }
}
