/*
 * Runs the invite and points screen: it shows the user's name, avatar and points balance, and lets
 * the user set an invite code, convert points to coins, transfer points to a phone number, open
 * the withdrawal screen and share an invite link through the WeChat open SDK. Each request to the
 * app server runs on a new background thread that builds a JSON body, prefixes it with 10000 and
 * an ampersand, sends it through MyAppliction.SendData and posts the reply string to the handler
 * with a code in arg1. The handler then parses the reply on the main thread, updates the shared
 * balance in MyAppliction.Q_UserMessage and the views, and shows the server's Message text. The
 * grid adapter receives the same handler, and code 102 maps a label string to the same actions
 * that the buttons trigger.
 */
package com.example.qingzhou;

import CustomView.CustomDialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.qingzhou.Activity.MyAppliction;
import com.example.qingzhou.Function.AppData;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for every button and panel registered in InitlizeView, so onClick
 * dispatches on the view id.
 */
public class Activity_Invite extends AppCompatActivity implements View.OnClickListener {

    private Button bt_Invite_Exit,bt_Invite_Turn,bt_Input_Turn_NO,bt_Input_Turn_OK,bt_Invite_Trade,bt_Invite_share_pyq,bt_Invite_share_py;
    private EditText Edit_Invite_Phone,Edit_Invite_UserName;
    private RecyclerView Recyc_Invite;//操作列表

    private RelativeLayout Relayout_Invite_Turn,Relayout_Invite_Turn_2,Relayout_Invite_Turn_3,Relayout_Invite_TG,Relayout_Invite_TG1;
    private ImageView Image_Invite_UserHend;

    private TextView tv_Invite_Name,tv_Invite_Integral,tv_Invite_Content;

    private Context mContext;
    /**
     * Created during field initialisation on the main thread, so it runs there; worker threads
     * post replies here instead of touching views. arg1 selects how msg.obj is read, and a code
     * with no case is ignored.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1){
                case 100:
                    // For code 100 the payload is a Bitmap, which is stored as the cached head
                    // image for the current user id and then shown.
                    Bitmap bitmap = (Bitmap) msg.obj;
                    AppData.saveuserHead(mContext, MyAppliction.Q_UserMessage.getId(), bitmap);
                    Image_Invite_UserHend.setImageBitmap(bitmap);
                    break;
                case 101: //获取邀请信息
                    String inviteReply = (String) msg.obj;
                    try {
                        // A reply without UserIntegral, or one that is not JSON, throws
                        // JSONException, which is only logged, so the balance shown stays as it
                        // was.
                        JSONObject msgs = new JSONObject(inviteReply);
                        int UserIntegral = msgs.getInt("UserIntegral"); //积分数量
                        MyAppliction.Q_UserMessage.setIntegral(UserIntegral);
                        tv_Invite_Integral.setText(""+UserIntegral);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 102: //推荐列表点击事件
                    String text = (String) msg.obj;
                    // An unknown label matches no case and does nothing.
                    switch (text){
                        case "立即推广":
                            Relayout_Invite_TG.setVisibility(View.VISIBLE);
                            break;
                        case "设置推广码":
                            POPSetInviteID();
                            break;
                        case "兑换金币":
                            POPConvertIntegral();
                            break;
                        case "积分转账":
                            // The transfer panel starts hidden; it is hidden again by its cancel
                            // button, by a tap on its background, or when a transfer reply
                            // arrives.
                            Relayout_Invite_Turn.setVisibility(View.VISIBLE);
                            break;
                        case "积分提现": //积分提现
                            Intent intent = new Intent(mContext, Activity_Invite_TiXian.class);
                            // Request code 1 brings control back to onActivityResult, which
                            // refreshes the displayed balance.
                            startActivityForResult(intent,1);
                            break;
                    }
                    break;
                case 103: //用户设置推广码 返回

                    String inviteIdReply = (String) msg.obj;
                    try {
                        JSONObject msgs = new JSONObject(inviteIdReply);
                        // The Message text is shown whatever the outcome; on Error 1001 the worker
                        // thread has already stored the new invite code before posting this reply.
                        String Message = msgs.getString("Message");
                        Function_Gather.PopupDownLoad(mContext,"提示",Message,"确定");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    break;
                case 104: //用户积分兑换金币 返回
                    String convertReply = (String) msg.obj;
                    try {
                        JSONObject msgs = new JSONObject(convertReply);
                        int Error = msgs.getInt("Error");
                        // The balance is replaced only when Error is 1001, and in every case the
                        // server's Message is shown. A reply without Error throws before any popup
                        // appears.
                        if (Error == 1001){
                            int UserIntegral = msgs.getInt("UserIntegral"); //积分数量
                            MyAppliction.Q_UserMessage.setIntegral(UserIntegral);
                            tv_Invite_Integral.setText(""+UserIntegral);
                        }
                        String Message = msgs.getString("Message");
                        Function_Gather.PopupDownLoad(mContext,"提示",Message,"确定");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 105: //用户积分转账 返回
                    // The panel is hidden before parsing, so it closes even when the reply cannot
                    // be read.
                    Relayout_Invite_Turn.setVisibility(View.INVISIBLE);
                    String turnReply = (String) msg.obj;
                    try {
                        JSONObject msgs = new JSONObject(turnReply);
                        int Error = msgs.getInt("Error");
                        // The inputs are cleared only on Error 1001, so after any other result
                        // they still hold the values for another attempt.
                        if (Error == 1001){
                            int UserIntegral = msgs.getInt("UserIntegral"); //积分数量
                            MyAppliction.Q_UserMessage.setIntegral(UserIntegral);
                            tv_Invite_Integral.setText(""+UserIntegral);
                            Edit_Invite_Phone.setText("");
                            Edit_Invite_UserName.setText("");
                        }
                        String Message = msgs.getString("Message");
                        Function_Gather.PopupDownLoad(mContext,"提示",Message,"确定");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

    };




    /**
     * The same id both creates the SDK handle and registers the app in onCreate.
     */
    private String APP_ID = "YOUR_WX_APP_ID";
    private IWXAPI api;
    /**
     * Written by the download thread in ReadShareImage and read when a share button is clicked; it
     * stays null until the download succeeds, and a share made while it is null carries no
     * thumbnail.
     */
    private Bitmap ShareImage = null;
    /**
     * Offset carried between global layout callbacks; see getGlobalLayoutListener for how it is
     * set and used.
     */
    private int Juli = 0;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        Function_Gather.SetZhangTai(Activity_Invite.this);
        mContext = this;
        InitlizeView();
        GetUserInvite();

        // The final argument true asks the SDK to check the app signature; registerApp must run
        // before sendReq in WX_Share_Web.
        api = WXAPIFactory.createWXAPI(this, APP_ID,true);
        api.registerApp(APP_ID);

        // Starts the thumbnail download as the screen opens; a share sent before it finishes goes
        // out without an image.
        ReadShareImage();
    }



    public void  InitlizeView(){
        Edit_Invite_Phone = findViewById(R.id.Edit_Invite_Phone);
        Edit_Invite_UserName = findViewById(R.id.Edit_Invite_UserName);
        bt_Invite_Exit = findViewById(R.id.bt_Invite_Exit);
        Relayout_Invite_Turn = findViewById(R.id.Relayout_Invite_Turn);
        Relayout_Invite_Turn.setVisibility(View.INVISIBLE);  //默认隐藏

        Relayout_Invite_Turn_2 = findViewById(R.id.Relayout_Invite_Turn_2);

        bt_Invite_Trade = findViewById(R.id.bt_Invite_Trade);


        Relayout_Invite_Turn_3= findViewById(R.id.Relayout_Invite_Turn_3);
        bt_Input_Turn_NO = findViewById(R.id.bt_Input_Turn_NO);
        bt_Input_Turn_OK= findViewById(R.id.bt_Input_Turn_OK);
        bt_Invite_Turn= findViewById(R.id.bt_Invite_Turn);

        Relayout_Invite_TG = findViewById(R.id.Relayout_Invite_TG);
        Relayout_Invite_TG1 = findViewById(R.id.Relayout_Invite_TG1);
        tv_Invite_Content = findViewById(R.id.tv_Invite_Content);
        bt_Invite_share_py= findViewById(R.id.bt_Invite_share_py);
        bt_Invite_share_pyq = findViewById(R.id.bt_Invite_share_pyq);


        bt_Invite_share_pyq.setOnClickListener(this);
        bt_Invite_share_py.setOnClickListener(this);
        Relayout_Invite_TG1.setOnClickListener(this);
        Relayout_Invite_TG.setOnClickListener(this);
        bt_Invite_Turn.setOnClickListener(this);
        bt_Input_Turn_OK.setOnClickListener(this);
        bt_Input_Turn_NO.setOnClickListener(this);
        // Relayout_Invite_Turn_3 and Relayout_Invite_TG1 get a listener but have no case in
        // onClick, so taps on them are consumed and do not reach the outer panel that closes on
        // click.
        Relayout_Invite_Turn_3.setOnClickListener(this);

        bt_Invite_Trade.setOnClickListener(this);
        bt_Invite_Exit.setOnClickListener(this);
        Relayout_Invite_Turn.setOnClickListener(this);

        //  分享内容
        String Message = MyAppliction.getJsonData(MyAppliction.Q_HintJson,"Share");
        // The [邀请码] placeholder is replaced with the user's current invite code; onClick builds
        // the share title the same way.
        Message = Message.replace("[邀请码]",MyAppliction.Q_UserMessage.getInviteID());
        tv_Invite_Content.setText(Message);


        tv_Invite_Name = findViewById(R.id.tv_Invite_Name);  //用户名称
        tv_Invite_Integral = findViewById(R.id.tv_Invite_Integral); //用户积分
        Function_Gather.ShowName(mContext,MyAppliction.Q_UserMessage.getName(),tv_Invite_Name);
        Image_Invite_UserHend = findViewById(R.id.Image_Invite_UserHend);
        // Glide loads the avatar asynchronously from a URL made from the user id.
        Glide.with(mContext).load("https://cdn.example/UserHead/" +
                MyAppliction.Q_UserMessage.getId() + ".jpg").into(Image_Invite_UserHend);



        Recyc_Invite = findViewById(R.id.Recyc_Invite);
        // Lays the action items out in three columns.
        GridLayoutManager layoutManager = new GridLayoutManager(this,3);
        Recyc_Invite.setLayoutManager(layoutManager);
        // The adapter gets the handler so item clicks return as code 102.
        Adapter_InviteHandle adapter = new Adapter_InviteHandle(mContext,handler);
        Recyc_Invite.setAdapter(adapter);

        // The listener on the decor view's tree runs on every global layout, including when the
        // soft keyboard opens or closes, and pads the transfer panel so its inputs stay visible.
        View decorView = getWindow().getDecorView();
        final View contentView = findViewById(R.id.Relayout_Invite_Turn);
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(getGlobalLayoutListener(decorView, contentView));

    }





    /**
     * Reads the image URL from the saved configuration key WXShare_Android_Image, with a 5-second
     * connect timeout. Any exception is only logged and leaves ShareImage unchanged, and
     * BitmapFactory.decodeStream returns null for data it cannot decode.
     */
    public void ReadShareImage(){ //读取分享图片
        new Thread(){
            public void run(){
                try {
                    URL uri = new URL(MyAppliction.getJsonData(MyAppliction.Q_SaveJson,"WXShare_Android_Image"));
                    HttpURLConnection
                            conn = (HttpURLConnection) uri.openConnection();
                    conn.setConnectTimeout(5000);
                    conn.setDoInput(true);
                    conn.setUseCaches(false);
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    ShareImage = BitmapFactory.decodeStream(is);
                     is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }.start();

    }


    public void GetUserInvite(){ //更新用户信息
        new Thread(){
            public void run(){
                int RequestCode = 2015;
                // The body is built by concatenation; for user id 42 it reads
                // 10000&{"Number":2015,"UserID":"42"}.
                String SendData = 10000 + "&" + "{\"Number\":"+RequestCode+","
                        +"\"UserID\":\"" + MyAppliction.Q_UserMessage.getId() + "\""
                        + "}";
                // The reply replaces SendData and is posted as code 101, where UserIntegral is
                // read.
                SendData = MyAppliction.SendData(SendData);
                Message message = Message.obtain();
                message.arg1=101;
                message.obj =   SendData;
                handler.sendMessage(message);
            }
        }.start();
    }





    public void onClick(View view) {
        // The title, description and link are rebuilt on every click, even for clicks that do not
        // share, so a newly set invite code shows up in the next share title.
        String WXShare_Title = MyAppliction.getJsonData(MyAppliction.Q_HintJson,"Share");
        WXShare_Title = WXShare_Title.replace("[邀请码]",MyAppliction.Q_UserMessage.getInviteID());
        String WXShare_Desc =  MyAppliction.getJsonData(MyAppliction.Q_SaveJson,"WXShare_Desc");
        String  WXShare_Uri = MyAppliction.getJsonData(MyAppliction.Q_SaveJson,"WXShare_Uri");
        switch (view.getId()){

            case R.id.bt_Invite_Exit:
                finish();
                break;
            case R.id.bt_Invite_Trade: //积分兑换金币
                POPConvertIntegral();

                break;


            // Opens the same withdrawal screen as the grid item, with the same request code.
            case R.id.bt_Invite_Turn: //积分提现
                Intent intent = new Intent(mContext, Activity_Invite_TiXian.class);
                startActivityForResult(intent,1);
                break;



            // Tapping the transfer panel's background closes it, just as the cancel button does.
            case R.id.Relayout_Invite_Turn:
                Relayout_Invite_Turn.setVisibility(View.INVISIBLE);
                break;

            case R.id.bt_Input_Turn_NO: //转账 取消
                Relayout_Invite_Turn.setVisibility(View.INVISIBLE);
                break;

            case R.id.bt_Input_Turn_OK: //转账 确认
                // All validation happens in InviteTurn; the panel stays open until the reply
                // arrives as code 105.
                InviteTurn();
                break;



            // Tapping the promotion panel's background closes it.
            case R.id.Relayout_Invite_TG: //推广
                Relayout_Invite_TG.setVisibility(View.INVISIBLE);

                break;

            case R.id.bt_Invite_share_pyq: //分享朋友圈
                // The last argument 1 picks the timeline scene and 0 a chat session; the panel is
                // hidden right after the request is handed to the SDK.
                WX_Share_Web(WXShare_Uri,WXShare_Title,WXShare_Desc,ShareImage,1);
                Relayout_Invite_TG.setVisibility(View.INVISIBLE);
                break;

            case R.id.bt_Invite_share_py://分享朋友
                WX_Share_Web(WXShare_Uri,WXShare_Title,WXShare_Desc,ShareImage,0);
                Relayout_Invite_TG.setVisibility(View.INVISIBLE);
                break;
        }
    }



    /**
     * The confirm button is registered as the negative button and the cancel button as the
     * positive one. Input goes through two checks in order: any match from
     * Function_Gather.isContainChinese is refused, then the length must be exactly 6. For example,
     * "abc12" gets the length toast and "abc123" is sent. dismiss is called only after a valid
     * code is sent.
     */
    public void POPSetInviteID(){ //设置邀请码
        String Message = "您可以设置一个方便好记的号码作为自己的推广码 如“666666”，推广码只能由数字或字母组成,且必须为6位,设置新的推广码后旧的推广码将会失效.\n";
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setEditHight(90);
        builder.setTitle("推广码设置");
        builder.setMessage(Message);
        builder.setNegativeButton("确定",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String InviteID = builder.getEd_dialog_Edit().getText().toString();
                        if (Function_Gather.isContainChinese(InviteID)){
                            Toast.makeText(mContext,"邀请码只能由数字和字母组成",Toast.LENGTH_LONG).show();
                        }else {
                            if (InviteID.length() != 6){
                                Toast.makeText(mContext,"自定义的邀请码必须为6位",Toast.LENGTH_LONG).show();
                            }else {
                                SendUpdataInviteID(InviteID);  //发送数据
                                dialog.dismiss();
                            }
                        }
                    }
                });

        builder.setPositiveButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.create().show();

        }

    /**
     * Besides the code, the request carries AndroidID, UUID, the user id and the Sokent value. The
     * worker parses the reply itself so that on Error 1001 the new code is stored in Q_UserMessage
     * before the handler shows the message.
     */
    public void SendUpdataInviteID(String InviteID){
        new Thread(){
            public void run(){

                try {
                    JSONObject json = new JSONObject();
                    json.put("Number",2031);
                    json.put("InviteID",InviteID);  //邀请码
                    json.put("AndroidID",MyAppliction.AndroidID);
                    json.put("UUID",MyAppliction.UUID);
                    json.put("UserID",""+MyAppliction.Q_UserMessage.getId());
                    json.put("Sokent",MyAppliction.Q_UserMessage.getSocket());
                    String SendMessage = 10000 + "&" + json.toString();
                    String ReturnData = MyAppliction.SendData(SendMessage);
                     // A reply that is not JSON throws here, and the exception is only logged;
                     // nothing is posted and no popup appears.
                     json = new JSONObject(ReturnData);
                    if (json.has("Error")){
                        int Error = json.getInt("Error");
                        if (Error ==1001){
                            MyAppliction.Q_UserMessage.setInviteID(InviteID);
                        }
                    }
                    Message message = Message.obtain();
                    message.arg1=103;
                    message.obj =   ReturnData;
                    handler.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.start();

    }



    /**
     * The prompt shows the current balance as the most that can be converted, at one point per
     * coin.
     */
    public void POPConvertIntegral(){ //积分兑换金币
        String Message = "积分可以兑换成金币 1积分 = 1金币，您当前账户最多可兑换 "
                + MyAppliction.Q_UserMessage.getIntegral()  +" 个金币,金币可用于平台消费.\n";
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setEditHight(90);
        builder.setTitle("积分兑换金币");

        builder.setMessage(Message);
        builder.setNegativeButton("确定",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String Integral = builder.getEd_dialog_Edit().getText().toString();

                        if (Integral.length() ==0){
                            Toast.makeText(mContext,"请输入要兑换的数量",Toast.LENGTH_LONG).show();
                        }else {
                            // The pattern allows digits only; the empty string is already rejected
                            // above.
                            if (!Integral.matches("[0-9]*")) {
                                Toast.makeText(mContext,"要兑换的数量只能是数字",Toast.LENGTH_LONG).show();
                            }else {
                                // The length test comes first in the OR, so a value of ten or more
                                // digits such as "9999999999" is refused without reaching
                                // parseInt, which would throw for it. With a balance of 50, "60"
                                // gets the insufficient-points toast and "50" is sent. An input of
                                // "0" passes every check and is sent.
                                if (Integral.length() > 9 || MyAppliction.Q_UserMessage.getIntegral() <  Integer.parseInt(Integral)){
                                    Toast.makeText(mContext,"您的积分不足以兑换 " + Integral + " 个金币",Toast.LENGTH_LONG).show();
                                }else {
                                    // 发送兑换请求
                                    SendConvertIntegral(Integer.parseInt(Integral));
                                    dialog.dismiss();
                                }
                            }

                        }

                    }
                });

        builder.setPositiveButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.create().show();
    }

    /**
     * Count goes out as a JSON number. The local balance is changed only when the handler reads
     * UserIntegral from the code 104 reply.
     */
    public void SendConvertIntegral(int Count){
        new Thread(){
            public void run(){

                try {
                    JSONObject json = new JSONObject();
                    json.put("Number",2032);
                    json.put("Count",Count);  //兑换数量
                    json.put("UUID",MyAppliction.UUID);
                    json.put("UserID",""+MyAppliction.Q_UserMessage.getId());
                    json.put("Sokent",MyAppliction.Q_UserMessage.getSocket());
                    String SendMessage = 10000 + "&" + json.toString();
                    String ReturnData = MyAppliction.SendData(SendMessage);
                    Message message = Message.obtain();
                    message.arg1=104;
                    message.obj =   ReturnData;
                    handler.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.start();

    }




    /**
     * The checks run in this order: the phone must have exactly 11 characters, must differ from
     * the user's own phone, and the amount must be non-empty, not "0", and no larger than the
     * balance. Only when all pass does SendTurn start.
     */
    public void InviteTurn(){ //用户积分转账

        String Phone = Edit_Invite_Phone.getText().toString();  //对方手机号
        String InviteCount = Edit_Invite_UserName.getText().toString(); //转账积分

        if (Phone.length() != 11){
            Toast.makeText(mContext,"无效的手机号码",Toast.LENGTH_LONG).show();
        }else {
            if (MyAppliction.Q_UserMessage.getPhone().equals(Phone)){
                Toast.makeText(mContext,"不能向自己转账",Toast.LENGTH_LONG).show();
            }else {
                if (InviteCount.length() == 0){
                    Toast.makeText(mContext,"请输入要转账的积分数量",Toast.LENGTH_LONG).show();
                }else {
                    if (InviteCount.equals("0")){
                        Toast.makeText(mContext,"转账数量不能为0",Toast.LENGTH_LONG).show();
                    }else {
                        // More than 9 digits counts as more than the balance, so parseInt only sees amounts that fit an int.
                        if (InviteCount.length() > 9 || Integer.parseInt(InviteCount) > MyAppliction.Q_UserMessage.getIntegral()){
                            Toast.makeText(mContext,"您账户积分不足",Toast.LENGTH_LONG).show();
                        }else {
                            SendTurn(Phone,InviteCount);
                        }
                    }
                }
            }
        }

    }


    /**
     * The amount is parsed again on the worker thread and sent as a number; the reply comes back
     * as code 105.
     */
    public void SendTurn(String Phone,String InviteCount){

        new Thread(){
            public void run() {
                try {
                    JSONObject json = new JSONObject();
                    json.put("Number", 2033);
                    json.put("Count", Integer.parseInt(InviteCount));  //转账数量
                    json.put("Phone", Phone);
                    json.put("UUID", MyAppliction.UUID);
                    json.put("UserID", "" + MyAppliction.Q_UserMessage.getId());
                    json.put("Sokent", MyAppliction.Q_UserMessage.getSocket());
                    String SendMessage = 10000 + "&" + json.toString();
                    String ReturnData = MyAppliction.SendData(SendMessage);
                    Message message = Message.obtain();
                    message.arg1 = 105;
                    message.obj = ReturnData;
                    handler.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }.start();
    }






    /**
     * Compares the visible window bottom with MyAppliction.Screet_heigth to find how much of the
     * screen is covered, then pads contentView by that amount.
     */
    private ViewTreeObserver.OnGlobalLayoutListener getGlobalLayoutListener(final View decorView, final View contentView) {
        return new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                //方法测量顶部状态栏高度的方法,r.top为状态栏高度
                decorView.getWindowVisibleDisplayFrame(r);

                // Worked case: with Screet_heigth 1920, r.bottom 2000 and Juli 0, diff is -80, so
                // Juli becomes 80 and diff 0. When the keyboard opens and r.bottom drops to 1200,
                // diff becomes 720 + 80 = 800. When r.bottom returns to 2000, diff is -80 + 80 = 0
                // and the padding is removed.
                int diff = MyAppliction.Screet_heigth - r.bottom;
                diff = diff + Juli;
                if (diff <0){
                    Juli = Math.abs(diff);
                    diff = 0;
                }
                Log.d("软键盘","diff:"+diff +"  r.bottom:"+r.bottom+" Screet_heigth:"+MyAppliction.Screet_heigth);
                if (diff != 0) {
                    // setPadding triggers another layout pass and so calls this listener again;
                    // comparing with the current padding first means the repeat pass changes
                    // nothing.
                    if (contentView.getPaddingBottom() != diff) {
                        //setPadding(int left, int top, int right, int bottom)
                        contentView.setPadding(0, 0, 0, diff);
                        Log.d("软键盘","设置布局高度");
                       Function_Gather.SetViewHight(Relayout_Invite_Turn_2,r.bottom);
                    }
                } else {
                    // The padding is cleared and the inner panel height reset only if padding is
                    // still applied, which keeps repeated layout passes idle.
                    if (contentView.getPaddingBottom() != 0) {
                        contentView.setPadding(0, 0, 0, 0);
                        Log.d("软键盘","设置布局高度11");
                    Function_Gather.SetViewHight(Relayout_Invite_Turn_2,MyAppliction.Screet_heigth);
                    }
                }
            }
        };
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The balance is redrawn from Q_UserMessage for every result and request code, so any
        // change made to it while the withdrawal screen was open shows up here.
        if (resultCode== 1){
            Log.d("提现返回","111");
        }
        tv_Invite_Integral.setText(""+MyAppliction.Q_UserMessage.getIntegral());
        Log.d("提现返回","111222");
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Wraps the link in a webpage object with a title and description, and attaches the thumbnail
     * only when it is non-null.
     */
    public void WX_Share_Web(String ShareURL, String Title, String Describe, Bitmap Thumb, int share){
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = ShareURL;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = Title;
        msg.description = Describe;
        // 分享图片可能尚未加载完成；图片会被重复使用，这里不回收
        if (Thumb != null) {
            msg.setThumbImage(Thumb);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction id, so requests made in
        // different milliseconds get different ids.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // Only 0 selects a chat session; any other value, not just 1, goes to the timeline.
        if (share == 0) { //0发送给朋友  1发送到朋友圈
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        api.sendReq(req);
    }























}
