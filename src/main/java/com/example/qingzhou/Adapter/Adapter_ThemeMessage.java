/*
 * Feeds a RecyclerView with posts that load from the server page by page, with an optional header
 * row and a footer status row. The screen's getNumber() sets the layout: 0 puts a top function row
 * before the posts and a footer after them, 3 shows posts only and loads its first page in the
 * constructor, and any other value adds only the footer. Binding the footer calls GetThemeMessage,
 * which sends parameters from TrimAskData, including the current post count, and appends the
 * reply. UplondData, IfData and getFinling are shared with ShowData and decide whether the footer
 * asks again, says the list has ended, or offers a retry. Row actions come back through the
 * callback field, which reorders or removes posts.
 */
package com.example.qingzhou.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.example.qingzhou.Activity.MyAppliction;
import com.example.qingzhou.Adapter_TopFunction;
import com.example.qingzhou.BuildConfig;
import com.example.qingzhou.Custom_View.ThemeMessage_View;
import com.example.qingzhou.DataClass.Location_Msg;
import com.example.qingzhou.DataClass.ThemeScreen;
import com.example.qingzhou.Function.AppUri;
import com.example.qingzhou.Function.ResultListener;
import com.example.qingzhou.Function.ThemeHandle;
import com.example.qingzhou.R;
import com.example.qingzhou.ThemeMessage;
import com.example.qingzhou.http.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Adapter_ThemeMessage extends RecyclerView.Adapter {

    private Context mContext ;
    /**
     * True while a page request is out; ShowData checks it so that binding the footer again during
     * a request does not send a second one.
     */
    private boolean UplondData = false ; //上拉刷新标识
    /**
     * Cleared when a page holds fewer than ten posts, when the server answers IsBeData "NO", or
     * when a request fails; GetThemeMessage sets it again.
     */
    private boolean IfData = true;  //是否还有数据
    /**
     * Set only by a failed request; it makes the footer show the network message and the retry
     * button, and it is cleared when a new request starts.
     */
    private boolean getFinling = false;  //获取数据失败
    /**
     * Replaced rather than cleared on refresh, so a pending reply can tell by identity that it
     * belongs to an older list.
     */
    private List<ThemeMessage> themeMessage = new ArrayList<>();
    private ThemeScreen themeScreen ;
    /**
     * Handler supplied by the caller; it receives messages with arg1 = 100 around the first page.
     */
    private Handler Ahandler=null;

    public Adapter_ThemeMessage(Context context, ThemeScreen t, Handler handler) {
        themeScreen = t;
        mContext = context;
        Ahandler = handler ;
        // Only mode 3 loads here; the other modes start their first request when the footer row is
        // first bound.
        if(t.getNumber()==3)
            GetThemeMessage();
    }
    /**
     * Drops all posts and resets the paging flags; the footer, now bound at the first post
     * position, then starts a new first-page request, and replies to older requests are ignored
     * because the list object changed.
     */
    public void  RefreshData(){
        IfData = true;
        UplondData = false;
        themeMessage = new ArrayList<>();
        notifyDataSetChanged() ;
    }
    /**
     * Same reset as RefreshData, plus new screen filters that TrimAskData reads on the next
     * request.
     */
    public void refreshData(ThemeScreen t) {
        IfData = true;
        UplondData = false;
        themeScreen = t;
        themeMessage = new ArrayList<>();
        notifyDataSetChanged() ;
    }
    /**
     * Parses a reply object with DataCount, IsBeData and one post object under each key "0", "1",
     * … up to DataCount-1, then appends the posts. It is reached through case 100 of mHandler.
     */
    public void  HandleServerData(String ServerData)
    {
        UplondData=false;
        try {
            JSONObject ServerJson = new JSONObject(ServerData);
            int DataCount = ServerJson.getInt("DataCount") ;   //数据数量
            if(ServerJson.getString("IsBeData").equals("NO"))  //解析是否还有数据
                IfData = false ;
            if(DataCount>0) {
                for (int i = 0; i < DataCount; i++) {
                    JSONObject jsonObject = ServerJson.getJSONObject(i + "");
                    ThemeMessage theme = MyAppliction.ResolverTheme(jsonObject.toString()) ;
                    boolean add = true ;
                    // A post is skipped only when its ThemeID matches one of the last five stored
                    // posts, and this check runs only once more than five are stored; with 8
                    // stored, indexes 7, 6, 5, 4 and 3 are compared.
                    if(themeMessage.size()>5){  //判断是否有重复数据
                        for(int k=0;k<5;k++){
                            ThemeMessage t = themeMessage.get(themeMessage.size()-k-1);
                            if(t.getThemeID().equals(theme.getThemeID())){
                                add = false ;
                                break;
                            }
                        }
                    }
                    if(add)
                        themeMessage.add(theme) ;
                }
            }
            notifyDataSetChanged();
        } catch (JSONException e) {  e.printStackTrace(); }
    }
    //主页获取帖子
    public void  GetThemeMessage(){
        // Clearing getFinling lets the retry path reach the loading state, and setting UplondData
        // blocks further footer requests until a reply arrives.
        UplondData=true;  IfData = true; getFinling = false;
        Map<String,Object> map = TrimAskData() ;
        final List<ThemeMessage> list = themeMessage;   //刷新或换了筛选后，旧请求的回复不再算数
        ApiClient.requestNetHandle(mContext, AppUri.gettheme, "", map, new ResultListener() {
            @Override
            public void onSuccess(String json, String msg) {
                if (list != themeMessage) return;
                UplondData = false;
                // An empty list means this reply is for the first page, so the caller's handler
                // gets arg1 100 for it on both success and failure.
                if(themeMessage.size()==0){  //加载进度条
                    Message message = Message.obtain();
                    message.arg1 = 100;
                    Ahandler.sendMessage(message);
                }
                try {
                    JSONObject jsonObject = new JSONObject(json) ;
                    // A positive InformMsgCount in the reply is stored on the shared user message
                    // and announced with a broadcast.
                    if(jsonObject.has("InformMsgCount")&&jsonObject.getInt("InformMsgCount")>0){  //更新通讯记录信息
                        MyAppliction.Q_UserMessage.setInformMsgCount(jsonObject.getInt("InformMsgCount"));
                        Intent intent = new Intent(MyAppliction.BROADCAST_Communication);
                        mContext.sendBroadcast(intent);
                    }

                    // Posts sit in the "json" field; a page of 7 ends paging, while a page of
                    // exactly 10 lets the footer ask again.
                    List<ThemeMessage> theme = JSON.parseArray(jsonObject.get("json").toString(), ThemeMessage.class);
                    if(theme.size()<10)  //判断是否还有数据
                        IfData = false ;
                    for(ThemeMessage t:theme){
                        boolean add = true ;
                        // Same five-entry duplicate check as HandleServerData.
                        if(themeMessage.size()>5){  //判断是否有重复数据
                            for(int k=0;k<5;k++){
                                ThemeMessage th = themeMessage.get(themeMessage.size()-k-1);
                                if(th.getThemeID().equals(t.getThemeID())){  add = false ; break;   }
                            }
                        }
                        if(add)
                            themeMessage.add(t) ;
                    }
                    notifyDataSetChanged();
                } catch (JSONException e) {  e.printStackTrace(); }

            }
            @Override
            public void onFailure(String msg) {
                if (list != themeMessage) return;
                UplondData=false;
                // Clearing IfData stops the footer from requesting again on its own; getFinling
                // turns the footer into the failure text with a retry button.
                IfData=false; getFinling = true;
                // The redraw is posted through a Handler bound to the current thread's looper, so
                // it runs on a later pass of that loop.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {   notifyDataSetChanged(); }
                });
                if(themeMessage.size()==0){  //关闭进度条
                    Message message = Message.obtain();
                    message.arg1 = 100;
                    Ahandler.sendMessage(message);
                }
            }
        });
    }
    /**
     * ThemeCount carries the number of posts already held: 0 on the first request and 20 after two
     * full pages.
     */
    public Map<String,Object> TrimAskData(){
        Map<String,Object> map = new HashMap<String, Object>() ;   //参数
        int themeCount =themeMessage.size(); //得到帖子数量
        map.put("number",2008);  map.put("ThemeCount",themeCount);   //发送帖子数量
        map.put("City",themeScreen.getCity());   //城市
        map.put("City_d",themeScreen.getLocation_msg().getCity());   //城市
        map.put("MessageForm",themeScreen.getForm());   //帖子类型
        map.put("Industry",themeScreen.getIndustry());   //父行业类型
        map.put("Search",themeScreen.getSeek());
        // Coordinates and Distance default to zero; modes 0 and 3 overwrite them only when both
        // latitude and longitude are positive, and Distance becomes 1 only when getRank() is also
        // 1.
        map.put("lon", 0.0d);map.put("lat", 0.0d);
        map.put("UserID",MyAppliction.Q_UserMessage.getId());  map.put("Version",BuildConfig.VERSION_CODE);  map.put("Distance",0);
        if(themeScreen.getNumber()==0||themeScreen.getNumber()==3){  //定位
            Location_Msg location_msg = themeScreen.getLocation_msg() ;
            if(location_msg!=null){
                double lon=location_msg.getLon();double lat=location_msg.getLat();
                if(lat>0&&lon>0){
                    map.put("lon", lon);  map.put("lat", lat);
                    if(themeScreen.getRank()==1)
                        map.put("Distance", 1);
                }
            }
        }else if(themeScreen.getNumber()==1){
            // Mode 1 sends the literal City value 审核 in place of the screen's city.
            map.put("City","审核");
        }
        return map ;
    }

    /**
     * Every row inflates the top area, the post view and the hint row, and ShowData toggles their
     * visibility by position, so one holder type serves header, post and footer rows.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        View fruitView;
        RelativeLayout Layout_Home_Top; //顶部布局
        ThemeMessage_View Theme_View; //帖子布局
        TextView tv_NoData_Hint,tv_Retry; //数据加载提示文字
        LinearLayout ll_Hint;

        public ViewHolder(View root) {
            super(root);
            fruitView = root ;
            // The top area starts hidden; only position 0 in mode 0 shows it.
            Layout_Home_Top = root.findViewById(R.id.Layout_Home_Top);  Layout_Home_Top.setVisibility(View.GONE);
            Theme_View = root.findViewById(R.id.Theme_View);
            tv_NoData_Hint = root.findViewById(R.id.tv_NoData_Hint); ll_Hint = root.findViewById(R.id.ll_Hint);
            tv_Retry=root.findViewById(R.id.tv_Retry);
            InitTop_View(root);
        }
        /**
         * Every holder builds its own four-column grid and Adapter_TopFunction, even the holders
         * that end up showing posts.
         */
        public void InitTop_View(View view){  //顶部功能布局
            RecyclerView Recyc_Home_Top_Function = view.findViewById(R.id.Recyc_Home_Top_Function);
            StaggeredGridLayoutManager layout_Top = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
            Recyc_Home_Top_Function.setLayoutManager(layout_Top);

            Adapter_TopFunction adapter = new Adapter_TopFunction(mContext);
            Recyc_Home_Top_Function.setAdapter(adapter);
        }

        public TextView getTv_Retry() {
            return tv_Retry;
        }

        public RelativeLayout getLayout_Home_Top() {
            return Layout_Home_Top;
        }

        public TextView getTv_NoData_Hint() {  return tv_NoData_Hint; }

        public View getFruitView() {  return fruitView; }

        public ThemeMessage_View getTheme_View() {
            return Theme_View;
        }

        public LinearLayout getLl_Hint() {
            return ll_Hint;
        }
    }

    /**
     * Dispatches on arg1: 100 passes msg.obj to HandleServerData, 101 redraws from row arg2 (all
     * rows when arg2 is 0), and 102 redraws the single row arg2-1; 101 and 102 also send arg1 100
     * to the caller's handler.
     */
    private Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {//处理数据信息
            super.handleMessage(msg);
            Message message = Message.obtain();
            switch (msg.arg1)
            {
                case 100:
                    String string = (String)msg.obj;
                    if(themeMessage.size()==0){  //关闭进度条
                        message.arg1=100;  Ahandler.sendMessage(message);
                    }
                    HandleServerData(string);
                    notifyDataSetChanged();
                    break;
                case 101: //刷新数据
                    Log.d("帖子信息","刷新数据:"+msg.arg2);
                    int position = msg.arg2 ;
                    if(position==0){
                        Adapter_ThemeMessage.this.notifyDataSetChanged();
                    }else {
                        // The second argument is a count, so position 3 with 10 posts marks rows 3
                        // to 12.
                        Adapter_ThemeMessage.this.notifyItemRangeChanged( position,themeMessage.size());
                    }
                    message.arg1=100;  Ahandler.sendMessage(message);
                    UplondData=false;
                    break;
                case 102:   //刷新一条帖子数据
                    Log.d("帖子信息","刷新数据:"+msg.arg2+"  数据数量："+themeMessage.size());
                    int Number = msg.arg2 ;
                    notifyItemChanged( Number-1);
                    message.arg1=100;  Ahandler.sendMessage(message);
                    break;
                case 200:
                    String serverMsg = (String)msg.obj;
                    break;
            }
        }
    };

    //帖子工具接口
    private ThemeHandle.Callback callback = new ThemeHandle.Callback() {
        @Override
        public void themeHandle(int HandleNum, ThemeMessage theme) {
            // Codes 1 and 10 move the post to the front with the current time, and 10 also sets
            // audit 2; codes 2 and 4 remove it; every code, listed or not, ends in a full redraw.
            switch (HandleNum){
                case 1: //刷新
                    themeMessage.remove(theme);
                    theme.setTitmeC(System.currentTimeMillis()); themeMessage.add(0,theme);
                    break;
                case 10: //更新到审核
                    themeMessage.remove(theme);
                    theme.setAudit(2);  theme.setTitmeC(System.currentTimeMillis()); themeMessage.add(0,theme);
                    break;
                case 2:   //删除
                case 4: //屏蔽
                    themeMessage.remove(theme);
                    break;
            }
            notifyDataSetChanged();
        }
    };

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_thememessage,viewGroup,false);
        ViewHolder holder = new ViewHolder(view);
        // Retry shows the loading text and calls GetThemeMessage directly; that call clears
        // getFinling, so the next footer bind no longer shows the failure.
        holder.tv_Retry.setOnClickListener(new View.OnClickListener() {   //再次尝试
            @Override
            public void onClick(View v) {
                holder.tv_NoData_Hint.setText("数据加载中....");
                holder.tv_Retry.setVisibility(View.GONE);
                GetThemeMessage();
            }
        });
        return holder;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder vh = (ViewHolder)viewHolder;
        ShowData(vh,position);
    }
    @Override
    public int getItemCount() {
        // Mode 0 counts the top row and the footer, mode 3 counts neither, so no footer is bound
        // there, and other modes count only the footer; 10 posts give 12, 10 and 11 rows.
        if(themeScreen.getNumber()==0){ //首页
            return themeMessage.size()+2;
        }else if(themeScreen.getNumber()==3){
            return themeMessage.size();
        }
        return themeMessage.size()+1;
    }
    //帖子展示
    public void  ShowData(ViewHolder vh,int position){
        // Holders are reused, so the hint and retry views are hidden first and each branch below
        // shows only what it needs.
        vh.getLl_Hint().setVisibility(View.GONE);  vh.getTv_Retry().setVisibility(View.GONE);
        if(themeScreen.getNumber()==0&&position==0){
            vh.getLayout_Home_Top().setVisibility(View.VISIBLE);
            vh.getTheme_View().setVisibility(View.GONE);
            return ;
        }
        // In mode 0, row 1 holds post 0: with 10 posts, rows 1 to 10 show indexes 0 to 9 and row
        // 11 is the footer.
        if(themeScreen.getNumber()==0)
            position-=1;
        if(themeMessage.size()>position){
            vh.getLayout_Home_Top().setVisibility(View.GONE);
            vh.getTheme_View().setVisibility(View.VISIBLE); //展示帖子
            vh.getTheme_View().setCallback(callback);   //添加工具接口
            vh.getTheme_View().setTheme(themeMessage.get(position));
        }else{
            // A recycled holder may still show the top area or a post.
            vh.getLayout_Home_Top().setVisibility(View.GONE);  vh.getTheme_View().setVisibility(View.GONE);
            // Binding the footer while more data may exist starts the next page; while a request
            // is pending, neither branch runs and the footer stays blank.
            if(IfData&&!UplondData){ //是否还有数据！
                vh.getTheme_View().setVisibility(View.GONE);
                vh.getLl_Hint().setVisibility(View.VISIBLE);
                vh.getTv_NoData_Hint().setText("数据加载中....");
                GetThemeMessage(); //刷新数据
            }else if(!IfData){
                vh.getTheme_View().setVisibility(View.GONE);
                vh.getLl_Hint().setVisibility(View.VISIBLE);
                vh.getTv_NoData_Hint().setText("没有更多数据了.");
                String OpenCity = MyAppliction.getJsonData(MyAppliction.Q_SaveJson,"OpenCity");
                // On the home screen with nothing loaded, if the stored OpenCity text does not
                // contain the user's city, the end text is replaced with a hint naming the stored
                // DefaultCity.
                if(!OpenCity.contains(MyAppliction.Q_UserCity)&&themeMessage.size()==0&&themeScreen.getNumber()==0){  //判断城市是否开通
                    String City = MyAppliction.Q_UserCity;
                    vh.getTv_NoData_Hint().setText(City+" -- 未开通服务,建议切换到-"+MyAppliction.getJsonData(MyAppliction.Q_SaveJson,"DefaultCity"));
                }
                // Set last, the failure text replaces both texts above.
                if(getFinling){ //获取数据失败
                    vh.getTv_NoData_Hint().setText("获取数据失败,请检查网络是否正常");
                    vh.getTv_Retry().setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
