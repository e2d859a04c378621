/*
 * Runs the launch screen: it waits for the user to accept the privacy agreement, loads server
 * settings, then signs the user in or registers the device before opening Activity_MainTabBar. On
 * create it writes screen size and device identifiers into MyAppliction static fields, then either
 * shows Privacy_View or starts getipAdds straight away. The steps run in order: getipAdds,
 * InitAsk_Adds, GetSaveData, AnalysisServer, userLoading, then either a login request or
 * sendPhoneMsg. Each step stores its results in static fields of AppUri, MyAppliction and
 * AppConfig for later screens. Every network failure opens a dialog; its retry re-enters the chain
 * and its cancel finishes the activity.
 */
package com.example.qingzhou.Activity;

import CustomView.CustomDialog;

import DataForm.UserMessage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocationClient;
import com.example.qingzhou.BuildConfig;
import com.example.qingzhou.Custom_View.Privacy_View;
import com.example.qingzhou.DataClass.Location_Msg;
import com.example.qingzhou.EncrypDES;
import com.example.qingzhou.Function.AppConfig;
import com.example.qingzhou.Function.AppData;
import com.example.qingzhou.Function.AppUri;
import com.example.qingzhou.Function.ResultListener;
import com.example.qingzhou.Function_Gather;
import com.example.qingzhou.R;
import com.example.qingzhou.http.ApiClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Holds this same activity so the anonymous callbacks can pass it to CustomDialog.Builder,
     * ApiClient and the MyAppliction storage helpers.
     */
    private Context context;
    private Button bt_TiYan;
    /**
     * Made visible when getipAdds starts; this class never hides it again, because the activity
     * finishes once the chain reaches the tab bar.
     */
    private ProgressBar loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Function_Gather.SetZhangTai(this);   //修改状态栏颜色
        context = this;
        bt_TiYan = findViewById(R.id.bt_TiYan);
        loading = findViewById(R.id.loading);
        bt_TiYan.setOnClickListener(this);
        // GetPhoneWidth also calls getMyUUID, so UUID and AndroidID are set before any request
        // below sends them.
        GetPhoneWidth(); //获取屏幕宽高
        // "isOne" is written only in onClick for bt_Privacy_YES, so an empty value means the
        // agreement has not been stored yet; network work then waits on the privacy panel.
        if (MyAppliction.ReadData(context, "isOne").equals("")) { //去首页弹出用户协议
            popPrivacy();
        } else {
            getipAdds();  //已经同意用户协议，去服务器请求数据
        }
        Map<String, Object> headerMap = new HashMap<>();
        headerMap.put("level", 8);
        headerMap.put("gender", "female");
        // Both AMap calls run on every launch, whichever branch ran above, and report the privacy
        // notice as shown and agreed.
        AMapLocationClient.updatePrivacyShow(this, true, true); //更新隐私声明告知
        AMapLocationClient.updatePrivacyAgree(this, true); //更新隐私权限同意
    }

    /***
     * 去获取IP地址去获取数据
     */
    public void getipAdds() {
        loading.setVisibility(View.VISIBLE);
        // The bootstrap request goes to the fixed AppUri.getip with an empty map; its reply
        // supplies the host that every other endpoint is built from.
        ApiClient.requestNetHandle(getApplicationContext(), AppUri.getip, "", new HashMap<String, Object>(), new ResultListener() {
            @Override
            public void onSuccess(String json, String msg) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String ip = jsonObject.getString("ip");
                    // Any missing key throws JSONException, which skips the rest of these
                    // assignments and the next two steps and opens the retry dialog with the
                    // parser message.
                    AppUri.rabbitMQ_site = jsonObject.getString("rabbitMQ_site");
                    AppUri.rabbitMQ_port = jsonObject.getInt("rabbitMQ_port");
                    AppUri.rabbit_user_name = jsonObject.getString("rabbit_user_name");
                    AppUri.rabbit_MQ_password = jsonObject.getString("rabbit_MQ_password");
                    AppUri.rabbit_send_ask = jsonObject.getString("rabbit_send_ask");
                    // InitAsk_Adds must come first, because GetSaveData posts to
                    // AppUri.get_server_data, which is only built from the ip here.
                    InitAsk_Adds(ip);  //初始化请求地址
                    GetSaveData();     //获取设定参数Data
                } catch (JSONException e) {
                    e.printStackTrace();
                    RetryServer("解析数据失败 \n\n" + e.getMessage()); //重试
                }
            }

            @Override
            public void onFailure(String msg) {
                RetryServer(msg); //重试
            }
        });
    }


    /**
     * 初始化请求地址
     *
     * @param ip
     */
    public void InitAsk_Adds(String ip) {
        AppUri.ROOT = "http://" + ip + "/qingzhou/"; //请求地址的最前缀
        AppUri.get_server_data = AppUri.ROOT + "server_data/getdata"; //获取服务器设定参数
        AppUri.get_user_data = AppUri.ROOT + "admini/get_user_data";  //管理员获取用户信息
        AppUri.getUserHomeData = AppUri.ROOT + "admini/getUserHomeData";  //首页获取数据
        AppUri.issue_notice = AppUri.ROOT + "admini/issue_notice";  //管理员发布通知
        AppUri.record_phone_msg = AppUri.ROOT + "user/record_phone_msg";   //记录手机信息
        AppUri.getnote = AppUri.ROOT + "user/getnote";   //获取通知消息
        AppUri.login = AppUri.ROOT + "user/login";      //登录
        AppUri.get_ass_user = AppUri.ROOT + "user/get_ass_user"; //绑定邀请码
        AppUri.up_user_data = AppUri.ROOT + "user/up_user_data"; //用户修改个人信息
        AppUri.get_user_gold = AppUri.ROOT + "user/get_user_gold"; //获取用户金币参数
        AppUri.gold_top_up = AppUri.ROOT + "user/gold_top_up"; //金币充值
        AppUri.pay_OK = AppUri.ROOT + "user/pay_OK"; //充值成功
        AppUri.vx_Share = AppUri.ROOT + "user/vx_Share"; //微信分享
        AppUri.borher_time = AppUri.ROOT + "user/borher_time"; //借用时钟查看
        AppUri.server_borher = AppUri.ROOT + "user/server_borher";//自己邀请成功为他人造粉
        AppUri.gold_Transfer = AppUri.ROOT + "user/gold_Transfer";//粉用户转移金币
        AppUri.gettheme = AppUri.ROOT + "Theme/getTheme";    // 获取主题消息
        AppUri.GetReportMsg = AppUri.ROOT + "Theme/GetReportMsg";  // 获取举报消息
        AppUri.HandleReportMsg = AppUri.ROOT + "Theme/HandleReportMsg";    // 处理举报信息
        AppUri.get_ass_ThemeMsg = AppUri.ROOT + "Theme/get_ass_ThemeMsg";   //获取推荐号码主题
        AppUri.get_ass_user_theme = AppUri.ROOT + "Theme/get_ass_user_theme";  //获取用户发布的主题
        AppUri.LookPhone = AppUri.ROOT + "Theme/LookPhone";  //机主查看私信
        AppUri.praise = AppUri.ROOT + "Theme/praise";     //点赞主题消息
        AppUri.comment = AppUri.ROOT + "Theme/comment";      //对主题评论
        AppUri.report = AppUri.ROOT + "Theme/report";     //举报
        AppUri.BehaviorMsg = AppUri.ROOT + "Theme/BehaviorMsg";//浏览主题 单击打开添加记录
        AppUri.issueComment = AppUri.ROOT + "Theme/issueComment";//发送二级评论
        AppUri.getComment = AppUri.ROOT + "Theme/getComment";//获取二级评论信息
        AppUri.deleteComment = AppUri.ROOT + "Theme/deleteComment";//删除评论
        AppUri.stick = AppUri.ROOT + "Theme/stick"; //置顶
        AppUri.themeHandle = AppUri.ROOT + "Theme/themeHandle"; //用户主题处理
        AppUri.real = AppUri.ROOT + "real/getreal"; //实名认证
        AppUri.Signature = AppUri.ROOT + "Theme/Signature"; //签名（二合一）
        AppUri.issue_noe = AppUri.ROOT + "Theme/issue_noe";  //发布主题
        AppUri.issue_server = AppUri.ROOT + "Theme/issue_server";  //服务广场发布
        AppUri.getNotice = AppUri.ROOT + "notice/getNotice";  //获取通知页数据
        AppUri.getinform = AppUri.ROOT + "notice/getinform";  //用户获取自己的投诉信息
        AppUri.get_pay_msg = AppUri.ROOT + "notice/get_pay_msg";  //获取付费信息
        AppUri.user_call = AppUri.ROOT + "big_data/user_call_p";  //用户主动点击查看号码 （用户，被查询者）
    }

    /***
     * 弹出用户协议消息
     */
    public void popPrivacy() {
        Privacy_View privacy_view = findViewById(R.id.privacy_View);
        privacy_view.setVisibility(View.VISIBLE);
        privacy_view.setCallback(new Privacy_View.Callback() {
            @Override
            public void agree() {
                // Agreeing here only starts the data chain; the "isOne" flag is saved in onClick,
                // not in this callback.
                getipAdds();  //同意后去服务器请求数据
            }

            @Override
            public void no_agree() {
                // Declining reveals bt_TiYan, whose click in onClick makes the panel visible again
                // so the user can reconsider.
                bt_TiYan.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Fills MyAppliction.UUID from the telephony device id and AndroidID from Settings.Secure, so
     * both fields are assigned on either path.
     */
    private void getMyUUID() {
        try {
            final TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            // The annotation only silences the lint check; a missing permission still surfaces at
            // runtime as the SecurityException caught below, where UUID gets a fixed text instead.
            @SuppressLint("MissingPermission") final String tmDevice = tm.getDeviceId();
            MyAppliction.UUID = tmDevice;
            MyAppliction.AndroidID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (SecurityException e) {
            e.printStackTrace();
            MyAppliction.UUID = "失败";
            MyAppliction.AndroidID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        }
    }

    /***
     * 重试获取数据
     *
     * @param HintMessage 提示消息
     */
    public void RetryServer(String HintMessage) {
        // Retry dismisses first and then restarts from getipAdds, so the host and all endpoints
        // are fetched again; cancel finishes the activity.
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setMessage(HintMessage);
        builder.setTitle("提示");
        builder.setNegativeButton("重试", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                getipAdds();
            }
        });
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.create().show();
    }

    /***
     *
     * 解析地址信息和类型信息
     * 返回：OK 正确
     */
    public String AnalysisServer() {

        // ReadAppSet runs first so the app settings come from the same Q_SaveJson. ReturnValue
        // keeps only the last failing check: if both "ip" and "行业" are empty, the result is the 行业
        // warning.
        ReadAppSet();  //读取AppSet信息
        String ReturnValue = "OK";
        String ip = MyAppliction.getJsonData(MyAppliction.Q_SaveJson, "ip");
        if (!ip.equals("")) {
            MyAppliction.ipSite = ip;
        } else {
            ReturnValue = "警告!IP地址-解析出错!";
        }

        String Industry = MyAppliction.getJsonData(MyAppliction.Q_SaveJson, "行业");
        if (!Industry.equals("")) {
            // String.split drops trailing empty entries: "A,B,," yields {"A","B"}, while "A,,B"
            // keeps an empty middle element.
            String[] IndustryClass = Industry.split(",");
            MyAppliction.Q_IndustryClass = IndustryClass;
        } else {
            ReturnValue = "警告!行业信息-地址解析出错!";
        }

        String Formdata = MyAppliction.getJsonData(MyAppliction.Q_SaveJson, "信息分类");
        if (!Formdata.equals("")) {
            String[] FormdataArr = Formdata.split(",");
            MyAppliction.Q_Formdata = FormdataArr;
        } else {
            ReturnValue = "警告!信息分类-解析出错!";
        }
        return ReturnValue;
    }


    /***
     * 初始化app设置信息
     */
    public void ReadAppSet() {

        try {
            // Each key is applied only when present, so absent keys leave AppConfig.appSet
            // unchanged. A value of the wrong type throws, and the catch skips every key after it
            // while keeping those already set.
            JSONObject jsonObject = new JSONObject(MyAppliction.Q_SaveJson);
            if (jsonObject.has("OpenStick")) {
                AppConfig.appSet.setTheme_Open_Stick(jsonObject.getBoolean("OpenStick"));   //是否开启主题置顶功能
            }
            if (jsonObject.has("Donate")) {
                AppConfig.appSet.setTheme_Gold_Donate(jsonObject.getBoolean("Donate"));   //是否开启金币打赏功能
            }
            if (jsonObject.has("StickHint")) {
                AppConfig.appSet.setStickHint(jsonObject.getString("StickHint"));   //置顶提示
            }
            if (jsonObject.has("DonateHint")) {
                AppConfig.appSet.setDonateHint(jsonObject.getString("DonateHint"));   //打赏提示
            }
            if (jsonObject.has("StickGold")) {
                AppConfig.appSet.setStickGoid(jsonObject.getInt("StickGold"));   //置顶价格
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /***
     * 从服务去获取最新数据
     */
    public void GetSaveData() {
        // The build's VERSION_CODE and the system name are sent with the request as given.
        int newVersion = BuildConfig.VERSION_CODE;
        Map<String, Object> map = new HashMap<>();
        map.put("Version", newVersion);
        map.put("system","Android");

        ApiClient.requestNetHandle(context, AppUri.get_server_data, "", map, new ResultListener() {
            @Override
            public void onSuccess(String json, String msg) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // Both keys must be present; a missing one throws before AnalysisServer runs
                    // and shows the retry dialog ending in "- 3". userLoading follows
                    // AnalysisServer so the parsed ip and class lists are in place first.
                    MyAppliction.Q_SaveJson = jsonObject.getString("SaveJson");
                    MyAppliction.Q_HintJson = jsonObject.getString("HintJson");
                    AnalysisServer();     //解析数据并吧导入缓存
                    userLoading();    //判断用户是否登录
                } catch (JSONException e) {
                    RetryServer("获取服务器数据失败,解析数据异常！- 3");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                RetryServer("获取服务器数据失败,请检查网络连接是否正常！- 2");
            }
        });

    }

    /***
     * 获取提示信息地址集合
     */
    public void GetHintData() {

        // Fetches hint text over HTTP, decoded as gb2312. Q_HintJson is set only while still null,
        // so a value from GetSaveData is kept, and then the same parse-and-login steps run.
        AppConfig.httpask("https://storage.example/QingZhou/ServerData/HintMessage_X.txt", "gb2312", new AppConfig.SaveCall_back() {
            @Override
            public void succeed(String text, String msg) {
                if (MyAppliction.Q_HintJson == null) {
                    MyAppliction.Q_HintJson = text;
                }
                AnalysisServer();     //解析数据并吧导入缓存
                userLoading();    //判断用户是否登录
            }

            @Override
            public void failing(String text) {
                RetryServer("获取服务器数据失败,请检查网络连接是否正常！- 2");
            }
        });
    }


    /***
     * 测量手机宽高
     */
    public void GetPhoneWidth() {
        DisplayMetrics metric = new DisplayMetrics();
        // Writes the default display's width and height in pixels to static fields that other
        // screens read.
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        MyAppliction.Screet_Width = metric.widthPixels;
        MyAppliction.Screet_heigth = metric.heightPixels;
        getMyUUID(); //获取手机唯一标识
    }


    @Override
    public void onClick(View v) {
        // Dispatches on view id; this activity registers itself only on bt_TiYan here, and any
        // other id such as bt_Privacy_YES reaches this method only if registered elsewhere.
        switch (v.getId()) {
            case R.id.bt_Privacy_YES: //用户同意协议
                // Storing "OK" makes the "isOne" check in onCreate skip the panel on later
                // launches and go straight to getipAdds.
                MyAppliction.SaveData(context, "isOne", "OK");   //第一次登录后记录已经点击同意用户协议，下次直接登录！
                getipAdds();
                break;
            case R.id.bt_TiYan:
                Privacy_View privacy_view = findViewById(R.id.privacy_View);
                privacy_view.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }


    /**
     * 如果有信息，尝试登录
     * 跳转页面到Tab导航页面
     */
    public void userLoading() {
        // Login is tried only when a stored user exists and both the stored phone and password are
        // non-empty. Otherwise an empty UserMessage is saved and sendPhoneMsg registers the device
        // instead.
        String Phome = MyAppliction.ReadData(context, "Phome");  //获取之前存储在手机上的手机号
        String Password = MyAppliction.ReadData(context, "Password");   //获取之前存储在手机上的密码
        // 本地数据库获取
        UserMessage user =AppData.getUser(this);
        // Set before the check so Q_UserMessage holds the stored user, replaced below if any
        // condition fails.
        MyAppliction.Q_UserMessage = user;
        // 数据为空 或获取手机号密码登陆
        if (user == null || Function_Gather.isEmpty(Phome) || Function_Gather.isEmpty(Password))
        {
            MyAppliction.Q_UserMessage = new UserMessage();
            AppData.saveuserMsg(getApplicationContext(),MyAppliction.Q_UserMessage);
            sendPhoneMsg();
            return;
        }
        Map<String, Object> map = new HashMap<>();
        // The city comes from the stored Location_Msg and is sent with the device ids and the
        // stored phone and password.
        Location_Msg location_msg = AppData.getLocation_msg(this);
        map.put("number", 2000);
        map.put("City", location_msg.getCity());
        map.put("UUID", MyAppliction.UUID);
        map.put("AndroidID", MyAppliction.AndroidID);
        map.put("PhoneNumber", Phome);
        map.put("Password", Password);
        map.put("YQM", "0");
        map.put("System","Android");

        ApiClient.requestNetHandle(context, AppUri.login, "", map, new ResultListener() {
            @Override
            public void onSuccess(String json, String msg) {
                // fastjson maps the reply onto UserMessage; the locally stored password is then
                // kept on that object through setVerificationEdit before it is saved.
                UserMessage user = JSON.parseObject(json, UserMessage.class);
                user.setVerificationEdit(Password);
                AppData.saveuserMsg(getApplicationContext(),user);
                MyAppliction.Q_UserMessage=user;
                startActivity(new Intent(MainActivity.this,  Activity_MainTabBar.class));
                finish();
            }

            @Override
            public void onFailure(String msg) {
                // A failed login still opens the tab bar, but with an empty UserMessage saved in
                // place of the old one.
                MyAppliction.Q_UserMessage = new UserMessage();
                AppData.saveuserMsg(getApplicationContext(),MyAppliction.Q_UserMessage);
                startActivity(new Intent(MainActivity.this,  Activity_MainTabBar.class));
                finish();
            }
        });
    }


    /***
     * 发送用户手机信息
     */
    public void sendPhoneMsg() {
        // Fields are sent as given. On success, ifLogin true only sets Q_ShowYQ_View to false.
        // When false, Q_Writing is kept in memory and an EncrypDES-encrypted copy is saved under
        // "encrypt".
        Map<String, Object> map = new HashMap<>();
        map.put("number", 2029);
        map.put("UUID", MyAppliction.UUID);
        map.put("AndroidID", MyAppliction.AndroidID);
        map.put("System","Android");
        ApiClient.requestNetHandle(context, AppUri.record_phone_msg, "", map, new ResultListener() {
            @Override
            public void onSuccess(String json, String msg) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    Boolean ifLogin = jsonObject.getBoolean("ifLogin"); //是否进入登录界面
                    MyAppliction.Q_ShowYQ_View = !ifLogin;
                    if (MyAppliction.Q_ShowYQ_View) {
                        String Q_Writing = jsonObject.getString("Q_Writing");
                        MyAppliction.Q_Writing = Q_Writing;
                        try {
                            EncrypDES des = new EncrypDES();
                            String encrypted = des.encrypt(Q_Writing);
                            MyAppliction.SaveData(context, "encrypt", encrypted);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged, and the tab bar still opens; only a
                    // network failure leads to LinkFailing.
                    e.printStackTrace();
                }
                startActivity(new Intent(MainActivity.this,Activity_MainTabBar.class));
                finish();
            }

            @Override
            public void onFailure(String msg) {
                LinkFailing();
            }
        });
    }

    /***
     * 连接失败
     */
    public void LinkFailing() {
        // Retry calls userLoading rather than sendPhoneMsg, so stored credentials are checked
        // again first; cancel finishes the activity.
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setMessage("连接服务器失败，请检查网络是否正常");
        builder.setTitle("失败");
        builder.setNegativeButton("重试", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                userLoading();
                dialog.dismiss();
            }
        });

        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.create().show();
    }
}
