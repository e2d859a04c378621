/*
 * Manages the user's coins: it shows the balance, tops it up, transfers coins to another phone
 * number and lists payment records through Adapter_User_Inform. Every request body comes from
 * UserMap and is sent with ApiClient. Every reply that carries a balance goes through SetGold,
 * which updates MyAppliction.Q_UserMessage, saves it and refreshes the text. Top-up takes two
 * steps: TopUp creates an order and stores its number in Q_PayNumber. PayOK then confirms that
 * number, either at once when the server reports it paid, or when a message reaches the handler
 * published as Q_PayHandler.
 */
package com.example.qingzhou;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.qingzhou.Activity.MyAppliction;
import com.example.qingzhou.Adapter.Adapter_User_Inform;
import com.example.qingzhou.Function.AppData;
import com.example.qingzhou.Function.AppUri;
import com.example.qingzhou.Function.ResultListener;
import com.example.qingzhou.http.ApiClient;

import java.util.HashMap;
import java.util.Map;

/**
 * 账号余额：金币余额、充值(1元=10金币)、金币转让、支付记录
 * 支付回调通过 MyAppliction.Q_PayHandler 发送 arg1=101 (订单号在 Q_PayNumber)，收到后才通知服务器 pay_OK
 */
public class Activity_GoldManage extends AppCompatActivity implements View.OnClickListener {
    private Button bt_Gold_exit, bt_Gold_TopUp, bt_Gold_Transfer;
    private TextView tv_Gold_Count;
    private EditText Edit_Gold_Money, Edit_Gold_Phone, Edit_Gold_Count;
    private ProgressBar Gold_loading;
    private RecyclerView Recyc_Gold_PayMsg;
    private Adapter_User_Inform adapter;
    private Context mContext;

    /**
     * It is published globally in onCreate so code outside this class can post payment completion
     * to it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case 100:   //支付记录第一页已加载
                    Gold_loading.setVisibility(View.GONE);
                    break;
                case 101:   //支付完成
                    PayOK();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gold_manage);
        Function_Gather.SetZhangTai(this);
        mContext = this;
        bt_Gold_exit = findViewById(R.id.bt_Gold_exit);
        bt_Gold_TopUp = findViewById(R.id.bt_Gold_TopUp);
        bt_Gold_Transfer = findViewById(R.id.bt_Gold_Transfer);
        tv_Gold_Count = findViewById(R.id.tv_Gold_Count);
        Edit_Gold_Money = findViewById(R.id.Edit_Gold_Money);
        Edit_Gold_Phone = findViewById(R.id.Edit_Gold_Phone);
        Edit_Gold_Count = findViewById(R.id.Edit_Gold_Count);
        Gold_loading = findViewById(R.id.Gold_loading);
        Recyc_Gold_PayMsg = findViewById(R.id.Recyc_Gold_PayMsg);
        bt_Gold_exit.setOnClickListener(this);
        bt_Gold_TopUp.setOnClickListener(this);
        bt_Gold_Transfer.setOnClickListener(this);
        // Set here and cleared in onDestroy, so a payment result that arrives after the page
        // closes finds no handler.
        MyAppliction.Q_PayHandler = handler;

        // The locally stored balance is shown at once, and GetUserGold below replaces it with the
        // server's value.
        tv_Gold_Count.setText("" + MyAppliction.Q_UserMessage.getGold());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        Recyc_Gold_PayMsg.setLayoutManager(linearLayoutManager);
        // The third argument selects payment-record mode, the same way Activity_Inform does for
        // its payment list.
        adapter = new Adapter_User_Inform(handler, this, 1);   //支付助手
        Recyc_Gold_PayMsg.setAdapter(adapter);
        GetUserGold();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyAppliction.Q_PayHandler = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_Gold_exit:
                finish();
                break;
            case R.id.bt_Gold_TopUp:
                TopUp();
                break;
            case R.id.bt_Gold_Transfer:
                GoldTransfer();
                break;
            default:
                break;
        }
    }

    /**
     * Shared body for every request: the number code plus the id and Socket value of the logged-in
     * user.
     */
    private Map<String, Object> UserMap(int number) {
        Map<String, Object> map = new HashMap<>();
        map.put("number", number);
        map.put("userID", MyAppliction.Q_UserMessage.getId());
        map.put("Socket", MyAppliction.Q_UserMessage.getSocket());
        return map;
    }

    /**
     * 服务器返回的金币数写入用户信息
     */
    public void SetGold(String json) {
        // The balance, deposit confirmation and transfer replies are all expected to carry the new
        // balance under "UserGold".
        int Gold = MyAppliction.getJsonData_Int(json, "UserGold");
        MyAppliction.Q_UserMessage.setGold(Gold);
        // Saving the user keeps the stored record in step with the balance on screen.
        AppData.saveuserMsg(getApplicationContext(), MyAppliction.Q_UserMessage);
        tv_Gold_Count.setText("" + Gold);
    }

    /**
     * 获取金币余额
     */
    public void GetUserGold() {
        ApiClient.requestNetHandle(mContext, AppUri.get_user_gold, "", UserMap(2002), new ResultListener() {
            @Override
            public void onSuccess(String json, String msg) {
                SetGold(json);
            }

            @Override
            public void onFailure(String msg) {
                Function_Gather.Toast(mContext, msg);
            }
        });
    }

    /**
     * 充值：下单，已支付才通知服务器到账
     */
    public void TopUp() {
        String Money = Edit_Gold_Money.getText().toString().trim();
        // Accepts one to six digits but not zero, so "", "0", "12a" and "1234567" are rejected.
        // The largest amount, 999999, gives 9999990 coins, well inside int.
        if (!Money.matches("[0-9]{1,6}") || Integer.parseInt(Money) == 0) {
            Function_Gather.Toast(mContext, "请输入充值金额");
            return;
        }
        Map<String, Object> map = UserMap(2004);
        map.put("Money", Integer.parseInt(Money));
        // Ten coins per unit of money; for example, 25 gives 250.
        map.put("Gold", Integer.parseInt(Money) * 10);
        ApiClient.requestNetHandle(mContext, AppUri.gold_top_up, "", map, new ResultListener() {
            @Override
            public void onSuccess(String json, String msg) {
                // The order number is stored before State is checked, so PayOK can still confirm
                // this order when payment finishes later.
                MyAppliction.Q_PayNumber = Function_Gather.Analysis(json, "PayNumber");
                // State "1" means the order is already paid, so it is confirmed at once; any other
                // value leaves it waiting for the handler.
                if (Function_Gather.Analysis(json, "State").equals("1")) {
                    PayOK();
                } else {
                    Function_Gather.PopupDownLoad(mContext, "提示", "订单未支付,支付完成后金币自动到账", "确定");
                }
            }

            @Override
            public void onFailure(String msg) {
                Function_Gather.PopupDownLoad(mContext, "提示", msg, "确定");
            }
        });
    }

    /**
     * 支付完成，通知服务器
     */
    public void PayOK() {
        Map<String, Object> map = UserMap(2006);
        // Sends whatever order number is stored. It is cleared only after a successful
        // confirmation, so a failed confirmation can be retried with the same number.
        map.put("PayNumber", MyAppliction.Q_PayNumber);
        ApiClient.requestNetHandle(mContext, AppUri.pay_OK, "", map, new ResultListener() {
            @Override
            public void onSuccess(String json, String msg) {
                MyAppliction.Q_PayNumber = "";
                SetGold(json);
                // The payment records are reloaded so the new payment appears.
                adapter.RefreshData();
                Function_Gather.Toast(mContext, "充值成功");
            }

            @Override
            public void onFailure(String msg) {
                Function_Gather.PopupDownLoad(mContext, "提示", msg, "确定");
            }
        });
    }

    /**
     * 金币转让
     */
    public void GoldTransfer() {
        String Phone = Edit_Gold_Phone.getText().toString().trim();
        String Count = Edit_Gold_Count.getText().toString().trim();
        // Checks run in order and stop at the first failure: phone format, not the user's own
        // number, a nonzero count of one to nine digits, then the locally known balance.
        if (!Function_Gather.isChinaPhoneLegal(Phone)) {
            Function_Gather.Toast(mContext, "无效的手机号码");
        } else if (MyAppliction.Q_UserMessage.getPhone().equals(Phone)) {
            Function_Gather.Toast(mContext, "不能向自己转让");
        } else if (!Count.matches("[0-9]{1,9}") || Integer.parseInt(Count) == 0) {
            Function_Gather.Toast(mContext, "请输入要转让的金币数量");
        } else if (Integer.parseInt(Count) > MyAppliction.Q_UserMessage.getGold()) {
            Function_Gather.Toast(mContext, "您账户金币不足");
        } else {
            Map<String, Object> map = UserMap(2014);
            map.put("Phone", Phone);
            map.put("Gold", Integer.parseInt(Count));
            ApiClient.requestNetHandle(mContext, AppUri.gold_Transfer, "", map, new ResultListener() {
                @Override
                public void onSuccess(String json, String msg) {
                    // The reply's new balance is applied through SetGold. The inputs are cleared
                    // only on success, so a failed transfer can be sent again unchanged.
                    SetGold(json);
                    Edit_Gold_Phone.setText("");
                    Edit_Gold_Count.setText("");
                    adapter.RefreshData();
                    Function_Gather.PopupDownLoad(mContext, "提示", msg, "确定");
                }

                @Override
                public void onFailure(String msg) {
                    Function_Gather.PopupDownLoad(mContext, "提示", msg, "确定");
                }
            });
        }
    }
}
