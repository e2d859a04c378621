/*
 * Shows a map screen where the user chooses a coverage radius and a number of weeks for pinning a
 * message, sees the gold cost and confirms it. InitlizeXia wires two spinners that set Distance
 * and Titme and then call RefReshDistance, which recomputes Gold and the explanation text.
 * Stick_Issue compares Gold with the user's gold balance and opens a dialog that either calls
 * SendStick or opens Activity_GoldManage. GetStickTheme sends a request with the current Distance
 * and ThemelatLng on a worker thread and posts the reply string to handler.
 */
package com.example.qingzhou;

import CustomView.CustomDialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.LatLng;
import com.example.qingzhou.Activity.MyAppliction;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_StickMap extends AppCompatActivity implements View.OnClickListener {
    private Context mContext;
    private MapView mapView;
    private AMap aMap;
    private Button bt_Stick_SetOK,bt_Stick_SetNO, bt_Stick_Issue,bt_Stick_Xia, bt_Stick_Help, bt_Stick_exit;
    private TextView tv_StickMap_Hint, tv_Stick_SetDistance, tv_Stick_Message;
    private RelativeLayout Layout_Sitick_A, Layout_Sitick_Mess,Layout_Stick_B;
    private RecyclerView Recyc_StickMap;
    private Spinner Spinner_Stick_Distance, Spinner_Stick_Titme;

    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {

        }
    };
    /**
     * Built in InitlizeRecyc with this activity's handler.
     */
    private Adapter_StickTheme adapter;
    private String LastThemeID="";
    /**
     * Coverage radius in metres, one of the spinner values from 100 to 20000; it also selects the
     * zoom in Getrotio.
     */
    private int Distance = 100;
    /**
     * Cost in gold as last computed by RefReshDistance; it stays at 1000 until the first
     * recompute.
     */
    private int Gold = 1000;
    /**
     * Pin duration in weeks, taken from the second spinner.
     */
    private int Titme = 1;
    private Circle Hecircle=null;
    private Circle Mycircle;
    private List<Circle> AllThemeCircle=new ArrayList<Circle>();
    /**
     * Centre point used both for GetStickTheme's request and for the camera move on SetOK.
     */
    private LatLng ThemelatLng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stick_map);
        Function_Gather.SetZhangTai(this);
        mContext = this;
        bt_Stick_exit = (Button) findViewById(R.id.bt_Stick_exit);
        tv_StickMap_Hint = (TextView) findViewById(R.id.tv_StickMap_Hint);
        // The hint text comes from the key "StickMap_Hint" in MyAppliction.Q_HintJson.
        tv_StickMap_Hint.setText(MyAppliction.getJsonData(MyAppliction.Q_HintJson, "StickMap_Hint"));
        bt_Stick_Xia = (Button) findViewById(R.id.bt_Stick_Xia);
        // Rotation 180 marks the collapsed state that the bt_Stick_Xia click toggles.
        bt_Stick_Xia.setRotation(180);
        Layout_Sitick_Mess = (RelativeLayout) findViewById(R.id.Layout_Sitick_Mess);
        bt_Stick_Help = (Button) findViewById(R.id.bt_Stick_Help);
        tv_Stick_SetDistance = (TextView) findViewById(R.id.tv_Stick_SetDistance);
        Spinner_Stick_Distance = (Spinner) findViewById(R.id.Spinner_Stick_Distance);
        Spinner_Stick_Titme = (Spinner) findViewById(R.id.Spinner_Stick_Titme);
        Layout_Sitick_A = (RelativeLayout) findViewById(R.id.Layout_Sitick_A);
        Layout_Stick_B= (RelativeLayout) findViewById(R.id.Layout_Stick_B);
        bt_Stick_SetOK= (Button) findViewById(R.id.bt_Stick_SetOK);
        bt_Stick_SetNO= (Button) findViewById(R.id.bt_Stick_SetNO);
        tv_Stick_Message = (TextView) findViewById(R.id.tv_Stick_Message);
        bt_Stick_Issue= (Button) findViewById(R.id.bt_Stick_Issue);
        Recyc_StickMap= (RecyclerView) findViewById(R.id.Recyc_StickMap);
        bt_Stick_Issue.setOnClickListener(this);
        bt_Stick_SetNO.setOnClickListener(this);
        bt_Stick_SetOK.setOnClickListener(this);
        Layout_Stick_B.setOnClickListener(this);
        Layout_Sitick_A.setOnClickListener(this);
        tv_Stick_SetDistance.setOnClickListener(this);
        bt_Stick_Help.setOnClickListener(this);
        bt_Stick_Xia.setOnClickListener(this);
        bt_Stick_exit.setOnClickListener(this);

        mapView = (MapView) findViewById(R.id.map_Stick);
        // The saved state goes to the map view before getMap is called on it.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        InitGDMap();

        InitlizeXia();

        // Starts a request at once, using ThemelatLng and the default Distance of 100.
        GetStickTheme();

        InitlizeRecyc();


    }
    public void InitlizeRecyc(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        Recyc_StickMap.setLayoutManager(layoutManager);
        adapter = new Adapter_StickTheme(handler);
        Recyc_StickMap.setAdapter(adapter);
    }
    /**
     * Fills both spinners from fixed label lists; each selection parses its label back into a
     * number and refreshes the cost text.
     */
    public void InitlizeXia(){
        //滚轮选择
        //设置定位距离
        final List<String> ArrDistance = new ArrayList<String>();
        ArrDistance.add("100M");
        ArrDistance.add("200M");
        ArrDistance.add("500M");
        ArrDistance.add("1KM");
        ArrDistance.add("2KM");
        ArrDistance.add("5KM");
        ArrDistance.add("10KM");
        ArrDistance.add("20KM");
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(getApplicationContext(),
                R.layout.list_spinner, ArrDistance);
        Spinner_Stick_Distance.setAdapter(spinnerAdapter);
        Spinner_Stick_Distance.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Removes M and expands K into metres, e.g. "1KM" becomes "1K" and then "1000",
                // and "500M" becomes "500".
                String String_Dis=ArrDistance.get(pos).replace("M", "").replace("K", "000");
                Distance= Integer.parseInt(String_Dis);
                RefReshDistance();
                Log.d("信息置顶", pos + "   --  距离：" + Distance);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Week labels are parsed by stripping the suffix " 周".
        final List<String> ArrTitme = new ArrayList<String>();
        ArrTitme.add("1 周");
        ArrTitme.add("2 周");
        ArrTitme.add("5 周");
        ArrTitme.add("10 周");
        ArrTitme.add("20 周");
        ArrTitme.add("50 周");
        ArrTitme.add("100 周");
        spinnerAdapter = new ArrayAdapter<String>(getApplicationContext(),
                R.layout.list_spinner, ArrTitme);
        Spinner_Stick_Titme.setAdapter(spinnerAdapter);
        Spinner_Stick_Titme.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // For example "10 周" becomes "10", so Titme is 10.
                String String_titme=ArrTitme.get(pos).replace(" 周", "");
                Titme= Integer.parseInt(String_titme);
                RefReshDistance();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
    public void InitGDMap() {

    }
    public void RefReshDistance(){
        // Circle area in km² from the radius in metres with pi as 3.14, e.g. 1000 m gives 3.14;
        // the int product Distance*Distance is at most 400000000 for 20000 m, which fits in an
        // int.
        double Area=Distance*Distance*3.14/1000000;//重新计算定位面积

        int StickGold= MyAppliction.getJsonData_Int(MyAppliction.Q_SaveJson,"StickGold");//每0.0314km²(100米半径)每周的置顶价格
        // The cost scales with area over the 0.0314 km² base and with weeks, then is rounded: 1000
        // m for 2 weeks at a StickGold of 10 gives 3.14/0.0314 = 100, times 10 times 2, which is
        // 2000 gold.
        Gold=(int) Math.round(Area/0.0314*StickGold*Titme);
        // Area is joined into the text with Java's default double formatting, so no decimal places
        // are fixed.
        String Mess="置顶成功后您的信息将覆盖"+Area+"km²,在该区域内你的信息将始终显示在最前,置顶时长 "+Titme+" 周，费用:"+Gold+"金币(1元 = 10金币)," +
                "您当前账户金币余额:"+MyAppliction.Q_UserMessage.getGold()+".\n点击确定可在地图上查看信息覆盖情况.点击右上角的立即置顶后生效.";
        tv_Stick_Message.setText(Mess);
    }
    /**
     * Chooses a map zoom level for the radius: larger radii get smaller levels, from 18 at 100 m
     * down to 10 at 20000 m, and any value not listed gets 16.
     */
    public int Getrotio(){
        int rotio=16;
        switch (Distance){
            case 100:
                rotio=18;
                break;
            case 200:
                rotio=17;
                break;
            case 500:
                rotio=16;
                break;
            case 1000:
                rotio=15;
                break;
            case 2000:
                rotio=14;
                break;
            case 5000:
                rotio=12;
                break;
            case 10000:
                rotio=11;
                break;
            case 20000:
                rotio=10;
                break;
        }
        return rotio;
    }
    public void ThemeRange(String ThemeMessage){
    }
    public void AddCircle(ThemeMessage theme){
    }

    /**
     * Formats epoch milliseconds as year-month-day in the device's default time zone; a new
     * SimpleDateFormat is made on each call, so no formatter instance is shared between threads.
     */
    public static String stringForTime(long timeMs) {
        Date d = new Date(timeMs);
        SimpleDateFormat sf = new SimpleDateFormat(
                "yyyy-MM-dd");
        return sf.format(d);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_Stick_exit:
                finish();
                break;
            case R.id.bt_Stick_Help:
                Function_Gather.PopupDownLoad2(this,"关于置顶",
                        MyAppliction.getJsonData(MyAppliction.Q_HintJson,"StickMap_Help"),
                        "确定");
                break;
            case R.id.bt_Stick_Xia:
                // At rotation 180 the panel is at height 450; a tap expands it to 900 and flips
                // the arrow, and the next tap reverses both.
                if (bt_Stick_Xia.getRotation()==180){
                    bt_Stick_Xia.setRotation(0);
                    Function_Gather.SetViewHight(Layout_Sitick_Mess,900);
                }else {
                    bt_Stick_Xia.setRotation(180);
                    Function_Gather.SetViewHight(Layout_Sitick_Mess,450);
                }
                break;
            // The cost text is refreshed before the settings panel is shown, so it matches the
            // current spinner values.
            case R.id.tv_Stick_SetDistance:
                RefReshDistance();
                Layout_Sitick_A.setVisibility(View.VISIBLE);
                break;
            case R.id.Layout_Sitick_A:
                Layout_Sitick_A.setVisibility(View.INVISIBLE);
                break;
            case R.id.bt_Stick_Issue:
                Stick_Issue();
                break;
            case R.id.bt_Stick_SetNO:
                Layout_Sitick_A.setVisibility(View.INVISIBLE);
                break;
            case R.id.bt_Stick_SetOK:
                // Applies the chosen radius to Mycircle, zooms on ThemelatLng at the level from
                // Getrotio, closes the panel and requests data again for the new Distance;
                // Mycircle and ThemelatLng must already be set.
                Mycircle.setRadius(Distance);
                int ratio=Getrotio();
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(ThemelatLng, ratio));//按覆盖范围缩放地图
                Layout_Sitick_A.setVisibility(View.INVISIBLE);
                GetStickTheme();
                break;
        }
    }

    public void Stick_Issue(){
        String Mess,Title;
        // The balance is checked when the dialog is built, which picks the pay or top-up text and
        // the action button's label.
        if (Gold<=MyAppliction.Q_UserMessage.getGold()){//账户余额够
            Mess="当前信息覆盖范围:"+Distance+"m， 置顶成功后将不能再修改范围，本次操作需支付： "+Gold+"金币, 您当前账户剩余金币："+MyAppliction.Q_UserMessage.getGold()+"，如需继续请点确定。。。";
            Title="确定";
        }else {//否则充值
            Mess="本次操作需支付： "+Gold+"金币(1人民币=10金币), 您当前账户余额不足是否前往充值?";
            Title="充值";
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(Mess);
        builder.setTitle("信息置顶");
        // The negative button carries the action named by Title, and the positive button is the
        // cancel button.
        builder.setNegativeButton(Title,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // The balance is checked again at tap time, so a balance that changed
                        // while the dialog was open takes the other branch.
                        if (Gold<=MyAppliction.Q_UserMessage.getGold()){//账户余额够
                            SendStick();
                        }else {//否则充值
                            Intent intent=new Intent(mContext, Activity_GoldManage.class);
                            startActivity(intent);
                        }
                        dialog.dismiss();
                    }
                });
        builder.setPositiveButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }
    public void SendStick(){
        new Thread(){
            @Override
            public void run() {

            }
        }.start();
    }

    public void GetStickTheme(){
        new Thread(){
            @Override
            public void run() {
                try {
                    // Reads the centre from ThemelatLng, which must be set before this thread
                    // runs.
                    double lon=ThemelatLng.longitude;
                    double lat=ThemelatLng.latitude;
                    JSONObject json =new JSONObject();
                        // Request code 2003 goes with the radius and coordinates; the JSON text is
                        // sent with the prefix "10000&".
                        json.put("Number",2003);
                        json.put("Distance",Distance);
                        json.put("lon",lon);
                        json.put("lat",lat);
                    // SendData runs on this worker thread, and its reply string is passed to the
                    // main thread as the message object.
                    String ReturnData=MyAppliction.SendData("10000&"+json.toString());
                    Message message = Message.obtain();
                    message.obj = ReturnData;
                    // The reply is tagged with arg1 101 for handler.
                    message.arg1 = 101;
                    handler.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
