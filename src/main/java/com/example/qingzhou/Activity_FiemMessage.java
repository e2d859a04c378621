/*
 * Lets an administrator phone companies. Adapter_FirmMessage lists them and reports the server's
 * answer through the handler. When calling is allowed, a hidden bottom panel is filled with that
 * company's numbers through Adapter_CallPhone and shown. Closing the panel only hides it, and the
 * next allowed company overwrites its contents. The dialing permission is asked for at the moment
 * the panel opens, not at startup.
 */
package com.example.qingzhou;

import DataForm.FirmMessage;

import android.Manifest;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 管理员公司拨号：Adapter_FirmMessage 列出公司(11030)，点"拨打"后服务器同意(11032 回复 x#YES)时，
 * 在底部面板用 Adapter_CallPhone 列出该公司的号码，点号码直接拨打。
 */
public class Activity_FiemMessage extends AppCompatActivity implements View.OnClickListener {

    private RecyclerView Recyc_FiemMessage, Recyc_CallPhone;
    private LinearLayout Layout_CallPhone;
    private TextView tv_CallPhone_Firm;
    private Button bt_CallPhone_Close;
    private Adapter_CallPhone adapter_callPhone;

    /**
     * arg1 100：允许拨打，obj 为选中的 FirmMessage；arg1 101：该公司不能拨打，适配器已把它移出列表。
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.arg1) {
                case 100:
                    // obj is cast without a check, so any sender of arg1 100 must put a
                    // FirmMessage in it.
                    FirmMessage firm = (FirmMessage) msg.obj;
                    tv_CallPhone_Firm.setText(firm.getFirmName() + "  联系人:" + firm.getLinkman());
                    // The number list is replaced before the panel becomes visible, so the
                    // previous company's numbers are never shown under the new title.
                    adapter_callPhone.RefrechData(firm.getPhone());
                    Layout_CallPhone.setVisibility(View.VISIBLE);
                    // 号码用 ACTION_CALL 直接拨打，需要拨号权限
                    String[] permissions = {Manifest.permission.CALL_PHONE};
                    if (Function_Gather.lacksPermission(Activity_FiemMessage.this, permissions)) {
                        // The request does not wait for an answer, and no
                        // onRequestPermissionsResult is overridden here, so the panel stays shown
                        // whatever the user picks.
                        ActivityCompat.requestPermissions(Activity_FiemMessage.this, permissions, 100);
                    }
                    break;
                case 101:
                    Function_Gather.Toast(Activity_FiemMessage.this, "该公司已不能拨打");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fiem_message);
        Function_Gather.SetZhangTai(this);

        TextView tv_Title = (TextView) findViewById(R.id.tv_Title_View_title);
        tv_Title.setText("公司拨号");
        Recyc_FiemMessage = (RecyclerView) findViewById(R.id.Recyc_FiemMessage);
        Recyc_CallPhone = (RecyclerView) findViewById(R.id.Recyc_CallPhone);
        Layout_CallPhone = (LinearLayout) findViewById(R.id.Layout_CallPhone);
        tv_CallPhone_Firm = (TextView) findViewById(R.id.tv_CallPhone_Firm);
        bt_CallPhone_Close = (Button) findViewById(R.id.bt_CallPhone_Close);
        bt_CallPhone_Close.setOnClickListener(this);

        Recyc_FiemMessage.setLayoutManager(new LinearLayoutManager(this));
        Recyc_FiemMessage.setAdapter(new Adapter_FirmMessage(handler));

        Recyc_CallPhone.setLayoutManager(new LinearLayoutManager(this));
        // Built once and reused; each allowed company only swaps its numbers through RefrechData.
        adapter_callPhone = new Adapter_CallPhone(this);
        Recyc_CallPhone.setAdapter(adapter_callPhone);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.bt_CallPhone_Close) {
            // GONE takes the panel out of the layout. Only the next arg1 100 message shows it
            // again.
            Layout_CallPhone.setVisibility(View.GONE);
        }
    }
}
