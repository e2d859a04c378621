/*
 * Lets an administrator work through withdrawal requests. Adapter_AliTiXian fills the list and
 * loads more whenever scrolling stops at the bottom. The adapter asks this activity, through the
 * handler, to show a two-item action menu beside a row. The menu is an XCDropDownListView with its
 * text field and arrow hidden, so only its popup is seen; the handler moves the view, then opens
 * the popup. Choosing an action copies a field of MyAppliction.Q_SelectedTiXi, so that shared
 * field must hold the chosen request before the menu is used.
 */
package com.example.qingzhou;

import CustomView.XCDropDownListView;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.qingzhou.Activity.MyAppliction;

import java.util.ArrayList;


/**
 * 管理员处理用户提现：Adapter_AliTiXian 列出提现申请(3001)，点条目的"处理"按钮时在按钮处弹出处理菜单
 * (与 TabBar_Found 的管理菜单同样放置)，复制所选申请(MyAppliction.Q_SelectedTiXi)的账号或户名去打款。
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
                    // An open popup is closed first so it is not left showing at the old place
                    // while the view moves.
                    if (XCD_TiXian_Handle.popupWindow != null) XCD_TiXian_Handle.closePopWindow();
                    RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) XCD_TiXian_Handle.getLayoutParams();
                    // arg2 is treated as a pixel offset and the menu is set 40 above it; for
                    // example, arg2 = 600 gives topMargin 560.
                    linearParams.topMargin = msg.arg2 - 40;
                    // Reassigning the params requests a new layout pass, which is why the popup is
                    // opened through post below, not right away.
                    XCD_TiXian_Handle.setLayoutParams(linearParams);
                    // 等新位置布局完成后再弹出
                    XCD_TiXian_Handle.post(new Runnable() {
                        @Override
                        public void run() {
                            XCD_TiXian_Handle.showPopWindow();
                        }
                    });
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
                // canScrollVertically(1) is false only when the last row is fully in view. So
                // every idle stop at the bottom calls GetTiXianMessage again.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
                    adapter.GetTiXianMessage();
                }
            }
        });

        XCD_TiXian_Handle = (XCDropDownListView) findViewById(R.id.XCD_TiXian_Handle);
        ArrayList<String> list = new ArrayList<>();
        list.add("复制账号");
        list.add("复制户名");
        XCD_TiXian_Handle.setItemsData(list);
        // INVISIBLE, unlike GONE, keeps the view's size in the layout while hiding its text field
        // and arrow.
        XCD_TiXian_Handle.editText.setVisibility(View.INVISIBLE);
        XCD_TiXian_Handle.imageView.setVisibility(View.INVISIBLE);
        XCD_TiXian_Handle.setiCallback(new XCDropDownListView.ICallback() {
            @Override
            public void callback(String str) {
                // Matching is on the displayed text, so renaming an item added above means
                // changing its case here as well.
                switch (str) {
                    case "复制账号":
                        Function_Gather.CopyString(Activity_AliTiXian.this, MyAppliction.Q_SelectedTiXi.getAliAccount());
                        Function_Gather.Toast(Activity_AliTiXian.this, "已复制账号");
                        break;
                    case "复制户名":
                        Function_Gather.CopyString(Activity_AliTiXian.this, MyAppliction.Q_SelectedTiXi.getAliName());
                        Function_Gather.Toast(Activity_AliTiXian.this, "已复制户名");
                        break;
                }
            }

            @Override
            public void callback(String str, int id) {

            }
        });
    }
}
