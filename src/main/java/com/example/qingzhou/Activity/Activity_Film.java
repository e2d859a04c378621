/*
 * Loads the film configuration text from a remote file, decoded as gb2312, into the shared
 * MyAppliction.film_Ini. It then builds one tab and pager page per category in that configuration.
 * A loading view is shown while the request runs and hidden on success. The result goes through
 * the handler, so the tab setup runs from the main-thread message queue. A failure opens a dialog
 * whose retry button repeats the whole load; the seek button opens Activity_Film_Seek.
 */
package com.example.qingzhou.Activity;

import CustomView.CustomDialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.androidkun.xtablayout.XTabLayout;
import com.example.qingzhou.Adapter.Film_Pager_Adapter;
import com.example.qingzhou.Custom_View.View_Load;
import com.example.qingzhou.DataClass.Film_Ini;
import com.example.qingzhou.Function.AppConfig;
import com.example.qingzhou.Function_Gather;
import com.example.qingzhou.R;

import java.util.ArrayList;
import java.util.List;

public class Activity_Film extends AppCompatActivity implements View.OnClickListener {

    private Button bt_Exit,bt_Seek;
    private ViewPager my_Pager;
    private XTabLayout tabLayout_Top;
    private View_Load view_load;
    private Context context;

    /**
     * Any message, whatever its content, rebuilds the tabs from MyAppliction.film_Ini. It must
     * therefore only be sent after that field is set.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            AddTopTitle();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_film);
        Function_Gather.SetZhangTai(this);
        context = this;
        InitView();
        GetSaveData();
    }


    private void InitView(){
        bt_Exit = (Button)findViewById(R.id.bt_Exit);
        my_Pager = (ViewPager)findViewById(R.id.My_Order_Pager);
        tabLayout_Top = (XTabLayout)findViewById(R.id.tab_Order_Title);
        view_load = (View_Load)findViewById(R.id.view_load);
        bt_Seek = (Button)findViewById(R.id.bt_Seek);


        bt_Seek.setOnClickListener(this);
        bt_Exit.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_Seek:
                Intent intent = new Intent(this,Activity_Film_Seek.class);
                startActivity(intent);
                break;
            case R.id.bt_Exit:
                finish();
                break;
        }
    }

    private  void GetSaveData(){
        view_load.setVisibility(View.VISIBLE);
            AppConfig.httpask_Web("https://files.example/QingZhou/ServerData/SaveData_Film.txt", "gb2312", new AppConfig.SaveCall_back() {
                @Override
                public void succeed(String text, String msg) {
                    Log.d("获取影视信息", text);
                    // The parsed configuration is stored before the message is sent, because
                    // AddTopTitle reads it from MyAppliction.
                    MyAppliction.film_Ini = JSON.parseObject(text,Film_Ini.class);
                    view_load.setVisibility(View.GONE);
                    handler.sendMessage(Message.obtain());
                }

                @Override
                public void failing(String text) {
                    OnFailure(text);
                }
            });
    }


    /**
     * Retry reruns GetSaveData, which shows the loading view again. Cancel only closes the dialog.
     */
    public void OnFailure(String msg){
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setMessage(msg);
        builder.setTitle("加载失败");
        builder.setNegativeButton("重试", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                GetSaveData();
              dialog.dismiss();
            }
        });
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private void Analysis_FilmIni(String text){

    }

    public void AddTopTitle(){

        // Copies the category names so the pager adapter and the tab labels use the same list.
        // With three categories, the pager gets three pages and tabs 0 to 2 take their labels in
        // list order.
        List<String> ClassTitle = new ArrayList<>();
        for (int i = 0; i< MyAppliction.film_Ini.getClassify().size();i++){
            ClassTitle.add(MyAppliction.film_Ini.getClassify().get(i));
        }
        my_Pager.setAdapter(new Film_Pager_Adapter(this,ClassTitle));
        tabLayout_Top.setupWithViewPager(my_Pager);

        // setupWithViewPager has already made one tab per page, so only missing tabs are added.
        for (int i=tabLayout_Top.getTabCount();i<ClassTitle.size();i++){
            tabLayout_Top.addTab(tabLayout_Top.newTab());
        }

        // Labels are set explicitly, so tab i shows category i, including any tab added in the
        // loop above.
        for (int i=0;i<ClassTitle.size();i++){
            tabLayout_Top.getTabAt(i).setText(ClassTitle.get(i));
        }
    }
}
