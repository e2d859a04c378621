/*
 * Shows the current user's profile from MyAppliction.Q_UserMessage for editing and saves it in two
 * stages: an optional avatar upload, then the text fields. A picked avatar stays only in memory
 * until Save. The upload helper is handed the handler; its 104 case caches the bitmap locally and
 * goes on to the data request, and its 201 case shows the error. When the server accepts the data,
 * the in-memory user and its stored copy are both updated before the screen closes.
 */
package com.example.qingzhou.Activity;

import DataForm.UserMessage;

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
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.example.qingzhou.Activity_SelectedPictrue;
import com.example.qingzhou.Custom_View.Loading_view;
import com.example.qingzhou.Function.AppData;
import com.example.qingzhou.Function.AppUri;
import com.example.qingzhou.Function.ResultListener;
import com.example.qingzhou.Function_Gather;
import com.example.qingzhou.R;
import com.example.qingzhou.http.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 编辑资料：昵称、个人介绍、职业、年龄、头像（UserHead/<id>.jpg），保存后 setResult(2) 通知我的页面刷新
 */
public class Activity_UserMeans extends AppCompatActivity implements View.OnClickListener {
    private Button bt_UserMeans_exit, bt_UserMeans_Save;
    private ImageView Image_UserMeans_Head;
    private TextView tv_UserMeans_Phone;
    private EditText Edit_UserMeans_Name, Edit_UserMeans_QianMing, Edit_UserMeans_Occupation, Edit_UserMeans_Age;
    private Context mContext;
    private Loading_view loading_view;
    private boolean Loading = false;
    /**
     * Null means the avatar was not changed, so Save skips the upload and posts the data directly.
     */
    private Bitmap HeadBitmap = null;   //新选择的头像

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case 104:   //头像上传完毕，保存资料
                    // The local avatar copy is only written after the upload succeeds, so a failed
                    // upload leaves the old cached image in place.
                    AppData.saveuserHead(mContext, MyAppliction.Q_UserMessage.getId(), HeadBitmap);
                    UpUserData();
                    break;
                case 201:   //上传失败
                    Loading = false;
                    // The dialog was created by the Save click, which is the only way the upload
                    // path can start.
                    loading_view.dismiss();
                    Function_Gather.PopupDownLoad(mContext, "提示", "\n" + msg.obj, "确定");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_means);
        Function_Gather.SetZhangTai(this);
        mContext = this;
        bt_UserMeans_exit = findViewById(R.id.bt_UserMeans_exit);
        bt_UserMeans_Save = findViewById(R.id.bt_UserMeans_Save);
        Image_UserMeans_Head = findViewById(R.id.Image_UserMeans_Head);
        tv_UserMeans_Phone = findViewById(R.id.tv_UserMeans_Phone);
        Edit_UserMeans_Name = findViewById(R.id.Edit_UserMeans_Name);
        Edit_UserMeans_QianMing = findViewById(R.id.Edit_UserMeans_QianMing);
        Edit_UserMeans_Occupation = findViewById(R.id.Edit_UserMeans_Occupation);
        Edit_UserMeans_Age = findViewById(R.id.Edit_UserMeans_Age);
        bt_UserMeans_exit.setOnClickListener(this);
        bt_UserMeans_Save.setOnClickListener(this);
        Image_UserMeans_Head.setOnClickListener(this);

        UserMessage user = MyAppliction.Q_UserMessage;
        tv_UserMeans_Phone.setText(user.getPhone());
        Edit_UserMeans_Name.setText(user.getName());
        Edit_UserMeans_QianMing.setText(user.getQianming());
        Edit_UserMeans_Occupation.setText(user.getOccupation());
        Edit_UserMeans_Age.setText(user.getAge());
        // The locally cached avatar is used first; only when there is none is the remote image
        // loaded, with yonghu_1 shown if that load fails.
        Bitmap bitmap = AppData.readuserHead(mContext, user.getId());
        if (bitmap != null) {
            Image_UserMeans_Head.setImageBitmap(bitmap);
        } else {
            Glide.with(this).load("https://userhead-bucket.example/UserHead/" + user.getId() + ".jpg").error(R.drawable.yonghu_1).into(Image_UserMeans_Head);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_UserMeans_exit:
                finish();
                break;
            case R.id.Image_UserMeans_Head:   //选择一张头像
                // The shared selection is cleared first so a selection left from another screen
                // cannot be taken as the new avatar.
                MyAppliction.Q_SelectedMedia = new ArrayList<>();
                MyAppliction.Q_SelectedMediaForm = -1;
                Intent intent = new Intent(mContext, Activity_SelectedPictrue.class);
                intent.putExtra("Selected", 4);
                startActivityForResult(intent, 1);
                break;
            case R.id.bt_UserMeans_Save:
                // Only the trimmed name is required; all other fields may be empty.
                if (Edit_UserMeans_Name.getText().toString().trim().equals("")) {
                    Function_Gather.Toast(mContext, "昵称不能为空");
                } else if (!Loading) {
                    Loading = true;
                    loading_view = new Loading_view(mContext);
                    loading_view.setMessage("正在保存...");
                    loading_view.show();
                    if (HeadBitmap != null) {
                        // The object name depends only on the user id, so the new avatar replaces
                        // the old one under the same name that onCreate loads.
                        Function_Gather.UploadImage(mContext, "UserHead/" + MyAppliction.Q_UserMessage.getId() + ".jpg", HeadBitmap, handler, "上传头像失败,请检查网络是否正常");
                    } else {
                        UpUserData();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both checks are needed: a cancelled picker, or a return of 1 with nothing picked, leaves
        // HeadBitmap as it was.
        if (resultCode == 1 && MyAppliction.Q_SelectedMedia.size() > 0) {
            // Scaled to fit 300 by 300; the same bitmap is shown now and uploaded on Save.
            HeadBitmap = MyAppliction.getSmallBitmap(MyAppliction.Q_SelectedMedia.get(0).getPath(), 300, 300);
            Image_UserMeans_Head.setImageBitmap(HeadBitmap);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 上传个人资料
     */
    public void UpUserData() {
        final String Name = Edit_UserMeans_Name.getText().toString().trim();
        // The signature is sent exactly as typed; it is the only field that is not trimmed.
        final String QianMing = Edit_UserMeans_QianMing.getText().toString();
        final String Occupation = Edit_UserMeans_Occupation.getText().toString().trim();
        final String Age = Edit_UserMeans_Age.getText().toString().trim();
        Map<String, Object> map = new HashMap<>();
        map.put("number", 2001);
        map.put("userID", MyAppliction.Q_UserMessage.getId());
        map.put("Socket", MyAppliction.Q_UserMessage.getSocket());
        map.put("Name", Name);
        map.put("qianming", QianMing);
        map.put("Occupation", Occupation);
        map.put("age", Age);
        // The values are captured in finals so the success callback stores exactly what was sent,
        // even if the fields are edited meanwhile.
        ApiClient.requestNetHandle(mContext, AppUri.up_user_data, "", map, new ResultListener() {
            @Override
            public void onSuccess(String json, String msg) {
                Loading = false;
                loading_view.dismiss();
                // The local user is changed only after the server accepts the data, so a failure
                // leaves Q_UserMessage and the saved copy untouched.
                UserMessage user = MyAppliction.Q_UserMessage;
                user.setName(Name);
                user.setQianming(QianMing);
                user.setOccupation(Occupation);
                user.setAge(Age);
                AppData.saveuserMsg(getApplicationContext(), user);
                Function_Gather.Toast(mContext, "保存成功");
                setResult(2);   //我的页面刷新
                finish();
            }

            @Override
            public void onFailure(String msg) {
                Loading = false;
                loading_view.dismiss();
                // On failure the screen stays open with the edits kept, so the user can save
                // again.
                Function_Gather.PopupDownLoad(mContext, "提示", msg, "确定");
            }
        });
    }
}
