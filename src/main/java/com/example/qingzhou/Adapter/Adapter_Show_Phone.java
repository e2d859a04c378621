/*
 * Shows the phone numbers found in one text message and lets the user touch one to call it. The
 * constructor extracts the numbers, and each row's touch listener calls clickPhone when the finger
 * is lifted. clickPhone checks login, then asks isToll whether viewing costs gold; if it does,
 * sendToll pays on the server, records the purchase and opens the call dialog. onBindViewHolder
 * masks the middle of each number until the user is logged in and the purchase is recorded, and it
 * re-runs isToll for every row. The context field is set only when a holder is built, so isToll
 * and clickPhone rely on a row having been created first.
 */
package com.example.qingzhou.Adapter;

import CustomView.CustomDialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.qingzhou.Activity.Activity_User_Landing;
import com.example.qingzhou.Activity.MyAppliction;
import com.example.qingzhou.Function.AppUri;
import com.example.qingzhou.Function.BufferHandle;
import com.example.qingzhou.Function.ResultListener;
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

//联系方式
public class Adapter_Show_Phone extends RecyclerView.Adapter {

    private Context context;
    private List<String> phone = new ArrayList<>();
    /**
     * Price in gold. Every isToll call overwrites it and sendToll reads it, so it always holds the
     * value from the most recent check.
     */
    private int TollCount = 0;

    private ThemeMessage theme;

    public Adapter_Show_Phone(String phoMsg) {
        phone = Function_Gather.suitedPhone(phoMsg);
        // When extraction finds no number and the raw text is longer than 8 characters, the whole
        // text is kept as a single entry so a row still appears.
        if(phone.size() == 0 && phoMsg.length()>8){
            phone.add(phoMsg);
        }
        // The theme is captured once here. clickPhone writes the tapped number into it and passes
        // it to the dialog, while isToll reads MyAppliction.Q_SelectedTheme directly on each call.
        this.theme = MyAppliction.Q_SelectedTheme;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_show_phone, parent, false);
        final ViewHolder holder = new ViewHolder(view);

        // The listener returns true for every event, so the row consumes the whole gesture. Only
        // ACTION_UP starts the call flow; DOWN and MOVE just recolor the text.
        holder.fruitView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        holder.tv_Phone.setTextColor(Color.parseColor("#FF0000"));
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.e("zw", "onTouchEvent up");
                        // The position is read at release time. NO_POSITION means the row is no
                        // longer bound to data, so the tap is dropped.
                        int position = holder.getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) clickPhone(position);
                        holder.tv_Phone.setTextColor(Color.parseColor("#0024ff"));
                        break;
                    case MotionEvent.ACTION_MOVE:
                        holder.tv_Phone.setTextColor(Color.parseColor("#0024ff"));
                }
                return true;
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        ViewHolder vh = (ViewHolder) holder;

        // This plain text is replaced by the possibly masked HTML text set below.
        vh.getTv_Phone().setText(phone.get(position));
        String phone_S = phone.get(position);
        //不显示电话号码中间部分
        if(MyAppliction.Q_UserMessage.getId() == 0 || isToll() ) {
            Log.d("联系方式", phone_S);
            // Characters 4 to 7 are replaced by four stars, e.g. "13812345678" becomes
            // "1381****678".
            phone_S = phone_S.substring(0, 4) + "****" + phone_S.substring(8, phone_S.length());
            // The hint shows only while the number is masked.
            vh.getTv_Hint().setVisibility(View.VISIBLE);
        }else{
            vh.getTv_Hint().setVisibility(View.GONE);
        }
        vh.getTv_Phone().setText(Html.fromHtml(phone_S));
    }

    @Override
    public int getItemCount() {
        return phone.size();
    }

    //添加并固定布局
    class ViewHolder extends RecyclerView.ViewHolder {
        View fruitView;
        TextView tv_Phone;
        TextView tv_Hint;

        public ViewHolder(View itemView) {


            super(itemView);
            // Sets the adapter's outer context field, which isToll, the login toast and the
            // dialogs all use.
            context = itemView.getContext();
            fruitView = itemView;
            tv_Phone = (TextView) itemView.findViewById(R.id.tv_Phone);
            tv_Hint = (TextView) fruitView.findViewById(R.id.tv_Hint);
            // setFlags replaces every paint flag with underline alone, so anti-aliasing has to be
            // switched back on in the next line.
            tv_Phone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
            tv_Phone.getPaint().setAntiAlias(true);//抗锯齿
        }

        public TextView getTv_Phone() {
            return tv_Phone;
        }
        public TextView getTv_Hint() {
            return tv_Hint;
        }
    }

    //是否收费
    public boolean isToll() {
        String isBuy = MyAppliction.ReadData(context, "Buy_" + MyAppliction.Q_SelectedTheme.getThemeID());
        TollCount = MyAppliction.getJsonData_Int(
                MyAppliction.Q_SaveJson, MyAppliction.Q_SelectedTheme.getMessageForm() + "Check");
        Log.d("是否收费", isBuy + " -- " + TollCount + " -- " + MyAppliction.Q_SelectedTheme.getUserID() + " -- " + MyAppliction.Q_UserMessage.getId());
        // A fee applies only when three things hold: there is no saved "Buy_<themeID>" record, the
        // price read from Q_SaveJson under the message form plus "Check" is above zero, and the
        // theme's user ID differs from the viewer's, so owners see their own numbers free.
        // Example: price 5, no record, another owner gives true.
        return Function_Gather.isEmpty(isBuy) && TollCount > 0 && ! MyAppliction.Q_SelectedTheme.getUserID().equals("" + MyAppliction.Q_UserMessage.getId());
    }

    //点击拨打电话
    public void clickPhone(final int position){
        // The tapped number is stored on the shared theme before any check, so the dialog dials
        // that number.
        theme.setMobile(phone.get(position));
        //未登录的，跳转登录页面
        if (UserIsLoading()) {
            // This call refreshes TollCount, so sendToll charges the current price.
            if (isToll()) {
                sendToll();
            }else{
                CustomDialog.CallPhone budle = new CustomDialog.CallPhone(context, theme);
                budle.create();
            }
        }
    }

    //判断用户是否登录
    public boolean UserIsLoading() {
        boolean b = true;
        // An ID of 0 means not logged in, the same test onBindViewHolder uses to mask numbers.
        if(MyAppliction.Q_UserMessage.getId() == 0){
            Toast.makeText(context, "您需要先登录才可以继续操作", Toast.LENGTH_LONG).show();
            //如果未登录，跳转登录页面
            Intent intent = new Intent(context, Activity_User_Landing.class);
            context.startActivity(intent);
            b = false;
        }
        return b;
    }

    //查看需支付金币
    public void sendToll() {
        // The local balance is checked before any request. For example, gold 3 against a price of
        // 5 shows the refill prompt and nothing is sent.
        if (MyAppliction.Q_UserMessage.getGold() >= TollCount) {
            Map<String, Object> map = new HashMap<>();

            map.put("number", 4006);
            map.put("Phone",  MyAppliction.Q_UserMessage.getPhone());
            map.put("Password",  MyAppliction.Q_UserMessage.getVerificationEdit());
            map.put("Gold",  TollCount);
            map.put("UserID", "" +  MyAppliction.Q_UserMessage.getId());
            map.put("ThemeID",  MyAppliction.Q_SelectedTheme.getThemeID());

            ApiClient.requestNetHandle(context, AppUri.LookPhone, "", map, new ResultListener() {
                @Override
                public void onSuccess(String data, String msg) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        // If UserGold is absent, the local balance stays unchanged.
                        if (jsonObject.has("UserGold")) {
                            //更新金币存量信息
                            MyAppliction.Q_UserMessage.setGold(jsonObject.getInt("UserGold"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The purchase record is saved even when parsing fails. From then on isToll
                    // returns false, so notifyDataSetChanged redraws the rows unmasked and later
                    // taps skip payment.
                    BufferHandle.saveData(context,
                            "Buy_" + MyAppliction.Q_SelectedTheme.getThemeID(), "OK");
                    CustomDialog.CallPhone budle = new CustomDialog.CallPhone(context, theme);
                    budle.create();
                    notifyDataSetChanged();
                }

                @Override
                public void onFailure(String msg) {
                    // On failure the server's message is shown and no purchase is recorded, so the
                    // number stays masked.
                    Function_Gather.PopupDownLoad(context, "提示", msg, "确定");
                }
            });

        } else {
            Function_Gather.PopRefillHint(context, "本次查看联系方式需要支付：" + TollCount + "金币,您当前账户金币余额不足,请充值 或 分享轻舟到微信朋友圈可获得20金币", 0);
        }
    }
}
