/*
 * Lets the user write a community post with text, emoji, chosen images or one video and an
 * optional place, then publishes it. Pressing the issue button fetches a signature and temporary
 * keys, fills the shared post JSON, and then branches on the media kind. Images go up one at a
 * time in two passes, small copies first and larger copies second. A video is published and a
 * cover frame from it is uploaded. A post with no media skips straight to the final step, which
 * posts the JSON to the server. Upload callbacks report through the handler, keyed by msg.arg1.
 * The selection, place and post JSON live in static MyAppliction fields, which onCreate resets.
 */
package com.example.qingzhou.Activity;

import CustomView.CircleProgressView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.qingzhou.Activity_SelectedLocation;
import com.example.qingzhou.Activity_SelectedPictrue;
import com.example.qingzhou.Activity_UpLoading_OK;
import com.example.qingzhou.Adapter_Emoji;
import com.example.qingzhou.Adapter_SQ_AddPictrue;
import com.example.qingzhou.Function.AppUri;
import com.example.qingzhou.Function.ResultListener;
import com.example.qingzhou.Function_Gather;
import com.example.qingzhou.R;
import com.example.qingzhou.ThemeMessage;
import com.example.qingzhou.http.ApiClient;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.CosXmlSimpleService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.tencent.qcloud.core.auth.QCloudCredentialProvider;
import com.tencent.qcloud.core.auth.ShortTimeCredentialProvider;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import videoupload.TXUGCPublish;
import videoupload.TXUGCPublishTypeDef;

/**
 * The activity is the click listener for every button wired in InitializeView, so onClick tells
 * them apart by view id.
 */
public class Activity_IssueSQMessage extends AppCompatActivity implements View.OnClickListener {
    private RecyclerView Recyc_AddPictrue, Recyc_Emoji;
    private Adapter_SQ_AddPictrue adapter;
    private Button bt_Issue_Exit, bt_StartIssue, bt_Emoni_Delete, bt_SQ_AddLocation;
    private EditText et_CompileMessage;
    private ImageView bt_QHEmoji;
    private RelativeLayout Relayout_Emoji, Relayout_CutEmoji, Relayout_Emoji_Import, Relative_UpLoading_SQ;
    private Context mContext;
    /**
     * Dispatches on msg.arg1, not msg.what. The no-argument Handler binds to the looper of the
     * thread that builds the activity, so upload callbacks send messages here instead of touching
     * views themselves.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case 100:
                    // Opens the picture picker with request code 1. The chosen media comes back
                    // through MyAppliction.Q_SelectedMedia and is shown in onActivityResult.
                    Intent intent = new Intent(getApplicationContext(), Activity_SelectedPictrue.class);
                    startActivityForResult(intent, 1);
                    // The overlay and the KeyboardShow flag are reset because the input area is
                    // left while the picker is open.
                    Relayout_Emoji_Import.setVisibility(View.INVISIBLE);
                    KeyboardShow = false;
                    break;
                case 101:
                    String EmojiName = (String) msg.obj;
                    Function_Gather.AddEmoji(mContext, EmojiName, et_CompileMessage);
                    break;
                case 200:
                    // Clears Loading so a later tap on the issue button can start a new publish.
                    Loading = false;
                    String POST_Message = (String) msg.obj;
                    Function_Gather.PopupDownLoad(mContext, "提示", "\n" + POST_Message, "确定");
                    break;
                case 201:
                    // Upload failures arrive here from the COS and video callbacks. Hiding the
                    // progress overlay and clearing Loading leaves the screen ready for a retry.
                    Loading = false;
                    Relative_UpLoading_SQ.setVisibility(View.INVISIBLE);
                    String UploadFailMessage = (String) msg.obj;
                    Function_Gather.PopupDownLoad(mContext, "提示", "\n" + UploadFailMessage, "确定");
                    break;
                case 103:           //上传进度条
                    int p = msg.arg2;
                    // arg2 is a 0–100 percentage, scaled here to 0–360. For example, 50 becomes
                    // 180.
                    Process_UpLoading.setCurrent((int) ((p) * 3.6));
                    break;
                case 104:         //图片上传完毕，开始上传主题数据
                    // Sent only when the last full-size image has finished uploading, so the post
                    // JSON is sent after all images are stored.
                    StartUploadingData();
                    break;
                case 105:
                    Loading = false;
                    // Does the same as a successful StartUploadingData, and also hides the upload
                    // overlay.
                    Intent okIntent = new Intent(getApplicationContext(), Activity_UpLoading_OK.class);
                    okIntent.putExtra("RealName", "NO");
                    startActivity(okIntent);
                    finish();
                    Relative_UpLoading_SQ.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    };
    /**
     * Keyboard height in pixels, last measured by the layout listener. It changes only when a new
     * reading is above 100 and differs from the stored one.
     */
    private int KeyboardHight = 0;

    /**
     * True from the moment the issue button is accepted until a failure path clears it. It blocks
     * a second publish while one is running.
     */
    private boolean Loading = false;
    /**
     * Filled from the GetSignature response. Signature authorises the video publish, and the id
     * and key build the short-lived COS credentials.
     */
    private String secretId = "", secretKey = "", Signature = "";
    private TransferManager transferManager;
    private CosXmlServiceConfig serviceConfig;
    /**
     * Offset added to the keyboard height sum. It absorbs a visible frame that reaches below the
     * reference screen height, so such a layout does not count as a negative keyboard.
     */
    private int Juli = 0;
    /**
     * Tracks whether the keyboard or emoji input area is treated as open. Clicks, the handler and
     * the layout listener all flip it, so they must stay consistent.
     */
    private boolean KeyboardShow = false;
    /**
     * Index into Q_SelectedMedia of the image now uploading. Both image passes share it, and it is
     * reset to 0 between them.
     */
    private int UpLoadingNumber = 0;
    /**
     * Number of images in this publish. It is set before the first pass and divides the progress
     * sums.
     */
    private int ImageCount = 0;
    private CircleProgressView Process_UpLoading;
    /**
     * Built by GroupData as userId_millis. It forms every object key, so GroupData must run before
     * any upload starts.
     */
    private String ThemeID = "";
    private TextView tv_Location_Name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_issue_sqmessage);
        // Applies a shared screen setup from Function_Gather before the views are looked up.
        Function_Gather.SetZhangTai(this);
        mContext = this;
        InitializeView();
        // Form -1 means no media was picked. StarteSQMessage then skips uploads and posts the text
        // only.
        MyAppliction.Q_SelectedMedia = new ArrayList<>();
        MyAppliction.Q_SelectedMediaForm = -1;
        final View decorView = getWindow().getDecorView();
        View contentView = findViewById(R.id.Relayout_CutEmoji);
        // Watches every layout pass of the window to detect the soft keyboard and size the emoji
        // panel to match it.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(getGlobalLayoutListener(decorView, contentView));
        // The shared place and post objects are recreated for each new compose screen. The post
        // defaults are then added by InitThemeJSON.
        MyAppliction.Q_SelectedPOI = null;
        MyAppliction.Q_UploadingTheme = new ThemeMessage();
        MyAppliction.Q_UploadingJson = new JSONObject();
        InitThemeJSON();
    }

    private void InitializeView() {
        Recyc_AddPictrue = findViewById(R.id.Recyc_AddPictrue);
        Recyc_Emoji = findViewById(R.id.Recyc_Emoji);
        et_CompileMessage = findViewById(R.id.et_CompileMessage);
        bt_Issue_Exit = findViewById(R.id.bt_Issue_Exit);
        bt_StartIssue = findViewById(R.id.bt_StartIssue);
        Relayout_Emoji = findViewById(R.id.Relayout_Emoji);
        bt_QHEmoji = findViewById(R.id.bt_QHEmoji);
        Relayout_CutEmoji = findViewById(R.id.Relayout_CutEmoji);
        Relayout_Emoji_Import = findViewById(R.id.Relayout_Emoji_Import);
        bt_Emoni_Delete = findViewById(R.id.bt_Emoni_Delete);
        Process_UpLoading = findViewById(R.id.Process_UpLoading_SQ);
        Relative_UpLoading_SQ = findViewById(R.id.Relative_UpLoading_SQ);
        bt_SQ_AddLocation = findViewById(R.id.bt_SQ_AddLocation);
        tv_Location_Name = findViewById(R.id.tv_Location_Name);
        bt_QHEmoji.setImageResource(R.drawable.bt_emoji);
        bt_SQ_AddLocation.setOnClickListener(this);
        bt_Emoni_Delete.setOnClickListener(this);
        Relayout_Emoji_Import.setOnClickListener(this);
        et_CompileMessage.setOnClickListener(this);
        bt_QHEmoji.setOnClickListener(this);
        bt_StartIssue.setOnClickListener(this);
        bt_Issue_Exit.setOnClickListener(this);
        // Media picks show in a four-column grid and emoji in a seven-column grid. Each adapter
        // receives the handler, so it can post the arg1 codes handled above.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        Recyc_AddPictrue.setLayoutManager(layoutManager);
        adapter = new Adapter_SQ_AddPictrue(this, handler);
        Recyc_AddPictrue.setAdapter(adapter);
        StaggeredGridLayoutManager emojiLayoutManager = new StaggeredGridLayoutManager(7, StaggeredGridLayoutManager.VERTICAL);
        Recyc_Emoji.setLayoutManager(emojiLayoutManager);
        Adapter_Emoji adapter_emoji = new Adapter_Emoji(this, handler);
        Recyc_Emoji.setAdapter(adapter_emoji);
    }

    /**
     * Seeds default values for every field of the post. StarteSQMessage, GroupData and the video
     * callbacks later overwrite Content, ThemeID, Titme, TitmeC, isVideo, ImageCount, VideoPath,
     * VideoID and VideoCoverPath.
     */
    public void InitThemeJSON() {
        MyAppliction.AddThemeJson("number", 2007);
        MyAppliction.AddThemeJson("Title", "");
        MyAppliction.AddThemeJson("Content", "");
        MyAppliction.AddThemeJson("HandleMessage", "");
        MyAppliction.AddThemeJson("ThemeID", "");
        // Q_UserMessage must already be set when this screen opens; a null user makes this getId
        // call throw.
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
        // Seeded as the number 0, but StarteSQMessage replaces it with the media form as a string
        // ("-1", "0" or "1").
        MyAppliction.AddThemeJson("isVideo", 0);
        MyAppliction.AddThemeJson("ImageCount", 0);
        MyAppliction.AddThemeJson("VideoID", "");
        MyAppliction.AddThemeJson("VideoPath", "");
        MyAppliction.AddThemeJson("VideoPath1", "");
        MyAppliction.AddThemeJson("VideoPath2", "");
        MyAppliction.AddThemeJson("Form", 0);
        MyAppliction.AddThemeJson("MessageForm", "社区");
        MyAppliction.AddThemeJson("industry", "");
        MyAppliction.AddThemeJson("PraiseCount", 0);
        MyAppliction.AddThemeJson("CommentCount", 0);
        MyAppliction.AddThemeJson("Audit", 0);
        MyAppliction.AddThemeJson("State", 0);
        MyAppliction.AddThemeJson("VideoCoverPath", "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_Emoni_Delete:
                // Sends a Delete key down and up pair straight to the text field, so the emoji
                // delete button removes text before the cursor the way backspace would.
                int keyCode = KeyEvent.KEYCODE_DEL;
                KeyEvent keyEventDown = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
                KeyEvent keyEventUp = new KeyEvent(KeyEvent.ACTION_UP, keyCode);
                et_CompileMessage.onKeyDown(keyCode, keyEventDown);
                et_CompileMessage.onKeyUp(keyCode, keyEventUp);
                break;
            case R.id.Relayout_Emoji_Import:
                // Tapping the transparent overlay closes the keyboard and the emoji area together.
                Relayout_Emoji_Import.setVisibility(View.INVISIBLE);
                hideInput(this);
                KeyboardShow = false;
                break;
            case R.id.et_CompileMessage:
                // Only the first tap while the area is closed shows the overlay. Focus on the
                // field lets the system open the keyboard itself.
                if (!KeyboardShow) {
                    Relayout_Emoji_Import.setVisibility(View.VISIBLE);
                    bt_QHEmoji.setImageResource(R.drawable.bt_emoji);
                    KeyboardShow = true;
                }
                break;
            case R.id.bt_Issue_Exit:
                finish();
                break;
            case R.id.bt_StartIssue:
                // Ignores further taps while a publish is in flight and shows a notice instead.
                if (Loading) {
                    Toast.makeText(mContext, "正在上传信息...", Toast.LENGTH_LONG).show();
                    return;
                }
                // Loading is set before the asynchronous signature request, so double taps during
                // that request are also blocked.
                Loading = true;
                Relayout_Emoji_Import.setVisibility(View.INVISIBLE);
                hideInput(this);
                KeyboardShow = false;
                GetSignature();
                break;
            case R.id.bt_QHEmoji:
                // Swaps between the keyboard and the emoji grid. Hiding the keyboard leaves the
                // overlay in place, so the emoji panel, already sized to the keyboard height,
                // fills that space; the icon then shows a keyboard key.
                if (KeyboardShow) {
                    hideInput(this);
                    bt_QHEmoji.setImageResource(R.drawable.bt_emoji_key);
                } else {
                    showInput(et_CompileMessage);
                    bt_QHEmoji.setImageResource(R.drawable.bt_emoji);
                }
                KeyboardShow = !KeyboardShow;
                break;
            case R.id.bt_SQ_AddLocation:
                Intent intent = new Intent(getApplicationContext(), Activity_SelectedLocation.class);
                // Uses the same request code 1 as the picture picker. onActivityResult checks only
                // resultCode, so both screens are handled alike.
                startActivityForResult(intent, 1);
                break;
            default:
                break;
        }
    }

    /**
     * Sends request number 2010 to the signature endpoint and reads Signature, secretId and
     * secretKey from the reply. On success it starts the media upload chain. On failure it clears
     * Loading and shows the message.
     */
    public void GetSignature() {
        String SendData = "{\"number\":2010}";
        ApiClient.requestNetHandle(mContext, AppUri.Signature, SendData, new ResultListener() {
            @Override
            public void onSuccess(String data, String msg) {
                Signature = Function_Gather.Analysis(data, "Signature");
                secretId = Function_Gather.Analysis(data, "secretId");
                secretKey = Function_Gather.Analysis(data, "secretKey");
                StarteSQMessage();
            }

            @Override
            public void onFailure(String msg) {
                Loading = false;
                Function_Gather.PopupDownLoad(mContext, "提示", "\n" + msg, "确定");
            }
        });
    }

    /**
     * Builds a new COS transfer manager for the ap-chengdu region over HTTPS. It uses credentials
     * from the fetched keys, valid for 300 seconds, and must run after GetSignature succeeds and
     * before any upload.
     */
    public void InitUploadingImage() {
        String region = "ap-chengdu";
        CosXmlServiceConfig.Builder builder = new CosXmlServiceConfig.Builder();
        serviceConfig = builder.setRegion(region).isHttps(true).setDebuggable(true).builder();
        long SignValidTime = 300;
        QCloudCredentialProvider credentialProvider = new ShortTimeCredentialProvider(secretId,
                secretKey, SignValidTime);
        CosXmlSimpleService cosXmlService = new CosXmlSimpleService(this, serviceConfig, credentialProvider);
        TransferConfig transferConfig = new TransferConfig.Builder().build();
        transferManager = new TransferManager(cosXmlService, transferConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both result screens signal success with code 1 rather than RESULT_OK. The grid is
        // refreshed from the shared selection, and a picked place title is shown.
        if (resultCode == 1) {
            adapter.notifyDataSetChanged();
            if(MyAppliction.Q_SelectedPOI != null){
                tv_Location_Name.setText(MyAppliction.Q_SelectedPOI.getTitle());
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private ViewTreeObserver.OnGlobalLayoutListener getGlobalLayoutListener(final View decorView, final View contentView) {
        return new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                //判断窗口可见区域大小
                decorView.getWindowVisibleDisplayFrame(r);
                //屏幕高度与Window可见区域底部的差值大于100时，视为软键盘弹出，并记录软键盘高度
                int ScreetHight;
                // Prefers a screen height already stored in MyAppliction and falls back to the
                // display metrics.
                if (MyAppliction.Screet_heigth == 0) {
                    ScreetHight = decorView.getContext().getResources().getDisplayMetrics().heightPixels;
                } else {
                    ScreetHight = MyAppliction.Screet_heigth;
                }
                // Example: a 1920 px screen whose visible frame ends at 1100 with Juli 0 gives
                // 820. A frame ending at 2000 gives -80, so Juli becomes 80 and later readings add
                // 80.
                int heightDifference = ScreetHight - r.bottom + Juli;
                if (heightDifference < 0) {
                    Juli = Math.abs(heightDifference);
                    heightDifference = 0;
                }
                // Readings of 100 px or less are not treated as a keyboard. Keyboard hiding is
                // never detected here; only a new height reshapes the emoji panel and opens the
                // overlay.
                if (heightDifference > 100 && KeyboardHight != heightDifference) {
                    KeyboardHight = heightDifference;
                    Function_Gather.SetViewHight(Relayout_Emoji, KeyboardHight);
                    Relayout_Emoji_Import.setVisibility(View.VISIBLE);
                    KeyboardShow = true;
                }
            }
        };
    }

    protected void hideInput(Activity activity) {
        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null if the window has no decor yet, and then nothing is hidden.
        View v = activity.getWindow().peekDecorView();
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    public void showInput(EditText et) {
        // Focus is requested first because showSoftInput acts on the view that holds focus.
        et.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * InitUploadingImage must run before any upload, and GroupData must run before any upload
     * because it creates the ThemeID used in the keys. Form 0 means images, 1 means video, and
     * anything else (such as -1) posts text only.
     */
    public void StarteSQMessage() {
        Loading = true;
        InitUploadingImage();
        GroupData();
        MyAppliction.AddThemeJson("isVideo", "" + MyAppliction.Q_SelectedMediaForm);
        MyAppliction.AddThemeJson("ImageCount", MyAppliction.Q_SelectedMedia.size());
        Relative_UpLoading_SQ.setVisibility(View.VISIBLE);
        if (MyAppliction.Q_SelectedMediaForm == 0) {
            UpLoadingNumber = 0;
            // Counts are taken now so the progress formula and the pass loops use the same total.
            ImageCount = MyAppliction.Q_SelectedMedia.size();
            UploadingImage_slt();
        } else if (MyAppliction.Q_SelectedMediaForm == 1) {
            UploadingVideo();
        } else {
            StartUploadingData();
        }

    }

    /**
     * First image pass. It uploads a downscaled copy, made with the arguments 180 and 300, of
     * image UpLoadingNumber to ThemeImage_slt/<ThemeID>_<index>.jpg. Each success starts the next
     * index, so uploads run one after another.
     */
    public void UploadingImage_slt() {
        String bucket = "YOUR_BUCKET_NAME";
        String ImagePath = MyAppliction.Q_SelectedMedia.get(UpLoadingNumber).getPath();
        String cosPath = "QingZhou/ThemeImage_slt/" + ThemeID + "_" + UpLoadingNumber + ".jpg";//对象在存储桶中的位置
        Bitmap bitmap = MyAppliction.getSmallBitmap(ImagePath, 180, 300);
        Log.d("上传图片", "路径--：" + "https://" + bucket + ".cos.ap-chengdu.myqcloud.com/" + cosPath);
        InputStream inputStream = MyAppliction.bitmapToInputStream(bitmap);
        COSXMLUploadTask cosxmlUploadTask = transferManager.upload(bucket, cosPath, inputStream);
        cosxmlUploadTask.setCosXmlProgressListener(new CosXmlProgressListener() {
            @Override
            public void onProgress(long complete, long target) {
                // Overall image fraction as a percentage. With 4 images, index 1 and half its
                // bytes sent: 0.5*100/4 + 1/4*100 = 37.5, so p = 37. The first pass is halved into
                // 0–50, giving arg2 18.
                float progress = (1.0f * complete / target) * 100 / ImageCount + 1.0f * UpLoadingNumber / ImageCount * 100;
                int p = (int) progress;
                Message message = Message.obtain();
                message.arg1 = 103;
                message.arg2 = p / 2;
                handler.sendMessage(message);
                Log.d("上传图片", "进度：" + p);
            }
        });
        cosxmlUploadTask.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest cosXmlRequest, CosXmlResult cosXmlResult) {
                COSXMLUploadTask.COSXMLUploadTaskResult result = (COSXMLUploadTask.COSXMLUploadTaskResult) cosXmlResult;
                Log.d("上传图片", "上传完成" + result.httpCode + "--" + result.eTag);
                // After the last small copy, the index resets to 0 and the full-size pass starts
                // over the same images.
                UpLoadingNumber++;
                if (UpLoadingNumber < ImageCount) {
                    UploadingImage_slt();
                } else {
                    UpLoadingNumber = 0;
                    UploadingImage_yt();
                    Log.d("上传图片", "缩略图上传完毕");
                }
            }

            @Override
            public void onFail(CosXmlRequest cosXmlRequest, CosXmlClientException clientException, CosXmlServiceException serviceException) {
                Log.d("上传图片", "失败");
                Message message = Message.obtain();
                message.obj = "发布信息失败,请检查网络是否正常-1000....";
                message.arg1 = 201;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Second image pass. It uses larger copies (arguments 480 and 800) under
     * ThemeImage/<ThemeID>_<index>.jpg with the same index scheme. The last success sends 104 to
     * post the JSON.
     */
    public void UploadingImage_yt() {
        String bucket = "YOUR_BUCKET_NAME";
        String ImagePath = MyAppliction.Q_SelectedMedia.get(UpLoadingNumber).getPath();
        String cosPath = "QingZhou/ThemeImage/" + ThemeID + "_" + UpLoadingNumber + ".jpg";//对象在存储桶中的位置
        Bitmap bitmap = MyAppliction.getSmallBitmap(ImagePath, 480, 800);
        Log.d("上传图片", "路径--：" + "https://" + bucket + ".cos.ap-chengdu.myqcloud.com/" + cosPath);
        InputStream inputStream = MyAppliction.bitmapToInputStream(bitmap);
        COSXMLUploadTask cosxmlUploadTask = transferManager.upload(bucket, cosPath, inputStream);
        cosxmlUploadTask.setCosXmlProgressListener(new CosXmlProgressListener() {
            @Override
            public void onProgress(long complete, long target) {
                float progress = (1.0f * complete / target) * 100 / ImageCount + 1.0f * UpLoadingNumber / ImageCount * 100;
                int p = (int) progress;
                Message message = Message.obtain();
                message.arg1 = 103;
                // Maps this pass into 50–100. In the 4-image example above, p = 37 gives arg2 68.
                message.arg2 = p / 2 + 50;
                handler.sendMessage(message);
                Log.d("上传图片", "进度：" + p);
            }
        });
        cosxmlUploadTask.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest cosXmlRequest, CosXmlResult cosXmlResult) {
                COSXMLUploadTask.COSXMLUploadTaskResult result = (COSXMLUploadTask.COSXMLUploadTaskResult) cosXmlResult;
                Log.d("上传图片", "上传完成" + result.httpCode + "--" + result.eTag);
                UpLoadingNumber++;
                if (UpLoadingNumber < ImageCount) {
                    UploadingImage_yt();
                } else {
                    Message message = Message.obtain();
                    message.arg1 = 104;
                    handler.sendMessage(message);
                    Log.d("上传图片", "图片全部上传完成");
                }
            }

            @Override
            public void onFail(CosXmlRequest cosXmlRequest, CosXmlClientException clientException, CosXmlServiceException serviceException) {
                Log.d("上传图片", "失败");
                Message message = Message.obtain();
                message.obj = "发布信息失败,请检查网络是否正常-1000....";
                message.arg1 = 201;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Final step on every path. It sends the whole shared JSON to the issue endpoint; on success
     * it opens the confirmation screen and closes this one. On failure it clears Loading and hides
     * the overlay so the user can retry.
     */
    public void StartUploadingData() {
        ApiClient.requestNetHandle(mContext, AppUri.issue_noe, MyAppliction.Q_UploadingJson.toString(), new ResultListener() {
            @Override
            public void onSuccess(String data, String msg) {
                Intent intent = new Intent(getApplicationContext(), Activity_UpLoading_OK.class);
                intent.putExtra("RealName", "NO");
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(String msg) {
                Loading = false;
                Relative_UpLoading_SQ.setVisibility(View.INVISIBLE);
                Function_Gather.PopupDownLoad(mContext, "提示", msg, "确定");
            }
        });
    }

    /**
     * One timestamp drives both the ThemeID and the time fields, so they match. For example, user
     * 42 at millis 1234 gives ThemeID 42_1234.
     */
    public void GroupData() {
        try {
            long timec = System.currentTimeMillis();
            Date d = new Date(timec);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String Titme = format.format(d);
            ThemeID = MyAppliction.Q_UserMessage.getId() + "_" + timec;
            // Content, ThemeID and UserID are written straight into the JSON with put, which can
            // throw JSONException. The exception is only printed, and publishing continues.
            MyAppliction.Q_UploadingJson.put("Content", et_CompileMessage.getText().toString());
            MyAppliction.Q_UploadingJson.put("ThemeID", ThemeID);
            MyAppliction.Q_UploadingJson.put("UserID", "" + MyAppliction.Q_UserMessage.getId());
            MyAppliction.AddThemeJson("Titme", Titme);
            MyAppliction.AddThemeJson("TitmeC", timec);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes a cover frame from the local video and uploads it to ThemeImage/<ThemeID>.jpg, the
     * same folder as full images but without an index. Its success then posts the JSON.
     */
    public void UpVideoCover(String videoUrl) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        media.setDataSource(videoUrl);
        // The time argument is in microseconds, so 3 asks for the sync frame closest to the very
        // start of the video.
        Bitmap VideoCover = media.getFrameAtTime(3, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        String bucket = "YOUR_BUCKET_NAME";
        String cosPath = "QingZhou/ThemeImage/" + ThemeID + ".jpg";
        // The cover path is recorded before the upload finishes. A failed upload sends 201 instead
        // of posting, so the JSON with this path is not sent.
        MyAppliction.AddThemeJson("VideoCoverPath", "QingZhou/ThemeImage/" + ThemeID + ".jpg");
        InputStream inputStream = MyAppliction.bitmapToInputStream(VideoCover);
        COSXMLUploadTask cosxmlUploadTask = transferManager.upload(bucket, cosPath, inputStream);
        cosxmlUploadTask.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest cosXmlRequest, CosXmlResult cosXmlResult) {
                COSXMLUploadTask.COSXMLUploadTaskResult result = (COSXMLUploadTask.COSXMLUploadTaskResult) cosXmlResult;
                StartUploadingData();
            }

            @Override
            public void onFail(CosXmlRequest cosXmlRequest, CosXmlClientException clientException, CosXmlServiceException serviceException) {
                Message message = Message.obtain();
                message.obj = "发布信息失败,上传视频封面失败,请检查网络是否正常-1000....";
                message.arg1 = 201;
                handler.sendMessage(message);
            }
        });
    }

    public void UploadingVideo() {
        // This path is only written to the log below.
        String fmpath = Environment.getExternalStorageDirectory() + "/Download/" + "coverPath.jpg";
        TXUGCPublish mVideoPublish = new TXUGCPublish(getApplicationContext(), "YOUR_APP_ID");
        mVideoPublish.setListener(new TXUGCPublishTypeDef.ITXVideoPublishListener() {
            @Override
            public void onPublishProgress(long uploadBytes, long totalBytes) {
                // Integer percentage of bytes sent. For example, 512 of 1024 gives 50, drawn as
                // 180 on the 0–360 scale. It is set on the view directly instead of going through
                // the handler.
                Log.d("数据信息", "上传进度：" + (uploadBytes * 100 / totalBytes) + "%");
                int p = (int) (uploadBytes * 100 / totalBytes);
                Process_UpLoading.setCurrent((int) ((p) * 3.6));
            }

            @Override
            public void onPublishComplete(TXUGCPublishTypeDef.TXPublishResult result) {
                int Code = result.retCode;
                // Return code 0 is the only success. The video URL and id are stored, then the
                // cover is cut from the same first selected file.
                if (Code == 0) {
                    MyAppliction.AddThemeJson("VideoPath", result.videoURL);
                    MyAppliction.AddThemeJson("VideoID", result.videoId);
                    UpVideoCover(MyAppliction.Q_SelectedMedia.get(0).getPath());
                } else {
                    Log.d("数据信息", "上传视频失败" + "," + "错误码:" + Code);
                    Message message = Message.obtain();
                    message.obj = "发布视频信息失败,请检查网络是否正常-1003...." + Code;
                    message.arg1 = 201;
                    handler.sendMessage(message);
                }
            }
        });
        TXUGCPublishTypeDef.TXPublishParam param = new TXUGCPublishTypeDef.TXPublishParam();
        // The signature fetched in GetSignature authorises this publish. Only the first selected
        // item is uploaded as the video.
        param.signature = Signature;
        param.videoPath = MyAppliction.Q_SelectedMedia.get(0).getPath();
        Log.d("数据信息", "本地视频地址:" + MyAppliction.Q_SelectedMedia.get(0).getPath() + "---" + fmpath);
        mVideoPublish.publishVideo(param);
    }
}
