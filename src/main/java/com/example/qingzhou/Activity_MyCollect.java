/*
 * Shows the user's collected items in a vertical list, with one button that closes the screen. The
 * list adapter is built from a freshly created ThemeScreen and is given handler. Its arg1 100 case
 * takes no action, so a message from the adapter with that code changes nothing here.
 */
package com.example.qingzhou;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.qingzhou.Adapter.Adapter_ThemeMessage;
import com.example.qingzhou.DataClass.ThemeScreen;

public class Activity_MyCollect extends AppCompatActivity implements View.OnClickListener {


    private Button bt_Collect_exit;
    private RecyclerView Recyc_Collect;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collect);

        Function_Gather.SetZhangTai(this);

        bt_Collect_exit = (Button) findViewById(R.id.bt_Collect_exit);
        Recyc_Collect = (RecyclerView) findViewById(R.id.Recyc_Collect);

        bt_Collect_exit.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);//创建布局管理
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        Recyc_Collect.setLayoutManager(layoutManager);

        // A new ThemeScreen object is created here and passed straight to the adapter. This screen
        // loads nothing into it first.
        ThemeScreen themeScreen = new ThemeScreen();//新建主题列表对象
        Adapter_ThemeMessage adapter = new Adapter_ThemeMessage(this,themeScreen,handler);
        Recyc_Collect.setAdapter(adapter);//设置Adapter适配器

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.bt_Collect_exit:
                finish();

                break;
            default:
                break;
        }
    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Any arg1 value other than 100 is ignored too.
            switch (msg.arg1){
                case 100:


                    break;
                default:
                    break;
            }
        }
    };
}
