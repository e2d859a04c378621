/*
 * Collects and submits the real-name application for the signed-in user. onCreate resets the
 * shared MyAppliction.Q_UploadingJson, and the row adapter reads its values from that object. A
 * row tap reaches the handler as arg1=100, which opens the inline editor; EditOK writes the
 * trimmed text back under the key that GetjsName returns for that title. Picking a licence photo
 * stores a scaled bitmap and its upload path. Submit validates the form, uploads the photo through
 * Function_Gather.UploadImage, and sends the final request only when the arg1=104 reply arrives.
 */
package com.example.qingzhou;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.qingzhou.Activity.MyAppliction;
import com.example.qingzhou.Custom_View.Loading_view;
import com.example.qingzhou.Function.AppUri;
import com.example.qingzhou.Function.ResultListener;
import com.example.qingzhou.http.ApiClient;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 实名认证：条目为 SaveJson「实名认证Title」，内容存在 Q_UploadingJson，
 * 营业执照上传到 QingZhou/RealNameImage/<用户ID>.jpg 后提交申请，等待管理员审核
 */
public class Activity_RealName extends AppCompatActivity implements View.OnClickListener {
    private Button bt_RealName_exit, bt_RealName_EditOK, bt_RealName_Submit;
    private RecyclerView Recyc_RealName;
    private LinearLayout Layout_RealName_Edit;
    private TextView tv_RealName_EditTitle;
    private EditText Edit_RealName;
    private ImageView Image_RealName_YYZZ;
    private Adapter_RealName adapter;
    private Context mContext;
    private Loading_view loading_view;
    /**
     * Blocks a second submission while an upload or request is running; StartRealName sets it, and
     * every success and failure path clears it.
     */
    private boolean Loading = false;
    /**
     * Title of the row open in the editor. EditOK saves under the key derived from it, so an
     * arg1=100 message must set it first.
     */
    private String EditTitle = "";   //正在编辑的条目
    /**
     * Stays null until a photo is picked, and StartRealName refuses to submit while it is null.
     */
    private Bitmap LicenceBitmap = null;   //营业执照

    /**
     * Receives row taps from the adapter and upload results from Function_Gather.UploadImage;
     * codes 104 and 201 match what UploadImage sends.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case 100:   //编辑条目
                    EditTitle = (String) msg.obj;
                    tv_RealName_EditTitle.setText(EditTitle);
                    // Prefills the editor with the value already saved for this title, so
                    // reopening a row shows what was typed before.
                    Edit_RealName.setText(MyAppliction.getJsonData(MyAppliction.Q_UploadingJson.toString(), MyAppliction.GetjsName(EditTitle)));
                    Layout_RealName_Edit.setVisibility(View.VISIBLE);
                    break;
                case 104:   //营业执照上传完毕，提交申请
                    SendRealName();
                    break;
                case 201:   //上传失败
                    // The upload failed before SendRealName ran, so the busy flag and dialog are
                    // cleared here and Submit can be tapped again.
                    Loading = false;
                    loading_view.dismiss();
                    Function_Gather.PopupDownLoad(mContext, "提示", "\n" + msg.obj, "确定");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name);
        Function_Gather.SetZhangTai(this);
        mContext = this;
        bt_RealName_exit = findViewById(R.id.bt_RealName_exit);
        bt_RealName_EditOK = findViewById(R.id.bt_RealName_EditOK);
        bt_RealName_Submit = findViewById(R.id.bt_RealName_Submit);
        Recyc_RealName = findViewById(R.id.Recyc_RealName);
        Layout_RealName_Edit = findViewById(R.id.Layout_RealName_Edit);
        tv_RealName_EditTitle = findViewById(R.id.tv_RealName_EditTitle);
        Edit_RealName = findViewById(R.id.Edit_RealName);
        Image_RealName_YYZZ = findViewById(R.id.Image_RealName_YYZZ);
        bt_RealName_exit.setOnClickListener(this);
        bt_RealName_EditOK.setOnClickListener(this);
        bt_RealName_Submit.setOnClickListener(this);
        Image_RealName_YYZZ.setOnClickListener(this);

        // 先建好申请JSON，Adapter_RealName 从中读取条目内容
        MyAppliction.Q_UploadingJson = new JSONObject();
        // These entries go into the empty object created just above, so fields from an earlier,
        // abandoned application are dropped.
        MyAppliction.AddThemeJson("number", 2012);
        MyAppliction.AddThemeJson("UserID", "" + MyAppliction.Q_UserMessage.getId());
        MyAppliction.AddThemeJson("UserName", MyAppliction.Q_UserMessage.getName());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        Recyc_RealName.setLayoutManager(linearLayoutManager);
        adapter = new Adapter_RealName(handler);
        Recyc_RealName.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_RealName_exit:
                finish();
                break;
            case R.id.bt_RealName_EditOK:
                // Saves under the key of the row last opened; RefreshData makes the list show the
                // new value.
                MyAppliction.AddThemeJson(MyAppliction.GetjsName(EditTitle), Edit_RealName.getText().toString().trim());
                Layout_RealName_Edit.setVisibility(View.GONE);
                adapter.RefreshData();
                break;
            case R.id.Image_RealName_YYZZ:   //选择营业执照照片
                // Clears the shared selection list before launching the picker, so
                // onActivityResult sees only what this launch picked.
                MyAppliction.Q_SelectedMedia = new ArrayList<>();
                MyAppliction.Q_SelectedMediaForm = -1;
                Intent intent = new Intent(mContext, Activity_SelectedPictrue.class);
                intent.putExtra("Selected", 4);
                startActivityForResult(intent, 1);
                break;
            case R.id.bt_RealName_Submit:
                StartRealName();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked: any result with code 1 and at least one picked item is taken
        // as the licence photo, and only the first item is used.
        if (resultCode == 1 && MyAppliction.Q_SelectedMedia.size() > 0) {
            // The 480 and 800 arguments go to getSmallBitmap; the bitmap it returns is both shown
            // here and uploaded later.
            LicenceBitmap = MyAppliction.getSmallBitmap(MyAppliction.Q_SelectedMedia.get(0).getPath(), 480, 800);
            Image_RealName_YYZZ.setImageBitmap(LicenceBitmap);
            //「营业执照」条目记上传后的存放路径
            MyAppliction.AddThemeJson(MyAppliction.GetjsName("营业执照"), "QingZhou/RealNameImage/" + MyAppliction.Q_UserMessage.getId() + ".jpg");
            adapter.RefreshData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 检查填写内容后开始上传
     */
    public void StartRealName() {
        // Checks every required row, requires a photo, shows a non-cancellable loading dialog and
        // starts the upload; the request itself is sent later from the handler. Example: a title
        // list "A,B" checks A, then B, and stops at the first blank one with the prompt 请填写A.
        if (Loading) return;
        String TitleMessage = MyAppliction.getJsonData(MyAppliction.Q_SaveJson, "实名认证Title");
        // An empty title list skips the field checks, so only the photo is then required.
        if (!TitleMessage.equals("")) {
            for (String Title : TitleMessage.split(",")) {
                if (MyAppliction.getJsonData(MyAppliction.Q_UploadingJson.toString(), MyAppliction.GetjsName(Title)).equals("")) {
                    Function_Gather.PopupDownLoad(mContext, "提示", "请填写" + Title, "确定");
                    return;
                }
            }
        }
        if (LicenceBitmap == null) {
            Function_Gather.PopupDownLoad(mContext, "提示", "请上传营业执照照片", "确定");
            return;
        }
        Loading = true;
        loading_view = new Loading_view(mContext);
        loading_view.setMessage("正在提交...");
        loading_view.show();
        // This object key must equal the path written into the licence entry in onActivityResult,
        // because the submitted JSON refers to the photo only by that path.
        Function_Gather.UploadImage(mContext, "QingZhou/RealNameImage/" + MyAppliction.Q_UserMessage.getId() + ".jpg", LicenceBitmap, handler, "上传营业执照失败,请检查网络是否正常");
    }

    /**
     * 提交实名申请
     */
    public void SendRealName() {
        // Adds the submit time in milliseconds under TitmeC, then posts the whole application
        // JSON; this runs only after the photo upload has reported success.
        MyAppliction.AddThemeJson("TitmeC", System.currentTimeMillis());
        ApiClient.requestNetHandle(mContext, AppUri.real, MyAppliction.Q_UploadingJson.toString(), new ResultListener() {
            @Override
            public void onSuccess(String data, String msg) {
                // On success, clears the busy state, opens the confirmation page with the
                // RealNameCheck hint text, and closes this form.
                Loading = false;
                loading_view.dismiss();
                Intent intent = new Intent(mContext, Activity_UpLoading_OK.class);
                intent.putExtra("hintMsg", MyAppliction.getJsonData(MyAppliction.Q_HintJson, "RealNameCheck"));
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(String msg) {
                // On failure the form stays open with its values, so the user can retry.
                Loading = false;
                loading_view.dismiss();
                Function_Gather.PopupDownLoad(mContext, "提示", msg, "确定");
            }
        });
    }
}
