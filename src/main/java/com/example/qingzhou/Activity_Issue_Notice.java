/*
 * Lets the user type a notice title and body and publishes them through ApiClient.requestNetHandle
 * to AppUri.issue_notice. A click on bt_Notice_Issue first copies both fields into NoticeTitle and
 * NoticeConten and then calls SaveDataTo. SaveDataTo reads those fields rather than the views, so
 * the copy must come first.
 */
package com.example.qingzhou;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.example.qingzhou.Activity.MyAppliction;
import com.example.qingzhou.Function.AppUri;
import com.example.qingzhou.Function.ResultListener;
import com.example.qingzhou.http.ApiClient;

import java.util.HashMap;
import java.util.Map;

public class Activity_Issue_Notice extends AppCompatActivity implements View.OnClickListener {

    private Button bt_Notice_exit,bt_Notice_Issue;
    private EditText Edit_Notice,Edit_Title;

    private String NoticeID="",NoticeTitle="",NoticeConten="";

    private Context mContext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_issue_notice);

        Function_Gather.SetZhangTai(this);//设置沉浸状态栏

        bt_Notice_exit = (Button) findViewById(R.id.bt_Notice_exit);
        bt_Notice_Issue = (Button) findViewById(R.id.bt_Notice_Issue);
        Edit_Notice = (EditText) findViewById(R.id.Edit_Notice);
        Edit_Title = (EditText) findViewById(R.id.Edit_Title);

        bt_Notice_Issue.setOnClickListener(this);
        bt_Notice_exit.setOnClickListener(this);

        mContext = this;


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.bt_Notice_Issue:
                NoticeConten = Edit_Notice.getText().toString();
                NoticeTitle = Edit_Title.getText().toString();
                SaveDataTo();
                break;
            case R.id.bt_Notice_exit:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 发布公告
     */
    public void SaveDataTo() {
        // The notice ID is the current time in milliseconds as a string, so two notices published
        // in the same millisecond get the same ID. The title and body are sent exactly as typed,
        // with no check for empty text.
        Map<String, Object> map = new HashMap<>();
        map.put("number", 2019);
        map.put("Soken", MyAppliction.Q_UserMessage.getSocket());
        map.put("NoticeID", System.currentTimeMillis()+"");
        map.put("NoticeTitle", NoticeTitle);
        map.put("Content", NoticeConten);

        ApiClient.requestNetHandle(mContext, AppUri.issue_notice, "", map, new ResultListener() {
            // On success the screen shows a toast and closes. The returned json is not read.
            @Override
            public void onSuccess(String json, String msg) {
                Function_Gather.Toast(mContext, "发布成功");
                finish();
            }

            @Override
            public void onFailure(String msg) {
                Function_Gather.Toast(mContext, msg);
            }
        });

    }


}
