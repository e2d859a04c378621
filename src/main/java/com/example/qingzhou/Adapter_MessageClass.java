/*
 * Shows a paged feed of posts with one extra status row after the data, and binding that row is
 * what loads more. The status row calls GetThemeMessage, which builds its body with TrimAskData
 * and appends each page. Two flags decide whether the status row loads, shows the end text or
 * waits: UplondData (request in flight) and IfData (more pages may exist). RefreshData swaps in a
 * new filter and a fresh list, and replies to older requests are dropped by an identity check. Row
 * actions reorder or remove posts through the callback.
 */
package com.example.qingzhou;

import CustomView.CustomDialog;

import DataForm.GlideImageLoader;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Outline;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.example.qingzhou.Activity.MyAppliction;
import com.example.qingzhou.Custom_View.ThemeMessage_View;
import com.example.qingzhou.DataClass.Location_Msg;
import com.example.qingzhou.DataClass.ThemeScreen;
import com.example.qingzhou.Function.AppUri;
import com.example.qingzhou.Function.ResultListener;
import com.example.qingzhou.Function.ThemeHandle;
import com.example.qingzhou.http.ApiClient;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Adapter_MessageClass extends RecyclerView.Adapter {

    /**
     * Post rows in display order; RefreshData replaces this list rather than clearing it, so
     * in-flight replies can tell they belong to an older filter.
     */
    private List<ThemeMessage> themeMessage = new ArrayList<>();
    private Context mContext;
    private ThemeScreen themeScreen;
    /**
     * True while a page request is in flight; it keeps the status row from starting a second
     * request for the same offset.
     */
    private boolean UplondData = false;
    /**
     * Turns false once a page brings fewer than 10 posts or a request fails, which switches the
     * status row from loading to the end message; only RefreshData or a new request sets it back.
     */
    private boolean IfData = true;
    /**
     * Receives a message with arg1 = 100 when the first reply for a filter finds the list still
     * empty.
     */
    private Handler Ahandler = null;
    /**
     * Given to every post row view, which reports actions here. Codes 1 and 10 move the post to
     * index 0 with the current time, so it sits above any ad row, and 10 also sets audit state 2.
     * Codes 2 and 4 drop the post, and any other code only redraws.
     */
    private ThemeHandle.Callback callback = new ThemeHandle.Callback() {
        @Override
        public void themeHandle(int HandleNum, ThemeMessage theme) {
            //HandleNum:1.置顶,2.删除,4.下架,10.重发
            if (HandleNum == 1) {
                themeMessage.remove(theme);
                //设置时间为当前时间
                theme.setTitmeC(System.currentTimeMillis());
                themeMessage.add(0, theme);
            } else if (HandleNum == 2 || HandleNum == 4) {
                themeMessage.remove(theme);
            } else if (HandleNum == 10) {
                themeMessage.remove(theme);
                theme.setAudit(2);
                theme.setTitmeC(System.currentTimeMillis());
                themeMessage.add(0, theme);
            }

            notifyDataSetChanged();
        }
    };

    /**
     * Appends a placeholder row with theme ID "0" when the saved config flag isAd is YES. Both
     * calls in this class happen while the list is empty, so the ad lands at index 0, where
     * TrimAskData and onBindViewHolder test for it.
     */
    public void AddGG() {
        //将第一个条目更改为广告
        String ifad = MyAppliction.getJsonData(MyAppliction.Q_SaveJson, "isAd");
        if (ifad.equals("YES")) {
            ThemeMessage adTheme = new ThemeMessage();
            adTheme.setThemeID("0");
            themeMessage.add(adTheme);
        }
    }

    /**
     * Starts over under a new filter without fetching directly. Redrawing with zero posts leaves
     * only the status row, and because IfData is true and UplondData false, binding that row
     * requests the first page.
     */
    public void RefreshData(ThemeScreen t) {
        IfData = true;
        UplondData = false;
        themeScreen = t;
        themeMessage = new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * Only stores its arguments; nothing is requested until the status row is first bound.
     */
    public Adapter_MessageClass(Context context, Handler h, ThemeScreen t) {
        themeScreen = t;
        mContext = context;
        Ahandler = h;
    }

    //获取数据
    public void GetThemeMessage() {
        UplondData = true;
        IfData = true;
        Map<String, Object> jsonmap = TrimAskData();
        final List<ThemeMessage> list = themeMessage;   //换了筛选后，旧请求的回复不再算数
        ApiClient.requestNetHandle(mContext, AppUri.gettheme, "", jsonmap, new ResultListener() {
            @Override
            public void onSuccess(String data, String message) {
                // Compares list identity, not content. A stale reply returns before touching any
                // flag, since RefreshData has already reset both.
                if (list != themeMessage) return;
                UplondData = false;
                // The first page for a filter arrives while the list is empty. The host is told
                // via arg1 100, and the ad row, if enabled, is placed in front before the posts
                // are appended after it.
                if (themeMessage.size() == 0) {
                    //未获取到数据
                    Message msg = Message.obtain();
                    msg.arg1 = 100;
                    Ahandler.sendMessage(msg);
                    AddGG();
                }
                try {
                    JSONObject jsonObject = new JSONObject(data);

                    if (jsonObject.has("InformMsgCount")) {
                        //拿到当前未读信息数量
                        int InformMsgCount = jsonObject.getInt("InformMsgCount");
                        // Only a positive count is stored and broadcast; zero or a negative value
                        // leaves the saved count as it was.
                        if (InformMsgCount>0) {
                            MyAppliction.Q_UserMessage.setInformMsgCount(jsonObject.getInt("InformMsgCount"));
                            //广播通知刷新数据
                            Intent it = new Intent(MyAppliction.BROADCAST_Communication);
                            mContext.sendBroadcast(it);
                        }
                    }

                    // Rows arrive as a JSON array string under key json. Example: with 20 posts
                    // held, a reply of 6 posts sets IfData false and appends the 6, so the redrawn
                    // status row shows the end text instead of loading again.
                    List<ThemeMessage> themeMessage_d = JSON.parseArray(jsonObject.get("json").toString(), ThemeMessage.class);
                    if (themeMessage_d.size() < 10) {
                        //加载到少于10条，后续则无列表数据
                        IfData = false;
                    }
                    themeMessage.addAll(themeMessage_d);
                    notifyDataSetChanged();
                } catch (JSONException e) {
                    // On a JSONException the rows stay unchanged and paging ends, so the status
                    // row shows the end text instead of requesting the same page again.
                    IfData = false;
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String s) {
                if (list != themeMessage) return;
                // A failure ends paging for this filter until a refresh. Only when nothing is
                // shown yet does it add the ad row, redraw and toast; with posts already listed,
                // just the flags change.
                UplondData = false;
                IfData = false;
                //数据加载错误的时候如果没有数据则展示广告
                if (themeMessage.size() == 0) {
                    //未获取到数据
                    Message msg = Message.obtain();
                    msg.arg1 = 100;
                    Ahandler.sendMessage(msg);
                    AddGG();
                    notifyDataSetChanged();
                    Function_Gather.Toast(mContext, "获取信息失败，请检查网络连接是否正常");
                }

            }
        });
    }

    /**
     * Builds the request body. ThemeCount is the number of posts already held, not counting the
     * ad row at position 0. themeScreen and its Location_Msg must be set before this runs, since
     * both are dereferenced.
     */
    public Map<String, Object> TrimAskData() {
        //封装请求数据


        //设置请求互动信息
        int ThemeCount = themeMessage.size();
        // Example: a list of [ad, p1, p2] sends ThemeCount 2, so the offset counts posts only.
        if (ThemeCount > 0 && themeMessage.get(0).getThemeID().equals("0")) ThemeCount--;   //广告行
        Map<String, Object> jsonmap = new HashMap<>();
        jsonmap.put("number", 2008);
        jsonmap.put("ThemeCount", ThemeCount);
        //城市选择
        jsonmap.put("City", themeScreen.getCity());
        jsonmap.put("City_d", themeScreen.getLocation_msg().getCity());
        jsonmap.put("MessageForm", themeScreen.getForm());
        jsonmap.put("Industry", themeScreen.getIndustry());
        jsonmap.put("Search", themeScreen.getSeek());
        //排序规则，当筛选距离时
        jsonmap.put("lon", 0.0);
        jsonmap.put("lat", 0.0);
        jsonmap.put("UserID", MyAppliction.Q_UserMessage.getId());
        jsonmap.put("Version", BuildConfig.VERSION_CODE);
        jsonmap.put("Distance", 0);
        //根据不同筛选类型调整获取信息状态
        if ((themeScreen.getNumber() == 0 || themeScreen.getNumber() == 3)) {
            //请求附近的动态,判断是否设置了坐标
            Location_Msg location_msg = themeScreen.getLocation_msg();
            if (location_msg != null) {
                double lon = location_msg.getLon();
                double lat = location_msg.getLat();
                // Both values must be positive. A zero or negative lat or lon keeps the zero
                // defaults, and the distance flag stays 0 even when rank is 1.
                if (lat > 0 && lon > 0) {
                    jsonmap.put("lon", lon);
                    jsonmap.put("lat", lat);
                    //请求判断是否请求附近的动态
                    if (themeScreen.getRank() == 1) {
                        jsonmap.put("Distance", 1);
                    }
                }
            }

        } else if (themeScreen.getNumber() == 1) {
            //去请求待审核的
            jsonmap.put("City", "审核");
        }

        return jsonmap;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //创建视图
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_theme_class, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        //视图赋值
        ViewHolder viewHolder = (ViewHolder) holder;
        //重发后进行删除，则可能会出现数据数量小于位置，但是实际数据还没加载进来
        Log.d("展示数据", themeMessage.size() + "--" + position + " -- " + IfData + " -- " + UplondData);


        // Positions below the list size are data rows, and the one position equal to the size is
        // the status row. That row fetches the next page when IfData is true and nothing is
        // loading, and shows the end text when IfData is false. While a request is in flight it
        // keeps its previous content.
        if (themeMessage.size() > position) {
            //有数据则直接展示数据
            if (themeMessage.get(position).getThemeID().equals("0")) {
                viewHolder.Rl_ThemeClass_Ad.setVisibility(View.VISIBLE);
                viewHolder.theme_View.setVisibility(View.GONE);
                viewHolder.tv_UploadClass.setVisibility(View.GONE);
                //显示广告
                ShowAd(viewHolder.getTbk_banner_dblb());
            } else {
                viewHolder.Rl_ThemeClass_Ad.setVisibility(View.GONE);
                viewHolder.tv_UploadClass.setVisibility(View.GONE);
                viewHolder.theme_View.setVisibility(View.VISIBLE);
                // The callback is set on every bind because holders are reused across positions.
                viewHolder.theme_View.setCallback(callback);
                viewHolder.theme_View.setTheme(themeMessage.get(position));
            }
        } else {
            //当展示的ID已经不在数据中去了
            if (IfData && !UplondData) {
                //展示终点条目，表示正在加载数据
                viewHolder.Rl_ThemeClass_Ad.setVisibility(View.GONE);
                viewHolder.theme_View.setVisibility(View.GONE);
                viewHolder.tv_UploadClass.setVisibility(View.VISIBLE);
                viewHolder.tv_UploadClass.setText("正在努力加载数据......");
                //加载数据
                GetThemeMessage();
            } else if (!IfData) {
                viewHolder.Rl_ThemeClass_Ad.setVisibility(View.GONE);
                viewHolder.theme_View.setVisibility(View.GONE);
                viewHolder.tv_UploadClass.setVisibility(View.VISIBLE);
                viewHolder.tv_UploadClass.setText("没有更多数据了.");

                //无更多数据则判断当前城市是否属于开通城市
                String OpenCity = MyAppliction.getJsonData(MyAppliction.Q_SaveJson, "OpenCity");
                String City = MyAppliction.Q_UserCity;
                // The city notice replaces the end text only when the feed is completely empty and
                // the saved OpenCity string does not contain the user's city. contains is a
                // substring test on that raw string.
                if (!OpenCity.contains(City) && themeMessage.size() == 0) {
                    //未开通城市
                    //拿到默认的城市
                    String DefaultCity = MyAppliction.getJsonData(MyAppliction.Q_SaveJson, "DefaultCity");
                    viewHolder.tv_UploadClass.setText(City + " -- 未开通服务,建议切换到-" + DefaultCity);
                    //展示没有开通城市....

                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // One more than the list, for the status row. An empty list still yields 1, which is what
        // lets the first load start.
        return themeMessage.size() + 1;
    }

    //广告页展示
    public void ShowAd(Banner tbk_banner_dblb) {
        //圆角轮播图
        //添加圆角,以及背景图
        tbk_banner_dblb.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                /**
                 * int left：左边坐标
                 *  int top：顶部坐标
                 *  int right：右部坐标
                 *  int bottom：底部坐标
                 * float radius：圆角弧度值
                 */
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 20f);
            }
        });
        // Clips the banner to the rounded rectangle with radius 20 set above; the outline provider
        // alone does not cut the corners.
        tbk_banner_dblb.setClipToOutline(true);

        String IP_AD = "https://cdn.example/AdImage/";
        // The three saved entries are comma-separated and matched by index: image i, title i and
        // target i make one slide. The click handler therefore reads AdTitle and AdWeb at each
        // position the images produce.
        String[] AdTitle = MyAppliction.getJsonData(MyAppliction.Q_SaveJson, "AdTitle").split(",");
        String[] AdWeb = MyAppliction.getJsonData(MyAppliction.Q_SaveJson, "AdWeb").split(",");
        String[] ImageArr = MyAppliction.getJsonData(MyAppliction.Q_SaveJson, "AdImage").split(",");

        List<String> images = new ArrayList<>();
        for (int i = 0; i < ImageArr.length; i++) {
            // Each image name is appended to the fixed prefix to form its URL.
            images.add(IP_AD + ImageArr[i]);
        }

        //设置图片加载器
        tbk_banner_dblb.setImageLoader(new GlideImageLoader());
        //设置延迟时间
        tbk_banner_dblb.setDelayTime(5000);
        //设置图片资源
        tbk_banner_dblb.setImages(images);
        tbk_banner_dblb.start();
        tbk_banner_dblb.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                //如果是网址就打开网址如果是电话则弹窗拨打电话，
                AdWeb[position] = AdWeb[position].replace(" ", "");
                if (Function_Gather.isChinaPhoneLegal(AdWeb[position])) {
                    String Title_d = AdTitle[position];
                    String Phone_d = AdWeb[position];
                    CallPhone(Title_d, Phone_d);
                } else {
                    Intent intent = new Intent(mContext, Activity_Web.class);
                    intent.putExtra("WebSit", AdWeb[position]);
                    intent.putExtra("Title", AdTitle[position]);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    //拨打电话弹窗
    public void CallPhone(String Title, String Phone) {
        // Confirmation dialog. The negative button starts the call through Function_Gather with
        // the given number, and the positive button only dismisses.
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        //设置提示框的消息
        builder.setMessage("是否要拨打\"" + Title + "\"的电话:" + Phone);
        builder.setTitle("取消");
        //设置提示框的拨号按钮
        builder.setNegativeButton("拨号", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Function_Gather.callPhone(mContext, Phone);
            }
        });
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        //生成最终的提示框
        builder.create().show();
    }

    private long lastTimec = 0;

    /**
     * Each holder inflates one layout holding all three row kinds (ad banner, post view, status
     * text), and onBindViewHolder chooses which is visible. The notice hint is read once here from
     * the config key made of the current filter's form plus Hint, so holders created before a
     * refresh keep the earlier text.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_UploadClass;
        RelativeLayout Rl_ThemeClass_Ad;
        View fruitView;
        Banner tbk_banner_dblb;
        TextView tv_Notice_Class;
        ThemeMessage_View theme_View;

        public ViewHolder(View view) {
            super(view);
            fruitView = view;
            tv_UploadClass = view.findViewById(R.id.tv_UploadClass);
            Rl_ThemeClass_Ad = view.findViewById(R.id.Rl_ThemeClass_Ad);
            // Hidden until a bind picks the ad row.
            Rl_ThemeClass_Ad.setVisibility(View.GONE);
            tbk_banner_dblb = view.findViewById(R.id.tbk_banner_dblb);
            tv_Notice_Class = view.findViewById(R.id.tv_Notice_Class);
            //根据信息类型获取提示信息
            String Hint = MyAppliction.getJsonData(MyAppliction.Q_SaveJson, themeScreen.getForm() + "Hint");
            tv_Notice_Class.setText(Hint);
            theme_View = view.findViewById(R.id.theme_View);
        }

        public RelativeLayout getRl_ThemeClass_Ad() {
            return Rl_ThemeClass_Ad;
        }

        public Banner getTbk_banner_dblb() {
            return tbk_banner_dblb;
        }

        public TextView getTv_UploadClass() {
            return tv_UploadClass;
        }

        public ThemeMessage_View getTheme_View() {
            return theme_View;
        }

        public View getFruitView() {
            return fruitView;
        }
    }
}
