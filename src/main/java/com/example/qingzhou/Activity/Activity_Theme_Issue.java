/*
 * Lets the user pick a topic for an image-and-text post and gates posting on real-name
 * verification. The list adapter, in mode 0, posts arg1 100 with the topic title in msg.obj; the
 * handler stores the title in FormTitle and calls RequestName, which posts to AppUri.real. The
 * reply's State decides the next step: "0" shows the verification prompt, "1" marks the shared
 * user as verified and opens Activity_Theme_Uploading with the title, and "2" shows an
 * under-review notice. Handler case 101 applies a similar choice to a JSON string, with Error 1000
 * also leading to the prompt.
 */
package com.example.qingzhou.Activity;

import CustomView.CustomDialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.qingzhou.Activity_RealName;
import com.example.qingzhou.Adapter_Theme_Selected;
import com.example.qingzhou.Function.AppUri;
import com.example.qingzhou.Function.ResultListener;
import com.example.qingzhou.Function_Gather;
import com.example.qingzhou.R;
import com.example.qingzhou.http.ApiClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图文议题
 */
public class Activity_Theme_Issue extends AppCompatActivity implements View.OnClickListener {
    private RecyclerView Recyc_Theme_Issue;
    private Button bt_ThemeIssue_exit;
    private Context mContext;
    /**
     * Holds the last topic picked and is read by whichever path opens the upload screen. It is
     * empty until the first 100 message.
     */
    private String FormTitle ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_issue);
        Function_Gather.SetZhangTai(this);
        mContext = this;
        Recyc_Theme_Issue = findViewById(R.id.Recyc_Theme_Issue);
        bt_ThemeIssue_exit = findViewById(R.id.bt_ThemeIssue_exit);
        bt_ThemeIssue_exit.setOnClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        Recyc_Theme_Issue.setLayoutManager(linearLayoutManager);
        // handler is a field initializer, so it already exists here even though it is declared
        // below onCreate.
        Adapter_Theme_Selected adapter_theme_selected = new Adapter_Theme_Selected(handler, this, 0);
        Recyc_Theme_Issue.setAdapter(adapter_theme_selected);
    }


    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            int arg1 = msg.arg1;
            switch (arg1) {
                case 100:
                    String Form = (String) msg.obj;
                    // Stored before the request because the asynchronous success callback reads
                    // FormTitle, not the argument.
                    FormTitle =Form;
                    RequestName(Form);
                    break;
                case 101:
                    String JsonData = (String) msg.obj;
                    try {
                        JSONObject json = new JSONObject(JsonData);
                        // A missing "Error" or "State" key throws JSONException, which is only
                        // logged, so no dialog or screen appears. Error 1000 leads straight to the
                        // verification prompt.
                        int error = json.getInt("Error");
                        if (error==1000){
                            PopupRealName();
                        }else {
                            // State "1" opens the upload screen and "2" the review notice; any
                            // other value does nothing.
                            String State = json.getString("State");
                            if (State.equals("1")){
                                MyAppliction.Q_UserMessage.setRealName("1");
                                Intent intent =new Intent(mContext, Activity_Theme_Uploading.class);
                                intent.putExtra("Title", FormTitle);
                                mContext.startActivity(intent);
                            }else if (State.equals("2")){
                                PopupCheck();
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;

            }
        }
    };

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.bt_ThemeIssue_exit){
            finish();
        }
    }


    /**
     * 获取实名认证信息
     */
    public void RequestName(String MessageForm) {
        // The body carries the fixed number 2013, the chosen topic title and the current user's id
        // converted to a string.
        Map<String, Object> postParams = new HashMap<>();
        postParams.put("number", 2013);
        postParams.put("MessageForm", MessageForm);
        postParams.put("UserID", MyAppliction.Q_UserMessage.getId() + "");
        ApiClient.requestNetHandle(mContext, AppUri.real, "", postParams, new ResultListener() {
            @Override
            public void onSuccess(String json, String msg) {
                String State ="";
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    State = jsonObject.getString("State");

                    // States outside "0", "1" and "2" fall through silently, as does a reply that
                    // fails to parse.
                    if (State.equals("0")) {
                        PopupRealName();
                    } else if (State.equals("1")) {
                        MyAppliction.Q_UserMessage.setRealName("1");
                        Intent intent =new Intent(mContext, Activity_Theme_Uploading.class);
                        intent.putExtra("Title", FormTitle);
                        mContext.startActivity(intent);
                    } else if (State.equals("2")) {
                        PopupCheck();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String msg) {
                // On failure only a toast is shown; FormTitle keeps the chosen title.
                Function_Gather.Toast(mContext, "获取实名信息失败");
            }
        });

    }



    /**
     * 审核中
     */
    public void PopupCheck() {
        // The message text comes from the hint JSON under "RealNameCheck", and both buttons only
        // dismiss the dialog.
        String Hint = MyAppliction.getJsonData(MyAppliction.Q_HintJson, "RealNameCheck");
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setMessage(Hint);
        builder.setTitle("提示");
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {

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


    /**
     * 实名提示
     */
    public void PopupRealName() {
        // The message text comes from the hint JSON under "RealName". The confirm button opens
        // Activity_RealName; the other only dismisses.
        String Hint = MyAppliction.getJsonData(MyAppliction.Q_HintJson, "RealName");
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setMessage(Hint);
        builder.setTitle("提示");
        builder.setNegativeButton("立即认证", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                Intent intent = new Intent(mContext, Activity_RealName.class);
                mContext.startActivity(intent);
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
