/*
 * Collects an Alipay account, account holder name and amount for a withdrawal, checks the amount
 * against the user's points, and sends the request off the main thread. SponsorTiXian validates
 * the fields and then calls SendTiXian. SendTiXian builds a JSON packet, passes it to
 * MyAppliction.SendData on a new thread and posts the reply to handler with arg1 100. handler
 * parses the reply and, when Error is 1001, stores the returned points into the shared
 * MyAppliction.Q_UserMessage. It then shows the reply's Message text through
 * Function_Gather.PopupDownLoad.
 */
package com.example.qingzhou;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.qingzhou.Activity.MyAppliction;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Invite_TiXian extends AppCompatActivity implements View.OnClickListener {

    private Button bt_InviteTiXian_exit,bt_Invite_Ti;
    private TextView tv_Invite_Ti;

    private EditText Edit_TiXian_Account,Edit_TiXian_UserName,Edit_TiXian_Money;

    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__invite__ti_xian);

        Function_Gather.SetZhangTai(this);//设置沉浸状态栏

        // handler uses this as the context for its reply popup.
        mContext = this;

        InitializeView();

    }

    /**
     *  功能：受邀界面，控键初始化
     */
    public void InitializeView(){
        bt_InviteTiXian_exit = (Button) findViewById(R.id.bt_InviteTiXian_exit);
        tv_Invite_Ti = (TextView) findViewById(R.id.tv_Invite_Ti);

        Edit_TiXian_Account = (EditText) findViewById(R.id.Edit_TiXian_Account);
        Edit_TiXian_UserName = (EditText) findViewById(R.id.Edit_TiXian_UserName);
        Edit_TiXian_Money = (EditText) findViewById(R.id.Edit_TiXian_Money);
        bt_Invite_Ti = (Button) findViewById(R.id.bt_Invite_Ti);

        // The hint text comes from the shared MyAppliction.Q_HintJson under the key withdraw.
        tv_Invite_Ti.setText(MyAppliction.getJsonData(MyAppliction.Q_HintJson,"withdraw"));

        bt_InviteTiXian_exit.setOnClickListener(this);
        bt_Invite_Ti.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.bt_InviteTiXian_exit:
                finish();
                break;
            case R.id.bt_Invite_Ti:
                SponsorTiXian();
                break;
            default:
                break;
        }
    }

    /**
     * 功能：发起提现
     */
    public void SponsorTiXian(){
        String AliPayAccount = Edit_TiXian_Account.getText().toString();
        String UserName = Edit_TiXian_UserName.getText().toString();
        String Money = Edit_TiXian_Money.getText().toString();

        // The checks run in order and stop at the first failure, so one click reports only one
        // problem. The request is sent only when every check passes.
        if(AliPayAccount.equals("")){
            Function_Gather.PopupDownLoad(this,"错误","请填写支付宝账号","确定");
        }else if(UserName.equals("")){
            Function_Gather.PopupDownLoad(this,"错误","请填写支付宝用户名","确定");
        }else if(Money.equals("")){
            Function_Gather.PopupDownLoad(this,"错误","请填写提现金额","确定");
        }else if(Money.length()>8||Integer.parseInt(Money)*10>MyAppliction.Q_UserMessage.getIntegral()){   //超过8位数乘10会越过int
            Function_Gather.PopupDownLoad(this,"错误","提现金额错误，您当前最多可提现："+MyAppliction.Q_UserMessage.getIntegral()/10+"元","确定");
        }else{
            SendTiXian();
        }
    }

    /**
     * This handler runs on the thread that created the activity, so the popup and the points
     * update happen there. A reply that is not valid JSON is only printed.
     */
    private Handler handler= new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.arg1==100){
                String data = (String) msg.obj;//获取数据
                try {
                    JSONObject json = new JSONObject(data);
                    // Only Error 1001 carries UserIntegral. For any other code the stored points
                    // stay as they are, but the Message is still shown.
                    if(json.getInt("Error")==1001){
                        int UserIntegral = json.getInt("UserIntegral");
                        MyAppliction.Q_UserMessage.setIntegral(UserIntegral);
                    }
                    String Message = json.getString("Message");
                    Function_Gather.PopupDownLoad(mContext, "提示", Message, "确定");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 功能：发送提现数据
     */
    public void SendTiXian(){
        new Thread(){
            @Override
            public void run() {
                try {
                // The fields are read again here rather than passed in, so the packet holds
                // whatever they contain when the thread runs.
                String AliPayAccount = Edit_TiXian_Account.getText().toString();
                String UserName = Edit_TiXian_UserName.getText().toString();
                String Money = Edit_TiXian_Money.getText().toString();

                JSONObject json = new JSONObject();
                json.put("Number",2034);//通讯编号
                json.put("AliPayAccount",AliPayAccount);//支付宝账号
                json.put("UserName",UserName);//支付宝用户名
                json.put("Money",Money);//提现金额
                json.put("UUID", MyAppliction.UUID);
                json.put("Android",MyAppliction.AndroidID);//Android唯一ID
                json.put("UserID",MyAppliction.Q_UserMessage.getId()+"");//用户ID
                json.put("Sokent",MyAppliction.Q_UserMessage.getSocket());//socked标识符码

                String SendMessage = "10000&"+json.toString();//拼接数据字符串

                String ReturnData = MyAppliction.SendData(SendMessage);//发送封包数据，并获取数据

                // Message.obtain takes a pooled Message. arg1 100 is the tag handler checks before
                // it treats obj as the reply string.
                Message message = Message.obtain();
                message.arg1=100;
                message.obj=ReturnData;//把返回数据用msg发回主线程
                handler.sendMessage(message);//消息发出

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
