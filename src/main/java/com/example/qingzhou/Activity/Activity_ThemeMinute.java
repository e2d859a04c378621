/*
 * Shows one post in detail, taking it from the shared MyAppliction.Q_SelectedTheme. onCreate wires
 * the views, reads the launch extras, starts a background download of a share image and then fills
 * in the title, content, contact, location, avatar and either an image list or a video cover.
 * Users whose Jibie is "10" get a drop-down whose choices send a 2005 request on a worker thread,
 * and the reply comes back through mHandler as arg1 103. For 黑厂曝光 posts with a non-empty handle
 * message, a horizontal list shows the avatars of the users in getVerify(), and a clickable span
 * lets the viewer confirm the post or invite friends. Comment, report and confirm all check login
 * first through UserIsLoading.
 */
package com.example.qingzhou.Activity;

import CustomView.CustomDialog;
import CustomView.XCDropDownListView;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.example.qingzhou.Activity_GdMap;
import com.example.qingzhou.Custom_View.ListImage_View;
import com.example.qingzhou.Custom_View.ShowPhone_View;
import com.example.qingzhou.Function.AppUri;
import com.example.qingzhou.Function.ResultListener;
import com.example.qingzhou.Function.ThemeHandle;
import com.example.qingzhou.Function.VideoBitmap;
import com.example.qingzhou.Function_Gather;
import com.example.qingzhou.R;
import com.example.qingzhou.ThemeMessage;
import com.example.qingzhou.http.ApiClient;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_ThemeMinute extends AppCompatActivity implements View.OnClickListener {
    private ThemeMessage themeMessage;   //接收传递过来的 帖子信息
    private Button bt_ThemeMinute_exit;  //退出 返回键
    private TextView tv_ThemeMinute_Title;  //帖子 标题
    private TextView tv_ThemeMinute_Countent; //帖子 内容
    private Context mContext;
    //用户 头像 和名称
    private TextView tv_ThemeMinute_UserName,tv_ThemeMinute_EnterpriseName,tv_ThemeMinute_Price;
    private  ImageView Image_Theme_UserHead;
    private Button bt_ThemeMinute_Play;   //播放 视频
    private RelativeLayout Layout_Minute_Bottom; //视频的高度
    private ListImage_View listImage_View;
    /**
     * Created with the no-argument constructor, so it runs on the thread that builds the activity;
     * worker threads post here and msg.arg1 picks the case (101 for the dial-permission dialog,
     * 103 for a post-operation reply).
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 101:  //用户拒绝了 回复消息
                {
                    final CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
                    builder.setMessage("您拒绝了程序拨号权限,如需要自动拨号请在设置中为程序开启 <拨打电话>权限");
                    builder.setTitle("提示");
                    // The settings action sits on the negative button: it opens this app's page in
                    // system settings, addressed by a package: URI, with request code 2.
                    builder.setNegativeButton("设置", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            //设置你的操作事项
                            Intent intent= new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            startActivityForResult(intent,2);
                            dialog.dismiss();
                        }
                    });
                    builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                    break;
                }
                case 103:  //进行 帖子操作  handnumber
                    // msg.obj holds the raw reply string from MyAppliction.SendData; a
                    // JSONException is only printed, so a malformed reply shows no dialog at all.
                    String postData = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(postData);
                        int Error = jsonObject.getInt("Error");
                        int HandleNum = jsonObject.getInt("HandleNum");
                        String Message = jsonObject.getString("Message");
                        // An Error above zero shows the server's Message; zero or a negative value
                        // shows a fixed failure text instead.
                        if (Error > 0) {
                            Function_Gather.PopupDownLoad(mContext,"提示","\n" + Message,"确定");
                        } else {
                            Function_Gather.PopupDownLoad(mContext,"提示","\n操作失败，未知错误","确定");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };
    private Bitmap VideoBitMap = null;
    private TextView tv_exposure;  //曝光
    private int IfXianQing = 0;    //是否是详情页过来的  进入后台
    private ImageView Image_Theme_VidoeFM;
    private XCDropDownListView XCD_glycz;  //帖子操作
    private  RecyclerView recyc_Behavior;
    private Adapter adapter;
    private ScrollView scrollview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_minute);
        Function_Gather.SetZhangTai(this);
         /*  初始化微信支持模块*/
        api = WXAPIFactory.createWXAPI(this, APP_ID, true);
        // The WeChat API object is created and registered here with APP_ID before any view setup,
        // so it exists before any click can reach it.
        api.registerApp(APP_ID);

        mContext = this;
        // This is a reference to the shared object, not a copy, so later changes such as adding to
        // getVerify() are seen by anything else holding Q_SelectedTheme.
        themeMessage = MyAppliction.Q_SelectedTheme;
        InitializeView();
        // Both extras must be read before InitTextView, which uses preview to choose between local
        // media paths and server URLs; a missing extra defaults to 0.
        IfXianQing =  getIntent().getIntExtra("XianQing",0);
        preview = getIntent().getIntExtra("preview",0);
        ReadShareImage();
        InitTextView();   //初始话 模块

    }
    //初始话 模块View
    public  void InitializeView(){
        bt_ThemeMinute_exit = (Button) findViewById(R.id.bt_ThemeMinute_exit);
        recyc_Behavior = (RecyclerView) findViewById(R.id.recyc_Behavior);
        tv_exposure = (TextView) findViewById(R.id. tv_exposure);
        listImage_View = (ListImage_View) findViewById(R.id.listImage_View);
        bt_ThemeMinute_Play = (Button) findViewById(R.id.bt_ThemeMinute_Play);
        Layout_Minute_Bottom= (RelativeLayout) findViewById(R.id.Layout_Minute_Bottom);
        scrollview= (ScrollView) findViewById(R.id.scrollview);
        XCD_glycz = (XCDropDownListView) findViewById(R.id.XCD_glycz);

        bt_ThemeMinute_exit.setOnClickListener(this);
        bt_ThemeMinute_Play.setOnClickListener(this);

        // Returns the scroll view to the top when the screen opens.
        scrollview.smoothScrollTo(0,0);
        //设置 管理员操作 隐藏
        if(MyAppliction.Q_UserMessage.getJibie().equals("10")){
            // Only users whose Jibie equals "10" get the three post-operation choices; the list
            // order here is the order shown in the drop-down.
            ArrayList<String> Handle_gly= new ArrayList<String>();
            Handle_gly.add("取消发布");
            Handle_gly.add("删除帖子");
            Handle_gly.add("编辑帖子");
            XCD_glycz.setItemsData(Handle_gly);
            XCD_glycz.editText.setText("帖子操作");
            GlyHandle();
        }else {
            // INVISIBLE hides the drop-down but keeps its space in the layout.
            XCD_glycz.setVisibility(View.INVISIBLE);
        }
    }
    public  void GlyHandle(){
        //回调接口
        XCD_glycz.setiCallback(new XCDropDownListView.ICallback() {
            @Override
            public void callback(String text, int position) {

            }
            @Override
            public void callback(String text) {
                // The chosen text is mapped to a HandleNumber: 删除帖子 sends 4 and 取消发布 sends 2.
                if(text.equals("删除帖子")){
                    GlyDeleteTheme(4);
                }else if(text.equals("取消发布")){
                    GlyDeleteTheme(2);
                }else if(text.equals("编辑帖子")){
                    //修改滞留
                }
            }
        });
    }
    /**
     * Sent as the Content field of every post-operation request.
     */
    private  String CompileContent = "";
    /**
     * Runs on a new thread and builds the request from the handle number, this post's ThemeID and
     * the user's Soken, then hands the reply string to mHandler.
     */
    public  void GlyDeleteTheme(int number){
        new Thread(){
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("Number",2005);
                    jsonObject.put("TableName","a_qz_x_thememessage");
                    jsonObject.put("HandleNumber",number);
                    jsonObject.put("ThemeID",themeMessage.getThemeID());
                    jsonObject.put("Content",CompileContent);
                    jsonObject.put("Soken",MyAppliction.Q_UserMessage.getSocket());
                    // For example, number 4 gives "10000&{...,"HandleNumber":4,...}": the fixed
                    // prefix, then '&', then the JSON text.
                    String SendStr = "10000"+'&'+jsonObject.toString();
                    String PostData = MyAppliction.SendData(SendStr);
                    Log.d("帖子操作","----" +PostData);
                    Message msg = Message.obtain();
                    msg.obj = PostData;
                    msg.arg1 = 103;
                    mHandler.sendMessage(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    //设置 控件文本
    public  void InitTextView(){
        tv_ThemeMinute_Title = (TextView) findViewById(R.id.tv_ThemeMinute_Title);
        Function_Gather.ShowName(mContext,themeMessage.getTitle(),tv_ThemeMinute_Title);
        // The content is followed by text stored in Q_SaveJson under the key MessageForm +
        // "Publicity"; for a 黑厂曝光 post, the key is "黑厂曝光Publicity".
        tv_ThemeMinute_Countent = (TextView) findViewById(R.id.tv_ThemeMinute_Countent);
        //此次判断 显示的内容
        tv_ThemeMinute_Countent.setText(themeMessage.getContent()+ MyAppliction.getJsonData(MyAppliction.Q_SaveJson,themeMessage.getMessageForm() + "Publicity"));

        //用户 头像名称
        tv_ThemeMinute_UserName = (TextView) findViewById(R.id.tv_ThemeMinute_UserName);
        Function_Gather.ShowName(mContext,themeMessage.getUserName(),tv_ThemeMinute_UserName);

        tv_ThemeMinute_EnterpriseName = (TextView) findViewById(R.id.tv_ThemeMinute_EnterpriseName);
        tv_ThemeMinute_EnterpriseName.setText(themeMessage.getFirmName());
        tv_ThemeMinute_Price = (TextView) findViewById(R.id.tv_ThemeMinute_Price);
        //显示 金额
        tv_ThemeMinute_Price.setText(themeMessage.getPay());
        //显示 名称
        TextView tv_ContactName = (TextView) findViewById(R.id.tv_ContactName);
        // The contact row is hidden only when the linkman is non-null and empty; a null linkman
        // leaves the row visible.
        tv_ContactName.setText(themeMessage.getLinkman());
        //名称为空 就隐藏
        if(themeMessage.getLinkman() != null && themeMessage.getLinkman().length() == 0){
            LinearLayout Layout_lxr = (LinearLayout) findViewById(R.id.Layout_lxr);
            Layout_lxr.setVisibility(View.GONE);
        }
        //显示 电话号码
        ShowPhone_View showphone_View = (ShowPhone_View) findViewById(R.id.showphone_View);
        showphone_View.setPhone(themeMessage.getMobile());
        // IsLocation 1 shows "district . location name" underlined and clickable to open the map
        // screen; any other value hides the whole location row.
        if(themeMessage.getIsLocation() == 1){
            TextView tv_Location = (TextView) findViewById(R.id.tv_Location);
            tv_Location.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tv_Location.getPaint().setAntiAlias(true);//抗锯齿
            tv_Location.setText(Html.fromHtml(themeMessage.getDistrict() + " . " + themeMessage.getLocationName()));
            tv_Location.setOnClickListener(this);
        }else {
            LinearLayout Layout_Location = (LinearLayout) findViewById(R.id.Layout_Location);
            Layout_Location.setVisibility(View.GONE);
        }

        //显示 用户头像
        Image_Theme_UserHead = (ImageView) findViewById(R.id.Image_Theme_UserHead);
        Image_Theme_UserHead.setOnClickListener(this);
        // The avatar URL is built from the author's user ID; if loading fails, ico256 is shown
        // instead.
        Glide.with(this).load("https://storage.example/UserHead/" + themeMessage.getUserID() + ".jpg").error(R.drawable.ico256).into(Image_Theme_UserHead);
        //显示 视频
        String VideoPath = themeMessage.getVideoPath();
        Log.d("帖子详情",JSON.toJSONString(themeMessage));

        // IsVideo 0 shows images, IsVideo 1 with a video path longer than 10 characters shows a
        // video cover, and every other case only sets the bottom layout height to 60.
        if(MyAppliction.Q_SelectedTheme.getIsVideo() == 0){
            listImage_View.setVisibility(View.VISIBLE);
            List<String> imagePath = new ArrayList<>();
           // In preview mode the images come from the paths of the locally selected media.
           // Otherwise one server URL is built per index; for example, ImageCount 3 gives
           // ThemeID_0.jpg, ThemeID_1.jpg and ThemeID_2.jpg.
           if(preview == 1){
               for ( int i=0;i<MyAppliction.Q_SelectedMedia.size();i++){
                   imagePath.add(MyAppliction.Q_SelectedMedia.get(i).getPath());
               }
           }else {
               for (int i = 0; i < themeMessage.getImageCount(); i++) {
                   imagePath.add("https://storage.example/" + "QingZhou/" + "ThemeImage/" +
                           themeMessage.getThemeID() + "_" + i + ".jpg");
               }
           }

            //设置显示图片
            listImage_View.setImageData(imagePath, MyAppliction.Screet_Width - 100);
        }else if(MyAppliction.Q_SelectedTheme.getIsVideo() == 1 && VideoPath.length() > 10){
            //显示
            Layout_Minute_Bottom.setVisibility(View.VISIBLE);
            //获取微缩的图片数据
            Image_Theme_VidoeFM = (ImageView) findViewById(R.id.Image_Theme_VidoeFM);
           // A preview loads the cover straight from the local path with Glide; otherwise the
           // cover is handed to VideoBitmap.getNetVideoBitmap.
           if(preview == 1){
               Glide.with(mContext).load(VideoPath).into(Image_Theme_VidoeFM);
           }else {
               VideoBitmap.getNetVideoBitmap(mContext,VideoPath,Image_Theme_VidoeFM);
           }
        }else {
            //任务视频显示 (黑厂 ，新闻 等）
            Function_Gather.SetViewHight(Layout_Minute_Bottom,60);
        }

        ImageView Img_Comment = (ImageView)findViewById(R.id.Img_Comment);
        ImageView Img_Report = (ImageView)findViewById(R.id.Img_Report);
        Img_Report.setOnClickListener(this);
        Img_Comment.setOnClickListener(this);
        ImageView Img_DZ = (ImageView)findViewById(R.id.Img_DZ);
        Img_DZ.setOnClickListener(this);
        // The string "1" swaps in the highlighted like icon; any other value keeps the layout's
        // default icon.
        if(themeMessage.getIsPraise().equals("1")){
            Img_DZ.setImageResource(R.drawable.relerase_shoucang_h);
        }
        ImageView Img_Share = (ImageView)findViewById(R.id.Img_Share);
        Img_Share.setOnClickListener(this);


        // behaviorUser has to run before addExposure because it creates the adapter that
        // sendBehaviorMsg later refreshes.
        if(themeMessage.getMessageForm().equals("黑厂曝光") && !Function_Gather.isEmpty(themeMessage.getHandleMsg()) ){
            tv_exposure.setVisibility(View.VISIBLE);
            behaviorUser();     //显示 证实用户头像
            addExposure(); //添加 证实链接
        }


    }

    /**
     * Holds the Check count for the post's form, as last read by isToll.
     */
    private  int TollCount = 0;
    /**
     * True when no "Buy_" + ThemeID record is stored locally, the form's Check count in Q_SaveJson
     * is above 0, and the author is not the current user; for example, no record, a count of 2 and
     * another author give true.
     */
    public boolean isToll(){

        String isBuy = MyAppliction.ReadData(mContext,"Buy_" + themeMessage.getThemeID());
        TollCount = MyAppliction.getJsonData_Int(MyAppliction.Q_SaveJson,themeMessage.getMessageForm() + "Check");
        Log.d("是否收费",isBuy + " -- " + TollCount);
        //空 并且 收费 并且 不是自己
        return Function_Gather.isEmpty(isBuy) && TollCount > 0 && !themeMessage.getUserID().equals("" + MyAppliction.Q_UserMessage.getId());
    }

    public  void behaviorUser() {
        recyc_Behavior.setVisibility(View.VISIBLE);
        // The list scrolls horizontally and is backed by getVerify(), one avatar per confirming
        // user.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyc_Behavior.setLayoutManager(layoutManager);
        adapter = new Adapter();
        recyc_Behavior.setAdapter(adapter);
    }



    /**
     * A user who is not logged in is sent to the login screen with no dialog; the confirm action
     * sits on the negative button.
     */
    public void actroBehavior() {
        //是否登录 没有登录跳转  到登录页面
        if(!UserIsLoading()){
            return;
        }
        final CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setMessage("\n是否确定要参与证实该信息的真实性\n");
        builder.setTitle("黑厂曝光");
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                //执行事件
                dialog.dismiss();
                sendBehaviorMsg();
            }
        });
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Posts number 4005 with the post and user IDs to AppUri.BehaviorMsg; the local list changes
     * only on success.
     */
    public void sendBehaviorMsg(){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("number", 4005);
        map.put("themeID", themeMessage.getThemeID());
        map.put("userID", MyAppliction.Q_UserMessage.getId());
        ApiClient.requestNetHandle(mContext, AppUri.BehaviorMsg, "", map, new ResultListener() {
            @Override
            public void onSuccess(String json, String msg) {
                // Appends the current user's id to the same list the adapter counts, so
                // notifyDataSetChanged shows one more avatar.
                themeMessage.getVerify().add("" + MyAppliction.Q_UserMessage.getId());
                adapter.notifyDataSetChanged();
                // Replaces the linked text with the plain handle message, so the confirm link
                // disappears after a successful confirmation.
                tv_exposure.setText(themeMessage.getHandleMsg());
            }
            @Override
            public void onFailure(String msg) {
                Function_Gather.PopupDownLoad(mContext,"失败","提交信息失败","确定");
            }
        });
    }


    public  void addExposure(){

        // A user who has already confirmed sees the plain message with no link.
        if(isBehavior()){
            tv_exposure.setText(themeMessage.getHandleMsg());
            return;
        }

        // The author sees "邀请好友证实" and everyone else sees "参与证实"; the clickable span covers
        // exactly that appended word.
        String str = themeMessage.getHandleMsg();
        String exiposure = "参与证实";
       if(themeMessage.getUserID().equals( "" +  MyAppliction.Q_UserMessage.getId() ) ){
           exiposure =  "邀请好友证实";
       }
        SpannableString spannableString = Function_Gather.getSpannable(mContext,str + exiposure,exiposure, Color.parseColor("#0024ff"));
        // The span runs from str.length() to str.length() + exiposure.length(); for example, a
        // 10-character message followed by "参与证实" gives the range 10 to 14.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#0024ff"));
                ds.setUnderlineText(true);  //显示下划线
            }
            @Override
            public void onClick(@NonNull View widget) {
                if(themeMessage.getUserID().equals("" +  MyAppliction.Q_UserMessage.getId())){
                    inviteFriend("邀请好友证实");
                }else {
                    actroBehavior();
                }
            }

        },str.length(), str.length() +  exiposure.length() ,SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod, the ClickableSpan would not receive taps.
        tv_exposure.setMovementMethod(LinkMovementMethod.getInstance());
        tv_exposure.setText(spannableString);
    }

    public boolean isBehavior(){
        // Compares ids as strings by prefixing the numeric id with "", so "12" matches id 12.
        for (String userid: themeMessage.getVerify()){
            if(userid.equals("" + MyAppliction.Q_UserMessage.getId())){
                return true;
            }
        }
        return   false;
    }

    public  void inviteFriend(String Title){
        // Fills the invite dialog with this post's title and content; the caller chooses the top
        // title.
        CustomDialog.InviteBehavior inviteBehavior = new CustomDialog.InviteBehavior(mContext);
        inviteBehavior.setTitle(themeMessage.getTitle());
        inviteBehavior.setTopTitle(Title);
        inviteBehavior.setContent(themeMessage.getContent());
        inviteBehavior.create().show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records this screen as MyAppliction.activity each time it returns to the foreground.
        MyAppliction.activity = this;
    }
    private  Bitmap ShareImage = null;
    private int preview = 0;
    @Override
    public void onClick(View v) {
        switch  (v.getId())
        {
            case  R.id.bt_ThemeMinute_exit:
                this.finish();
                break;
            case  R.id.bt_ThemeMinute_Play:
               Function_Gather.playVideo(mContext,MyAppliction.Q_SelectedTheme.getVideoPath(),"");
               break;
            // Opens the map screen with no extras attached.
            case R.id.tv_Location:
                Intent intent = new Intent(mContext,Activity_GdMap.class);
                mContext.startActivity(intent);
                break;
            case  R.id.Img_Comment:
                // Preview mode blocks commenting and liking, but not reporting or sharing.
                if(preview == 1){
                    Function_Gather.Toast(this,"预览模式不能评论");
                    return;
                }
                if(UserIsLoading()) {
                    // Re-stores this post as the global selection before the comment screen opens.
                    MyAppliction.Q_SelectedTheme = themeMessage;
                    startActivity(new Intent(this, Activity_Issue_Comment.class));
                }
                break;
            case  R.id.Img_Report:
                theme_Report();
                break;
            case  R.id.Img_DZ:
                if(preview == 1){
                    Function_Gather.Toast(this,"预览模式不能点赞");
                    return;
                }
                ThemeHandle.ThemePraise(Activity_ThemeMinute.this,(ImageView)findViewById(R.id.Img_DZ),null,themeMessage,true);
                break;
            case  R.id.Img_Share:
                // Non-exposure posts go through ThemeHandle.SharTheme; 黑厂曝光 posts open the invite
                // dialog instead.
                if(!themeMessage.getMessageForm().equals("黑厂曝光")){
                    ThemeHandle.SharTheme(this,themeMessage);
                }else {
                    inviteFriend("黑厂曝光");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Created and registered in onCreate with APP_ID.
     */
    private  IWXAPI api;   //微信分享
    private  String APP_ID = "YOUR_WECHAT_APP_ID";  //这里填自己申请的AppId就行

    //帖子举报
    public  void theme_Report(){
        // Returns early and opens the login screen when no user is logged in.
        if(!UserIsLoading()){
            return;
        }
        //获取 举报数据  ,获取到键值对
        String pub_data_str = Function_Gather.Analysis(MyAppliction.Q_SaveJson, "Report");
        // The report reasons are a comma-separated string stored under "Report"; for example,
        // "a,b,c" gives three choices.
        String[] behavior_array = pub_data_str.split(",");
        CustomDialog.Sele_Behavior sele_behavior = new CustomDialog.Sele_Behavior(mContext, behavior_array, "举报");
        sele_behavior.create();
        sele_behavior.setClickOK(new CustomDialog.ClickOK() {
            @Override
            public void clickOK(String message) {
                // An empty selection is ignored and nothing is sent.
                Log.d("举报", message);
                //获取选中的 内容 并提交数据
               if(!Function_Gather.isEmpty(message)){
                   sendReport(message);
               }
            }
        });
    }
    //举报模块
    public  void sendReport(String str){
        // Posts number 4008 with the user id, socket, ThemeID and chosen reason; on success the
        // server's msg is toasted, and on failure it is shown in a dialog.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("number", 4008);
        map.put("userID",MyAppliction.Q_UserMessage.getId());
        map.put("Socket",MyAppliction.Q_UserMessage.getSocket());
        map.put("ThemeID",themeMessage.getThemeID());
        map.put("report",str);
        ApiClient.requestNetHandle(mContext, AppUri.report, "",map, new ResultListener() {
            @Override
            public void onSuccess(String json,String msg) {
                Function_Gather.Toast(mContext,msg);
            }
            @Override
            public void onFailure(String msg) {
                Function_Gather.PopupDownLoad(mContext,"失败",msg,"确定");
            }
        });
    }


    public  void ReadShareImage(){
        //加载微信分享图片
        new Thread(){
            @Override
            public void run() {
                try {
                    // The image URL is read from Q_SaveJson under "WXShare_Android_Image"; any
                    // failure, including a bad URL, is only printed and leaves ShareImage null.
                    URL uri = new URL(MyAppliction.getJsonData(MyAppliction.Q_SaveJson,"WXShare_Android_Image"));
                    HttpURLConnection conn = (HttpURLConnection) uri.openConnection(); //强制转换，HTTP是TCP/IP协议的一个子集
                    // Connecting gives up after 5 seconds, and caches are turned off so each
                    // download is fresh.
                    conn.setConnectTimeout(5 * 1000);  //可以设置请求超时时间5秒
                    conn.setDoInput(true);
                    conn.setUseCaches(false);
                    conn.connect();//连接请求
                    InputStream is = conn.getInputStream();
                    // ShareImage is written on this background thread, not on the UI thread.
                    ShareImage =  BitmapFactory.decodeStream(is); //提取到的图片
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }.start();
    }

    //判断用户是否登录
    public  boolean UserIsLoading(){
        // An id of 0 counts as not logged in: a toast is shown, the login screen is started and
        // false is returned.
        if( MyAppliction.Q_UserMessage.getId() == 0){
            Toast.makeText(this,"您需要先登录才可以继续操作", Toast.LENGTH_LONG).show();
            Intent intent  = new Intent(this,Activity_User_Landing.class);
            startActivity(intent); //进入登录页面
            return  false;
        }
        return  true;
    }

    /**
     * Binds one avatar per entry of themeMessage.getVerify(), reading the list directly rather
     * than holding its own copy.
     */
    public class Adapter extends RecyclerView.Adapter{

        class ViewHolder extends RecyclerView.ViewHolder {
            View fruitView;
            ImageView image_View;

            public ViewHolder(View view) {
                super(view);
                fruitView = view;
                image_View=(ImageView)view.findViewById(R.id.image_View);
            }
            public ImageView getImage_View() {
                return image_View;
            }

            public View getFruitView() {
                return fruitView;
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false, because the RecyclerView attaches each row itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_image_view, parent, false);
            ViewHolder holder = new ViewHolder(view);

            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            ViewHolder vh=(ViewHolder)holder;
            // Each avatar URL is the verified user id followed by ".jpg".
            Glide.with(mContext).load("https://storage.example/UserHead/" + themeMessage.getVerify().get(position) + ".jpg").into(vh.getImage_View());

        }

        @Override
        public int getItemCount() {
            // The count comes from the live verify list, so the append in sendBehaviorMsg plus
            // notifyDataSetChanged adds a row.
            return themeMessage.getVerify().size()  ;
        }
    }
}
