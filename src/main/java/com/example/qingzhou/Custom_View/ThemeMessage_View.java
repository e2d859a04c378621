/*
 * A list card for one post (ThemeMessage): it inflates the card layout, fills it from the post,
 * and handles every tap on it. setTheme stores the post and calls showThemeData, which fills the
 * fields and then runs showThemeHandle, showThemeForm, showHandleMsg and initbehavior. Taps go
 * through onClick, the card's own listener and the drop-down callback to activities, dialogs,
 * ApiClient requests or ThemeHandle calls. ThemeHandle results come back through the handler to
 * ServerHandle, which updates the user's gold and notifies the registered callback. The current
 * user, the user's location, the selected post and saved flags are shared through MyAppliction.
 */
package com.example.qingzhou.Custom_View;

import CustomView.CustomDialog;
import CustomView.XCDropDownListView;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.bumptech.glide.Glide;
import com.example.qingzhou.Activity.Activity_Issue_Comment;
import com.example.qingzhou.Activity.Activity_ThemeMinute;
import com.example.qingzhou.Activity.Activity_UserThemeMessage;
import com.example.qingzhou.Activity.Activity_User_Landing;
import com.example.qingzhou.Activity.MyAppliction;
import com.example.qingzhou.Function.AppConfig;
import com.example.qingzhou.Function.AppUri;
import com.example.qingzhou.Function.ResultListener;
import com.example.qingzhou.Function.ThemeHandle;
import com.example.qingzhou.Function_Gather;
import com.example.qingzhou.R;
import com.example.qingzhou.ThemeMessage;
import com.example.qingzhou.http.ApiClient;
import com.tencent.cos.xml.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the child widgets; taps on the card itself use a separate
 * anonymous listener set in ViewClick.
 */
public class ThemeMessage_View extends LinearLayout implements View.OnClickListener {
    private Context context;
    RecyclerView recyc_View;// 行为标签列表
    TextView tv_ListTheme_UserName,tv_ListTheme_Time;// 主题用户名

    ThemeMessage theme;//主题类
    ImageView Image_ListTheme_UserHead,//用户头像
            Img_DZ,// 点赞图标更新件
            Img_FenXiang,// 分享图片
            ywz, //有位置标志
            theme_Report;// 消息举报
    LinearLayout Layout_DZ,//点赞布局
            Layout_PL,//评论布局
            Rl_ThemeMessage; // 外层布局视图

    TextView tv_ListTheme_Title,// 主题标题
            tv_ListTheme_Content,// 主题内容
            tv_PraiCount,// 点赞数量
            tv_ListTheme_Distance,// 距离文本件
            tv_ListTheme_Price,// 主题酬劳
            tv_Conmment_Count,// 主题评论数量
            tv_ListTheme_Look,// 主题是否被看过的标志
            tv_ListTheme_FirmName,// 主题厂家名称
            tv_Msg_Type,// 消息类型文字
            tv_NoData_Hint,// 无数据提示
            tv_JX_Count,// 主题精华数量
            tv_Stick;// 消息置顶

    TextView tv_handleMsg;// 操作消息

    TextView tv_exposure; // 黑厂举报暴光文本件
    ImageView ytp; // 显示有图片
    XCDropDownListView XCD_Theme_Handle;// 操作下拉列表
    RelativeLayout Relative_ShenHe; // 审核消息外层布局

    /**
     * When true, a tap on the avatar opens the post instead of the author's page.
     */
    boolean BanHead= false;// 禁止触发用户头像

    LinearLayout ll_Donate; // 主题打赏布局

    /**
     * Given to the donate and stick dialogs and called by ServerHandle; it may be null, and
     * ServerHandle checks for that.
     */
    private ThemeHandle.Callback callback;

//    主题数据处理handler
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only arg1 200 is handled: obj is taken as the server JSON string and passed to
            // ServerHandle. Other codes are ignored.
            switch (msg.arg1) {
                case 200:
                    String ServerData = (String) msg.obj;
                    ServerHandle(ServerData);
                    break;
                default:
                    break;
            }
        }

    };
    /**
     * Time in ms of the last open that was accepted; OpenTheme uses it to ignore repeated opens
     * within one second.
     */
    private long lastTimec=0;  // 点击主题打开间隔时间

    /**
     * This constructor neither stores context nor inflates the layout, so all widget fields stay
     * null here.
     */
    public ThemeMessage_View(Context context) {
        super(context);
    }

    /**
     * The XML constructor must store context before InitView, because inflating and all later
     * dialogs and intents use it.
     */
    public ThemeMessage_View(Context context, AttributeSet attrs){
        super(context, attrs);
        this.context=context;
        InitView();
    }

    public ThemeMessage_View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBanHead(boolean banHead) {
        BanHead = banHead;
    }

    // 设置数据显示
    public void setTheme(ThemeMessage theme){
        // Every click handler reads this field, so the post must be set before the card can be
        // tapped.
        this.theme=theme;
        showThemeData();
    }

    // 显示主题数据
    public void showThemeData(){
        // 处理昵称显示
        Function_Gather.ShowName(context,theme.getUserName(),tv_ListTheme_UserName,"#FF0000","#000000");

        // 显示所在地
        String location_msg="";
        // Joins the non-empty parts with "." separators. City "A", empty district and firm "F"
        // give "A.F"; an empty city with district "D" gives ".D".
        location_msg+=StringUtils.isEmpty(theme.getCity())?"":theme.getCity();
        location_msg+=StringUtils.isEmpty(theme.getDistrict())?"":"."+theme.getDistrict();
        location_msg+=StringUtils.isEmpty(theme.getFirmName())?"":"."+theme.getFirmName();

        // 标题和地址显示
        tv_ListTheme_Title.setText(theme.getTitle());
        tv_ListTheme_Content.setText(theme.getContent());
        tv_ListTheme_FirmName.setText(location_msg);
        tv_ListTheme_Price.setText(theme.getPay());

        // 显示用户头像
        Glide.with(context)
                .load("https://files.example/UserHead/"+theme.getUserID()+".jpg")
                .error(R.drawable.ico256)
                .into(Image_ListTheme_UserHead);

        //  显示是否看过本帖标志
        String isLook = MyAppliction.ReadData(context, "Look_" + theme.getThemeID());
        // Audit 2 shows the top marker, turns the title red, hides the seen marker and allows the
        // donate layout if the app setting enables it.
        int Audit = theme.getAudit();

        // 主题置顶设置
        tv_Stick.setVisibility(Audit==2? View.VISIBLE : View.INVISIBLE);
        // 精华帖标题显示红字体
        tv_ListTheme_Title.setTextColor(Color.parseColor(Audit==2?"#FF0000":"#50597A"));

        // 主题被看过显示
        tv_ListTheme_Look.setVisibility(isLook.equals("") || Audit==2 ? View.INVISIBLE : View.VISIBLE);
        // 如果有位置就显示位置标志
        ywz.setVisibility(theme.getIsLocation()==0?GONE:VISIBLE);
        // 如果有图片就显示图片标志
        ytp.setVisibility(theme.getImageCount()==0?GONE:VISIBLE);
        // 如果用户已给了位置权限就显示用户离发贴人的位置
        tv_ListTheme_Distance.setText(MyAppliction.Q_UserLocation.latitude>0
                &&MyAppliction.Q_UserLocation.longitude>0&&theme.getIsLocation()==1?"约:"+GetDistance(theme):"");
        // 显示点赞标志
        Img_DZ.setImageResource(theme.getIsPraise().equals("1")?R.drawable.relerase_shoucang_h:R.drawable.relerase_shoucang);
        // 精华帖显示打赏布局
        ll_Donate.setVisibility(theme.getAudit()==2 && AppConfig.appSet.getTheme_Gold_Donate()? VISIBLE : GONE);

        // These helpers read the theme field and the current user, so they must run after the post
        // is assigned.
        showThemeHandle(); // 显示消息操作框
        showThemeForm(); // 显示消息类型
        showHandleMsg(); // 显示操作信息框

        // 发贴者自己不能举报自己的帖子
        theme_Report.setVisibility(theme.getUserID().equals(""+MyAppliction.Q_UserMessage.getId())?GONE:VISIBLE);

        // Counts are converted to strings by concatenation, because setText with an int would be
        // treated as a resource id.
        tv_PraiCount.setText(""+theme.getPraiseCount());// 显示点赞数量
        tv_Conmment_Count.setText(""+theme.getCommentCount());// 显示评论数量
        tv_JX_Count.setText(""+theme.getGoldCount()); // 显示打赏金币数量
        tv_ListTheme_Time.setText(Function_Gather.stringForTime(theme.getTitmeC())); // 显示创建时间

        // Builds a new adapter on every bind, so a reused card never shows the tags of an earlier
        // post.
        initbehavior(); // 初始化行为数据
    }


    /**
     * At most one of the two message views is visible, and both are hidden when the handle message
     * is empty.
     */
    public void showHandleMsg(){
        // 显示操作信息框，黑厂曝光的信息显示在曝光文本中
        if(!Function_Gather.isEmpty(theme.getHandleMsg())){
            // Posts of the "黑厂曝光" form put the message in the exposure text; all other forms use
            // tv_handleMsg.
            if(theme.getMessageForm().equals("黑厂曝光")){
                tv_exposure.setVisibility(VISIBLE);
                tv_exposure.setText(theme.getHandleMsg());
                tv_handleMsg.setVisibility(GONE);
            }else{
                tv_exposure.setVisibility(GONE);
                tv_handleMsg.setVisibility(VISIBLE);
                tv_handleMsg.setText(theme.getHandleMsg());
            }
        }else{
            tv_exposure.setVisibility(GONE);
            tv_handleMsg.setVisibility(GONE);
        }
    }

    // 显示主题操作弹框
    public void showThemeHandle(){
        // The operations drop-down appears only for the post's author (the user id compared as a
        // string) or for a user whose Jibie is "10".
        if(theme.getUserID().equals(""+MyAppliction.Q_UserMessage.getId())||MyAppliction.Q_UserMessage.getJibie().equals("10")){
            XCD_Theme_Handle.setVisibility(View.VISIBLE);
            ArrayList<String> list=new ArrayList<>();
            // Options depend on the audit state: 10 gives delete only, 3 or 5 give republish and
            // delete, and other states depend on the form.
            if(theme.getAudit()==10){
                list.add("删除信息");
            }else if(theme.getAudit()==3||theme.getAudit()==5){
                list.add("重新发布");
                list.add("删除信息");
            }else{
                // Exposure posts get "邀请证实" and "删除信息" instead of the refresh and cancel options.
                if(theme.getMessageForm().equals("黑厂曝光")){
                    list.add("邀请证实");
                    list.add("删除信息");
                    XCD_Theme_Handle.setItemsData(list);
                }else{
                    list.add("刷新信息");
                    list.add("取消发布");
                    list.add("删除信息");
                    // The stick option is added only when the app setting allows it, and "删除评论"
                    // only for Jibie "10".
                    if(AppConfig.appSet.getTheme_Open_Stick()){
                        list.add("信息置顶");
                    }
                    if(MyAppliction.Q_UserMessage.getJibie().equals("10")){
                        list.add("删除评论");
                    }
                }
            }
            // Runs for every branch, so the drop-down always holds the list built above.
            XCD_Theme_Handle.setItemsData(list);
        }else{
            // For other users the drop-down is hidden, so no operation can be chosen.
            XCD_Theme_Handle.setVisibility(View.GONE);
        }
    }

    // 显示主题类型
    public void showThemeForm(){
        // The label is made visible first, and only the else branch hides it, for forms not listed
        // here.
        tv_Msg_Type.setVisibility(View.VISIBLE);
        // Maps the form string to a short tag; for example "业务合作" shows "合作".
        if(theme.getMessageForm().equals("人才自荐")){
            tv_Msg_Type.setText("求职");
        }else if(theme.getMessageForm().equals("业务合作")){
            tv_Msg_Type.setText("合作");
        }else if(theme.getMessageForm().equals("设备转让")){
            tv_Msg_Type.setText("设备");
        }else if(theme.getMessageForm().equals("场地转让")){
            tv_Msg_Type.setText("场地");
        }else if(theme.getMessageForm().equals("库存处理")){
            tv_Msg_Type.setText("库存");
        }else if(theme.getMessageForm().equals("材料供应")){
            tv_Msg_Type.setText("材料");
        }else if(theme.getMessageForm().equals("黑厂曝光")){
            tv_Msg_Type.setText("曝光");
        }else{
            tv_Msg_Type.setVisibility(View.GONE);
        }
    }

    // 初始化用户行为标签
    public void initbehavior(){
        // The behavior value is a comma string: "a,b" gives two chips, "#a" and "#b", in a
        // horizontal list; an empty value hides the list.
        if (!Function_Gather.isEmpty(theme.getBehavior())) {
            Adapter adapter = new Adapter(theme.getBehavior());
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyc_View.setLayoutManager(layoutManager);
            recyc_View.setAdapter(adapter);
            recyc_View.setVisibility(View.VISIBLE);
        } else {
            recyc_View.setVisibility(View.GONE);
        }
    }

    // 页面初始化
    public void InitView(){
        // 主题布局文件填充
        View view= LayoutInflater.from(context).inflate(R.layout.theme_view,this);
        // Looks up every widget on the inflated card; the layout must contain each of these ids or
        // the field stays null.
        ytp= view.findViewById(R.id.ytp);
        tv_JX_Count=view.findViewById(R.id.tv_JX_Count);
        tv_ListTheme_Title=view.findViewById(R.id.tv_ListTheme_Title);
        tv_ListTheme_UserName=view.findViewById(R.id.tv_ListTheme_UserName);
        tv_ListTheme_Time=view.findViewById(R.id.tv_ListTheme_Time);
        tv_ListTheme_Content=view.findViewById(R.id.tv_ListTheme_Content);
        tv_ListTheme_FirmName=view.findViewById(R.id.tv_ListTheme_FirmName);
        tv_ListTheme_Price=view.findViewById(R.id.tv_ListTheme_Price);
        tv_handleMsg=view.findViewById(R.id.tv_handleMsg);
        theme_Report=view.findViewById(R.id.theme_Report);
        Image_ListTheme_UserHead=view.findViewById(R.id.Image_ListTheme_Head);
        tv_NoData_Hint=view.findViewById(R.id.tv_NoData_Hint);
        Rl_ThemeMessage=view.findViewById(R.id.Rl_ThemeMessage);
        Relative_ShenHe=view.findViewById(R.id.Relative_ShenHe);
        tv_ListTheme_Distance=view.findViewById(R.id.tv_ListTheme_Distance);
        tv_ListTheme_Look=view.findViewById(R.id.tv_ListTheme_Look);
        ywz=view.findViewById(R.id.ywz);
        Img_FenXiang=view.findViewById(R.id.Img_FenXiang);
        Layout_DZ=view.findViewById(R.id.Layout_DZ);
        Layout_PL=view.findViewById(R.id.Layout_PL);
        tv_PraiCount=view.findViewById(R.id.tv_PraiCount);
        Img_DZ=view.findViewById(R.id.Img_DZ);
        tv_Msg_Type=view.findViewById(R.id.tv_Msg_Type);
        tv_Stick=view.findViewById(R.id.tv_Stick);
        tv_exposure=view.findViewById(R.id.tv_exposure);
        ll_Donate=view.findViewById(R.id.ll_Donate);
        // The donate listener is set here, while the other child listeners are set in ViewClick.
        ll_Donate.setOnClickListener(this);
        recyc_View = view.findViewById(R.id.recyc_View);
        tv_Conmment_Count = view.findViewById(R.id.tv_Conmment_Count);
        XCD_Theme_Handle=view.findViewById(R.id.XCD_Theme_Handle);
        // Styles the drop-down field and gives it its fixed label; HandleTheme puts the label back
        // after each selection.
        XCD_Theme_Handle.editText.setTextColor(Color.parseColor("#50597a"));
        XCD_Theme_Handle.editText.setTextSize(12);
        XCD_Theme_Handle.editText.setText("信息操作");

        ViewClick(view);
    }

    // 视图点击
    public void ViewClick(View view){
        // A tap on any part of the card without its own listener opens the post.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenTheme();
            }
        });

        Image_ListTheme_UserHead.setOnClickListener(this);
        Layout_DZ.setOnClickListener(this);
        Img_FenXiang.setOnClickListener(this);
        Layout_PL.setOnClickListener(this);
        theme_Report.setOnClickListener(this);

        // Sets the drop-down selection callback, which is separate from onClick.
        HandleTheme(); // 主题操作点击
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.Image_ListTheme_Head: // 点击用户头像
                ClickUserHead();
                break;
            case R.id.Img_FenXiang: // 点击分享
                SharTheme();
                break;
            case R.id.Layout_DZ:  // 点击点赞
                ThemePraise();
                break;
            case R.id.Layout_PL: // 点击评论
                // Commenting needs a login; the post goes to Q_SelectedTheme for the comment
                // activity to read.
                if(UserIsLoading()){
                    MyAppliction.Q_SelectedTheme = theme;
                    context.startActivity(new Intent(context, Activity_Issue_Comment.class));
                }
                break;
            case R.id.ll_Donate: // 帖子打赏
                // Returns before building the dialog when no user is logged in; UserIsLoading has
                // already sent the user to the login page.
                if(!UserIsLoading()) return;
                CustomDialog.Theme_Donate bulder=new CustomDialog.Theme_Donate(context);
                bulder.setTheme(theme);
                // The donate dialog gets the same callback, so its results reach the same listener
                // as the drop-down operations.
                bulder.setCallback(callback);
                bulder.create().show();
                break;
            case R.id.theme_Report: // 消息举报
                theme_Report();
                break;
            default:
                break;
        }
    }

    // 举报信息
    public void theme_Report() {
        // 先判断用户是否登录
        if(!UserIsLoading()) return;

//        获取举报理由
        String [] behavior = Function_Gather.Analysis(MyAppliction.Q_SaveJson,"Report").split(",");
        CustomDialog.Sele_Behavior sele_behavior=new CustomDialog.Sele_Behavior(context,behavior,"举报");
        sele_behavior.create();
        // The dialog is created before the listener is set; a report is sent only when the chosen
        // text is not empty.
        sele_behavior.setClickOK(new CustomDialog.ClickOK() {
            @Override
            public void clickOK(String reportText) {
                Log.d("举报",reportText);
                if(!Function_Gather.isEmpty(reportText)){
                    sendReport(reportText);
                }
            }
        });
    }

    // 发送举报数据
    public void sendReport(String report){
        // Request fields for the report: user id, socket, post id and reason text, with the number
        // field as given.
        Map<String, Object> map=new HashMap<>();
        map.put("number",4008);
        map.put("userID",MyAppliction.Q_UserMessage.getId());
        map.put("Socket",MyAppliction.Q_UserMessage.getSocket());
        map.put("ThemeID",theme.getThemeID());
        map.put("report", report);
        // On success the server message is shown as a toast; on failure it is shown in a popup.
        ApiClient.requestNetHandle(context, AppUri.report, "", map, new ResultListener() {
            @Override
            public void onSuccess(String json, String Message) {
                Function_Gather.Toast(context,Message);
            }

            @Override
            public void onFailure(String Message) {
                Function_Gather.PopupDownLoad(context,"失败",Message,"确定");
            }
        }) ;
    }

    // 主题操作
    public void HandleTheme(){
        // Only the two-argument callback does anything; the one-argument form is left empty.
        XCD_Theme_Handle.setiCallback(new XCDropDownListView.ICallback() {
            @Override
            public void callback(String Selected) {

            }

            @Override
            public void callback(String Selected, int index) {
                // Puts the fixed label back so the field does not keep showing the chosen option.
                XCD_Theme_Handle.editText.setText("信息操作");
                switch (Selected){
                    case "邀请证实":
                        inviteFriend();
                        break;
                    case "刷新信息":
                        // ThemeHandle calls get this view's handler, so their results come back
                        // through handleMessage to ServerHandle.
                        ThemeHandle.RefreshTheme(context, handler, theme.getThemeID());
                        break;
                    case "取消发布":
                        ThemeHandle.CancelIssue(context, handler, theme.getThemeID());
                        break;
                    case "重新发布":
                        ThemeHandle.AnewIssue(context, handler, theme.getThemeID());
                        break;
                    case "删除信息":
                        ThemeHandle.DeleteTheme(context, handler, theme.getThemeID());
                        break;
                        case "信息置顶":
                            // The stick dialog shares the view's callback, as the donate dialog
                            // does.
                            CustomDialog.Theme_Stick bulder=new CustomDialog.Theme_Stick(context);
                            bulder.setTheme(theme);
                            bulder.setCallback(callback);
                            bulder.create().show();
                        break;
                        case "删除评论":
                            deleteComment();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    // 删除主题的评论
    public void deleteComment(){
        // Request fields for deleting this post's comments; the reply message is shown in a popup
        // on both success and failure.
        Map<String, Object> map=new HashMap<>();
        map.put("number",4003);
        map.put("TableName","a_qz_x_thememessage");
        map.put("HandleNumber",12);
        map.put("ThemeID",theme.getThemeID());
        map.put("Soken",MyAppliction.Q_UserMessage.getSocket());
        map.put("UserID",MyAppliction.Q_UserMessage.getId());
        ApiClient.requestNetHandle(context, AppUri.themeHandle, "", map, new ResultListener() {
            @Override
            public void onSuccess(String json, String Message) {
                Function_Gather.PopupDownLoad(context,"提示",Message,"确定");
            }

            @Override
            public void onFailure(String Message) {
                Function_Gather.PopupDownLoad(context,"提示",Message,"确定");
            }
        }) ;
    }

    public void setCallback(ThemeHandle.Callback callback) {
        this.callback = callback;
    }

    //    分享信息到微信
    public void SharTheme(){
        // Passes the title, content and phone number of the post to the share dialog.
        CustomDialog.VX_Share bulder=new CustomDialog.VX_Share(context);
        bulder.setTitle(theme.getTitle());
        bulder.setThemeContent(theme.getContent());
        bulder.setPhone(theme.getMobile());
        bulder.create().show();
    }

    public void inviteFriend(){
        // Passes only the title and content to the invite dialog.
        CustomDialog.InviteBehavior inviteBehavior=new CustomDialog.InviteBehavior(context);
        inviteBehavior.setTitle(theme.getTitle());
        inviteBehavior.setContent(theme.getContent());
        inviteBehavior.create().show();
    }

//    给主题点赞
    public void ThemePraise(){
//       没有登录跳转用户登录
        if(!UserIsLoading()){
            return;
        }
        // Toggles the praise locally before the request: with 5 praises and the flag at "1", the
        // flag becomes "0", the icon turns plain and the count shows 4. It then sends with IfSave
        // true.
        int PraiseCount=theme.getPraiseCount();
        if(theme.getIsPraise().equals("1")){
            Img_DZ.setImageResource(R.drawable.relerase_shoucang);
            theme.setIsPraise("0");
            PraiseCount--;
        }else{
            Img_DZ.setImageResource(R.drawable.relerase_shoucang_h);
            theme.setIsPraise("1");
            PraiseCount++;
        }

        tv_PraiCount.setText(""+PraiseCount);
        theme.setPraiseCount(PraiseCount);
//        保存自己的点赞
        SendPraise(true);
    }

    // 判断用户是否登录
    public boolean UserIsLoading(){
        // An id of 0 means no user is logged in: a toast is shown, the login page opens and false
        // is returned.
        if(MyAppliction.Q_UserMessage.getId()==0){
            Toast.makeText(context,"您需要先登录才可以继续操作",Toast.LENGTH_LONG).show();
//            跳转登录页
            Intent intent = new Intent(context, Activity_User_Landing.class);
            context.startActivity(intent);
            return false;
        }
        return true;
    }

//    点击用户头像
    public void ClickUserHead(){
        // With BanHead set, the avatar acts like the card and opens the post.
        if(BanHead){
            OpenTheme();
            return;
        }
        // Opens the author's post list, passing the name and the id.
        Intent ListTheme_User = new Intent(context, Activity_UserThemeMessage.class);
//        输送用户的名字
        ListTheme_User.putExtra("UserName", theme.getUserName());
//        输送用户的id
        ListTheme_User.putExtra("UserID", theme.getUserID());
//        输送完启动意图
        context.startActivity(ListTheme_User);
    }

//    打开点击的主题
    public void OpenTheme(){

        long timec= System.currentTimeMillis();
        // Debounce: if taps come at t and t+800 ms, the second is ignored; one at t+1100 ms opens.
        // SendPraise(false) below still runs on every tap.
        if(timec-lastTimec>1*1000){
            lastTimec=timec;
            MyAppliction.Q_SelectedTheme = theme;
            Intent intent = new Intent(context, Activity_ThemeMinute.class);
            intent.putExtra("XianQing", 0);
            context.startActivity(intent);

            // The seen flag is saved only for non-audit-2, non-exposure posts, under the same
            // "Look_" key that showThemeData reads.
            if(theme.getAudit()!=2&&!theme.getMessageForm().equals("黑厂曝光")){
                MyAppliction.SaveData(context, "Look_" + theme.getThemeID(), "OK");
                tv_ListTheme_Look.setVisibility(View.VISIBLE);
            }
        }

        //        浏览过的执行点赞
        SendPraise(false);
    }

//    发送点赞数据
    public void SendPraise(boolean IfSave) {
        // Sends the current IsPraise flag; IfSave is true from the praise tap and false from
        // opening the post. No result listener is passed.
        Map<String, Object> json = new HashMap<>();
        json.put("number", 4002);
        json.put("ThemeID", theme.getThemeID());
        json.put("IsPraise", theme.getIsPraise());
        json.put("IfSave", IfSave);
        json.put("UserID", MyAppliction.Q_UserMessage.getId());
        ApiClient.requestNetHandle(context, AppUri.praise, json);
    }

//    获取距离
    public String GetDistance(ThemeMessage theme) {
        // Returns "0" when the post's latitude or longitude is not positive.
        String Distace = "0";
//        主题有位置时计算距离
        if (theme.getLat()>0&&theme.getLon()>0) {
            LatLng ThemeAddress = new LatLng(theme.getLat(), theme.getLon());
//            地图计算出距离
            float Distance = AMapUtils.calculateLineDistance(MyAppliction.Q_UserLocation, ThemeAddress);
            // 1234.5 m becomes 1.2345, then round(12.345)=12, so "1.2km"; 856.7 m is cut to
            // "856m".
            if (Distance >= 1000) {
                Distance /= 1000;
                Distace =Math.round(Distance * 10) / 10.0 + "km";
            } else {
                Distace = (int)Distance + "m";
            }
        }
//        显示距离
        return Distace;
    }

    // 处理操作返回数据
    public void ServerHandle(String ServerData) {
        try {
            // Expects HandleNum and Message; UserGold is optional. A JSONException is only
            // printed, so no popup and no callback happen.
            JSONObject jsonObject = new JSONObject(ServerData);
            int HandleNum = jsonObject.getInt("HandleNum");
            String Message=jsonObject.getString("Message");
            if(jsonObject.has("UserGold")){
                MyAppliction.Q_UserMessage.setGold(jsonObject.getInt("UserGold"));
            }
            // The listener gets the operation result code together with this card's post.
            if(callback!=null){
                callback.themeHandle(HandleNum,theme);
            }

            Function_Gather.PopupDownLoad(context,"提示",Message,"确定");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 主题行为
    public class Adapter extends RecyclerView.Adapter {
        /**
         * Adapter for the behavior tags; each item is one comma-separated part.
         */
        private String[] behavior;

        public Adapter(String behavior){
            // initbehavior builds this only for a non-empty string, so the split gives at least
            // one item.
            this.behavior=behavior.split(",");
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            View fruitView;
            TextView tv_msg;

            public ViewHolder(View view) {
                super(view);
                fruitView = view;
                tv_msg = view.findViewById(R.id.tv_msg);
            }

            public TextView getTv_msg() {
                return tv_msg;
            }

            public View getFruitView() {
                return fruitView;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with attachToRoot false, because RecyclerView attaches item views itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_theme_behavior, parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ViewHolder vh = (ViewHolder) holder;
            // Each tag is shown with a leading "#".
            vh.getTv_msg().setText("#" + behavior[position]);
        }

        @Override
        public int getItemCount() {
            return behavior.length;
        }

    }
}
