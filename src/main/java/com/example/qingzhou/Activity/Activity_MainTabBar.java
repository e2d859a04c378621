package com.example.qingzhou.Activity;

import CustomView.CustomDialog;
import CustomView.DownloadUtil;

import DataForm.NoticeMessage;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.example.qingzhou.BuildConfig;
import com.example.qingzhou.DataClass.MqMessage;
import com.example.qingzhou.Fragment.TabBar_Found;
import com.example.qingzhou.Fragment.TabBar_Home;
import com.example.qingzhou.Fragment.TabBar_Message;
import com.example.qingzhou.Fragment.TabBar_Mine;
import com.example.qingzhou.Function.AppUri;
import com.example.qingzhou.Function.ResultListener;
import com.example.qingzhou.Function_Gather;
import com.example.qingzhou.R;
import com.example.qingzhou.http.ApiClient;
import com.example.qingzhou.tool.DB_Handle;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Activity_MainTabBar extends AppCompatActivity implements View.OnClickListener{

    private Button btn_dh_zhuye,btn_dh_faxian,btn_dh_xiaoxi,btn_dh_wode,btn_dh_fabuzp;
    private Fragment fragment_Home,fragment_Found,fragment_Message,fragment_Mine,ShowFragment;
    private Context mContext;
    private Activity activity;
    private ImageView iv_dh_zhuye,iv_dh_faxian,iv_dh_xiaoxi,iv_dh_wode;
    private TextView tv_toubuzd,tv_inform_count;
    private String VersionsSite,DEVICE_ID;
    private ProgressDialog progressDialog;

    private Handler handler =new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 100){
                Toast.makeText(getApplicationContext(),"下载更新包失败",Toast.LENGTH_LONG).show();
            }
        }
    };

    private int isAdd[]={0,0,0,0},Downjindu=0;
    private int exit=0;
    private long mExitTime;
    private long last_receive_time=0;
    private Communication_GB communication_gb;
    private IntentFilter intentFilter;
    private static int REQUEST_PERMISSION_CODE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(null);   //四个页面由 ShowFragmentManager 和 isAdd 重新添加，不恢复旧的
        setContentView(R.layout.activity__maintabbar);
        //透明状态栏
        Function_Gather.SetZhangTai(this);
        MyAppliction.Q_MainTabHandle=handler;
        mContext=this;activity=this;
        ApplyForJurisdiction();
        InitializeView();
        ShowFragmentManager();
        boolean isSign=DetectionUpdate();
        if(!isSign){
            PopupNotice();
        }
        InitializeCon();
        intentFilter=new IntentFilter();
        intentFilter.addAction(MyAppliction.BROADCAST_Communication);
        communication_gb=new Communication_GB();
        registerReceiver(communication_gb,intentFilter);
        MyAppliction.rabbitMQ.init(this);
    }

    public void InitializeView(){
        tv_inform_count=(TextView)findViewById(R.id.tv_inform_count);
        tv_toubuzd=(TextView)findViewById(R.id.tv_toubuzd);
        iv_dh_zhuye=(ImageView)findViewById(R.id.iv_dh_zhuye);
        iv_dh_faxian=(ImageView)findViewById(R.id.iv_dh_faxian);
        iv_dh_xiaoxi=(ImageView)findViewById(R.id.iv_dh_xiaoxi);
        iv_dh_wode=(ImageView)findViewById(R.id.iv_dh_wode);
        btn_dh_zhuye=(Button) findViewById(R.id.btn_dh_zhuye);
        btn_dh_faxian=(Button) findViewById(R.id.btn_dh_faxian);
        btn_dh_xiaoxi=(Button) findViewById(R.id.btn_dh_xiaoxi);
        btn_dh_wode=(Button) findViewById(R.id.btn_dh_wode);
        btn_dh_fabuzp=(Button)findViewById(R.id.btn_dh_fabuzp);
        btn_dh_fabuzp.setOnClickListener( this);
        btn_dh_zhuye.setOnClickListener( this);
        btn_dh_faxian.setOnClickListener(this);
        btn_dh_xiaoxi.setOnClickListener(this);
        btn_dh_wode.setOnClickListener(this);
        fragment_Home=new TabBar_Home();
        fragment_Found=new TabBar_Found();
        fragment_Message=new TabBar_Message();
        fragment_Mine=new TabBar_Mine();
    }

    @Override
    public void onClick(View v) {
        FragmentManager fragmentManager=getSupportFragmentManager();
        FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
        switch (v.getId()) {
            case R.id.btn_dh_zhuye:UpdateDhButtonColor(0);
                if (ShowFragment != fragment_Home) {
                    fragmentTransaction.hide(ShowFragment).show(fragment_Home).commit();
                    ShowFragment = fragment_Home;
                }
                break;
            case R.id.btn_dh_faxian:UpdateDhButtonColor(1);
                if(isAdd[1]==0) {
                    isAdd[1] = 1;
                    fragmentTransaction.hide(ShowFragment).add(R.id.fragment, fragment_Found).commit();
                }else if (ShowFragment!=fragment_Found){
                    fragmentTransaction.hide(ShowFragment).show(fragment_Found).commit();
                }
                ShowFragment=fragment_Found;
                break;
            case R.id.btn_dh_xiaoxi:UpdateDhButtonColor(2);
                if(isAdd[2]==0){
                    isAdd[2]=1;
                    fragmentTransaction.hide(ShowFragment).add(R.id.fragment ,fragment_Message).commit();
                }else if (ShowFragment!=fragment_Message) {
                    fragmentTransaction.hide(ShowFragment).show(fragment_Message).commit();
                }
                ShowFragment=fragment_Message;
                break;
            case R.id.btn_dh_wode:UpdateDhButtonColor(3);
                if (isAdd[3]==0){
                    isAdd[3]=1;
                    fragmentTransaction.hide(ShowFragment).add(R.id.fragment,fragment_Mine).commit();
                }else if (ShowFragment!=fragment_Mine){
                    fragmentTransaction.hide(ShowFragment).show(fragment_Mine).commit();
                }
                ShowFragment=fragment_Mine;
                break;
            case R.id.btn_dh_fabuzp:
                if (MyAppliction.Q_UserMessage.getId()==0) {
                    Intent intent = new Intent(this, Activity_User_Landing.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(v.getContext(), Activity_Theme_Issue.class);
                    startActivity(intent);
                }
                break;
            default:break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyAppliction.activity = this;
        if (MyAppliction.Q_UserMessage == null) {
            Function_Gather.RestartApplication(this);
        } else {
            receive_msg();
        }
    }

    public void InitializeCon(){}

    public void ShowFragmentManager(){
        FragmentManager fragmentManager=getSupportFragmentManager();
        FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
        isAdd[0]=1;
        ShowFragment=fragment_Home;
        fragmentTransaction.add(R.id.fragment ,ShowFragment).commit();
    }

    public void ApplyForJurisdiction(){
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS};
        if (lacksPermission(permissions)) {
            ActivityCompat.requestPermissions(this, permissions, 0);
        }

    }

    public boolean lacksPermission(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) !=
                    PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    public void UpdateDhButtonColor(int num){
        iv_dh_zhuye.setImageResource(R.drawable.bt_zhuye_i);
        iv_dh_faxian.setImageResource(R.drawable.bt_faxian_i);
        iv_dh_xiaoxi.setImageResource(R.drawable.bt_xiaoxi_i);
        iv_dh_wode.setImageResource(R.drawable.bt_wode_i);
        switch (num){
            case 0:iv_dh_zhuye.setImageResource(R.drawable.bt_zhuye_o);tv_toubuzd.setVisibility(View.INVISIBLE);break;
            case 1:iv_dh_faxian.setImageResource(R.drawable.bt_faxian_o);break;
            case 2:iv_dh_xiaoxi.setImageResource(R.drawable.bt_xiaoxi_o);break;
            case 3:iv_dh_wode.setImageResource(R.drawable.bt_wode_o);tv_toubuzd.setVisibility(View.INVISIBLE);break;
            default:break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                exit = 1;
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 功能：获取公告内容，是否弹窗
     */
    public void PopupNotice(){
        Map<String,Object>  params = new HashMap<String,Object>();
        params.put("number",2018);params.put("NoticeSize",-1);
        ApiClient.requestNetHandle(mContext, AppUri.getNotice, "",params, new ResultListener() {
            @Override
            public void onSuccess(String json, String msg) {
                List<NoticeMessage> NoticeDate= JSON.parseArray(json,NoticeMessage.class);
                if (NoticeDate.size()>0){
                    NoticeMessage MData=NoticeDate.get(0);
                    String Key="Notice"+MData.getID(),SaveData;
                    SaveData=MyAppliction.ReadData(mContext,Key);
                    if (!SaveData.equals("YES")){
                        MyAppliction.SaveData(mContext,Key,"YES");
                        Function_Gather.PopupDownLoad(mContext,MData.getTitle(),MData.getContent(),"确定");
                    }
                }
            }
            @Override
            public void onFailure(String error) {}
        });
    }

    /**
     * 功能：检测更新
     */
    public boolean DetectionUpdate() {
        boolean isSign=false;
        int VersionsMunber= MyAppliction.getJsonData_Int(MyAppliction.Q_SaveJson,"VersionsNumber");
        int versionCode=BuildConfig.VERSION_CODE;
        if (VersionsMunber>versionCode){
            isSign=true;
            VersionsSite=MyAppliction.getJsonData(MyAppliction.Q_SaveJson,"VersionsSite");
            String VersionsMessage=MyAppliction.getJsonData(MyAppliction.Q_SaveJson,"VersionsMessage");
            HintUpdate("更新提示",VersionsMessage);
        }
        return isSign;
    }

    /**
     * 弹出更新提示
     */
    public void HintUpdate(String Title, String Message) {
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setMessage(Message);
        builder.setTitle(Title);
        builder.setNegativeButton("立即更新", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                DownloadAPK(VersionsSite);
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Function_Gather.Toast(mContext,"取消更新");
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 下载apk
     */
    public  void DownloadAPK(String url){
        progressDialog = new ProgressDialog(this);    //进度条，在下载的时候实时更新进度
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("正在下载");
        progressDialog.setMessage("请稍后...");
        progressDialog.setProgress(0);
        progressDialog.setMax(100);
        progressDialog.show();
        progressDialog.setCancelable(false);
        DownloadUtil.get().download(url,"Download", null, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                progressDialog.dismiss();
                Log.d("下载", "完成");
                final String ApkName=VersionsSite=MyAppliction.getJsonData(MyAppliction.Q_SaveJson,"apkName");
                installApk("Download",ApkName,Activity_MainTabBar.this);
                Log.d("下载", "完成22233");
            }

            @Override
            public void onDownloading(int progress) {//表示下载的百分比
                if (progress>Downjindu){
                    progressDialog.setProgress( progress);
                }
            }

            @Override
            public void onDownloadFailed() {
                Message message=Message.obtain();message.arg1=100;
                handler.sendMessage(message);
                Downjindu=0;
                progressDialog.dismiss();
            }
        });
    }

    /**
     * 安装应用
     * @param CalalogName 文件目录
     * @param ApkName 文件名
     * @param context 用于启动安装界面
     */
    public void installApk(String CalalogName,String ApkName,Context context) {
        File dir = new File(Environment.getExternalStorageDirectory(),CalalogName);// 保存的路径
        String dir_S = dir.getAbsolutePath();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//新版本通过FileProvider提供安装文件
            String packageName = "com.example.qingzhou";
            Log.d("包名", packageName);
            File downloadFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), ApkName);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri apkUri = FileProvider.getUriForFile(context, packageName+".fileprovider", downloadFile);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            context.startActivity(intent);
        } else {
            File file = new File(dir_S, ApkName);
            Intent intent = new Intent();
            Uri uriData = Uri.fromFile(file);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(uriData, "application/vnd.android.package-archive");
            context.startActivity(Intent.createChooser(intent, "标题"));
        }
    }

    /**
     * Receiver
     *
     */
    class Communication_GB extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int num = intent.getIntExtra("number", 0);
            switch (num) {
                case 1:
                    long time_c =System.currentTimeMillis();
                    if (time_c-last_receive_time>2000){
                        last_receive_time=time_c;
                        Function_Gather.play_voice(mContext);
                    }
                    receive_msg();
                    break;
                case 2: //重新绑定
                    MyAppliction.rabbitMQ.init(mContext);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(communication_gb);
    }

    public void receive_msg(){
        List<MqMessage> messagelist = DB_Handle.get(mContext).readNewMessage();//获取数据库中的新消息
        int msg_count = 0;
        for (MqMessage mqMessage : messagelist) {
            msg_count = msg_count + mqMessage.getNewMsgCount();//计算新消息的数量
        }
        if (msg_count > 0) {
            tv_inform_count.setVisibility(View.VISIBLE);
            tv_inform_count.setText(msg_count > 99 ? "99+" : "" + msg_count);
        } else {
            tv_inform_count.setVisibility(View.GONE);
        }
    }
}
