/*
 * Runs the "mine" tab: it loads the locally saved UserMessage, fills the name, occupation,
 * signature and avatar views, and installs an Adapter_Theme_Selected list whose items post arg1
 * codes back to this fragment's handler. That handler is the single dispatch point, also published
 * as MyAppliction.Q_MineHandle, for opening the login or profile screens, confirming logout and
 * account cancellation, checking the version and downloading the apk, clearing caches and starting
 * WeChat shares. Background threads fetch the avatar, the share image and the cancellation reply,
 * then hand their results back through the same handler. UpLoadingUser is the common refresh step
 * that runs after every change of account state.
 */
package com.example.qingzhou.Fragment;

import CustomView.CacheClear;
import CustomView.CustomDialog;
import CustomView.DownloadUtil;

import DataForm.UserMessage;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.qingzhou.Activity.Activity_SystemSet;
import com.example.qingzhou.Activity.Activity_UserMeans;
import com.example.qingzhou.Activity.Activity_User_Landing;
import com.example.qingzhou.Activity.MyAppliction;
import com.example.qingzhou.Adapter_Theme_Selected;
import com.example.qingzhou.BuildConfig;
import com.example.qingzhou.Function.AppData;
import com.example.qingzhou.Function_Gather;
import com.example.qingzhou.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener only for bt_Mine_Loading; every other action reaches this
 * fragment as a handler message.
 */
public class TabBar_Mine extends  Fragment implements View.OnClickListener {
    private Context mContext;
    private Button bt_Mine_Loading; //个人中心 按钮
    private ImageView Image_Mine_UserHend;
    private RecyclerView Recyc_Mine;

    private TextView tv_UserName;
    private TextView tv_Occupation;
    private TextView tv_QianM;

    /**
     * Dispatches on msg.arg1, not msg.what, so every sender must put its code in arg1; codes with
     * no case are dropped silently.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1)
            {
                case 100:
                    // Code 100 carries the Bitmap decoded by getUserTX; it is saved under the user
                    // id before display, so the next UpLoadingUser finds it in
                    // AppData.readuserHead and skips the network.
                    Bitmap bitmap=(Bitmap) msg.obj;
                    AppData.saveuserHead(mContext,userMsg.getId(),bitmap);
                    Image_Mine_UserHend.setImageBitmap(bitmap);
                    break;
                case 101:
                    // Codes 101 and 103 open the same screens, with the same request codes 1 and
                    // 2, as onClick does, so onActivityResult handles both paths alike.
                    Intent intent=new Intent(getContext(),Activity_User_Landing.class);
                    startActivityForResult(intent,1);
                    break;
                case 102:
                    // Code 102 asks for logout confirmation; here the negative button carries the
                    // confirm label and the positive button cancels.
                    CustomDialog.Builder builder =new CustomDialog.Builder(mContext);
                    builder.setMessage("确定要退出当前账号吗");
                    builder.setTitle("退出登录");
                    builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Clears the saved phone and password, then replaces the fragment's
                            // user, the application-wide Q_UserMessage and the persisted copy with
                            // a fresh UserMessage before refreshing, so all three agree.
                            MyAppliction.SaveData(mContext,"Phome","");
                            MyAppliction.SaveData(mContext,"Password","");
                            userMsg=new UserMessage();
                            MyAppliction.Q_UserMessage=userMsg;
                            AppData.saveuserMsg(mContext,userMsg);
                            UpLoadingUser();
                            Log.d("登录","退出登录");
                        }
                    });
                    builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                    break;
                case 103:
                    Intent meansIntent=new Intent(getContext(), Activity_UserMeans.class);
                    startActivityForResult(meansIntent,2);
                    break;
                case 104:
                    // Compares the VersionsNumber held in Q_SaveJson with this build's code; for
                    // example a stored 12 against UpBanBu 10 shows the update dialog, while 10 or
                    // less shows the already-latest popup.
                    int VersionsMunber=MyAppliction.getJsonData_Int(MyAppliction.Q_SaveJson,"VersionsNumber");
                    if (VersionsMunber>UpBanBu)
                    {
                        // Kept in a field rather than a local because the dialog's button reads it
                        // later, inside HintUpdate.
                        VersionsSite =MyAppliction.getJsonData(MyAppliction.Q_SaveJson,"VersionsSite");
                        String VersionsMessage=MyAppliction.getJsonData(MyAppliction.Q_SaveJson,"VersionsMessage");
                        HintUpdate("更新提示",VersionsMessage);                                    //如果需要更新就弹出提示框
                    }
                    else
                    {
                        Function_Gather.PopupDownLoad(mContext,"版本更新","当前已是最新版本了!","确定");
                    }
                    break;
                case 105:
                    CacheClear.cleanInternalCache(mContext);                    // 清空缓存
                    CacheClear.cleanDatabases(mContext);
                    // After the cache and databases are cleared, the list gets a new adapter so it
                    // is built afresh.
                    Adapter_Theme_Selected adapter = new Adapter_Theme_Selected(handler, getContext(), 1);
                    Recyc_Mine.setAdapter(adapter);
                    break;
                case 106:                                                           //分享
                    ShareWe();
                    break;
                case 107:  //注销账号
                    CancelUser();
                    break;
                case 108:
                    // Code 108 carries the raw reply string from CancelUser; its Message is always
                    // shown, but local account data is cleared only when Error is 1000.
                    String Data=(String)msg.obj;
                    String NoticeHad_Message=MyAppliction.getJsonData(Data,"Message");
                    Function_Gather.PopupDownLoad(mContext,"提示",NoticeHad_Message,"确定");
                    int Error=MyAppliction.getJsonData_Int(Data,"Error");
                    if (Error==1000)
                    {
                        userMsg=new UserMessage();
                        MyAppliction.Q_UserMessage=userMsg;
                        AppData.saveuserMsg(mContext,userMsg);
                        // Unlike logout, only the password is cleared here; the saved phone entry
                        // is left as it was.
                        MyAppliction.SaveData(mContext,"Password","");
                        UpLoadingUser();
                    }
                    break;
                case 109:
                    Intent intentsystem=new Intent(getContext(),Activity_SystemSet.class);
                    startActivity(intentsystem);
                    break;
                case 301:
                    // Code 301 lets any code holding Q_MineHandle ask for a refresh of the user
                    // views.
                    UpLoadingUser();
                    break;
            }
        }
    };

    /**
     * Replaced in onCreateView, onResume, logout and cancellation, and read from the background
     * threads in CancelUser and getUserTX.
     */
    private UserMessage userMsg;                                                    //用户信息

    /**
     * Set only by UpLoadingUser and never reset in this class, so after the first refresh onStart
     * does nothing.
     */
    private boolean IfLoading=false;    //是否已发起加载用户信息，是的话就忽略onStart中的加载



    private IWXAPI api;                                                             //微信分享
    /**
     * The same value is used both to create the IWXAPI and to register it.
     */
    private String APP_ID="YOUR_WX_APP_ID";
    /**
     * Filled by ReadShareImage on a background thread; it stays null until that download succeeds,
     * and ShareWe passes on copies because the share methods recycle what they receive.
     */
    private Bitmap ShareImage=null;                                                 //分享微信的图片

    /**
     * Set from Q_SaveJson in case 104, passed to DownloadAPK, and overwritten with the apk file
     * name once the download succeeds.
     */
    private String VersionsSite;  //apk更新地址
    /**
     * Starts at 0 and is reset to 0 on failure; onDownloading updates the bar only for progress
     * above it.
     */
    private int Downjindu =0;

    private ProgressDialog progressDialog;

    /**
     * This build's version code, the lower bound that case 104 compares against.
     */
    private int UpBanBu=BuildConfig.VERSION_CODE;


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View view=inflater.inflate(R.layout.activity_tab_bar__mine,null);
        mContext= view.getContext();                                                //获取上下文

        userMsg=AppData.getUser(mContext);                                          //获取本地保存用户数据信息
        bt_Mine_Loading= (Button)view.findViewById(R.id.bt_Mine_Loading);
        Image_Mine_UserHend=(ImageView)view.findViewById(R.id.Image_Mine_UserHend);
        Recyc_Mine=(RecyclerView)view.findViewById(R.id.Recyc_Mine);
        tv_UserName=(TextView)view.findViewById(R.id.tv_UserName);
        tv_Occupation=(TextView)view.findViewById(R.id.tv_Occupation);
        tv_QianM=(TextView)view.findViewById(R.id.tv_QianM);


        bt_Mine_Loading.setOnClickListener(this);                               //设置按钮点击监听器
        // Published so other classes can post codes such as 301 to this fragment without holding a
        // reference to it.
        MyAppliction.Q_MineHandle=handler;

        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        Recyc_Mine.setLayoutManager(linearLayoutManager);                                
        // With id 0 only the list is set and the views keep their layout defaults; otherwise
        // UpLoadingUser sets the list and also fills the views.
        if (userMsg.getId()==0)
        {
            Adapter_Theme_Selected adapter=new Adapter_Theme_Selected(handler,getContext(),1);
            Recyc_Mine.setAdapter(adapter);
        }
        else
        {
            UpLoadingUser();
        }


        //获取是否设置微信分享
        api= WXAPIFactory.createWXAPI(view.getContext(),APP_ID,true);
        // Registered here, before any share request can be sent through api.
        api.registerApp(APP_ID);
        String WXShare_Form = MyAppliction.getJsonData(MyAppliction.Q_SaveJson,"WXShare_Form");
        // Only forms "2" (image) and "3" (web page) use a picture, so its download starts now and
        // is likely finished by the time the user taps share.
        if (WXShare_Form.equals("2")||WXShare_Form.equals("3"))     //如果分享形式为图片或文章就需要提前读取图片
        {
            ReadShareImage();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the saved user on every resume, so changes stored while another screen was in
        // front are shown.
        userMsg=AppData.getUser(mContext);                                          //获取本地保存用户数据信息
        UpLoadingUser();                                                            //重新加载用户信息
    }

    /**
     *  注销账号函数
     * */
    public void  CancelUser()
    {
        // Shows a confirmation dialog and, on confirm, sends the cancellation request from a new
        // Thread so the dialog callback returns at once; the reply reaches the handler as code
        // 108.
        String Hint="\n注销后您的账号将从服务器永久删除,您确定要这么做吗？";
        String Bt="确定";
        String Title="账号注销";
        CustomDialog.Builder builder=new CustomDialog.Builder(mContext); //提示删除对话框
        builder.setMessage(Hint);
        builder.setTitle(Title);
        builder.setNegativeButton(Bt, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                new Thread()
                {
                    @Override
                    public void run() {
                        try {
                            JSONObject DqData=new JSONObject();
                            DqData.put("Number",2011);                                 //2011注销账号
                            DqData.put("UserID",userMsg.getId());
                            DqData.put("Sokent",userMsg.getSocket());
                            DqData.put("Phone",userMsg.getPhone());
                            // The request is "10000&" followed by the JSON, for example
                            // "10000&{\"Number\":2011,\"UserID\":5,...}"; a JSONException from put
                            // skips the send, so no 108 message follows.
                            String ReturnData= MyAppliction.SendData(10000 + "&" + DqData.toString());
                            Message message = Message.obtain();
                            message.arg1=108;
                            message.obj=ReturnData;
                            handler.sendMessage(message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }


    /**
     * 读取设置分享文章是的分享缩略图
     * */
    public void ReadShareImage()
    {
        // Reads the picture URL from WXShare_Android_Image with a 5 second connect timeout; any
        // exception is only printed and leaves ShareImage as it was.
        new Thread()
        {
            @Override
            public void run() {
                try {
                    // 创建URL
                    URL uri = new URL(MyAppliction.getJsonData(MyAppliction.Q_SaveJson,"WXShare_Android_Image"));
                    // 创建连接
                    HttpURLConnection conn = (HttpURLConnection) uri.openConnection();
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

    /**
     * 加载或者刷新用户
     * */
    public  void UpLoadingUser()
    {

        // Set first so that onStart, which runs after onCreateView, does not load a second time.
        IfLoading=true;                                         //标记当前已经加载过用户数据了

        // A new adapter is created on every refresh, so the list always reflects the current
        // state.
        Adapter_Theme_Selected adapter=new Adapter_Theme_Selected(handler,getContext(),1);
        Recyc_Mine.setAdapter(adapter);
        if (userMsg.getId()>0)  //不是0表示有账号
        {
            tv_Occupation.setVisibility(View.VISIBLE);
            Function_Gather.setOccupation(tv_Occupation,userMsg.getOccupation());
            Function_Gather.ShowName(mContext,userMsg.getName(),tv_UserName);
            // An empty signature shows placeholder text instead of a blank line.
            if (Function_Gather.isEmpty(userMsg.getQianming()))
            {
                tv_QianM.setText("未设置个人介绍信息");
            }
            else
            {
                tv_QianM.setText(userMsg.getQianming());
            }
            // Tries the local avatar cache first and goes to the network only on a miss; the
            // downloaded image comes back as code 100 and is cached there.
            Bitmap bitmap=AppData.readuserHead(mContext,userMsg.getId());
            if (bitmap!=null)
            {
                Image_Mine_UserHend.setImageBitmap(bitmap);
            }
            else
            {
                getUserTX();                                       //远程获取头像
            }
        }
        else
        {
            // Logged-out state: prompt texts, the occupation line hidden, and the default avatar
            // drawable.
            tv_UserName.setText("点击登录");
            tv_QianM.setText("登录后获得更多权益");
            tv_Occupation.setVisibility(View.GONE);
            Image_Mine_UserHend.setImageResource(R.drawable.yonghu_1);
        }
    }

    /**
     * 获取头像
     * */
    public void  getUserTX()
    {
        // Builds the URL from the user id plus ".jpg"; on failure nothing is posted, so the avatar
        // keeps whatever it showed before.
        new Thread()
        {
            @Override
            public void run()
            {
                try {
                    // 创建URL
                    URL uri = new URL("https://userhead-bucket.example/UserHead/" + userMsg.getId() + ".jpg");
                    // 创建连接
                    HttpURLConnection conn = (HttpURLConnection) uri.openConnection();
                    conn.setConnectTimeout(5000);
                    conn.setDoInput(true);
                    conn.setUseCaches(false);
                    conn.connect();
                    InputStream is = conn.getInputStream();

                    Bitmap bmp = BitmapFactory.decodeStream(is);
                    is.close();
                    Message message = Message.obtain();
                    message.arg1=100;
                    message.obj=bmp;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }


    /**
     *  按钮点击事件
     */
    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.bt_Mine_Loading)
        {
            // Id 0 means no account, so the tap opens login with request 1; any other id opens the
            // profile with request 2.
            if (userMsg.getId()==0)
            {
                Intent intent=new Intent(getContext(),Activity_User_Landing.class);
                startActivityForResult(intent,1);
            }
            else
            {
                Intent intent=new Intent(getContext(),Activity_UserMeans.class);
                startActivityForResult(intent,2);
            }
        }
    }

    /**
     * 登录或资料页面回传结果
     * */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Refreshes after request 1 only when the user held in the field already has an id, or
        // after any request whose resultCode is 2; onResume then refreshes again with data re-read
        // from AppData.
        if (requestCode==1 && userMsg.getId()>0)
        {
            UpLoadingUser();
        }
        else if (resultCode==2)
        {
            UpLoadingUser();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 分享
     * */
    public void ShareWe()
    {
        CustomDialog.Builder builder=new CustomDialog.Builder(mContext);
        builder.setMessage(MyAppliction.getJsonData(MyAppliction.Q_SaveJson,"WXShare_Hint"));
        builder.setTitle("分享");
        builder.setNegativeButton("分享", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The form is read when the user taps, not when the dialog opens; an unknown form
                // sends nothing and only dismisses the dialog.
                String form = MyAppliction.getJsonData(MyAppliction.Q_SaveJson,"WXShare_Form");
                switch (form) {
                    case "1":
                        WX_Share_Text(MyAppliction.getJsonData(MyAppliction.Q_SaveJson,"WXShare_Text"));
                        break;
                    case "2":
                        // The return skips the dismiss below, so after the toast the dialog stays
                        // open.
                        if (ShareImage == null) {
                            Toast.makeText(mContext, "分享失败...", Toast.LENGTH_LONG).show();
                            return;
                        }
                        WX_Share_Image(ShareImage.copy(ShareImage.getConfig(), false));   //分享后会回收传入的图，留着 ShareImage 下次用
                        break;
                    case "3":
                        String Title = MyAppliction.getJsonData(MyAppliction.Q_SaveJson,"WXShare_Title");
                        String Desc = MyAppliction.getJsonData(MyAppliction.Q_SaveJson,"WXShare_Desc");      //描述
                        String Uri = MyAppliction.getJsonData(MyAppliction.Q_SaveJson,"WXShare_Uri");       //网站
                        // A null ShareImage is passed as null, and the page is then shared without
                        // a thumbnail.
                        WX_Share_Web(Uri, Title, Desc, ShareImage == null ? null : ShareImage.copy(ShareImage.getConfig(), false));
                        break;
                }
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 分享文字
     * */
    public void WX_Share_Text(String text)
    {
        // The same text goes into the text object and the description; every share in this class
        // targets the timeline scene.
        WXTextObject textObj = new WXTextObject();
        textObj.text=text;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description=text;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;       //设置分享到朋友圈
        api.sendReq(req);
    }


    /**
     * 分享图片
     * */
    public void  WX_Share_Image(Bitmap bitmap)
    {
        WXMediaMessage msg = new WXMediaMessage();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        //设置图片
        WXImageObject imgObj = new WXImageObject(bitmap);
        msg.mediaObject = imgObj;
        // 设置缩略图
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        bitmap.recycle();
        msg.thumbData = bitmapToByteArray(thumbBmp, true);
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }

    /**
     * 分享网站
     * */
    public void WX_Share_Web(String shareUrl,String title,String desc,Bitmap image)
    {
        WXWebpageObject webPage=new WXWebpageObject();
        webPage.webpageUrl=shareUrl;
        WXMediaMessage msg=new WXMediaMessage(webPage);
        msg.title=title;
        msg.description=desc;
        Bitmap thumbBmp =image;
        if (thumbBmp != null) {
            // The thumbnail is attached before the recycle, and this request uses the bare time in
            // milliseconds as its transaction, unlike buildTransaction.
            msg.setThumbImage(thumbBmp);
            thumbBmp.recycle();
        }

        SendMessageToWX.Req req=new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message=msg;
        req.scene=SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }


    //=====下面是一些需要的变量与函数
    private static final int THUMB_SIZE = 150;      //缩略图大小
    //微信分享
    public static byte[] bitmapToByteArray( final Bitmap bmp,final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);       //最佳质量
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Builds a request tag from the type and the current time; for example "img" gives "img"
     * followed by the millisecond digits, and a null type gives the digits alone.
     */
    public static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Loads only when no refresh has happened yet and the user has an id.
        if (IfLoading==false)
        {
            if (userMsg.getId()>0)
            {
                UpLoadingUser(); //加载用户信息
            }
        }
    }


    /**
     * 更新地址提示框
     */
    public void HintUpdate(String Title,String Message)
    {
        // Shows the update notes; "立即更新" downloads from VersionsSite, while cancel only shows a
        // toast.
        CustomDialog.Builder builder=new CustomDialog.Builder(mContext);
        builder.setMessage(Message);
        builder.setTitle(Title);
        builder.setNegativeButton("立即更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DownloadAPK(VersionsSite);
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Function_Gather.Toast(mContext,"取消更新");
                dialog.dismiss();
            }
        });
        builder.create().show();
    }



    //下载apk包
    public void DownloadAPK(String url)
    {
        // 创建进度条对话框
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL); // 设置为水平进度条样式
        progressDialog.setTitle("正在下载");
        progressDialog.setMessage("请稍后...");
        progressDialog.setProgress(0);
        progressDialog.setMax(100);


        // 显示进度条对话框
        progressDialog.show();

        //禁止手动点击对话框后消失
        progressDialog.setCancelable(false);
        DownloadUtil.get().download(url, "Download",null, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                progressDialog.dismiss();
                Log.d("下载","完成");

                // The install step is given the apkName value from Q_SaveJson, not the download
                // URL, so that name must match the file that was saved.
                String apkName = MyAppliction.getJsonData(MyAppliction.Q_SaveJson,"apkName");
                VersionsSite=apkName;
                installApk("Download", VersionsSite,getContext());
                Log.d("下载","完成22233");
            }

            @Override
            public void onDownloading(int progress) {
                // Progress values are shown only when above Downjindu; for example 37 is shown
                // while 0 is not.
                if (progress>Downjindu)
                {
                    progressDialog.setProgress(progress);
                }
            }

            @Override
            public void onDownloadFailed() {
                // Failure is reported to the main tab through its handler as arg1 100, then the
                // counter is reset and the dialog closed.
                Message message = Message.obtain();
                message.arg1=100;
                MyAppliction.Q_MainTabHandle.sendMessage(message);   //主页面 100：下载更新包失败
                Downjindu = 0;
                progressDialog.dismiss();
            }
        });
    }


    /**
     * 安装软件
     *
     * @param Catalog apk路径下的文件夹名字
     * @param ApkName apk名字
     * @param context 上下文
     */
    public void installApk(String Catalog,String ApkName,Context context) {
        // On Android 7.0 and above the apk is taken from the public Downloads folder and opened
        // through a FileProvider content Uri with read permission granted; below that, a file Uri
        // under the external storage root plus Catalog goes through a chooser.
        File downloadFile=new File(Environment.getExternalStorageDirectory(),Catalog);
        String savePath=downloadFile.getAbsolutePath();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String packageName="com.example.qingzhou";
            Log.d("包名",packageName);
            //第一种Android7.0以上       下载完成，运行
            File file =new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS),ApkName);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The authority is the package name plus ".fileprovider", so it must match the
            // provider declared for the app.
            Uri uri = FileProvider.getUriForFile(context,packageName+".fileprovider", file);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setFlags(intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            context.startActivity(intent);
        }
        else
        {
            Intent intent = new Intent();
            File appFile = new File(savePath, ApkName);
            Uri apkUri = Uri.fromFile(appFile);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            context.startActivity(Intent.createChooser(intent, "标题"));
        }
    }


}
