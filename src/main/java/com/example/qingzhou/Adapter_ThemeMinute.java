/*
 * Shows the contact details of MyAppliction.Q_SelectedTheme in two or three rows: contact person,
 * contact method, and the location when IsLocation is 1. Each row has a button whose label, set
 * while binding, decides what a tap does. Revealing a valid phone number or navigating can cost
 * gold. The constructor sets isToll from a per-form cost in the saved JSON, a locally stored
 * purchase record and the user id. StartToll charges locally, records the purchase and calls
 * Deduction, which posts to the server on a background thread. The server reply returns through
 * handler, which clears isToll, refreshes the rows and, when cz is 1, opens the map.
 */
package com.example.qingzhou;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.qingzhou.Activity.Activity_User_Landing;
import com.example.qingzhou.Activity.MyAppliction;

import org.json.JSONException;
import org.json.JSONObject;

public class Adapter_ThemeMinute extends RecyclerView.Adapter {
    private Context mContext;
    private Handler mHandler;
    private String isBuy;
    /**
     * While true, the phone row is masked and navigation is charged. It only turns false after a
     * successful server reply in handler.
     */
    private boolean isToll=false;
    private int TollCount=0;
    /**
     * Records which action a pending charge is for, 0 for revealing the number and 1 for
     * navigation, so handler knows whether to open the map when the reply arrives.
     */
    private int cz=0;
    public Adapter_ThemeMinute(Context context,Handler handler){
        mContext=context;mHandler=handler;

        // The cost key is the theme's MessageForm followed by "Check", and the purchase record is
        // stored per theme under "Buy_" plus its ThemeID.
        TollCount=MyAppliction.getJsonData_Int(MyAppliction.Q_SaveJson,MyAppliction.Q_SelectedTheme.getMessageForm()+"Check");//获取信息查看的扣取潜力值
        isBuy=MyAppliction.ReadData(mContext,"Buy_"+MyAppliction.Q_SelectedTheme.getThemeID());

        String UserID=""+MyAppliction.Q_UserMessage.getId();
        Log.d("是否购买",isBuy);
        if (TollCount>0&& isBuy=="" && !UserID.equals(MyAppliction.Q_SelectedTheme.getThemeID())){

            isToll=true;
        }


    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_thememinute, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        holder.bt_ListMinute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.getAdapterPosition();
                // A user id of 0 sends the user to the login screen and returns before any paid or
                // dialing action can run.
                if (MyAppliction.Q_UserMessage.getId()==0){
                    Intent intent = new Intent(mContext, Activity_User_Landing.class);
                    mContext.startActivity(intent); return;
                }
           String btn_Title= holder.bt_ListMinute.getText().toString();
           // Dispatch is on the button text, so these case labels must stay identical to the
           // strings set in onBindViewHolder.
           switch (btn_Title){
               case "位置导航":
                   cz=1;
                   // A charged navigation does not open the map here; the map opens in handler
                   // only after the server confirms the deduction.
                   if (isToll){ StartToll();}
                   else {Intent intent = new Intent(mContext, Activity_GdMap.class);
                       mContext.startActivity(intent);}
                   break;
               case "拨打电话":
                   // ACTION_DIAL only opens the dialer with the number filled in, so it does not
                   // need the CALL_PHONE permission that callPhone does.
                   Intent intent_Phone = new Intent("android.intent.action.DIAL", Uri.parse("tel:" +MyAppliction.Q_SelectedTheme.getMobile()));
                   intent_Phone.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                   mContext.startActivity(intent_Phone);

                   break;
               case "复制信息":
                   Function_Gather.CopyString(mContext,MyAppliction.Q_SelectedTheme.getMobile());
                   Toast.makeText(mContext,"复制联系方式成功",Toast.LENGTH_LONG).show();
                   break;
               case "查看号码":
                   cz=0;
                   StartToll();
                   break;

           }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder)holder;
        if (position==0){
            viewHolder.getTv_ListMinute_Countent().setText(MyAppliction.Q_SelectedTheme.getLinkman());
            viewHolder.getTv_ListMinute_Title().setText("联  系  人");
        }else if (position==1){
            String phone = MyAppliction.Q_SelectedTheme.getMobile();
         // A valid number is masked by keeping the first four and everything from index 8 on, so
         // 12345678901 shows as 1234****901. The button becomes 查看号码 until the charge succeeds.
         // Invalid numbers can only be copied.
         if (Function_Gather.isChinaPhoneLegal(phone)&&isToll){ phone=phone.substring(0,4)+"****"+phone.substring(8,phone.length());viewHolder.getBt_ListMinute().setText("查看号码");}
         else if (Function_Gather.isChinaPhoneLegal(phone)){viewHolder.getBt_ListMinute().setText("拨打电话");}
         else viewHolder.getBt_ListMinute().setText("复制信息");
         viewHolder.getTv_ListMinute_Countent().setText(phone);
         viewHolder.getTv_ListMinute_Title().setText("联系方式");
        }
        else if (position==2){
            viewHolder.getTv_ListMinute_Countent().setText(MyAppliction.Q_SelectedTheme.getLocationName());
            viewHolder.getTv_ListMinute_Title().setText("位置信息");
            viewHolder.getBt_ListMinute().setText("位置导航");
        }

    }
    /**
     * 选择拨打号码
     * @param number
     */
    public void  callPhone(String number){
        try{
            // ACTION_CALL dials directly and throws SecurityException without CALL_PHONE. That
            // case is reported to mHandler with arg1 101.
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:"+number));
            mContext.startActivity(intent);
        }catch (SecurityException ex){
            ex.printStackTrace();
            Message message=Message.obtain();
            message.arg1=101;
            mHandler.sendMessage(message);
        }

    }
    public boolean QuanXian(){
        String[] permissions = {Manifest.permission.CALL_PHONE};
        // Returns true when Function_Gather.lacksPermission reports CALL_PHONE as missing, so true
        // means permission still has to be requested.
        if (Function_Gather.lacksPermission(mContext,permissions)) return true;
        else return false;//有权限直接返回
    }
    /**
     * Does nothing when isToll is false. With 50 gold and a TollCount of 20, the local balance
     * drops to 30 and the purchase is saved, so a later adapter for this theme finds the record.
     * The server's UserGold then overwrites the balance. With too little gold, mHandler gets arg1
     * 102 and the cost in arg2.
     */
    public boolean StartToll(){
        if (isToll){//需要付费,金币足够就扣除
            int UserGold = MyAppliction.Q_UserMessage.getGold();
            if (UserGold>=TollCount){
                Toast.makeText(mContext,"扣除金币："+TollCount, Toast.LENGTH_LONG).show();

                MyAppliction.SaveData(mContext,"Buy_"+MyAppliction.Q_SelectedTheme.getThemeID(),"OK");
                MyAppliction.Q_UserMessage.setGold(UserGold-TollCount);
                Deduction(TollCount);//扣除这么多的金币
                return true;
            }
            else {
                Message message=Message.obtain();
                message.arg1=102;
                message.arg2=TollCount;
                mHandler.sendMessage(message);
            }


        }
        return true;
    }
    /* 使用本地缓存来缓存是否购买,有了就直接查看电话
     * 需要扣取金币的条件:1.扣取值大于0.2.购买信息没有.
     * 1001=成功
     * */
    private android.os.Handler handler = new android.os.Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1==100){//查询成功,回填
                try {
                    String str=(String) msg.obj;//读取回复的数据
                    JSONObject json = new JSONObject(str);

                    if (json.getInt("Error")==1001){//成功,更新金币
                        MyAppliction.Q_UserMessage.setGold(json.getInt("UserGold"));
                        if (cz==0){//表示扣取电话
                            isToll=false;
                            // Rebinding with isToll false shows the full number and changes the
                            // button to 拨打电话.
                            notifyDataSetChanged();//更新列表内容显示
                        }else {//表示扣取导航
                            isToll=false;
                            notifyDataSetChanged();//更新列表内容显示
                            Intent intent = new Intent(mContext, Activity_GdMap.class);
                            mContext.startActivity(intent);
                        }
                    }
                    else Toast.makeText(mContext,"网络异常,请重试...", 1 ).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    };
    /**
     * Builds the request JSON with the user's phone, verification value, id and the amount, and
     * sends it prefixed with "10000&" through MyAppliction.SendData off the main thread. The raw
     * reply is posted to handler as arg1 100 whatever it contains, and handler parses and checks
     * it.
     */
    public void Deduction(final int Count){//向服务器提交扣除金币
        new Thread(){
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject();//新建一个JSON对象
                    json.put("Number",2022);
                    json.put("Phone",MyAppliction.Q_UserMessage.getPhone());//添加Json对象数据
                    json.put("Password",MyAppliction.Q_UserMessage.getVerificationEdit());
                    json.put("Gold",Count);//扣取的潜力值
                    json.put("UserID",""+MyAppliction.Q_UserMessage.getId());
                    String RetuData=MyAppliction.SendData( "10000&" + json.toString());
                    Message message=Message.obtain();
                    message.obj=RetuData;
                    message.arg1=100;
                    handler.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }



    @Override
    public int getItemCount() {
        // The location row is added only for themes flagged with IsLocation 1; otherwise only the
        // contact person and contact method rows appear.
        if (MyAppliction.Q_SelectedTheme.getIsLocation()==1){
            return 3;
        } else return 2;

    }
    class ViewHolder extends RecyclerView.ViewHolder{
        private TextView tv_ListMinute_Title,tv_ListMinute_Countent;
        private Button bt_ListMinute;
        View fruitView;
        public ViewHolder(View view){
            super(view);
            fruitView=view;
            tv_ListMinute_Title=view.findViewById(R.id.tv_ListMinute_Title);
            tv_ListMinute_Countent=view.findViewById(R.id.tv_ListMinute_Countent);
            bt_ListMinute=view.findViewById(R.id.bt_ListMinute);

        }
        public View getFruitView() {
            return fruitView;
        }
        public TextView getTv_ListMinute_Title() {
            return tv_ListMinute_Title;
        }
        public TextView getTv_ListMinute_Countent() {
            return tv_ListMinute_Countent;
        }
        public Button getBt_ListMinute() {
            return bt_ListMinute;
        }

    }
}
