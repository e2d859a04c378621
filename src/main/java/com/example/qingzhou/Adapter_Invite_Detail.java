/*
 * Loads invite-points records from the server page by page and lists them with a status footer.
 * Each request runs on a new thread, sending Number 2030 with the count of records already held,
 * and passes the reply to the adapter's Handler with arg1 100. The Handler parses the reply on its
 * looper, appends the records, and refreshes the list. Two flags are shared between the fetch and
 * the footer binding: UplondData (a request is in flight) and IfData (more pages may exist). When
 * the footer is bound while data remains and nothing is in flight, it starts the next fetch.
 */
package com.example.qingzhou;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.qingzhou.Activity.MyAppliction;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Adapter_Invite_Detail extends RecyclerView.Adapter {

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the adapter.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            if(msg.arg1 == 100){
                // The in-flight flag is cleared before parsing, so a reply that fails to parse
                // still lets the footer start another request.
                UplondData = false;

                String str_message = (String)msg.obj;

                JSONObject jsonObject ;

                try {
                    jsonObject = new JSONObject(str_message);

                    // Replies with any other Number are dropped without touching the list or
                    // refreshing.
                    if(jsonObject.getInt("Number") == 2030) {

                        int DataCount = jsonObject.getInt("DataCount");

                        // "NO" marks the last page. From then on the footer shows the end hint
                        // instead of fetching.
                        if(jsonObject.getString("IsBeData").equals("NO")){
                            IfData = false;
                        }

                        if(DataCount>0){

                            for (int i=0;i<DataCount;i++){

                                // Records are keyed by their index as a string. With DataCount 2,
                                // the keys read are "0" and "1".
                                JSONObject jsonData = jsonObject.getJSONObject(i+"");

                                String UserName = "";
                                if(jsonData.has("UserName")){
                                    UserName = jsonData.getString("UserName");
                                }
                                String InviteMessage = jsonData.getString("InviteMessage");

                                // A record without UserName still gets the label, followed by an
                                // empty name.
                                DetailMessage.add(InviteMessage.replace("[用户昵称]","用户昵称："+UserName));
                            }
                        }

                        // Refreshes after each 2030 reply, even one with no records, so the footer
                        // rebinds with the updated flags.
                        notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    };

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_Invite_Detail;
        TextView tv_UpdataHint;

        View fruitView;
        public ViewHolder(View view) {
            super(view);
            fruitView = view;

            tv_Invite_Detail = view.findViewById(R.id.tv_Invite_Detail);
            tv_UpdataHint = view.findViewById(R.id.tv_UpdataHint);
        }

        public TextView getTv_UpdataHint() {
            return tv_UpdataHint;
        }

        public TextView getTv_Invite_Detail() {
            return tv_Invite_Detail;
        }

        public View getFruitView() {
            return fruitView;
        }
    }

    /**
     * Written by GetInviteMessage and the Handler, read in onBindViewHolder to decide what the
     * footer does.
     */
    private boolean UplondData = false;
    private boolean IfData = true;

    /**
     * The first page is requested at construction, with Count 0 because the list is still empty.
     */
    public Adapter_Invite_Detail(){
        GetInviteMessage();
    }

    /**
     * Records are only ever appended, never cleared, so the list size doubles as the offset for
     * the next request.
     */
    private List<String> DetailMessage = new ArrayList<>();

    public void GetInviteMessage(){

        // Both flags are set before the thread starts, so a footer bound during the request shows
        // the loading hint without starting a second fetch.
        UplondData = true;
        IfData = true;
        Thread thread = new Thread(){
            @Override
            public void run() {
                try {

                    // The server is told how many records are already shown. After 20 records,
                    // Count is 20.
                    int Count = DetailMessage.size();

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("Number",2030);
                    jsonObject.put("Count",Count);
                    jsonObject.put("UserID",""+ MyAppliction.Q_UserMessage.getId());
                    jsonObject.put("Sokent",MyAppliction.Q_UserMessage.getSocket());
                    String SendMessage = "10000" + "&" + jsonObject.toString();

                    // SendData runs on this worker thread. Whatever it returns is posted unparsed
                    // for the Handler to decode.
                    String ResultMessage = MyAppliction.SendData(SendMessage);

                    Message msg = Message.obtain();
                    msg.obj = ResultMessage;
                    msg.arg1 = 100;
                    handler.sendMessage(msg);

                } catch (JSONException e) {
                    Log.d("刷新帖子","异常");
                    e.printStackTrace();
                }
            }
        };

        thread.start();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_invite_detail, parent, false);
        final ViewHolder holder = new ViewHolder(view);

        holder.fruitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                holder.getAdapterPosition();

            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ViewHolder Holder = (ViewHolder) holder;

        // Positions below the record count show a record. The single position equal to the count
        // is the footer.
        if(position<DetailMessage.size()){
            Holder.getTv_UpdataHint().setText("");
            Holder.getTv_Invite_Detail().setText(DetailMessage.get(position));
        }else{
            // Footer row: load the next page when reached. The detail text is cleared because a
            // recycled holder may still show a record.
            Holder.getTv_Invite_Detail().setText("");
            if(IfData){
                // A new fetch starts only when none is in flight. Otherwise the footer just keeps
                // showing the loading hint.
                if(!UplondData){
                    Holder.getTv_UpdataHint().setText("加载中.....");
                    GetInviteMessage();
                }else{
                    Holder.getTv_UpdataHint().setText("加载中.....");
                }
            }else{
                Holder.getTv_UpdataHint().setText("没有了");
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the loading footer
        return DetailMessage.size()+1;
    }
}
