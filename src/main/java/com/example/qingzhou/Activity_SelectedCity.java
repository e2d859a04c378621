/*
 * Lets the user pick a province and then a city from two lists. The province adapter is built once
 * with true and 0. RefreshCityName swaps in a new city adapter for whatever index it is given.
 * handler receives arg1 100 with that index in arg2, and arg1 101 with the chosen city name in
 * obj. On a city choice the screen returns result code 1 with a CityName extra. When the caller
 * passed Compile 1, it also stores the city in the shared theme data.
 */
package com.example.qingzhou;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.qingzhou.Activity.MyAppliction;

public class Activity_SelectedCity extends AppCompatActivity implements View.OnClickListener{

    private Button bt_SelectedCity_exit;
    private RecyclerView Recyc_SelectedProvince,Recyc_SelectedCity;

    /**
     * This is read from the launching Intent's Compile extra and is 0 when the extra is absent.
     * Any value other than 1 skips the theme writes.
     */
    private int Compile = 0;//1=选中城市写入主题数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_city);

        Function_Gather.SetZhangTai(this);

        bt_SelectedCity_exit = (Button) findViewById(R.id.bt_SelectedCity_exit);

        bt_SelectedCity_exit.setOnClickListener(this);

        Recyc_SelectedProvince = (RecyclerView) findViewById(R.id.Recyc_SelectedProvince);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);//创建布局管理
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        Recyc_SelectedProvince.setLayoutManager(layoutManager);

        Adapter_SelectedCity provinceAdapter = new Adapter_SelectedCity(true,0,handler,this);
        Recyc_SelectedProvince.setAdapter(provinceAdapter);//设置Adapter适配器

        Recyc_SelectedCity = (RecyclerView) findViewById(R.id.Recyc_SelectedCity);
        LinearLayoutManager cityLayoutManager = new LinearLayoutManager(this);//创建布局管理
        cityLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        Recyc_SelectedCity.setLayoutManager(cityLayoutManager);

        // This fills the city list for index 0 before any province is tapped.
        RefreshCityName(0);

        Compile = getIntent().getIntExtra("Compile",0);

    }

    /**
     * 功能：刷新城市名字
     * @param Number
     */
    public void RefreshCityName(int Number){
        // A new adapter is created on every province tap instead of changing the old adapter's
        // data.
        Adapter_SelectedCity cityAdapter = new Adapter_SelectedCity(false,Number,handler,this);
        Recyc_SelectedCity.setAdapter(cityAdapter);//设置Adapter适配器
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.bt_SelectedCity_exit:
                finish();
                break;
            default:
                break;
        }
    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1){
                case 100:
                    RefreshCityName(msg.arg2);
                    break;
                case 101:
                    String cityName = (String) msg.obj;
                    // The name is written both to MyAppliction.Q_ThemeCompile under 所在城市 and to
                    // the theme JSON under city, so the two stay in step.
                    if(Compile==1){
                        MyAppliction.Q_ThemeCompile.put("所在城市",cityName);//加入发布主题map集合
                        MyAppliction.AddThemeJson("city",cityName);//加入主题Json文件
                    }

                    Intent intent = new Intent();
                    intent.putExtra("CityName",cityName);
                    setResult(1,intent);
                    finish();
                    break;
                default:
                    break;
            }
        }
    };
}
