package com.example.qingzhou;

import CustomView.XCDropDownListView;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.qingzhou.Activity.MyAppliction;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管理员处理用户提现：Adapter_AliTiXian 列出提现申请(3001)，点条目的"处理"按钮时在按钮处弹出处理菜单
 * (与 TabBar_Found 的管理菜单同样放置)。菜单作用于 MyAppliction.Q_SelectedTiXi。
 */
public class Activity_AliTiXian extends AppCompatActivity {

    private RecyclerView Recyc_AliTiXian;
    private Adapter_AliTiXian adapter;
    private XCDropDownListView XCD_TiXian_Handle;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 101: //将处理菜单移到按钮位置并弹出
                    if (XCD_TiXian_Handle.popupWindow != null) XCD_TiXian_Handle.closePopWindow();
                    RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) XCD_TiXian_Handle.getLayoutParams();
                    linearParams.topMargin = msg.arg2 - 40;
                    XCD_TiXian_Handle.setLayoutParams(linearParams);
                    // 等新位置布局完成后再弹出
                    XCD_TiXian_Handle.post(new Runnable() {
                        @Override
                        public void run() {
                            XCD_TiXian_Handle.showPopWindow();
                        }
                    });
                    break;
                case 102: //完成打款的服务器回复
                    FinishReply((String) msg.obj);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ali_tixian);
        Function_Gather.SetZhangTai(this);

        TextView tv_Title = (TextView) findViewById(R.id.tv_Title_View_title);
        tv_Title.setText("用户提现");

        Recyc_AliTiXian = (RecyclerView) findViewById(R.id.Recyc_AliTiXian);
        Recyc_AliTiXian.setLayoutManager(new LinearLayoutManager(this));
        adapter = new Adapter_AliTiXian(this, handler);
        Recyc_AliTiXian.setAdapter(adapter);
        // 滑到底部时按已加载条数继续请求下一批
        Recyc_AliTiXian.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
                    adapter.GetTiXianMessage();
                }
            }
        });

        XCD_TiXian_Handle = (XCDropDownListView) findViewById(R.id.XCD_TiXian_Handle);
        ArrayList<String> list = new ArrayList<>();
        list.add("复制账号");
        list.add("复制户名");
        list.add("完成打款");
        XCD_TiXian_Handle.setItemsData(list);
        XCD_TiXian_Handle.editText.setVisibility(View.INVISIBLE);
        XCD_TiXian_Handle.imageView.setVisibility(View.INVISIBLE);
        XCD_TiXian_Handle.setiCallback(new XCDropDownListView.ICallback() {
            @Override
            public void callback(String str) {
                switch (str) {
                    case "复制账号":
                        Function_Gather.CopyString(Activity_AliTiXian.this, MyAppliction.Q_SelectedTiXi.getAliAccount());
                        Function_Gather.Toast(Activity_AliTiXian.this, "已复制账号");
                        break;
                    case "复制户名":
                        Function_Gather.CopyString(Activity_AliTiXian.this, MyAppliction.Q_SelectedTiXi.getAliName());
                        Function_Gather.Toast(Activity_AliTiXian.this, "已复制户名");
                        break;
                    case "完成打款":
                        FinishTiXian();
                        break;
                }
            }

            @Override
            public void callback(String str, int id) {

            }
        });
    }

    //通知服务器该提现申请已打款，回复 {"Error":1001 成功,"Message"}
    public void FinishTiXian() {
        final String Num = MyAppliction.Q_SelectedTiXi.getNum();
        new Thread() {
            public void run() {
                try {
                    JSONObject json = new JSONObject();
                    json.put("Number", 3002);
                    json.put("TiXianNum", Num);
                    json.put("UserSokent", MyAppliction.Q_UserMessage.getSocket());
                    String Data = MyAppliction.SendData("10000&" + json.toString());
                    Message message = Message.obtain();
                    message.arg1 = 102;
                    message.obj = Data;
                    handler.sendMessage(message);
                } catch (JSONException e) {
                    Log.d("完成打款", "异常");
                    e.printStackTrace();
                }
            }
        }.start();
    }

    public void FinishReply(String Data) {
        String Hint = "操作失败，未知错误";
        try {
            JSONObject json = new JSONObject(Data);
            if (json.has("Message")) Hint = json.getString("Message");
            if (json.getInt("Error") == 1001) {
                adapter.tiXianMessages.remove(MyAppliction.Q_SelectedTiXi);
                adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Function_Gather.PopupDownLoad(this, "提示", Hint, "确定");
    }
}
