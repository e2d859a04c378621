/*
 * Runs the home tab: a list of theme messages drawn by Adapter_ThemeMessage that the user can
 * search, filter and sort. A single ThemeScreen object holds every filter (city, search text,
 * category, industry, rank and location). Each user action edits that object and then passes it to
 * adapter_themeMessage.refreshData. onCreateView wires the views, reads the cached location and
 * saved sort choice to build the adapter, attaches the refresh and keyboard listeners, and then
 * checks location permission and starts an AMap location request. A good fix updates the shared
 * MyAppliction fields, the cache and the filter's location, and can offer to switch to the located
 * city. Search history is kept as one comma-joined string under the key SeekRecord.
 */
package com.example.qingzhou.Fragment;

import CustomView.CustomDialog;
import CustomView.XCDropDownListView;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.example.qingzhou.Activity.MyAppliction;
import com.example.qingzhou.Adapter.Adapter_ThemeMessage;
import com.example.qingzhou.DataClass.Location_Msg;
import com.example.qingzhou.DataClass.ThemeScreen;
import com.example.qingzhou.Function.BufferHandle;
import com.example.qingzhou.Function_Gather;
import com.example.qingzhou.R;

import java.util.ArrayList;

public class TabBar_Home extends Fragment  implements View.OnClickListener {

    /**
     * Sort dropdown with two entries; choosing one goes through MessageRank.
     */
    private XCDropDownListView XCD_Distance;
    /**
     * Search-history dropdown; its own text box and icon are hidden, so only its popup list is
     * used under the search box.
     */
    private XCDropDownListView XCD_SeekRecord;
    private Context mContext;
    /**
     * Shared filter state; every list reload reads it, so set its fields before calling
     * refreshData.
     */
    private ThemeScreen themeScreen;
    private RecyclerView Recyc_ThemeMessage;
    private Adapter_ThemeMessage adapter_themeMessage;
    private TextView tv_Home_CityName;
    private TextView tv_Home_ScreenMessage;
    private Button bt_Home_City;
    private Button bt_Home_Screen;
    private Button bt_Home_Empty;
    private EditText et_Home_SeekTheme;
    private SwipeRefreshLayout Srl_Home;
    private ProgressBar Home_loading;
    private Button bt_Fanhui;
    private RelativeLayout Layout_Apply;
    private Button bt_Apply_QX;
    private Button bt_Apply_OK;
    /**
     * The adapter receives this handler. Only arg1 is read: 100 ends the loading state and 102
     * just logs the list's scroll state. Any other value is ignored.
     */
    private Handler handler = new Handler(){             // 消息处理函数
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 100:
                    // Uploading starts true, so the first 100 hides the spinner; later 100s only
                    // act after a pull-to-refresh sets the flag again.
                    if(Uploading){
                        Uploading = false;
                        Home_loading.setVisibility(View.INVISIBLE);
                        Srl_Home.setRefreshing(false);   //  停止刷新
                    }
                    break;
                case 102:
                    Log.d("加载数据失败",""+Recyc_ThemeMessage.getScrollState());
                    break;
            }
        }
    };
    /**
     * True while a load is shown as in progress; it is cleared only in the handler's case 100.
     */
    private boolean Uploading = true;
    /**
     * Replaced on each ShowSeekRecord call; showing the popup depends on its size.
     */
    private ArrayList<String> Seek = new ArrayList<>();   // 检索记录
    AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Request code passed to startActivityForResult when the app's system settings page is opened.
     */
    private final static int NOT_NOTICE = 2;// 打开应用设置页的请求码
    /**
     * Lets only the first good location fix in this fragment instance save Q_RecordCity and maybe
     * show the switch-city prompt.
     */
    private boolean ifNoe = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The order matters: views must exist before ReadAppSet fills them, and ReadAppSet builds
        // the adapter that the later listeners and the location callback use.
        View view = inflater.inflate(R.layout.activity_tab_bar__home, null);
        mContext = getContext();
        themeScreen = new ThemeScreen();
        InitlizeView(view);
        ReadAppSet();
        DownRefresh();
        MonitorKeyboard();
        // Location runs last, so the cached location from ReadAppSet is already in themeScreen
        // when a fresh fix overwrites it.
        StartGetData();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //定位在 onCreateView 里开始，视图没了就停掉，不再持有这个页面
        if (mLocationClient != null) mLocationClient.onDestroy();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Sets the city only for this session; unlike CutCity, it does not save UserCity.
     */
    public  void selectCity(){

        CustomDialog.Select_City s_c = new CustomDialog.Select_City(mContext);
        s_c.create();
        s_c.setClickOK(new CustomDialog.ClickOK() {
            @Override
            public void clickOK(String mess) {
                tv_Home_CityName.setText(mess);
                themeScreen.setCity(mess);
                adapter_themeMessage.refreshData(themeScreen);
            }
        });

    }

    /**
     * Binds every view and attaches its click listener. The history and sort callbacks call the
     * adapter, which ReadAppSet creates afterwards; this works only because those callbacks fire
     * on later user action.
     */
    public void InitlizeView(View view){
        et_Home_SeekTheme = (EditText) view.findViewById(R.id.et_Home_SeekTheme);   // 搜索框
        bt_Home_Screen =  (Button) view.findViewById(R.id.bt_Home_Screen);       // 筛选
        bt_Home_City = (Button) view.findViewById(R.id.bt_Home_City);           // 城市
        bt_Home_Empty = (Button) view.findViewById(R.id.bt_Home_Empty);         // 清除搜索
        tv_Home_CityName = (TextView) view.findViewById(R.id.tv_Home_CityName);  // 城市名
        tv_Home_ScreenMessage = (TextView) view.findViewById(R.id.tv_Home_ScreenMessage); // 筛选提示
        Recyc_ThemeMessage =(RecyclerView) view.findViewById(R.id.Recyc_ThemeMessage);    // 信息列表
        XCD_SeekRecord = (XCDropDownListView) view.findViewById(R.id.XCD_SeekRecord);
        XCD_SeekRecord.editText.setVisibility(View.INVISIBLE);
        XCD_SeekRecord.imageView.setVisibility(View.INVISIBLE);
        // Picking a history entry behaves like a search: it fills the box, filters, hides the
        // keyboard and moves the entry to the front of the history.
        XCD_SeekRecord.setiCallback(new XCDropDownListView.ICallback() {
            @Override
            public void callback(String text) {
                et_Home_SeekTheme.setText(text);
                themeScreen.setSeek(text);
                adapter_themeMessage.refreshData(themeScreen);
                hideInput(getActivity());
                AddSeekRecord(text);
            }

            @Override
            public void callback(String text, int from) {

            }
        });

        Srl_Home = (SwipeRefreshLayout) view.findViewById(R.id.Srl_Home);

        Home_loading = (ProgressBar) view.findViewById(R.id.Home_loading);   //  进度框

        Layout_Apply = (RelativeLayout) view.findViewById(R.id.Layout_Apply);
        bt_Apply_QX = (Button) view.findViewById(R.id.bt_Apply_QX);
        bt_Apply_OK = (Button) view.findViewById(R.id.bt_Apply_OK);
        bt_Fanhui = (Button) view.findViewById(R.id.bt_Fanhui);
        bt_Fanhui.setOnClickListener(this);
        Layout_Apply.setOnClickListener(this);
        bt_Apply_OK.setOnClickListener(this);
        bt_Apply_QX.setOnClickListener(this);
        bt_Home_City.setOnClickListener(this);
        bt_Home_Empty.setOnClickListener(this);
        bt_Home_Screen.setOnClickListener(this);
        et_Home_SeekTheme.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        Recyc_ThemeMessage.setLayoutManager(layoutManager);

        // The two sort options are matched by their exact text in MessageRank and ReadAppSet, so
        // renaming one here breaks those checks.
        XCD_Distance = (XCDropDownListView) view.findViewById(R.id.XCD_Distance);
        XCD_Distance.editText.setTextColor(Color.parseColor("#000000"));
        XCD_Distance.editText.setTextSize(12);
        ArrayList<String> Distance = new ArrayList<>();
        Distance.add("最新发布");
        Distance.add("离我最近");
        XCD_Distance.setItemsData(Distance);
        XCD_Distance.setiCallback(new XCDropDownListView.ICallback() {
            @Override
            public void callback(String s) {
                    MessageRank(s);
            }
            @Override
            public void callback(String text, int from) {

            }
        });
        // The search hint comes from the saved app JSON under the key seekHint.
        et_Home_SeekTheme.setHint(Function_Gather.Analysis(MyAppliction.Q_SaveJson,"seekHint"));

    }

    /**
     * Builds the starting filter from stored data and then creates the adapter, so the first load
     * already uses the cached city, location and sort.
     */
    public void ReadAppSet(){

        ShowSeekRecord();  // 显示搜素记录

        // The coordinates stay 0 when there is no cached location, and that blocks the
        // nearest-first sort below.
        double lat = 0,lon = 0;
        Location_Msg lm = Location_Msg.readLocation(mContext);        // 从本地读取定位信息
        if(lm != null){
           tv_Home_CityName.setText(lm.getCity());  // 展示定位城市
           lat = lm.getLat();
           lon = lm.getLon();
           themeScreen.setLocation_msg(lm);
           LatLng Q_UserLocation = new LatLng(lat,lon);
            MyAppliction.Q_DingWCity = themeScreen.getCity();    // 记录原始定位城市
            MyAppliction.Q_UserLocation = Q_UserLocation;
           Log.d("缓存位置信息",JSON.toJSONString(lm));
        }

        String way = MyAppliction.getJsonData(MyAppliction.Q_SaveJson,"way"); //用户定制排行方式

        // Nearest-first is restored only when a cached location has both coordinates above 0 and
        // the saved way is 离我最近; otherwise the rank keeps its default.
        if(lat > 0 && lon > 0 && way.equals("离我最近") ){   //做数据校验
            XCD_Distance.editText.setText(way);   // 数据显示
            themeScreen.setRank(1);
        }

        // The handler is passed in here; that is how handleMessage's loading state ties to this
        // adapter.
        adapter_themeMessage = new Adapter_ThemeMessage(getContext(),themeScreen, handler);
        Recyc_ThemeMessage.setAdapter(adapter_themeMessage);                      // 列表填充
    }

    /**
     * Maps the chosen sort text to a rank. 离我最近 gives 1 and any other text gives 0. The list is
     * always reloaded afterwards.
     */
    public void MessageRank(String PX){

        if("离我最近".equals(PX)){
            String[] neededPermissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS};
            // Nearest-first needs all three permissions granted and a location error code other
            // than 13. Code 13 is what the location listener stores when it reports no
            // authorization.
            if(!lacksPermission(neededPermissions) && themeScreen.getLocation_msg().getErrorCode() != 13){   // 是否拥有定位权限没有
                themeScreen.setRank(1);                 //  已有权限，按距离排序
            }else{
                // When location is missing, this falls back to latest-first, resets the dropdown
                // text to match, and offers the settings dialog.
                themeScreen.setRank(0);
                // 判断是否申请权限
                XCD_Distance.editText.setText("最新发布");
                ApplyLocation();
            }
        }else{
            themeScreen.setRank(0);
        }
        adapter_themeMessage.refreshData(themeScreen);
    }


    // 申请定位信息
    public void ApplyLocation(){
        // Opens the system page for this app's settings so the user can grant location. Nothing is
        // re-checked on return except what onActivityResult does.
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setMessage("程序未获得定位权限，无法根据位置给您推送信息，如果您需要获取附近数据请开启定位权限！,点击开启->权限->定位->允许");
        builder.setTitle("请求定位权限");
        builder.setNegativeButton("开启",
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package",
                                mContext.getPackageName(), null);
                        intent.setData(uri);
                        startActivityForResult(intent, NOT_NOTICE);
                    }
                });

        builder.setPositiveButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * Adds the search-key handler and the focus handler that shows or closes the history popup.
     */
    public void MonitorKeyboard(){

        et_Home_SeekTheme.setOnEditorActionListener(new TextView.OnEditorActionListener(){  //按下键盘搜索调用
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // Only the search key triggers a query. Any other editor action is still consumed,
                // because true is always returned.
                if (id == EditorInfo.IME_ACTION_SEARCH) {
                    et_Home_SeekTheme.clearFocus();
                    String seek = et_Home_SeekTheme.getText().toString();
                    themeScreen.setSeek(seek);
                    adapter_themeMessage.refreshData(themeScreen);
                    hideInput(getActivity());
                    AddSeekRecord(seek);
                }
                return true;
            }
        });

        et_Home_SeekTheme.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.d("编辑框监听","焦点监听"+hasFocus);
                // The popupWindow checks keep the popup from opening twice or closing when it is
                // not open. It opens only if the rebuilt history has at least one entry.
                if(hasFocus && XCD_SeekRecord.popupWindow==null){
                    ShowSeekRecord();      // 显示搜素记录
                    if(Seek.size() > 0){
                        XCD_SeekRecord.showPopWindow();
                    }
                }else if(!hasFocus && XCD_SeekRecord.popupWindow != null){
                    // 关闭搜索记录弹窗
                    XCD_SeekRecord.closePopWindow();
                }
            }
        });

    }

    /**
     * A pull reloads with the current filter and marks Uploading, so the next arg1 100 message
     * stops the refresh spinner.
     */
    public void DownRefresh(){
        Srl_Home.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                adapter_themeMessage.refreshData(themeScreen);
                Uploading = true;
            }
        });
    }

    // 点击事件
    @Override
    public void onClick(View v) {

        // Each case edits themeScreen or the UI. Only the filter cases reload the list.
        switch (v.getId()){
            case R.id.bt_Home_City:    //   城市选择
                selectCity();
                break;

            case R.id.bt_Home_Screen:   //  筛选
                    // The category dialog sets only the form field; industry is set through
                    // onActivityResult.
                    CustomDialog.Sele_Industry sele_i = new CustomDialog.Sele_Industry(mContext,"信息分类");
                    sele_i.create();
                    sele_i.setClickOK(new CustomDialog.ClickOK() {
                        @Override
                        public void clickOK(String mess) {
                            tv_Home_ScreenMessage.setText(" "+mess);
                            themeScreen.setForm(mess);
                            adapter_themeMessage.refreshData(themeScreen);
                        }
                    });
                break;

            case R.id.bt_Home_Empty:       //  清除搜索
                 et_Home_SeekTheme.setText("");
                 // The reload is skipped when the search text was already empty, so clearing twice
                 // does not fetch again.
                 if(!themeScreen.getSeek().equals("")){
                     themeScreen.setSeek("");
                     adapter_themeMessage.refreshData(themeScreen);
                 }
                 // Focus is cleared so the focus listener closes the history popup.
                 bt_Fanhui.bringToFront();
                 et_Home_SeekTheme.clearFocus();

                break;

            case R.id.bt_Fanhui:       //  返回顶部
                Recyc_ThemeMessage.scrollToPosition(0);
                break;

            case R.id.bt_Apply_QX:       //  权限取消
                 Layout_Apply.setVisibility(View.INVISIBLE);
                break;

            // Hides the in-layout permission panel, then opens the app settings page with request
            // code NOT_NOTICE.
            case R.id.bt_Apply_OK:       //  权限确定
                  Layout_Apply.setVisibility(View.INVISIBLE);
                  Intent intent = new Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                  Uri uri = Uri.fromParts("package",
                            mContext.getPackageName(), null);
                  intent.setData(uri);
                  startActivityForResult(intent, NOT_NOTICE);
                break;

            // The panel has its own click listener, so taps on it do not reach views beneath. A
            // tap on it also hides it.
            case R.id.Layout_Apply:       // 防穿透
                 Layout_Apply.setVisibility(View.INVISIBLE);
                break;

            case R.id.et_Home_SeekTheme: // 点击展示
                // A click while the box already has focus gives no focus change, so this repeats
                // the focus listener's open logic.
                if(XCD_SeekRecord.popupWindow==null){
                    ShowSeekRecord();      // 显示搜素记录
                    if(Seek.size() > 0){
                        XCD_SeekRecord.showPopWindow();
                        Log.d("展示搜索记录",JSON.toJSONString(Seek));
                    }
                }
                break;
        }

    }

    // 显示搜素记录
    public void ShowSeekRecord(){
        // Rebuilds the list from storage. Empty pieces, such as the one left by a trailing comma,
        // are skipped. The break after index 6 means at most seven entries are read. For example,
        // "a,b,c," gives a, b and c.
        Seek = new ArrayList<String>();
        String record = MyAppliction.ReadData(mContext,"SeekRecord");
        String str[] = record.split(",");
        for(int i = 0; i < str.length; i++){
            if(str[i].length() > 0){
               Seek.add(str[i]);
            }
            if(i > 5){
                break;    //  只显示最近的几条记录
            }
        }
        XCD_SeekRecord.setItemsData(Seek);
    }

    /**
     * Puts the new term at the front and drops its earlier copy. For example, stored "a,b,c," plus
     * b becomes "b,a,c,". The saved string grows without a limit; only ShowSeekRecord caps what is
     * shown.
     */
    public void AddSeekRecord(String Seek){
        String Record = MyAppliction.ReadData(mContext,"SeekRecord");
        String str[] = Record.split(",");
        Record = Seek+",";
        for(int i=0;i<str.length;i++){
            if(!str[i].equals(Seek)){
                Record += str[i]+",";
            }
        }
        MyAppliction.SaveData(mContext,"SeekRecord",Record); // 更新记录
    }

    /**
     * Offers the permission dialog at most once per calendar day: today's yyyy-MM-dd string is the
     * BufferHandle key. The location listener shares this key, so between the two paths the dialog
     * appears at most once a day. Location is started whether or not permission is granted; a
     * refusal then arrives in the listener as error 13.
     */
    private  void StartGetData(){     // 检查定位权限并启动定位

       String[] neededPermissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS};
        if(lacksPermission(neededPermissions)){   // 是否拥有定位权限没有
            String SytemTime = Function_Gather.getSystemTime("yyyy-MM-dd");
            String readTime = BufferHandle.readData(mContext, SytemTime);
            if(readTime == null || readTime.equals("")){
                BufferHandle.saveData(mContext,SytemTime,"申请过");
                ApplyLocation();
            }

        }else{
            Log.d("获取服务器数据","有定位权限");
        }

        getCurrentLocationLatLng();


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The switch is on resultCode, not requestCode. When it equals NOT_NOTICE, the form and
        // industry in MyAppliction.Q_ScreenMessage slots 0 and 1 are copied into the filter and
        // label, and the list reloads.
        switch (resultCode) {
            case NOT_NOTICE:
                Log.d("返回信息",MyAppliction.Q_ScreenMessage[0]+"--"+MyAppliction.Q_ScreenMessage[1]);
                tv_Home_ScreenMessage.setText("筛选    "+MyAppliction.Q_ScreenMessage[0]+"  -  "+MyAppliction.Q_ScreenMessage[1]);
                themeScreen.setForm(MyAppliction.Q_ScreenMessage[0]);  // 接收传输而来
                themeScreen.setIndustry(MyAppliction.Q_ScreenMessage[1]);
                adapter_themeMessage.refreshData(themeScreen);
                break;
        }
    }

    /**
     * 隐藏软键盘(可用于所有Activity)
     *
     * @param activity
     */
    protected void hideInput(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView does not create the window's decor view, so if it does not exist yet the
        // keyboard is left alone.
        View v = activity.getWindow().peekDecorView();
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    //  --- 定位程序

    private void getCurrentLocationLatLng() {
        try {
            // A new client is created on each call and stored in mLocationClient, which
            // onDestroyView shuts down. Any setup error is only printed.
            mLocationClient = new AMapLocationClient(getContext());
            //设置定位回调监听
            mLocationClient.setLocationListener(mLocationListener);
            //初始化定位参数
            mLocationOption = new AMapLocationClientOption();
            //设置定位模式为Hight_Accuracy高精度模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // With this set, the client returns the latest high-accuracy fix. The 20 second
            // interval applies to repeated requests.
            mLocationOption.setOnceLocationLatest(true); //返回最近精度最高的一次定位结果
            //设置定位间隔,单位毫秒
            mLocationOption.setInterval(20 * 1000);
            //给定位客户端对象设置定位参数
            mLocationClient.setLocationOption(mLocationOption);
            //启动定位
            mLocationClient.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles every fix. Error code 0 means success; any other code takes the failure branch, and
     * only 13 changes state there.
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {

        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation.getErrorCode() == 0) {
                double lat = amapLocation.getLatitude();
                double lon = amapLocation.getLongitude();
                LatLng Q_UserLocation = new LatLng(lat, lon);
                // The trailing 市 is removed so the name matches the city strings used by the
                // filter and compared with Q_UserCity.
                String Q_DingWCity = amapLocation.getCity().replace("市","");

                MyAppliction.Q_DingWCity = Q_DingWCity;    // 记录原始定位城市
                MyAppliction.Q_UserLocation = Q_UserLocation;

                MyAppliction.SaveData_Float(mContext, "lat", ((float) Q_UserLocation.latitude));
                MyAppliction.SaveData_Float(mContext, "lon", ((float) Q_UserLocation.longitude));
                themeScreen.getLocation_msg().setCity(Q_DingWCity);
                themeScreen.getLocation_msg().setLat(Q_UserLocation.latitude);
                themeScreen.getLocation_msg().setLon(Q_UserLocation.longitude);
                // Resetting the code to 0 allows MessageRank to pick nearest-first again after an
                // earlier 13.
                themeScreen.getLocation_msg().setErrorCode(0);
                Location_Msg.saveLocation(mContext,themeScreen.getLocation_msg());   // 更新缓存
                Log.d("定位","城市："+Q_DingWCity+"  经纬度："+Q_UserLocation.latitude+" - "+Q_UserLocation.longitude);

                if(ifNoe){ ifNoe = false; // 设置仅接收一次的判断
                    MyAppliction.SaveData(mContext,"Q_RecordCity",Q_DingWCity);     // 同步一次原始定位城市

                    // The prompt is skipped when the user's city is 全国 or already matches the
                    // located city.
                    if(!MyAppliction.Q_UserCity.equals("全国") &&!MyAppliction.Q_UserCity.equals(Q_DingWCity) ){   // 切镇不是当前定位城市提示
                        CutCity(Q_DingWCity);
                    }
                }

            } else {
                //定位失败
                Log.d("获取定位信息失败",JSON.toJSONString(amapLocation));
              if(amapLocation.getErrorCode() == 13){ // 没有授权
                  // Storing 13 makes MessageRank refuse nearest-first until a good fix resets it.
                  themeScreen.getLocation_msg().setErrorCode(13);
                  String SytemTime = Function_Gather.getSystemTime("yyyy-MM-dd");
                  String readTime = BufferHandle.readData(mContext, SytemTime);
                  if(readTime == null || readTime.equals("")){
                        BufferHandle.saveData(mContext,SytemTime,"申请过");
                        ApplyLocation();
                  }
              }
        }
    }
    };

    /**
     * Asks whether to switch to the located city. The 切换 button, set as the negative button, saves
     * the city as UserCity, updates the label and filter, and reloads. 取消 only closes the dialog.
     */
    public void CutCity(final String CutCity){

        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setMessage("\n"+"是否切换到当前定位城市 - "+CutCity);
        builder.setTitle("提示");
        builder.setNegativeButton("切换",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        tv_Home_CityName.setText(CutCity);              // 切换为定位城市
                        MyAppliction.SaveData(mContext, "UserCity", CutCity);
                        themeScreen.setCity(CutCity);
                        adapter_themeMessage.refreshData(themeScreen);
                        dialog.dismiss();
                    }
                });

        builder.setPositiveButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    //  权限判断程序
    public boolean lacksPermission(String[] neededPermissions){
        for(String permission : neededPermissions){
            Log.d("判断定位权限",""+ContextCompat.checkSelfPermission(getContext(),permission));
            if(ContextCompat.checkSelfPermission(getContext(),permission) != PackageManager.PERMISSION_GRANTED){
                return true;
            }
        }
        return false;
    }

}
