/*
 * Runs the "other settings" screen, a list built by Adapter_Theme_Selected in mode 6 that reports
 * taps to this activity's handler as messages keyed by arg1. The handler confirms and performs
 * logout (101 and 102), clears the app cache and databases and rebuilds the list (105), and routes
 * account cancellation through a confirm dialog (107) that posts 108 to reset the local user. Both
 * reset paths replace the app-wide MyAppliction.Q_UserMessage with an empty UserMessage, save it
 * through AppData and finish the activity.
 */
package com.example.qingzhou.Activity;

import CustomView.CacheClear;
import CustomView.CustomDialog;

import DataForm.UserMessage;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.qingzhou.Adapter_Theme_Selected;
import com.example.qingzhou.Function.AppData;
import com.example.qingzhou.Function_Gather;
import com.example.qingzhou.R;

public class Activity_SystemSet extends AppCompatActivity {
    private Context context;
    private RecyclerView recyc_View;
    /**
     * Created with the looper of the thread that constructs the activity. It relies on context,
     * which onCreate assigns before the list can post messages.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            int arg1 = msg.arg1;
            switch (arg1) {
                case 101:
                case 102:
                    CustomDialog.Builder builder = new CustomDialog.Builder(context);
                    builder.setMessage("确定要退出当前账号吗");
                    builder.setTitle("退出登录");
                    // The button set as negative is the confirming one: it clears the saved
                    // "Phome" and "Password" values before resetting the user.
                    builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, int which) {
                            dialog.dismiss();
                            MyAppliction.SaveData(context, "Phome", "");
                            MyAppliction.SaveData(context, "Password", "");
                            // The same empty UserMessage becomes both the local field and the
                            // app-wide copy, then is saved through AppData.
                            userMsg=new UserMessage();
                            MyAppliction.Q_UserMessage=userMsg;
                            AppData.saveuserMsg(context,userMsg);
                            finish();
                        }
                    });

                    builder.setPositiveButton("取消",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                    builder.create().show();
                    break;
                case 105:
                    CacheClear.cleanInternalCache(context);
                    CacheClear.cleanDatabases(context);
                    // A fresh adapter replaces the old one, so the list is rebuilt after the cache
                    // and databases are cleared.
                    Adapter_Theme_Selected adapter_theme_selected = new Adapter_Theme_Selected(handler, context, 6);
                    Function_Gather.Toast(context,"清除完成");
                    recyc_View.setAdapter(adapter_theme_selected);
                    break;
                case 107:
                    // 107 only asks for confirmation; the reset happens when that dialog posts
                    // 108.
                    CancelUser();
                    break;
                case 108:
                    // Unlike the logout branch, only "Password" is cleared here; the saved "Phome"
                    // value stays.
                    Function_Gather.Toast(context, "账号已注销");
                    userMsg = new UserMessage();
                    MyAppliction.Q_UserMessage = userMsg;
                    MyAppliction.SaveData(context, "Password", "");
                    AppData.saveuserMsg(context, userMsg);
                    finish();
                    break;
            }
        }
    };
    private UserMessage userMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_set);
        Function_Gather.SetZhangTai(this);
        Function_Gather.setTitle(this,"其他设置");
        recyc_View = findViewById(R.id.recyc_View);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyc_View.setLayoutManager(linearLayoutManager);
        context=this;
        Adapter_Theme_Selected adapter_theme_selected = new Adapter_Theme_Selected(handler, this, 6);
        recyc_View.setAdapter(adapter_theme_selected);
        // Loaded after context is set; the logout and cancel branches later overwrite it.
        userMsg = AppData.getUser(context);
    }


    /**
     * 注销账号
     */
    public void CancelUser() {
        String Hint = "\n注销后您的账号将从服务器永久删除,您确定要这么做吗？";
        String Bt = "确定";
        String Title = "账号注销";
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setMessage(Hint);
        builder.setTitle(Title);
        builder.setNegativeButton(Bt, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                Message message = Message.obtain();
                message.arg1 = 108;
                handler.sendMessage(message);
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
