/*
 * Offers place suggestions as the user types, using the AMap Inputtips service. Each non-empty
 * edit to Et_SeekLocation starts an asynchronous query. When MyAppliction.Q_SelectedPOI is set,
 * the query is narrowed to its city and location. onGetInputtips turns the tips that have a point
 * into PoiItem objects in the shared MyAppliction.Q_PoiItem list and refreshes adapter. The
 * adapter holds handler, and a message with arg1 100 closes the screen with result code 1.
 */
package com.example.qingzhou;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.example.qingzhou.Activity.MyAppliction;

import java.util.ArrayList;
import java.util.List;

public class Activity_Location_Seek extends AppCompatActivity implements View.OnClickListener , Inputtips.InputtipsListener {

    private Button bt_LocationSeek_exit,bt_POISeek_GB;
    private EditText Et_SeekLocation;
    private RecyclerView Recyc_POISeek;

    Adapter_LocationPOI adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_seek);

        Function_Gather.SetZhangTai(this);//调用沉浸状态栏方法

        // Resetting the shared list here gives each visit to this screen an empty list instead of
        // the previous results.
        MyAppliction.Q_PoiItem = new ArrayList<PoiItem>();//初始化POI类List

        bt_LocationSeek_exit = (Button) findViewById(R.id.bt_LocationSeek_exit);
        Et_SeekLocation = (EditText) findViewById(R.id.Et_SeekLocation);
        bt_POISeek_GB = (Button) findViewById(R.id.bt_POISeek_GB);

        bt_POISeek_GB.setOnClickListener(this);
        bt_LocationSeek_exit.setOnClickListener(this);

        Recyc_POISeek = (RecyclerView) findViewById(R.id.Recyc_POISeek);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);//创建布局管理
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        Recyc_POISeek.setLayoutManager(layoutManager);

        adapter = new Adapter_LocationPOI(handler);
        Recyc_POISeek.setAdapter(adapter);//设置Adapter适配器

        Et_SeekLocation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                Log.d("输入监听","输入："+editable.toString());
                String Title = editable.toString();
                // Empty text starts no query.
                if(Title.length()>0){
                    SeekLocationPOI(editable.toString());
                }

            }
        });

    }

    /**
     * 功能：根据输入内容，进行列表搜索
     * @param SeelContent
     */
    public void SeekLocationPOI(String SeelContent){
        String City = "";
        // Without a selected POI, neither a city nor a location is taken from it for the query.
        if(MyAppliction.Q_SelectedPOI!=null){
            City = MyAppliction.Q_SelectedPOI.getCityName();//搜索城市
            Log.d("搜索","城市："+City);
        }

        InputtipsQuery inputquery = new InputtipsQuery(SeelContent,City);
        if(MyAppliction.Q_SelectedPOI!=null){
            inputquery.setLocation(MyAppliction.Q_SelectedPOI.getLatLonPoint());//设置按照当前位置，进行搜索
        }

        Inputtips inputTips = new Inputtips(this,inputquery);
        inputTips.setInputtipsListener(this);
        inputTips.requestInputtipsAsyn();//发起异步搜索
    }

    /**
     * 功能：POI列表点击事件
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // arg1 100 is the only handled code. It returns result code 1 with an empty Intent, so
            // the caller receives no data through the Intent itself.
            switch (msg.arg1){
                case 100:
                    Intent intent = new Intent();
                    setResult(1,intent);
                    finish();
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.bt_POISeek_GB:
                // Clearing the box fires afterTextChanged with empty text, which starts no query,
                // so the last suggestions stay in place.
                Et_SeekLocation.setText("");
                break;
            case R.id.bt_LocationSeek_exit:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 功能，输入提示，获得回调数据
     * @param list
     * @param rCode
     */
    @Override
    public void onGetInputtips(List<Tip> list, int rCode) {
        // A fresh list replaces the old one on every callback, so results from earlier keystrokes
        // do not pile up. Tips with a null point are skipped: a reply of 5 tips where 2 lack a
        // point gives 3 items.
        MyAppliction.Q_PoiItem = new ArrayList<PoiItem>();//初始化POI类List
        for (int k = 0; k<list.size(); k++){
            if(list.get(k).getPoint()!=null){
                Log.d("搜索结果",list.get(k).getName()+"-"+list.get(k).getPoint()+"--"+list.get(k).getAdcode()+"--"+list.get(k).getDistrict()+"--"+list.get(k).getAddress()+"--"+list.get(k).getPoiID()+"-"+list.get(k).getTypeCode());
                // The district is stored as the PoiItem's ad name because this constructor takes
                // only the ID, point, name and address.
                PoiItem poiItem = new PoiItem(list.get(k).getPoiID(),list.get(k).getPoint(),list.get(k).getName(),list.get(k).getAddress());
                poiItem.setAdName(list.get(k).getDistrict());
                MyAppliction.Q_PoiItem.add(poiItem);
            }
        }
        adapter.notifyDataSetChanged();
        // Scrolling to the top brings the first new result into view after the list changes.
        Recyc_POISeek.scrollToPosition(0);
    }
}
