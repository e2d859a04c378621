/*
 * Shows a paged list of notices in a RecyclerView, loading pages from the server and appending
 * them as the user scrolls. GetNoticeMessage asks for the next page using the current list size as
 * the offset, and onBindViewHolder calls it again when the last row is bound while no request is
 * running and the last page was full. RefreshData swaps in a new list, and each request keeps the
 * list it started with, so replies meant for a replaced list are dropped. Tapping a row marks it
 * read and, if it names a theme, openTheme fetches that theme and opens its detail screen.
 */
package com.example.qingzhou.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.example.qingzhou.Activity.Activity_ThemeMinute;
import com.example.qingzhou.Activity.MyAppliction;
import com.example.qingzhou.DataClass.InformMsg;
import com.example.qingzhou.Function.AppUri;
import com.example.qingzhou.Function.ResultListener;
import com.example.qingzhou.Function_Gather;
import com.example.qingzhou.R;
import com.example.qingzhou.ThemeMessage;
import com.example.qingzhou.http.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Adapter_User_Inform extends RecyclerView.Adapter {
    private List<InformMsg> allInformMsg=new ArrayList<>();
    /**
     * Chooses the endpoint. 0 loads from AppUri.getinform, and any other value loads from
     * AppUri.get_pay_msg.
     */
    private int  form=0;
    /**
     * Cleared once a page comes back with fewer than 20 items. While it is false no more pages are
     * requested, and the last row shows the end hint instead.
     */
    private boolean IfData=true;
    /**
     * True while a page request is in flight, which keeps onBindViewHolder from starting a second
     * request for the same offset. A failed request also clears it, so the next bind of the last
     * row tries again.
     */
    private boolean Uploding=true;
    private Handler mHandler;
    /**
     * Time in milliseconds of the last openTheme call that got through, used to enforce its
     * one-second gap.
     */
    private long lastTimec=0;
    private Context context;
    public Adapter_User_Inform(Handler handler,Context c){
        context = c;
        mHandler=handler;
        GetNoticeMessage();
    }

    public Adapter_User_Inform(Handler handler,Context c,int form){
        context = c;
        mHandler = handler;
        this.form=form;
        GetNoticeMessage();
    }


    public void GetNoticeMessage(){
        Uploding=true;
        IfData=true;
        String uri ;
        if (form==0)
        uri= AppUri.getinform;
        else
            uri= AppUri.get_pay_msg;

        Map<String,Object> params= new HashMap<>();
        params.put("number",4009);
        // The number of items already held is sent as the offset, so with 40 rows loaded the
        // server is asked for items from 40 onward.
        params.put("Size",allInformMsg.size());
        params.put("userID", MyAppliction.Q_UserMessage.getId());
        params.put("Socket", MyAppliction.Q_UserMessage.getSocket());
        final List<InformMsg> list = allInformMsg;   //刷新后，旧请求的回复不再算数



        ApiClient.requestNetHandle(context,uri,"",params, new ResultListener() {
            @Override
            public void onSuccess(String data, String msg) {
                if (list != allInformMsg) return;

                // An empty list means this is the first page. The handler passed in by the caller
                // gets a message with arg1 set to 100 before any items are added.
                if (allInformMsg.size()==0){
                    Message message=Message.obtain();
                    message.arg1=100;
                    mHandler.sendMessage(message);
                }

                List<InformMsg> informMsgs= JSON.parseArray(data,InformMsg.class);
                // A page shorter than 20 ends paging. For example, 45 notices arrive as pages of
                // 20, 20 and 5, and the page of 5 clears IfData.
                if (informMsgs.size()<20){
                    IfData=false;
                }
                allInformMsg.addAll(informMsgs);

                notifyDataSetChanged();
                Uploding=false;
            }

            @Override
            public void onFailure(String msg) {
                if (list != allInformMsg) return;
                Uploding=false;
            }
        });


    }

    //重新获取消息
    public void RefreshData(){
        // The list object is replaced rather than cleared. That makes any reply still pending for
        // the old list fail the list != allInformMsg check and be ignored, and the empty list is
        // shown before the first page is requested again.
        IfData=true;
        allInformMsg=new ArrayList<>();
        notifyDataSetChanged();
        GetNoticeMessage();
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_notice,viewGroup,false);
        final ViewHolder holder=new ViewHolder(view);

        holder.fruitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The position is read at click time because the holder may since have been
                // rebound to another row.
                int n = holder.getAdapterPosition();
                // State 1 hides the new-item badge, which onBindViewHolder shows only for state 0.
                // The notifyDataSetChanged call below rebinds the rows so the change appears.
                allInformMsg.get(n).setState(1);

                // A theme request is made only for a non-empty theme ID.
                if (!allInformMsg.get(n).getThemeID().equals(""))
                openTheme(allInformMsg.get(n).getThemeID());

                notifyDataSetChanged();

            }
        });


        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

        Adapter_User_Inform.ViewHolder holder = (Adapter_User_Inform.ViewHolder) viewHolder;
        InformMsg informMsg = allInformMsg.get(i);

        holder.getTv_Notice_Title().setText(informMsg.getTitle());
        holder.getTv_time().setText(Function_Gather.stringForTime(informMsg.getCreateTime()));
        Function_Gather.HandlerEmoji(context,informMsg.getContent(),holder.getTv_Notice_Text());

        holder.getImg_inform_new().setVisibility(informMsg.getState()==0?View.VISIBLE:View.GONE);
        // The hint is hidden first because a recycled holder may still show it from an earlier
        // last row.
        holder.getTv_Hint().setVisibility(View.GONE);

        // Binding the last row drives paging. If no request is running and more data may exist,
        // the next page is fetched; once IfData is false, the last row shows tv_Hint instead.
        if(i==allInformMsg.size()-1&&!Uploding&&IfData){
            GetNoticeMessage();
        }else
        if (i==allInformMsg.size()-1&&!IfData){
            holder.getTv_Hint().setVisibility(View.VISIBLE);
        }

    }


    @Override
    public int getItemCount() {
        return allInformMsg.size();
    }

    class ViewHolder  extends  RecyclerView.ViewHolder{
        View fruitView;

        TextView tv_Notice_Title;//公告标题
        TextView tv_Notice_Text;
        TextView tv_time;
        ImageView img_inform_new;
        TextView tv_Hint;

        public ViewHolder(View root){
            super(root);
            fruitView=root;
            // This overwrites the adapter's context with the inflated view's context. openTheme
            // and the emoji text binding both use whichever context was set last.
            context = root.getContext();

            tv_Notice_Title = (TextView) root.findViewById(R.id.tv_Notice_Title);
            tv_Notice_Text = (TextView) root.findViewById(R.id.tv_Notice_Text);
            tv_time = (TextView) root.findViewById(R.id.tv_time);
            img_inform_new = (ImageView) root.findViewById(R.id.img_inform_new);
            tv_Hint = (TextView) root.findViewById(R.id.tv_Hint);
        }

        public TextView getTv_Hint() {
            return tv_Hint;
        }

        public ImageView getImg_inform_new() {
            return img_inform_new;
        }

        public TextView getTv_time() {
            return tv_time;
        }

        public TextView getTv_Notice_Text() {
            return tv_Notice_Text;
        }

        public TextView getTv_Notice_Title() {
            return tv_Notice_Title;
        }

        public View getFruitView() {
            return fruitView;
        }
    }

    /**
     * Fetches the theme with the given ID and opens Activity_ThemeMinute for it. Calls that come
     * less than 1000 ms after the last accepted one are dropped.
     */
    public void openTheme(String ThemeID){

        //间隔不能小余1秒
        long timec=System.currentTimeMillis();
        // Example: of calls at 5000 and 5600 ms, the second is dropped. A call at 6100 ms passes,
        // since lastTimec stayed at 5000.
        if((timec-lastTimec)<1000)
            return;
        lastTimec=timec;


        Map<String,Object> params=new HashMap<>();
        params.put("number",4010);
        params.put("ThemeID",ThemeID);
        params.put("userID",MyAppliction.Q_UserMessage.getId());
        ApiClient.requestNetHandle(context,AppUri.get_ass_ThemeMsg,"",params, new ResultListener() {
            @Override
            public void onSuccess(String data, String msg) {
                ThemeMessage result= JSON.parseObject(data,ThemeMessage.class);
                // The parsed theme is stored in the shared MyAppliction.Q_SelectedTheme before the
                // activity starts, and the intent itself carries only the XianQing extra.
                MyAppliction.Q_SelectedTheme=result;
                Intent intent = new Intent(context, Activity_ThemeMinute.class);
                intent.putExtra("XianQing",0);
                context.startActivity(intent);


            }

            @Override
            public void onFailure(String msg) {

                // On failure a popup shows the server's message and nothing is opened.
                Function_Gather.PopupDownLoad(context,"失败",msg,"确定");

            }
        });




    }

}
