/*
 * Lets the user view and edit a list of do-not-disturb time ranges and send them back to the
 * server. On create it fetches the saved ranges through ApiClient into dorherMsgs. If the server
 * returns none, it fills in three defaults. The inner adapter draws that list and writes switch
 * toggles and dialog-edited times straight into the same objects. The save button is made visible
 * only after the fetch succeeds. Pressing it posts the whole list and closes the screen on
 * success.
 */
package com.example.qingzhou.Activity;

import CustomView.CustomDialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.example.qingzhou.Custom_View.EaseSwitchButton;
import com.example.qingzhou.DataClass.DorherMsg;
import com.example.qingzhou.Function.AppUri;
import com.example.qingzhou.Function.ResultListener;
import com.example.qingzhou.Function_Gather;
import com.example.qingzhou.R;
import com.example.qingzhou.http.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Activity_Borher extends AppCompatActivity implements View.OnClickListener {


    private RecyclerView recyc_View;
    /**
     * Shared by the activity and the adapter. The adapter reads this field on every call, so the
     * list that getBorher puts in its place is shown on the next notifyDataSetChanged.
     */
    private List<DorherMsg> dorherMsgs = new ArrayList<>();
    private Adapter adapter;
    private Context context;
    private Button bt_saveSet;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_borher);
        Function_Gather.SetZhangTai(this);
        Function_Gather.setTitle(this,"免打扰设置");
        recyc_View = (RecyclerView)findViewById(R.id.recyc_View);

        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyc_View.setLayoutManager(layoutManager);

        context = this;

        adapter = new  Adapter();
        recyc_View.setAdapter(adapter);

        bt_saveSet= (Button)findViewById(R.id.bt_saveSet);
        bt_saveSet.setOnClickListener(this);

        // The fetch starts only after the adapter and save button exist, because its success
        // callback uses both.
        getBorher();
        TextView tv_borherHint = (TextView)findViewById(R.id.tv_borherHint);
        tv_borherHint.setText(MyAppliction.getJsonData(MyAppliction.Q_SaveJson,"borherHint"));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_saveSet:
                saveSet();
                break;
        }
    }


    /**
     * Requests the stored ranges for the current user, sending request code 4121 as "number". On
     * failure it shows a dialog with a retry button.
     */
    public void getBorher(){
        Map<String,Object> map = new HashMap<>();
        map.put("number",4121);
        map.put("userID",MyAppliction.Q_UserMessage.getId());

        ApiClient.requestNetHandle(context, AppUri.borher_time, "", map, new ResultListener() {
            @Override
            public void onSuccess(String json, String msg) {
                bt_saveSet.setVisibility(View.VISIBLE);
                // The parsed list replaces the current one rather than being added to it, so a
                // retry never duplicates rows.
                dorherMsgs = JSON.parseArray(json,DorherMsg.class);

                // An empty result gets three default rows, so the user always has ranges to edit
                // and save.
                if(dorherMsgs.size() == 0){
                    initBorher();
                }

                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String msg) {
                getdataFailing(msg);
            }
        });
    }

    public void getdataFailing(String text){
        // Retry reruns getBorher, which can open this dialog again if it fails again. Cancel just
        // closes it and leaves the list as it was.
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setMessage(text);
        builder.setTitle("失败");
        builder.setNegativeButton("重试", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
               getBorher();
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }


    /**
     * Appends three unselected rows named "0:", "1:" and "2:" with id 0. The adapter divides times
     * by 60, so 720 and 840 show as 12:00 - 14:00.
     */
    public void initBorher(){
        for (int i = 0;i < 3;i++){
            DorherMsg dor = new DorherMsg();
            dor.setName(i+":");
            dor.setId(0);
            dor.setStartTime(720);
            dor.setStopTime(840);
            dor.setSelect(false);
            dorherMsgs.add(dor);
        }
    }

    /**
     * Posts the full list with request code 4120, the user id and the socket value under "soken".
     * The list carries the switch states and edited times held in dorherMsgs. Success toasts the
     * server message and finishes the activity. Failure shows a popup and keeps the screen open,
     * so the edits stay in place.
     */
    public void saveSet(){
        Map<String,Object> map = new HashMap<>();
        map.put("number",4120);
        map.put("userID",MyAppliction.Q_UserMessage.getId());
        map.put("soken",MyAppliction.Q_UserMessage.getSocket());
        map.put("borher",dorherMsgs);


        ApiClient.requestNetHandle(context, AppUri.server_borher, "", map, new ResultListener() {
            @Override
            public void onSuccess(String json, String msg) {
                Function_Gather.Toast(context,msg);

               finish();
            }

            @Override
            public void onFailure(String msg) {
                Function_Gather.PopupDownLoad2(context,"提示",msg,"确定");
            }
        });

    }




    class Adapter extends RecyclerView.Adapter{

        /**
         * Position of the row whose time dialog was opened last. The dialog callback in popSet
         * writes back to this index.
         */
        private int seleDorher = 0;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.list_borher,parent,false);
            final ViewHolder viewHolder =new ViewHolder(view);
            // Listeners are attached once per holder and read getAdapterPosition at click time. A
            // recycled holder therefore acts on the row it currently shows.
            viewHolder.ease_Open.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int n = viewHolder.getAdapterPosition();
                    // Flips the model first and then redraws only this switch, so no notify call
                    // is needed.
                    dorherMsgs.get(n).setSelect(!dorherMsgs.get(n).isSelect());
                    viewHolder.ease_Open.select(dorherMsgs.get(n).isSelect());
                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int n = viewHolder.getAdapterPosition();
                    DorherMsg dorherMsg = dorherMsgs.get(n);
                    seleDorher = n;
                    popSet(dorherMsg);
                }
            });


            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolder vh = (ViewHolder) holder;
            DorherMsg dorherMsg = dorherMsgs.get(position);
            vh.tv_time.setText(timeToS(dorherMsg.getStartTime())+" - "+timeToS(dorherMsg.getStopTime()));
            vh.ease_Open.select(dorherMsg.isSelect());

        }

        @Override
        public int getItemCount() {
            return dorherMsgs.size();
        }

        /**
         * Splits a minute count into zero-padded hours and minutes. For example, 845 gives h = 14
         * and m = 5, so the result is "14:05".
         */
        public String timeToS(int intTime){
            int h = intTime/60;
            int m = intTime%60;
            return (h < 10 ? ("0" + h) : ("" + h)) + ":" + (m < 10 ? ("0" + m) : ("" + m));
        }

        /**
         * Opens the time dialog seeded with the row's current times. When the user confirms, only
         * the start and stop times are copied into the row at seleDorher; its name and switch
         * state stay as they were. The list is then redrawn.
         */
        public void popSet(DorherMsg dorherMsg){

            CustomDialog.BorherView borherView = new CustomDialog.BorherView(context);
            borherView.setTime(dorherMsg);
            borherView.create();
            borherView.setOnSetBorher(new CustomDialog.onSetBorher() {
                @Override
                public void onsetBorher(DorherMsg dorherMsg) {
                    dorherMsgs.get(seleDorher).setStartTime(dorherMsg.getStartTime());
                    dorherMsgs.get(seleDorher).setStopTime(dorherMsg.getStopTime());
                    notifyDataSetChanged();
                }
            });
        }

        class ViewHolder extends RecyclerView.ViewHolder{
            TextView tv_time;
            EaseSwitchButton ease_Open;

            public ViewHolder(View itemView) {
                super(itemView);
                tv_time = (TextView)itemView.findViewById(R.id.tv_time);
                ease_Open = (EaseSwitchButton)itemView.findViewById(R.id.ease_Open);
            }
        }
    }
}
