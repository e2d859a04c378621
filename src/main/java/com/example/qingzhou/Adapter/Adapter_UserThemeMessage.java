/*
 * Shows one user's profile header, then that user's posts, then a footer status row; paging ends
 * when a page brings fewer than ten posts. The constructor compares the viewed user with the
 * stored current user. For the same id it uses the stored object and loads posts at once;
 * otherwise getBrief first fetches the user's brief and then calls GetThemeMessage whether or not
 * that succeeds. Binding the footer requests the next page while IfData is set and no request is
 * out, and the callback field reorders or removes posts after row actions.
 */
package com.example.qingzhou.Adapter;

import DataForm.UserMessage;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.example.qingzhou.Activity.MyAppliction;
import com.example.qingzhou.Custom_View.ThemeMessage_View;
import com.example.qingzhou.Custom_View.UserTop_View;
import com.example.qingzhou.Function.AppData;
import com.example.qingzhou.Function.AppUri;
import com.example.qingzhou.Function.ResultListener;
import com.example.qingzhou.Function.ThemeHandle;
import com.example.qingzhou.Function_Gather;
import com.example.qingzhou.R;
import com.example.qingzhou.ThemeMessage;
import com.example.qingzhou.http.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Adapter_UserThemeMessage extends RecyclerView.Adapter {

    private Context context ;
    private UserMessage userMessage ;
    /**
     * True while a brief or post request is out; it keeps footer binds from sending another post
     * request.
     */
    private boolean UplondData = false ; //上拉刷新标识
    /**
     * Cleared by a page of fewer than ten posts or by a failed request; GetThemeMessage sets it
     * again.
     */
    private boolean IfData = true;  //是否还有数据
    private List<ThemeMessage> themeMessage = new ArrayList<>();

    public Adapter_UserThemeMessage(Context mContext, UserMessage user, Handler handler) {
        userMessage = user;
        context = mContext;
        UserMessage currentUser = AppData.getUser(context) ;
        // On the viewer's own profile, the locally stored user object replaces the one passed in,
        // so the header shows the stored data.
        if(user.getId()==currentUser.getId()){
            userMessage = currentUser ;
            GetThemeMessage();
        }else{
            getBrief();
        }
    }

    public  void  RefreshData(ThemeMessage theme,int Number){

    }

    /**
     * Sends request 4004 for the viewed user; when the reply has a Brief field, it is written into
     * the user's Qianming before posts are loaded.
     */
    public void getBrief(){
        UplondData=true;
        Map<String,Object> map = new HashMap<>();
        map.put("number",4004);
        map.put("userID",userMessage.getId());
        ApiClient.requestNetHandle(context, AppUri.get_ass_user,"",map, new ResultListener() {
            @Override
            public void onSuccess(String json,String msg) {
                UplondData=false;
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if(jsonObject.has("Brief")){
                        Log.d("用户简介",jsonObject.getString("Brief"));
                        userMessage.setQianming(jsonObject.getString("Brief"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Posts are requested once the brief has answered, with or without a Brief.
                GetThemeMessage();

            }

            @Override
            public void onFailure(String msg) {
                // A failed brief still leads to the post request, after a toast.
                Function_Gather.Toast(context,"获取数据失败");
                UplondData=false;
                GetThemeMessage();
            }
        });
    }

    /**
     * The reply is a bare JSON array of posts, appended as it comes with no duplicate check;
     * ThemeCount sends the number already held, and LookUserID names the profile being viewed.
     */
    public  void  GetThemeMessage(){
        UplondData=true;  IfData = true;
        Log.d("获取用户发布信息",IfData+" -- "+UplondData+" -- "+JSON.toJSONString(userMessage));
        Map<String,Object> map = new HashMap<String, Object>() ;
        map.put("number",2009);
        map.put("ThemeCount",themeMessage.size());
        map.put("UserID",MyAppliction.Q_UserMessage.getId());
        map.put("SqMessage",0);
        map.put("LookUserID",userMessage.getId());
        ApiClient.requestNetHandle(context, AppUri.get_ass_user_theme,"",map,new ResultListener() {
            @Override
            public void onSuccess(String json,String msg) {
                List<ThemeMessage> theme = JSON.parseArray(json,ThemeMessage.class);
                // A page of 10 lets the footer ask again, while a page of 4 ends paging.
                if(theme.size()<10)  //判断是否还有数据
                    IfData = false ;
                themeMessage.addAll(theme) ;
                notifyDataSetChanged();
                UplondData=false;
            }
            @Override
            public void onFailure(String msg) {
                // IfData is cleared, so the redrawn footer shows the end text instead of asking
                // again.
                UplondData=false;  IfData = false;
                notifyDataSetChanged();
            }
        });
    }
    public void  ThemeState( TextView TvThemeState, ThemeMessage theme){

    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View fruitView;
        UserTop_View Top_User_View ;   //用户资料
        ThemeMessage_View Theme_View; //帖子布局
        TextView tv_NoData_Hint; //数据加载提示文字

        public ViewHolder(View root) {
            super(root);
            fruitView = root ;   Top_User_View = root.findViewById(R.id.Top_User_View);  Top_User_View.setVisibility(View.GONE);
            Theme_View = root.findViewById(R.id.Theme_View);  tv_NoData_Hint = root.findViewById(R.id.tv_NoData_Hint);
        }

        public TextView getTv_NoData_Hint() {  return tv_NoData_Hint; }

        public View getFruitView() {return fruitView; }

        public UserTop_View getTop_User_View() {  return Top_User_View; }

        public ThemeMessage_View getTheme_View() {  return Theme_View; }
    }
    //帖子工具接口
    private ThemeHandle.Callback callback = new ThemeHandle.Callback() {
        @Override
        public void themeHandle(int HandleNum, ThemeMessage theme) {
            // Codes 1 and 3 clear the post's handle message, stamp the current time and move the
            // post to the front; codes 2 and 4 remove it; code 10 sets audit 2 and moves it to the
            // front; any other code only redraws.
            switch (HandleNum){
                case 1: //刷新
                    themeMessage.remove(theme);
                    theme.setHandleMsg("");  theme.setTitmeC(System.currentTimeMillis());
                    themeMessage.add(0,theme);
                    notifyDataSetChanged();
                    break;
                case 2:   //删除
                    themeMessage.remove(theme);
                    notifyDataSetChanged();
                    break;
                case 3:
                    themeMessage.remove(theme);
                    theme.setHandleMsg("");  theme.setTitmeC(System.currentTimeMillis());
                    themeMessage.add(0,theme);
                    notifyDataSetChanged();
                    break;
                case 4: //屏蔽
                    themeMessage.remove(theme);
                    notifyDataSetChanged();
                    break;
                case 10: //更新到审核
                    themeMessage.remove(theme);
                    theme.setAudit(2);  theme.setTitmeC(System.currentTimeMillis()); themeMessage.add(0,theme);
                    notifyDataSetChanged();
                    break;
                default:
                    notifyDataSetChanged();
                    break;
            }
        }
    };

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_usertheme,viewGroup,false);
        ViewHolder holder = new ViewHolder(view);  //加载布局
        return holder;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder vh = (ViewHolder)viewHolder;
        // Row 0 is always the profile header, rows 1 to size show post position-1, and row size+1
        // is the footer: 5 posts give 7 rows, with the footer at row 6.
        if(position==0){
            vh.getTop_User_View().RefreshData(userMessage);  vh.getTop_User_View().setVisibility(View.VISIBLE);
            vh.getTheme_View().setVisibility(View.GONE);  vh.getTv_NoData_Hint().setVisibility(View.GONE);
        }else if(themeMessage.size()>=position){
            vh.getTheme_View().setVisibility(View.VISIBLE);  vh.getTv_NoData_Hint().setVisibility(View.GONE);
            vh.getTop_User_View().setVisibility(View.GONE);
            vh.getTheme_View().setTheme(themeMessage.get(position-1));
            vh.getTheme_View().setCallback(callback);
            vh.getTheme_View().setBanHead(true);
        }else{
            // While a request is pending, neither branch runs, so a reused holder keeps whatever
            // visibility it had from its last bind.
            if(IfData&&!UplondData){ //是否还有数据！
                vh.getTheme_View().setVisibility(View.GONE);  vh.getTop_User_View().setVisibility(View.GONE);
                vh.getTv_NoData_Hint().setVisibility(View.VISIBLE);
                GetThemeMessage();
                vh.getTv_NoData_Hint().setText("数据加载中....");
            }else if(!IfData){
                vh.getTheme_View().setVisibility(View.GONE);  vh.getTop_User_View().setVisibility(View.GONE);
                vh.getTv_NoData_Hint().setVisibility(View.VISIBLE);
                vh.getTv_NoData_Hint().setText("没有更多数据了.");
            }
        }
    }

    @Override
    public int getItemCount() {
        // Always one header row and one footer row besides the posts.
        return themeMessage.size()+2;
    }
}
