/*
 * Fetches withdrawal requests from the server and shows each as a row with account, name, time and
 * amount. The constructor starts a background thread that sends request 3001 with the user's
 * socket value through MyAppliction.SendData. The raw reply is posted to the internal handler with
 * arg1 100, parsed on the main thread, appended to tiXianMessages, and the list is refreshed.
 * Pressing a row's handle button stores that entry in MyAppliction.Q_SelectedTiXi, then sends a
 * message with arg1 101 to the caller's handler, carrying the button's on-screen y position in
 * arg2.
 */
package com.example.qingzhou;

import DataForm.TiXianMessage;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.example.qingzhou.Activity.MyAppliction;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Adapter_AliTiXian extends RecyclerView.Adapter {
    private Context mContext ;
    private Handler mHandle;
    public Adapter_AliTiXian(Context context,Handler h)
    {
        // The fetch can start before mContext is set because field initializers (tiXianMessages,
        // handler) run before this body. When the adapter is built on the main thread, the reply
        // is only handled after the constructor returns.
        GetTiXianMessage();
        mContext = context;
        mHandle = h;
    }

    /**
     * Bound to the looper of the constructing thread, so parsing, notifyDataSetChanged and the
     * Toast run on the UI thread rather than on the network thread.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 == 100)
            {
                String string = (String)msg.obj;  //在主线程解析服务器返回的数据
                AnalysisTiXianMessage(string);
            }
        }
    };

    public void GetTiXianMessage()
    {
        new Thread()
        {
            public void run()
            {
                try {
                    // Sends the number of entries already held along with the request.
                    int TiXianCount = tiXianMessages.size();
                    JSONObject json = new JSONObject();
                    json.put("Number", 3001);
                    json.put("Count",TiXianCount);
                    json.put("UserSokent", MyAppliction.Q_UserMessage.getSocket());

                    // The request is the JSON text prefixed with "10000&". The reply string is
                    // forwarded unparsed.
                    String SendMessage = "10000&" + json.toString();
                    String Data = MyAppliction.SendData(SendMessage);

                    Message message = Message.obtain();
                    message.obj = Data;
                    message.arg1 = 100;
                    handler.sendMessage(message);


                } catch (JSONException e) {
                    Log.d("刷新帖子","异常");
                    e.printStackTrace();
                }

            }
        }.start();
    }

    /**
     * Accepts only replies whose Number is 3001. Entries are read from keys "0" to DataCount-1 and
     * appended to the end of the list. For example, DataCount 2 reads keys "0" and "1" and adds
     * two rows. If a key is missing, the JSONException stops the loop: entries added before it
     * stay in the list, but notifyDataSetChanged is skipped. With DataCount 0, a Toast appears
     * only when IsBeData is "NO".
     */
    public void AnalysisTiXianMessage(String ServerData)
    {
        try {
            JSONObject ServerJson = new JSONObject(ServerData);
            int Number = ServerJson.getInt("Number");
            if (Number == 3001)
            {
                int DataCount = ServerJson.getInt("DataCount");
                String IsBeData=ServerJson.getString("IsBeData");
                if (DataCount > 0)
                {
                    for (int i=0;i < DataCount;i++)
                    {
                        JSONObject jsonObject = ServerJson.getJSONObject(i+"");
                        TiXianMessage tixian = AnalysisTiXian(jsonObject);
                        tiXianMessages.add(tixian);
                    }
                    notifyDataSetChanged();  //更新适配器
                }else {

                    if (IsBeData.equals("NO"))
                    {
                        Toast.makeText(mContext,"没有提现申请信息",Toast.LENGTH_LONG).show();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every field is optional: an absent key leaves that setter uncalled. A JSONException is
     * logged and the partly filled object is still returned. Note that "Name" and "Account" map to
     * the Ali fields, and lowercase "number" maps to setNum.
     */
    public TiXianMessage AnalysisTiXian(JSONObject jsonObject)
    {
        TiXianMessage tiXianMessage = new TiXianMessage();
        try {
            if (jsonObject.has("UserName")) {
                String username = jsonObject.getString("UserName");
                tiXianMessage.setUserName(username);
            }
            if (jsonObject.has("UserID")) {
                String UserID = jsonObject.getString("UserID");
                tiXianMessage.setUserID(UserID);
            }
            if (jsonObject.has("Money")) {
                String Money = jsonObject.getString("Money");
                tiXianMessage.setMoney(Money);
            }
            if (jsonObject.has("Time")) {
                String Time = jsonObject.getString("Time");
                tiXianMessage.setTime(Time);
            }
            if (jsonObject.has("Name")) {
                String Name = jsonObject.getString("Name");
                tiXianMessage.setAliName(Name);
            }
            if (jsonObject.has("Account")) {
                String Account = jsonObject.getString("Account");
                tiXianMessage.setAliAccount(Account);
            }
            if (jsonObject.has("number")) {
                String number = jsonObject.getString("number");
                tiXianMessage.setNum(number);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tiXianMessage;

    }
    //提现申请条目
    class ViewHolder extends RecyclerView.ViewHolder
    {
        View fruitView;
        TextView tv_AliAccount;
        TextView tv_AliName;
        TextView tv_Ali_Time;
        TextView tv_Ali_Money;
        Button bt_TiXian_Handle;

        public ViewHolder(View root)
        {
            super(root);
            fruitView = root;
            tv_AliAccount = (TextView)root.findViewById(R.id.tv_AliAccount);
            tv_AliName = (TextView)root.findViewById(R.id.tv_AliName);
            tv_Ali_Time = (TextView)root.findViewById(R.id.tv_Ali_Time);
            tv_Ali_Money = (TextView)root.findViewById(R.id.tv_Ali_Money);
            bt_TiXian_Handle = (Button)root.findViewById(R.id.bt_TiXian_Handle);
        }

        public Button getBt_TiXian_Handle() {
            return bt_TiXian_Handle;
        }

        public TextView getTv_Ali_Money() {
            return tv_Ali_Money;
        }

        public TextView getTv_Ali_Time() {
            return tv_Ali_Time;
        }

        public TextView getTv_AliAccount() {
            return tv_AliAccount;
        }

        public TextView getTv_AliName() {
            return tv_AliName;
        }

        public View getFruitView() {
            return fruitView;
        }
    }


    /**
     * Only ever appended to, so entries accumulate across fetches.
     */
    List<TiXianMessage> tiXianMessages= new ArrayList<TiXianMessage>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_alitixian,viewGroup,false);
        final ViewHolder holder=new ViewHolder(view);
        holder.fruitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.getAdapterPosition();
            }
        });

        holder.bt_TiXian_Handle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time so it matches the row's current place in the
                // list.
                int position=holder.getAdapterPosition();
                MyAppliction.Q_SelectedTiXi = tiXianMessages.get(position);

                int[] location = new int[2];
                v.getLocationInWindow(location);
                // This call writes the same array as the line before it, so location ends up
                // holding screen coordinates, and arg2 receives the y value.
                v.getLocationOnScreen(location);
                Message message = Message.obtain();
                // 101 separates this button event from the 100 used for server replies.
                message.arg1 = 101;
                message.arg2 = location[1];
                mHandle.sendMessage(message);
            }
        });
        return holder;
    }
    //将提现申请信息显示在列表上

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolder holder=(ViewHolder) viewHolder;
        TiXianMessage message = tiXianMessages.get(i);
        holder.getTv_AliAccount().setText("账号:"+message.getAliAccount());
        holder.getTv_AliName().setText("户名:"+message.getAliName());
        holder.getTv_Ali_Time().setText("时间:"+message.getTime());
        holder.getTv_Ali_Money().setText("金额:"+message.getMoney());
    }

    @Override
    public int getItemCount() {
        return tiXianMessages.size();
    }
}
