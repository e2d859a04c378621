/*
 * Comment screen for the theme in MyAppliction.Q_SelectedTheme: Adapter_Comment lists comments,
 * and Input_View supplies new ones. Text from finishInput is cleaned and passed to IssueComment.
 * IssueComment fills comment_msg with the AppData user, theme ID and time, turns it into a map and
 * posts it to AppUri.issueComment through ApiClient.requestNetHandle. A handler message with arg1
 * 105 makes the next comment a reply by storing a user's name and ID in comment_msg. The sent
 * object joins the list only when the request succeeds.
 */
package com.example.qingzhou.Activity;

import DataForm.UserMessage;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.example.qingzhou.Adapter.Adapter_Comment;
import com.example.qingzhou.Custom_View.Input_View;
import com.example.qingzhou.DataClass.Comment_msg;
import com.example.qingzhou.Function.AppData;
import com.example.qingzhou.Function.AppUri;
import com.example.qingzhou.Function.ResultListener;
import com.example.qingzhou.Function.SolveEditText;
import com.example.qingzhou.Function_Gather;
import com.example.qingzhou.R;
import com.example.qingzhou.ThemeMessage;
import com.example.qingzhou.http.ApiClient;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class Activity_Issue_Comment extends AppCompatActivity implements View.OnClickListener {
    private RecyclerView recyc_Comment;
    /**
     * Read once in onCreate; its ID goes into every comment and its count into tv_Count.
     */
    private ThemeMessage SelectedTheme;
    private RelativeLayout layout_All;
    /**
     * Source of the ID, socket and name copied into every comment.
     */
    private UserMessage userMsg;
    private LinearLayout  ll_zbj;
    private ImageView Img_Close;
    private TextView tv_exit,tv_Count;
    private Input_View input_View;
    private Adapter_Comment adapter_comment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_issue_comment);
        Function_Gather.SetZhangTai(this);
        Function_Gather.translucentActivity(this);
        userMsg= AppData.getUser(this);
        SelectedTheme=MyAppliction.Q_SelectedTheme;
        SolveEditText.assistActivity(this);
        initView();
    }


    public void initView() {
        input_View=(Input_View)findViewById(R.id.input_View);
        layout_All=(RelativeLayout)findViewById(R.id.layout_All);
        tv_exit=(TextView)findViewById(R.id.tv_exit);
        ll_zbj=(LinearLayout)findViewById(R.id.ll_zbj);
        Img_Close=(ImageView)findViewById(R.id.Img_Close);
        tv_Count=(TextView)findViewById(R.id.tv_Count);
        Img_Close.setOnClickListener(this);
        tv_exit.setOnClickListener(this);
        layout_All.setOnClickListener(this);
        Function_Gather.SetViewHight(ll_zbj,MyAppliction.Screet_heigth);
        recyc_Comment=findViewById(R.id.recyc_Comment);

        input_View.setInputincident(new Input_View.Inputincident() {
            @Override
            public void finishInput(String text) {
                // Double quotes become “, newlines become two spaces, and & and backslashes are
                // removed, so a"b, a newline, then c&d is sent as a“b  cd.
                text = text.replace("\"","“").replace("\n", "  ").replace("&", "").replace("\\","");
                IssueComment(text);
            }
        });


        LinearLayoutManager layoutManager=new LinearLayoutManager(this);//线性布局器
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);//添加布局方式
        recyc_Comment.setLayoutManager(layoutManager);//给recyclerview设置布局器。
        // The adapter is given the handler, so its messages reach handleMessage.
        adapter_comment= new Adapter_Comment(this,handler);
        recyc_Comment.setAdapter(adapter_comment);

        // The count is written only here, so it does not change after a comment is posted.
        tv_Count.setText(SelectedTheme.getCommentCount()+" 条评论");

    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 105:
                    String UserName=(String)msg.obj;
                    // Removes an emoji tag from the name, so Tom[emoji_3] becomes Tom before the
                    // colon is added.
                    String pp =MyAppliction.PPString(UserName,"\\[emoji_.*\\]");
                    Log.d("艾特用户",UserName+"--"+pp);
                    if(pp!=null&&!pp.equals(""))UserName=UserName.replace(pp,"");
                    UserName=UserName+":";
                    EditText et_Comment=input_View.getEt_message();
                    // The box is emptied and the reply target is shown only as a hint, so the name
                    // is not part of the comment text.
                    et_Comment.setText("");
                    et_Comment.setHint("回复 "+UserName);
                    comment_msg.setAitUserName(UserName);
                    // arg2 carries the ID of the user being replied to.
                    comment_msg.setAitUserID(msg.arg2);
                    showInput(et_Comment);
                    break;

            }

        }
    };


    /**
     * One shared object carries the reply target from the handler into IssueComment. It is
     * replaced as soon as a comment is sent, so a reply target never leaks into the next comment
     * and a later comment or reply target can't change one still on its way.
     */
    private Comment_msg comment_msg =new Comment_msg();
    /**
     * Fills the shared comment_msg from userMsg, SelectedTheme, the given text and the current
     * time, builds the request body from it and then swaps in a new object.
     */
    public void IssueComment(final String content){
        final Context context =getApplicationContext();
        //得到当前时间
        long timec = System.currentTimeMillis();
        Date d = new Date(timec);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The pattern gives year-month-day hour:minute:second in the device's default time zone;
        // the raw milliseconds are stored too.
        final String Titme = sdf.format(d);



        comment_msg.setUserID(userMsg.getId());
        comment_msg.setSokent(userMsg.getSocket());
        comment_msg.setUserName(userMsg.getName());
        comment_msg.setThemeID(SelectedTheme.getThemeID());
        comment_msg.setContent(content);
        comment_msg.setTitme(Titme);
        comment_msg.setTitmeC(timec);
        // Serializing and parsing back gives a map of the object's JSON properties. It is built
        // before the swap, so it still holds any reply name and ID.
        Map<String, Object> map = JSON.parseObject(JSON.toJSONString(comment_msg));
        final Comment_msg sent = comment_msg;
        comment_msg = new Comment_msg();

        ApiClient.requestNetHandle(context, AppUri.issueComment, "", map, new ResultListener() {
            @Override
            public void onSuccess(String json, String msg) {
                // Only on success is the sent object shown locally.
                adapter_comment.AddComment(sent);

            }


            @Override
            public void onFailure(String msg) {
                // On failure the sent object is dropped; comment_msg was already replaced, so any
                // reply target set for it is gone too.
                Function_Gather.Toast(context, "发布失败");
            }
        });

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Img_Close:
            case R.id.tv_exit:
                finish();
                break;

        }
    }


    @Override
    public void finish() {
        super.finish();

    }



    // 显示软键盘
    public void showInput(final  EditText et) {
        // Focus comes first because showSoftInput opens the keyboard for the view that has focus.
        et.requestFocus();
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
    }

}
