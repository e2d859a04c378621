/*
 * Logs a user in with phone and password, sending both together with device ids, the saved city
 * and an invite code. The input is checked in this order: empty phone, phone format, empty
 * password; only then is a single request sent, and the Loading flag ignores taps while it is
 * pending. On success the returned user becomes the app's current user, phone and password are
 * stored for the next launch, a rebind broadcast is sent and RESULT_OK is returned.
 */
package com.example.qingzhou.Activity;

import DataForm.UserMessage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.example.qingzhou.Custom_View.Loading_view;
import com.example.qingzhou.Function.AppData;
import com.example.qingzhou.Function.AppUri;
import com.example.qingzhou.Function.ResultListener;
import com.example.qingzhou.Function_Gather;
import com.example.qingzhou.R;
import com.example.qingzhou.http.ApiClient;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录/注册：手机号+密码，新手机号由服务器注册（带邀请码YQM）
 */
public class Activity_User_Landing extends AppCompatActivity implements View.OnClickListener {
    private Button bt_Landing_exit, bt_Landing_OK;
    private EditText Edit_Landing_Phone, Edit_Landing_Password, Edit_Landing_YQM;
    private Context mContext;
    private Loading_view loading_view;
    private boolean Loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_landing);
        Function_Gather.SetZhangTai(this);
        mContext = this;
        bt_Landing_exit = findViewById(R.id.bt_Landing_exit);
        bt_Landing_OK = findViewById(R.id.bt_Landing_OK);
        Edit_Landing_Phone = findViewById(R.id.Edit_Landing_Phone);
        Edit_Landing_Password = findViewById(R.id.Edit_Landing_Password);
        Edit_Landing_YQM = findViewById(R.id.Edit_Landing_YQM);
        bt_Landing_exit.setOnClickListener(this);
        bt_Landing_OK.setOnClickListener(this);
        // The invite field is hidden unless this flag is set, and it starts filled with Q_Writing.
        if (MyAppliction.Q_ShowYQ_View) {   //未登录过的设备显示邀请码
            Edit_Landing_YQM.setVisibility(View.VISIBLE);
            Edit_Landing_YQM.setText(MyAppliction.Q_Writing);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_Landing_exit:
                finish();
                break;
            case R.id.bt_Landing_OK:
                UserLanding();
                break;
            default:
                break;
        }
    }

    /**
     * 登录（服务器没有该手机号时注册）
     */
    public void UserLanding() {
        final String Phome = Edit_Landing_Phone.getText().toString().trim();
        final String Password = Edit_Landing_Password.getText().toString().trim();
        if (Phome.equals("")) {
            Function_Gather.Toast(mContext, "请输入手机号");
        } else if (!Function_Gather.isChinaPhoneLegal(Phome)) {
            Function_Gather.Toast(mContext, "无效的手机号码");
        } else if (Password.equals("")) {
            Function_Gather.Toast(mContext, "请输入密码");
        } else if (!Loading) {
            Loading = true;
            String YQM = Edit_Landing_YQM.getText().toString().trim();
            Map<String, Object> map = new HashMap<>();
            map.put("number", 2000);
            // The city comes from the last saved location, not from a fresh fix.
            map.put("City", AppData.getLocation_msg(this).getCity());
            map.put("UUID", MyAppliction.UUID);
            map.put("AndroidID", MyAppliction.AndroidID);
            map.put("PhoneNumber", Phome);
            map.put("Password", Password);
            // The typed code is sent only when the field is shown and not empty; any other case
            // sends "0", even if a hidden field still holds text.
            map.put("YQM", MyAppliction.Q_ShowYQ_View && !YQM.equals("") ? YQM : "0");
            map.put("System", "Android");
            loading_view = new Loading_view(mContext);
            loading_view.setMessage("登录中...");
            loading_view.show();
            ApiClient.requestNetHandle(mContext, AppUri.login, "", map, new ResultListener() {
                @Override
                public void onSuccess(String json, String msg) {
                    Loading = false;
                    loading_view.dismiss();
                    UserMessage user = JSON.parseObject(json, UserMessage.class);
                    // The password entered here is stored on the user object before it is saved.
                    user.setVerificationEdit(Password);
                    AppData.saveuserMsg(getApplicationContext(), user);
                    // The user is saved and made current before the broadcast goes out, so
                    // receivers of the broadcast already see the new account.
                    MyAppliction.Q_UserMessage = user;
                    MyAppliction.SaveData(mContext, "Phome", Phome);   //下次启动自动登录
                    MyAppliction.SaveData(mContext, "Password", Password);
                    Intent intent = new Intent(MyAppliction.BROADCAST_Communication);
                    intent.putExtra("number", 2);   //用新账号重新绑定聊天
                    sendBroadcast(intent);
                    Function_Gather.Toast(mContext, "登录成功");
                    // RESULT_OK tells the calling screen that the login succeeded.
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void onFailure(String msg) {
                    Loading = false;
                    loading_view.dismiss();
                    // On failure the inputs stay filled, and Loading is cleared so another attempt
                    // can be made.
                    Function_Gather.Toast(mContext, msg);
                }
            });
        }
    }
}
