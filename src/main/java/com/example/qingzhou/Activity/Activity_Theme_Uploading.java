/*
 * Builds the publish form for the message kind passed in as "Title", gathers each row's value into
 * shared JSON on MyAppliction, then uploads any media and posts that JSON. A tap on a row reaches
 * the handler as message 100, which opens a chooser screen, the tag picker or the text editor; a
 * confirmed value is written under the row's JSON name and only that row is redrawn. Publishing
 * runs as one chain: validation, credential fetch, stamping the ID and time, image or video
 * upload, then the data post. Each asynchronous step reports back through the handler, and the
 * Loading flag blocks a second publish until the chain ends.
 */
package com.example.qingzhou.Activity;

import CustomView.CircleProgressView;
import CustomView.MessageCompileView;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.example.qingzhou.Activity_SelectedCity;
import com.example.qingzhou.Activity_SelectedLocation;
import com.example.qingzhou.Activity_SelectedPictrue;
import com.example.qingzhou.Activity_UpLoading_OK;
import com.example.qingzhou.Adapter_SelectTaoLable;
import com.example.qingzhou.Adapter_Theme_Uploading;
import com.example.qingzhou.Adapter_taoLable;
import com.example.qingzhou.Function.AppUri;
import com.example.qingzhou.Function.ResultListener;
import com.example.qingzhou.Function_Gather;
import com.example.qingzhou.R;
import com.example.qingzhou.ThemeMessage;
import com.example.qingzhou.http.ApiClient;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.TransferManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

import videoupload.TXUGCPublish;
import videoupload.TXUGCPublishTypeDef;

/**
 * 发布信息: extra "Title" 为信息形式, 表单行来自 Q_SaveJson "<Title>Title", 填写的值存在 Q_UploadingJson
 * (键为 "<行标题>jsName"), 媒体经 COS/点播上传后发布到 AppUri.issue_server
 */
public class Activity_Theme_Uploading extends AppCompatActivity implements View.OnClickListener {
    private RecyclerView Recyc_Uploading, Recyc_Uploading_Tao, Recyc_SelectTao;
    private RelativeLayout Layout_Compile, Layout_Tao, Relative_UpLoading;
    private TextView tv_Compile_Title;
    private MessageCompileView Compile_View;
    private CircleProgressView Process_UpLoading;
    private Adapter_Theme_Uploading adapter;
    private Context mContext;
    private String Title = "";
    /**
     * Set from message 100 and read later by the confirm buttons, so it must still name the row
     * that opened the editor or picker.
     */
    private String CompileTitle = "";//正在编辑的行
    private int CompilePosition = 0;
    /**
     * True from the moment a publish passes validation until it succeeds or any step fails; while
     * it is true the publish button only shows a toast.
     */
    private boolean Loading = false;
    private String secretId = "", secretKey = "", Signature = "";
    private TransferManager transferManager;
    /**
     * Built from the user id and the publish time; it names every object uploaded for this publish
     * and is also sent in the form data.
     */
    private String ThemeID = "";
    /**
     * Index into Q_SelectedMedia of the image currently uploading; it runs through the list once
     * for thumbnails and is reset to 0 for the full-size pass.
     */
    private int UpLoadingNumber = 0;
    /**
     * Number of images in this publish, fixed when the upload starts; the progress formula divides
     * by it.
     */
    private int ImageCount = 0;

    /**
     * arg1: 100 点击表单行(obj=行标题, arg2=位置), 103 上传进度(arg2=百分比), 104 媒体上传完毕, 201 上传失败(obj=提示)
     */
    private Handler handler = new Handler() {
        // Upload callbacks post here instead of touching views directly, so every view change
        // happens on the thread that created the handler, which is the main thread because the
        // activity builds it.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case 100:
                    CompileTitle = (String) msg.obj;
                    CompilePosition = msg.arg2;
                    SelectedRow();
                    break;
                case 103:
                    // Turns a 0 to 100 percentage into the 0 to 360 range this code uses for the
                    // circle: 50 becomes 180 and 100 becomes 360.
                    Process_UpLoading.setCurrent((int) (msg.arg2 * 3.6));
                    break;
                case 104:
                    StartUploadingData();
                    break;
                case 201:
                    // Clearing the flag lets the user tap publish again after the error popup;
                    // none of the uploaded objects are removed.
                    Loading = false;
                    Relative_UpLoading.setVisibility(View.INVISIBLE);
                    Function_Gather.PopupDownLoad(mContext, "提示", "\n" + msg.obj, "确定");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_uploading);
        Function_Gather.SetZhangTai(this);
        mContext = this;
        // Read before InitThemeJSON because the defaults store this value as MessageForm.
        Title = getIntent().getStringExtra("Title");
        Function_Gather.setTitle(this, Title);
        //上一次发布的选择不能带入本次
        MyAppliction.Q_SelectedMedia = new ArrayList<>();
        MyAppliction.Q_SelectedMediaForm = -1;
        MyAppliction.Q_SelectedPOI = null;
        // TaoLable starts empty so the tag confirm button has a value to write even if no tag was
        // picked.
        MyAppliction.Q_UploadingTheme = new ThemeMessage();
        MyAppliction.Q_UploadingTheme.setTaoLable("");
        MyAppliction.Q_UploadingJson = new JSONObject();
        MyAppliction.Q_MessageTitle = new String[]{};
        // Must follow the reset of Q_UploadingJson above, otherwise the defaults would be mixed
        // with values left from the previous form.
        InitThemeJSON();
        InitializeView();
    }

    private void InitializeView() {
        Recyc_Uploading = findViewById(R.id.Recyc_Uploading);
        Recyc_Uploading_Tao = findViewById(R.id.Recyc_Uploading_Tao);
        Recyc_SelectTao = findViewById(R.id.Recyc_SelectTao);
        Layout_Compile = findViewById(R.id.Layout_Compile);
        Layout_Tao = findViewById(R.id.Layout_Tao);
        Relative_UpLoading = findViewById(R.id.Relative_UpLoading);
        tv_Compile_Title = findViewById(R.id.tv_Compile_Title);
        Compile_View = findViewById(R.id.Compile_View);
        Process_UpLoading = findViewById(R.id.Process_UpLoading);
        // All five ids are cast to Button, so each must be a Button in the layout or the cast
        // fails at startup.
        int[] ids = {R.id.bt_Uploading_Preview, R.id.bt_Uploading_Issue, R.id.bt_Compile_OK, R.id.bt_Compile_QX, R.id.bt_Tao_OK};
        for (int id : ids) {
            ((Button) findViewById(id)).setOnClickListener(this);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        Recyc_Uploading.setLayoutManager(layoutManager);
        // The loop below runs after this constructor, so it reads whatever Q_MessageTitle holds at
        // that point; with the empty array set in onCreate it adds nothing.
        adapter = new Adapter_Theme_Uploading(this, Title, handler);
        //表单每一行都有默认值
        for (String RowTitle : MyAppliction.Q_MessageTitle) {
            String JsName = MyAppliction.GetjsName(RowTitle);
            // Rows without a JSON name are skipped, and keys that already exist keep their value;
            // for example a row named Title keeps the default set by InitThemeJSON.
            if (!JsName.equals("") && !MyAppliction.Q_UploadingJson.has(JsName)) {
                MyAppliction.AddThemeJson(JsName, "");
            }
        }
        Recyc_Uploading.setAdapter(adapter);
        LinearLayoutManager taoLayoutManager = new LinearLayoutManager(this);
        taoLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        Recyc_Uploading_Tao.setLayoutManager(taoLayoutManager);
        // The tag picker is shown as a vertical grid with four columns.
        Recyc_SelectTao.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
    }

    /**
     * 主题数据的默认值, 与 Activity_IssueSQMessage 相同, 信息形式为 Title
     */
    public void InitThemeJSON() {
        MyAppliction.AddThemeJson("number", 2007);
        MyAppliction.AddThemeJson("Title", "");
        MyAppliction.AddThemeJson("Content", "");
        MyAppliction.AddThemeJson("HandleMessage", "");
        MyAppliction.AddThemeJson("ThemeID", "");
        MyAppliction.AddThemeJson("UserID", "" + MyAppliction.Q_UserMessage.getId());
        MyAppliction.AddThemeJson("province", "");
        MyAppliction.AddThemeJson("city", "");
        MyAppliction.AddThemeJson("district", "");
        MyAppliction.AddThemeJson("LocationName", "");
        MyAppliction.AddThemeJson("isLocation", "0");
        MyAppliction.AddThemeJson("lon", 0);
        MyAppliction.AddThemeJson("lat", 0);
        MyAppliction.AddThemeJson("TitmeC", 0);
        MyAppliction.AddThemeJson("Titme", "");
        MyAppliction.AddThemeJson("isVideo", 0);
        MyAppliction.AddThemeJson("ImageCount", 0);
        MyAppliction.AddThemeJson("VideoID", "");
        MyAppliction.AddThemeJson("VideoPath", "");
        MyAppliction.AddThemeJson("VideoPath1", "");
        MyAppliction.AddThemeJson("VideoPath2", "");
        MyAppliction.AddThemeJson("Form", "");
        MyAppliction.AddThemeJson("MessageForm", Title);
        MyAppliction.AddThemeJson("industry", "");
        MyAppliction.AddThemeJson("PraiseCount", 0);
        MyAppliction.AddThemeJson("CommentCount", 0);
        MyAppliction.AddThemeJson("Audit", 0);
        MyAppliction.AddThemeJson("State", 0);
        MyAppliction.AddThemeJson("VideoCoverPath", "");
    }

    //点击表单行: 媒体、城市、位置、标签各有选择页面, 其他行直接编辑文字
    public void SelectedRow() {
        switch (CompileTitle) {
            case "图片/视频":
            case "公司LOG":
                Intent intent = new Intent(getApplicationContext(), Activity_SelectedPictrue.class);
                intent.putExtra("Selected", CompileTitle.equals("公司LOG") ? 3 : 1);//公司LOG只能单选1张
                // Every chooser uses request code 1; onActivityResult never checks the code and
                // only redraws the whole form when a chooser returns 1.
                startActivityForResult(intent, 1);
                break;
            case "所在城市":
                Intent cityIntent = new Intent(getApplicationContext(), Activity_SelectedCity.class);
                cityIntent.putExtra("Compile", 1);
                startActivityForResult(cityIntent, 1);
                break;
            case "添加位置":
                startActivityForResult(new Intent(getApplicationContext(), Activity_SelectedLocation.class), 1);
                break;
            case "福利标签":
                // A new picker adapter is created on every open; the picked tags are read from
                // Q_UploadingTheme when the tag OK button is pressed.
                Recyc_SelectTao.setAdapter(new Adapter_SelectTaoLable());
                Layout_Tao.setVisibility(View.VISIBLE);
                break;
            default:
                tv_Compile_Title.setText(CompileTitle);
                Compile_View.editText.setHint("请输入" + CompileTitle);
                // Fills the editor with the value already saved under this row's JSON name, so
                // editing starts from what was entered before; an unsaved row shows the empty
                // default.
                Compile_View.editText.setText(MyAppliction.getJsonData(MyAppliction.Q_UploadingJson.toString(), MyAppliction.GetjsName(CompileTitle)));
                Layout_Compile.setVisibility(View.VISIBLE);
                // Focus is requested before showSoftInput because the keyboard is only shown for
                // the focused view.
                Compile_View.editText.requestFocus();
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(Compile_View.editText, InputMethodManager.SHOW_IMPLICIT);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_Compile_OK:
                // Writes under the JSON name of the row remembered from message 100 and redraws
                // only that row; cancel returns without writing, so the stored value stays
                // unchanged.
                MyAppliction.AddThemeJson(MyAppliction.GetjsName(CompileTitle), Compile_View.editText.getText().toString());
                adapter.notifyItemChanged(CompilePosition);
                CloseCompile();
                break;
            case R.id.bt_Compile_QX:
                CloseCompile();
                break;
            case R.id.bt_Tao_OK:
                // The tag string is read from Q_UploadingTheme, saved under the row's JSON name,
                // and also shown as chips in the horizontal tag list.
                String TaoLable = MyAppliction.Q_UploadingTheme.getTaoLable();
                MyAppliction.AddThemeJson(MyAppliction.GetjsName(CompileTitle), TaoLable);
                Recyc_Uploading_Tao.setAdapter(new Adapter_taoLable(TaoLable));
                Layout_Tao.setVisibility(View.INVISIBLE);
                adapter.notifyItemChanged(CompilePosition);
                break;
            case R.id.bt_Uploading_Preview:
                PreviewTheme();
                break;
            case R.id.bt_Uploading_Issue:
                if (Loading) {
                    Toast.makeText(mContext, "正在上传信息...", Toast.LENGTH_LONG).show();
                    return;
                }
                // Validation runs before Loading is set, so a missing field leaves the button
                // usable right away.
                String Missing = CheckMessage();
                if (Missing != null) {
                    Function_Gather.PopupDownLoad(mContext, "提示", "\n请填写" + Missing, "确定");
                    return;
                }
                Loading = true;
                // Only starts the chain; the result comes back asynchronously through
                // GetSignature's callbacks.
                GetSignature();
                break;
        }
    }

    private void CloseCompile() {
        Layout_Compile.setVisibility(View.INVISIBLE);
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(Compile_View.getWindowToken(), 0);
    }

    /**
     * 标题(Title)和联系电话(mobile)是列表与详情必需的, 返回第一个未填写的行标题
     */
    private String CheckMessage() {
        // Rows are checked in form order, and only rows whose JSON name is Title or mobile can
        // block a publish. If Title is filled and mobile is empty, the display title of the mobile
        // row is returned; null means nothing required is missing.
        for (String RowTitle : MyAppliction.Q_MessageTitle) {
            String JsName = MyAppliction.GetjsName(RowTitle);
            if ((JsName.equals("Title") || JsName.equals("mobile"))
                    && Function_Gather.isEmpty(MyAppliction.getJsonData(MyAppliction.Q_UploadingJson.toString(), JsName))) {
                return RowTitle;
            }
        }
        return null;
    }

    //预览: 用填写的数据生成主题, 详情页 preview=1 读本地图片
    public void PreviewTheme() {
        // The current JSON is mapped to a ThemeMessage by property name, so fields that only exist
        // on the activity have to be set by hand below.
        ThemeMessage theme = JSON.parseObject(MyAppliction.Q_UploadingJson.toString(), ThemeMessage.class);
        theme.setUserName(MyAppliction.Q_UserMessage.getName());
        // The selection kind is stored as isVideo: -1 for no media, 0 for images, 1 for video, the
        // same three cases StartThemeMessage branches on.
        theme.setIsVideo(MyAppliction.Q_SelectedMediaForm);
        theme.setImageCount(MyAppliction.Q_SelectedMedia.size());
        if (MyAppliction.Q_SelectedMediaForm == 1) {
            // For a video preview the local file path is used, because nothing has been uploaded
            // yet.
            theme.setVideoPath(MyAppliction.Q_SelectedMedia.get(0).getPath());
        }
        // The detail screen reads the theme from this shared field rather than from the intent.
        MyAppliction.Q_SelectedTheme = theme;
        Intent intent = new Intent(mContext, Activity_ThemeMinute.class);
        intent.putExtra("preview", 1);
        startActivity(intent);
    }

    public void GetSignature() {
        ApiClient.requestNetHandle(mContext, AppUri.Signature, "{\"number\":2010}", new ResultListener() {
            @Override
            public void onSuccess(String data, String msg) {
                // The signature is used for the video publish, and the key pair is used to build
                // the transfer manager; all three must be present before StartThemeMessage runs.
                Signature = Function_Gather.Analysis(data, "Signature");
                secretId = Function_Gather.Analysis(data, "secretId");
                secretKey = Function_Gather.Analysis(data, "secretKey");
                StartThemeMessage();
            }

            @Override
            public void onFailure(String msg) {
                // The flag is cleared here directly because this path does not go through the 201
                // handler case.
                Loading = false;
                Function_Gather.PopupDownLoad(mContext, "提示", "\n" + msg, "确定");
            }
        });
    }

    //图片: 缩略图再原图再数据; 视频: 视频再封面再数据; 无媒体直接发送数据
    public void StartThemeMessage() {
        // Rebuilt on every publish with the credentials just fetched, so each chain uses a fresh
        // key pair.
        transferManager = Function_Gather.CosTransfer(this, secretId, secretKey);
        long timec = System.currentTimeMillis();
        // For example, user 7 at time 123456 gives ThemeID 7_123456, and the first thumbnail then
        // becomes QingZhou/ThemeImage_slt/7_123456_0.jpg.
        ThemeID = MyAppliction.Q_UserMessage.getId() + "_" + timec;
        MyAppliction.AddThemeJson("ThemeID", ThemeID);
        MyAppliction.AddThemeJson("UserID", "" + MyAppliction.Q_UserMessage.getId());
        // Titme and TitmeC are taken from the same timec value, so the readable time and the
        // millisecond time always agree.
        MyAppliction.AddThemeJson("Titme", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(timec)));
        MyAppliction.AddThemeJson("TitmeC", timec);
        MyAppliction.AddThemeJson("isVideo", "" + MyAppliction.Q_SelectedMediaForm);
        MyAppliction.AddThemeJson("ImageCount", MyAppliction.Q_SelectedMedia.size());
        // The circle is reset and shown before any branch starts, including the branch with no
        // media, where it stays at 0 until the data post ends.
        Process_UpLoading.setCurrent(0);
        Relative_UpLoading.setVisibility(View.VISIBLE);
        if (MyAppliction.Q_SelectedMediaForm == 0) {
            UpLoadingNumber = 0;
            ImageCount = MyAppliction.Q_SelectedMedia.size();
            UploadingImage(true);
        } else if (MyAppliction.Q_SelectedMediaForm == 1) {
            UploadingVideo();
        } else {
            StartUploadingData();
        }
    }

    private void SendMessage(int arg1, int arg2, Object obj) {
        // Message.obtain reuses pooled messages; arg1 selects the handler case and arg2 and obj
        // carry its data.
        Message message = Message.obtain();
        message.arg1 = arg1;
        message.arg2 = arg2;
        message.obj = obj;
        handler.sendMessage(message);
    }

    /**
     * slt=true 上传缩略图(进度前半), 完成后上传原图(进度后半), 对象名 ThemeID_n.jpg
     */
    public void UploadingImage(final boolean slt) {
        // Uploads are sequential: each success callback starts the next index, so only one image
        // is ever in flight.
        String ImagePath = MyAppliction.Q_SelectedMedia.get(UpLoadingNumber).getPath();
        String cosPath = (slt ? "QingZhou/ThemeImage_slt/" : "QingZhou/ThemeImage/") + ThemeID + "_" + UpLoadingNumber + ".jpg";
        // The thumbnail pass scales to 180 by 300 and the full-size pass to 480 by 800.
        Bitmap bitmap = slt ? MyAppliction.getSmallBitmap(ImagePath, 180, 300) : MyAppliction.getSmallBitmap(ImagePath, 480, 800);
        COSXMLUploadTask cosxmlUploadTask = transferManager.upload("YOUR_BUCKET_NAME", cosPath, MyAppliction.bitmapToInputStream(bitmap));
        cosxmlUploadTask.setCosXmlProgressListener(new CosXmlProgressListener() {
            @Override
            public void onProgress(long complete, long target) {
                // Progress is the share of finished images plus this image's share. With 4 images,
                // index 1 and half done: 0.5*100/4 = 12.5 plus 1/4*100 = 25 gives 37.5, truncated
                // to 37. The thumbnail pass sends 37/2 = 18 and the full-size pass sends 18 + 50 =
                // 68.
                int p = (int) ((1.0f * complete / target) * 100 / ImageCount + 1.0f * UpLoadingNumber / ImageCount * 100);
                SendMessage(103, slt ? p / 2 : p / 2 + 50, null);
            }
        });
        cosxmlUploadTask.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest cosXmlRequest, CosXmlResult cosXmlResult) {
                UpLoadingNumber++;
                if (UpLoadingNumber < ImageCount) {
                    // Recursion is driven by callbacks, not by a loop, so the call stack does not
                    // grow with the number of images.
                    UploadingImage(slt);
                } else if (slt) {
                    // After the last thumbnail the counter goes back to 0 and the same images are
                    // uploaded again at full size under the other path.
                    UpLoadingNumber = 0;
                    UploadingImage(false);
                } else {
                    SendMessage(104, 0, null);
                }
            }

            @Override
            public void onFail(CosXmlRequest cosXmlRequest, CosXmlClientException clientException, CosXmlServiceException serviceException) {
                // A failed image stops the chain: no further uploads start and the data is never
                // posted.
                SendMessage(201, 0, "发布信息失败,请检查网络是否正常-1000....");
            }
        });
    }

    public void UploadingVideo() {
        TXUGCPublish mVideoPublish = new TXUGCPublish(getApplicationContext(), "YOUR_APP_ID");
        mVideoPublish.setListener(new TXUGCPublishTypeDef.ITXVideoPublishListener() {
            @Override
            public void onPublishProgress(long uploadBytes, long totalBytes) {
                // Computed in long before the cast, so large byte counts do not overflow: 5 MB of
                // 20 MB gives 25.
                SendMessage(103, (int) (uploadBytes * 100 / totalBytes), null);
            }

            @Override
            public void onPublishComplete(TXUGCPublishTypeDef.TXPublishResult result) {
                if (result.retCode == 0) {
                    // The returned URL and id are saved into the JSON before the cover upload, so
                    // the later data post includes them.
                    MyAppliction.AddThemeJson("VideoPath", result.videoURL);
                    MyAppliction.AddThemeJson("VideoID", result.videoId);
                    // The cover is taken from the same local file that was just published.
                    UpVideoCover(MyAppliction.Q_SelectedMedia.get(0).getPath());
                } else {
                    SendMessage(201, 0, "发布视频信息失败,请检查网络是否正常-1003...." + result.retCode);
                }
            }
        });
        TXUGCPublishTypeDef.TXPublishParam param = new TXUGCPublishTypeDef.TXPublishParam();
        param.signature = Signature;
        param.videoPath = MyAppliction.Q_SelectedMedia.get(0).getPath();
        mVideoPublish.publishVideo(param);
    }

    //视频封面取第一帧, 对象名 ThemeID.jpg
    public void UpVideoCover(String videoUrl) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        media.setDataSource(videoUrl);
        // The time argument is in microseconds, so 3 asks for the sync frame nearest the very
        // start of the clip.
        Bitmap VideoCover = media.getFrameAtTime(3, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        String cosPath = "QingZhou/ThemeImage/" + ThemeID + ".jpg";
        // The cover path is recorded before its upload finishes; if the upload fails, the 201 path
        // ends the chain and this JSON is never sent.
        MyAppliction.AddThemeJson("VideoCoverPath", cosPath);
        COSXMLUploadTask cosxmlUploadTask = transferManager.upload("YOUR_BUCKET_NAME", cosPath, MyAppliction.bitmapToInputStream(VideoCover));
        // The cover upload has no progress listener, so the circle stays where the video upload
        // left it.
        cosxmlUploadTask.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest cosXmlRequest, CosXmlResult cosXmlResult) {
                SendMessage(104, 0, null);
            }

            @Override
            public void onFail(CosXmlRequest cosXmlRequest, CosXmlClientException clientException, CosXmlServiceException serviceException) {
                SendMessage(201, 0, "发布信息失败,上传视频封面失败,请检查网络是否正常-1000....");
            }
        });
    }

    //发送主题数据(服务广场发布)
    public void StartUploadingData() {
        // Posts the whole shared JSON, with any paths and ids added during upload; when there is
        // no media it is called straight from StartThemeMessage.
        ApiClient.requestNetHandle(mContext, AppUri.issue_server, MyAppliction.Q_UploadingJson.toString(), new ResultListener() {
            @Override
            public void onSuccess(String data, String msg) {
                Loading = false;
                Intent intent = new Intent(getApplicationContext(), Activity_UpLoading_OK.class);
                intent.putExtra("hintMsg", msg);
                startActivity(intent);
                // Closing here means a publish that succeeded cannot be sent again from this form.
                finish();
            }

            @Override
            public void onFailure(String msg) {
                // Failure goes through the 201 case, which clears Loading and hides the progress
                // overlay.
                SendMessage(201, 0, msg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 选择图片、城市、位置都返回 1, 结果写在 MyAppliction 的静态数据里
        if (resultCode == 1) {
            // Choosers write their results into MyAppliction and not into the intent, so a full
            // redraw is the only step needed; any other result code leaves the form as it was.
            adapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
