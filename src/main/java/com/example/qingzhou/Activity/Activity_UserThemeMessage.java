/*
 * Shows every post one user has published in a vertical RecyclerView, and offers actions on a
 * post: refresh, cancel, re-publish, delete and pin or pin renewal. onCreate reads the user's id
 * and name from intent extras, builds the adapter with that user and a Handler, and sets up the
 * scroll listener and the week spinner. ShowHandle decides which menu buttons a post gets from its
 * state code. onClick routes each button to a dialog method that checks the gold cost against the
 * global balance in MyAppliction. A confirmed dialog then calls SendHandleOK with an action code.
 * ServerHandle parses the server's JSON reply, updates the balance and refreshes the affected row
 * through the adapter. HandleZ, HandlerTheme, Titme and Gold are the state these steps share.
 */
package com.example.qingzhou.Activity;

import CustomView.CustomDialog;

import DataForm.UserMessage;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.qingzhou.Activity_GoldManage;
import com.example.qingzhou.Adapter.Adapter_UserThemeMessage;
import com.example.qingzhou.Function_Gather;
import com.example.qingzhou.R;
import com.example.qingzhou.ThemeMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加载用户的所有发布信息~
 */
public class Activity_UserThemeMessage extends AppCompatActivity implements View.OnClickListener{
    private Button bt_UserTheme_exit;//退出按钮
    private TextView tv_User_Title;//标题显示
    private RecyclerView Recyc_UserTheme;
    private RelativeLayout Relayout_UserTheme;
    //操作菜单
    private RelativeLayout Layout_FunctionHandle;//操作菜单
    private Button bt_Handle_Refresh,bt_Handle_Cancel,bt_Handle_Delete,bt_Handle_Stick;//操作按钮
    //置顶框
    private Spinner Spinner_StickVT_Titme;//置顶时间选择框;
    private RelativeLayout Layout_SitickVT_A,Layout_SitickVT_B;//布局背景
    private TextView tv_StickVT_Message;//价格显示
    private Button bt_StickVT_SetNO,bt_StickVT_SetOK;//处理按钮
    private Context mContext;//本类的上下文
    private Adapter_UserThemeMessage adapter;//列表适配器
    /**
     * Given to the adapter in onCreate. It is created during construction on the main thread, so
     * it is bound to that thread's looper.
     */
    private Handler handle = new Handler() {};
    private boolean TOPUP = false;
    private UserMessage userMessage = new UserMessage();
    /**
     * Running sum of every vertical scroll delta, used as the list's offset from the top to decide
     * when the header bar appears.
     */
    private int Distace = 0;//列表滑动距离
    /**
     * Mirrors whether Relayout_UserTheme is visible, so visibility is only switched when the 400
     * threshold is crossed and not on every scroll event.
     */
    private boolean isShowTitle = false;
    /**
     * The post being acted on. ShowHandle reads its coordinates and ServerHandle passes it to the
     * adapter, so it must be set before either runs.
     */
    private ThemeMessage HandlerTheme = null;
    /**
     * Titme is the number of weeks picked in the spinner (default 1). Gold is the renewal price
     * that ThemeStickVT compares with the user's balance.
     */
    private int Titme = 1,Gold=0;
    /**
     * While true, RefreshTheme, AnewIssue, CancelIssue and DeleteTheme only show a "please wait"
     * toast and open no dialog.
     */
    private boolean HandleZ = false;//是否正在处理状态
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_theme_message);
        // Clears the globally selected post so a selection left over from another screen is not
        // read by RefReshDistance.
        MyAppliction.Q_SelectedTheme = null;
        mContext = this;
        Function_Gather.SetZhangTai(this);
        InitLizeView();//组件加载
        MonitorListView();//监听列表的滑动事件
        Intent intent = getIntent();
        // The caller must pass UserID as a decimal string. A missing or non-numeric extra makes
        // Integer.parseInt throw and the activity fails to start.
        userMessage.setId(Integer.parseInt(intent.getStringExtra("UserID")));
        userMessage.setName(intent.getStringExtra("UserName"));
        Function_Gather.ShowName(mContext,intent.getStringExtra("UserName"),tv_User_Title);//显示用户昵称
        // The header bar starts hidden and is shown only after the list scrolls past 400 pixels.
        Relayout_UserTheme.setVisibility(View.INVISIBLE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        Recyc_UserTheme.setLayoutManager(layoutManager);
        // Built after userMessage has its id and name, because the adapter receives that object
        // together with the handler.
        adapter = new Adapter_UserThemeMessage(mContext,userMessage,handle);
        Recyc_UserTheme.setAdapter(adapter);
        InitlizeXia();
    }
    public void InitLizeView() {
        bt_UserTheme_exit = (Button) findViewById(R.id.bt_UserTheme_exit);
        Recyc_UserTheme = (RecyclerView) findViewById(R.id.Recyc_UserTheme);
        tv_User_Title = (TextView) findViewById(R.id.tv_User_Title);
        Relayout_UserTheme = (RelativeLayout) findViewById(R.id.Relayout_UserTheme);
        //菜单
        Layout_FunctionHandle = (RelativeLayout) findViewById(R.id.Layout_FunctionHandle);
        // The action menu starts hidden. A tap on its own background hides it again through
        // onClick.
        Layout_FunctionHandle.setVisibility(View.INVISIBLE);
        bt_Handle_Refresh = (Button) findViewById(R.id.bt_Handle_Refresh);
        bt_Handle_Cancel = (Button) findViewById(R.id.bt_Handle_Cancel);
        bt_Handle_Delete = (Button) findViewById(R.id.bt_Handle_Delete);
        bt_Handle_Stick = (Button) findViewById(R.id.bt_Handle_Stick);
        //置顶续费
        Spinner_StickVT_Titme = (Spinner) findViewById(R.id.Spinner_StickVT_Titme);
        Layout_SitickVT_A = (RelativeLayout) findViewById(R.id.Layout_SitickVT_A);
        // The pin renewal panel starts hidden and is opened only from the stick button when its
        // text reads "置顶续费".
        Layout_SitickVT_A.setVisibility(View.INVISIBLE);
        Layout_SitickVT_B = (RelativeLayout) findViewById(R.id.Layout_SitickVT_B);
        tv_StickVT_Message = (TextView) findViewById(R.id.tv_StickVT_Message);
        bt_StickVT_SetNO = (Button) findViewById(R.id.bt_StickVT_SetNO);
        bt_StickVT_SetOK = (Button) findViewById(R.id.bt_StickVT_SetOK);
        //-----------------------------------
        bt_StickVT_SetOK.setOnClickListener(this);
        bt_StickVT_SetNO.setOnClickListener(this);
        // Layout_SitickVT_B has no case in onClick, so a tap on it is taken but changes nothing. A
        // tap on the outer Layout_SitickVT_A closes the panel.
        Layout_SitickVT_B.setOnClickListener(this);
        Layout_SitickVT_A.setOnClickListener(this);
        bt_Handle_Stick.setOnClickListener(this);
        bt_Handle_Delete.setOnClickListener(this);
        bt_Handle_Cancel.setOnClickListener(this);
        bt_Handle_Refresh.setOnClickListener(this);
        bt_UserTheme_exit.setOnClickListener(this);
        Layout_FunctionHandle.setOnClickListener(this);
    }
    public void MonitorListView(){//监听列表
        Recyc_UserTheme.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled( RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is positive when scrolling down and negative when scrolling up. Example:
                // three scrolls of 150 give 450, above 400, so the header shows. Scrolling back
                // 100 gives 350, so it hides. Exactly 400 changes nothing.
                Distace +=dy;
                if(Distace<400&&isShowTitle){
                    isShowTitle = false;
                    Relayout_UserTheme.setVisibility(View.INVISIBLE);
                }else  if(Distace>400&&!isShowTitle){
                    isShowTitle = true;
                    Relayout_UserTheme.setVisibility(View.VISIBLE);
                }
            }
        });
    }
    public void InitlizeXia(){
        // Each label has the form "N 周" (N weeks). The selection listener depends on that exact "
        // 周" suffix when it parses the number.
        List<String> ArrTitme = new ArrayList<String>();//置顶
        ArrTitme.add("1 周");
        ArrTitme.add("2 周");
        ArrTitme.add("5 周");
        ArrTitme.add("10 周");
        ArrTitme.add("20 周");
        ArrTitme.add("50 周");
        ArrTitme.add("100 周");
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_spinner, ArrTitme);
        Spinner_StickVT_Titme.setAdapter(spinnerAdapter);
        Spinner_StickVT_Titme.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Strips the suffix and parses the rest, so "10 周" becomes "10" and Titme becomes
                // 10. A label in any other format would make parseInt throw.
                String T = ArrTitme.get(position).replace(" 周", "");
                Titme = Integer.parseInt(T);
                RefReshDistance();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
    private void RefReshDistance() {
        ThemeMessage _TH = MyAppliction.Q_SelectedTheme;
    }
    @Override
    public void onClick(View v) {
        // Dispatches on view id. Every action button also hides the menu after starting its
        // dialog, so only the dialog stays on screen.
        switch (v.getId()) {
            case R.id.bt_UserTheme_exit:
                finish();
                break;
            case R.id.Layout_FunctionHandle:
                Layout_FunctionHandle.setVisibility(View.INVISIBLE);//操作菜单
                break;
            case R.id.Layout_SitickVT_A:
                Layout_SitickVT_A.setVisibility(View.INVISIBLE);
                break;
            case R.id.bt_Handle_Delete://删除
                DeleteTheme();//删除帖子
                Layout_FunctionHandle.setVisibility(View.INVISIBLE);
                break;
            case R.id.bt_Handle_Refresh://刷新
                RefreshTheme();//刷新帖子
                Layout_FunctionHandle.setVisibility(View.INVISIBLE);
                break;
            case R.id.bt_Handle_Cancel://取消发布 / 重新提交 / 重新发布
                // Chooses the action by the text ShowHandle last put on the button. "取消发布" (states
                // 1 and 4) cancels. "重新提交" and "重新发布" (states 2 and 3) both go to AnewIssue.
                if (bt_Handle_Cancel.getText().toString().equals("取消发布")) CancelIssue();
                else AnewIssue();
                Layout_FunctionHandle.setVisibility(View.INVISIBLE);
                break;
            case R.id.bt_Handle_Stick://信息置顶 / 置顶续费
                // ShowHandle sets "置顶续费" only for state 4, which opens the renewal panel. The
                // other label, "信息置顶", goes to ThemeStick.
                if (bt_Handle_Stick.getText().toString().equals("置顶续费")) Layout_SitickVT_A.setVisibility(View.VISIBLE);
                else ThemeStick();
                Layout_FunctionHandle.setVisibility(View.INVISIBLE);
                break;
            case R.id.bt_StickVT_SetNO:
                Layout_SitickVT_A.setVisibility(View.INVISIBLE);
                break;
            case R.id.bt_StickVT_SetOK:
                ThemeStickVT();//置顶续费
                break;
        }
    }
    private void ShowHandle(String ThemeState) {
        // Maps the state strings "0" to "5" onto ints. Any other string leaves -1, which matches
        // no case below, so the buttons keep their previous sizes. A null string throws
        // NullPointerException in the string switch.
        int MyState = -1;
        switch (ThemeState) {
            case "0":
                MyState = 0;
                break;
            case "1":
                MyState = 1;
                break;
            case "2":
                MyState = 2;
                break;
            case "3":
                MyState = 3;
                break;
            case "4":
                MyState = 4;
                break;
            case "5":
                MyState = 5;
                break;
        }
        // Height 135 is used for buttons the state includes and 0 for those it leaves out. The
        // delete button is never resized here, so it stays available in every state.
        switch (MyState) {//切换显示
            case 0://隐藏全部操作
                Function_Gather.SetViewHight(bt_Handle_Refresh,0);
                Function_Gather.SetViewHight(bt_Handle_Cancel,0);
                Function_Gather.SetViewHight(bt_Handle_Stick,0);
                break;
            case 1://(刷新帖子、取消发布、信息置顶)
                Function_Gather.SetViewHight(bt_Handle_Refresh,135);
                bt_Handle_Refresh.setText("刷新帖子");
                Function_Gather.SetViewHight(bt_Handle_Cancel,135);
                bt_Handle_Cancel.setText("取消发布");
                // Pinning is offered only when both longitude and latitude are positive. This
                // reads HandlerTheme, which must not be null.
                if(HandlerTheme.getLon()>0&&HandlerTheme.getLat()>0){//有经纬度时才可置顶
                    Function_Gather.SetViewHight(bt_Handle_Stick,135);
                    bt_Handle_Stick.setText("信息置顶");
                }else{
                    Function_Gather.SetViewHight(bt_Handle_Stick,0);
                }
                break;
            case 2://(重新提交)
                Function_Gather.SetViewHight(bt_Handle_Refresh,0);
                Function_Gather.SetViewHight(bt_Handle_Cancel,135);
                bt_Handle_Cancel.setText("重新提交");
                Function_Gather.SetViewHight(bt_Handle_Stick,0);
                break;
            case 3://(重新发布)
                Function_Gather.SetViewHight(bt_Handle_Refresh,0);
                Function_Gather.SetViewHight(bt_Handle_Cancel,135);
                bt_Handle_Cancel.setText("重新发布");
                Function_Gather.SetViewHight(bt_Handle_Stick,0);
                break;
            case 4://(刷新帖子、取消发布、置顶续费)
                Function_Gather.SetViewHight(bt_Handle_Refresh,135);
                bt_Handle_Refresh.setText("刷新帖子");
                Function_Gather.SetViewHight(bt_Handle_Cancel,135);
                bt_Handle_Cancel.setText("取消发布");
                Function_Gather.SetViewHight(bt_Handle_Stick,135);
                bt_Handle_Stick.setText("置顶续费");
                break;
            case 5://(刷新帖子)
                Function_Gather.SetViewHight(bt_Handle_Refresh,135);
                bt_Handle_Refresh.setText("刷新帖子");
                Function_Gather.SetViewHight(bt_Handle_Cancel,0);
                Function_Gather.SetViewHight(bt_Handle_Stick,0);
                break;
        }
    }
    /**
     * Error, HandleNum and Message must all be present. If any is missing, getInt or getString
     * throws JSONException, which is only printed, so no dialog appears.
     */
    public void ServerHandle(String ServerData){
        JSONObject object = null;
        try {
            object = new JSONObject(ServerData);
            int Error = object.getInt("Error");
            int HandleNum = object.getInt("HandleNum");
            String Message = object.getString("Message");
            // UserGold is optional. When present, the global balance is updated before any dialog,
            // so later cost checks use the server's figure.
            if(object.has("UserGold")){
                MyAppliction.Q_UserMessage.setGold(object.getInt("UserGold"));
            }
            // A positive Error is the success path here: it shows the server message and updates
            // the row. Example: {"Error":1,"HandleNum":2,"Message":"…"} calls
            // adapter.RefreshData(HandlerTheme, 2). Zero or a negative value shows the generic
            // failure text.
            if(Error>0){
                Function_Gather.PopupDownLoad(mContext,"提示","\n"+Message,"确定");
                adapter.RefreshData(HandlerTheme,HandleNum);
            }else{
                Function_Gather.PopupDownLoad(mContext,"提示","\n操作失败，未知错误","确定");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void  RefreshTheme(){//刷新帖子
        if(HandleZ){
            Toast.makeText(mContext, "数据处理中,请稍后......", Toast.LENGTH_LONG).show();
        }else {
            String Hint = "刷新后您的信息将会在服务器中置顶到最前面,相当于重新发布,直到被其他用户发布的信息覆盖";
            String Bt = "刷新";
            String Title = "刷新信息";
            // The price is read from the saved settings JSON under "Refresh". Example: price 5
            // with balance 3 turns the dialog into a top-up prompt. A price of 0 keeps the plain
            // hint.
            int SXGold = MyAppliction.getJsonData_Int(MyAppliction.Q_SaveJson, "Refresh");
            if (SXGold > MyAppliction.Q_UserMessage.getGold()) {
                Hint = "本次操作需要收取服务费：" + SXGold + "金币，您当前账户余额不足，请充值！";
                Bt = "充值";
                Title = "金币不足";
            }else {
                if(SXGold>0) {
                    Hint = "刷新后您的信息将会在服务器中置顶到最前面,本次操作需要收取服务费：" + SXGold + "金币，您当前账户金币余额：" + MyAppliction.Q_UserMessage.getGold();
                }
            }
            CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
            builder.setMessage(Hint);
            builder.setTitle(Title);
            // In this dialog the negative button carries the action and the positive button
            // carries "取消" (cancel).
            builder.setNegativeButton(Bt,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The balance is checked again at click time, so a balance change
                            // while the dialog is open decides between top-up and refresh.
                            if (SXGold > MyAppliction.Q_UserMessage.getGold()) {//跳转充值页面
                                Intent intent = new Intent(mContext, Activity_GoldManage.class);//实例化意图对象
                                startActivity(intent);//活动跳转
                            } else {//刷新帖子
                                // Action code 1 means refresh. The other codes are 2 cancel, 3
                                // re-publish and 4 delete.
                                SendHandleOK(1);//刷新
                            }
                            dialog.dismiss();
                        }
                    });
            builder.setPositiveButton("取消",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

            builder.create().show();
        }
    }
    public void AnewIssue(){//重新发布
        if(HandleZ){
            Toast.makeText(mContext, "数据处理中,请稍后......", Toast.LENGTH_LONG).show();
        }else {
            String Hint = "重新发布后您的信息将重新展示给平台所有用户";
            String Bt = "刷新";
            String Title = "刷新信息";
            // Same flow as RefreshTheme, but the price comes from the "Anew" key and a confirmed
            // dialog sends action code 3.
            int AnewGold = MyAppliction.getJsonData_Int(MyAppliction.Q_SaveJson, "Anew");
            if (AnewGold > MyAppliction.Q_UserMessage.getGold()) {
                Hint = "本次操作需要收取服务费：" + AnewGold + "金币，您当前账户余额不足，请充值！";
                Bt = "充值";
                Title = "金币不足";
            }else {
                if(AnewGold>0) {
                    Hint = "重新发布后您的信息将重新展示给平台所有用户，本次操作需要收取服务费："
                            + AnewGold + "金币，您当前账户金币余额："
                            + MyAppliction.Q_UserMessage.getGold();
                    Bt = "确定";
                    Title = "取消发布";
                }
            }
            CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
            builder.setMessage(Hint);
            builder.setTitle(Title);
            builder.setNegativeButton(Bt,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (AnewGold > MyAppliction.Q_UserMessage.getGold()) {//跳转充值页面
                                Intent intent = new Intent(mContext, Activity_GoldManage.class);//实例化意图对象
                                startActivity(intent);//活动跳转
                            } else {//重新发布帖子
                                SendHandleOK(3);
                            }
                            dialog.dismiss();
                        }
                    });
            builder.setPositiveButton("取消",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

            builder.create().show();
        }
    }
    /**
     * Cancelling has no gold check. Confirming always sends action code 2.
     */
    public void CancelIssue(){//取消发布
        if(HandleZ){
            Toast.makeText(mContext, "数据处理中,请稍后......", Toast.LENGTH_LONG).show();
        }else {
            String Hint = "取消发布后您的信息将不会展示给其他用户,重新发布可继续展示,如果信息已置顶则置顶时间会清除。";
            String Bt = "确定";
            String Title = "取消发布";
            CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
            builder.setMessage(Hint);
            builder.setTitle(Title);
            builder.setNegativeButton(Bt,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            SendHandleOK(2);//取消发布
                            dialog.dismiss();
                        }
                    });
            builder.setPositiveButton("取消",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.create().show();
        }
    }
    /**
     * Deleting has no gold check. Confirming sends action code 4.
     */
    public void DeleteTheme(){//删除信息
        if(HandleZ){
            Toast.makeText(mContext, "数据处理中,请稍后......", Toast.LENGTH_LONG).show();
        }else {
            String Hint = "删除后您的信息将永久从服务器中删除且无法恢复,您确定要这么做吗......";
            String Bt = "确定";
            String Title = "删除信息";
            CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
            builder.setMessage(Hint);
            builder.setTitle(Title);
            builder.setNegativeButton(Bt,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            SendHandleOK(4);
                            dialog.dismiss();
                        }
                    });
            builder.setPositiveButton("取消",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.create().show();
        }
    }
    /**
     * Logs the renewal price and the current balance before comparing them.
     */
    public void ThemeStickVT(){//帖子置顶续费
        Log.d("帖子操作",Gold+"----"+MyAppliction.Q_UserMessage.getGold());
        // If the balance is short, the renewal panel is closed and the top-up hint is shown with
        // the required amount. Otherwise the renewal goes ahead.
        if (Gold>MyAppliction.Q_UserMessage.getGold()){
            Layout_SitickVT_A.setVisibility(View.INVISIBLE);
            Function_Gather.HintTopUp(mContext,Gold);
        }else {
            SitckRenew();//置顶续费
        }
    }
    public void SitckRenew(){//置顶信息续费
        // The thread body runs off the main thread. Any view update from it must be posted back,
        // for example through handle.
        new Thread() {
            @Override
            public void run() {
            }
        }.start();
    }
    /**
     * Reached from the stick button when its label is not "置顶续费", meaning state 1 with valid
     * coordinates.
     */
    public void ThemeStick(){//信息置顶


    }
    /**
     * Receives the action code from the confirmed dialogs: 1 refresh, 2 cancel, 3 re-publish, 4
     * delete.
     */
    public void SendHandleOK(int HandNum){

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Each time this screen comes to the foreground it stores itself in MyAppliction.activity,
        // so that global always holds the most recently resumed activity.
        MyAppliction.activity=this;//在自定义的Application中声明（必须），在onResume()中赋值
    }
}
