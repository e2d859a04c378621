/*
 * Shows a list of theme messages filtered by one shared ThemeScreen object, which holds the form
 * passed in as the "Title" extra plus search text, industry, city, location and sort rank. Every
 * filter action changes that object and then passes the same instance to adapter.RefreshData. The
 * city, industry, sort and permission panels are overlay layouts that onClick makes visible;
 * tapping an overlay's own background hides it again. Adapters and a worker thread report back
 * through the handler, which switches on msg.arg1 codes 100 to 105. Search history is kept newest
 * first as one comma-joined string under the "SeekRecord" key and is shown in a drop-down when the
 * search box is focused or tapped.
 */
package com.example.qingzhou.Activity;

import CustomView.CustomDialog;
import CustomView.XCDropDownListView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.qingzhou.Activity_RealName;
import com.example.qingzhou.Adapter_Class_SelectCity;
import com.example.qingzhou.Adapter_MessageClass;
import com.example.qingzhou.Adapter_SelectedTrade;
import com.example.qingzhou.DataClass.Location_Msg;
import com.example.qingzhou.DataClass.ThemeScreen;
import com.example.qingzhou.Function.AppData;
import com.example.qingzhou.Function_Gather;
import com.example.qingzhou.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信息详类界面
 * */
public class Acticity_MessageClass extends AppCompatActivity implements View.OnClickListener{
    /** 组件 */
    private Button bt_IssueMessage,bt_Class_CS,bt_Class_HY,bt_Class_SX,bt_Class_ZX,bt_Class_ZJ,bt_Class_Empty,bt_Class_Fanhui,
            bt_ClassApply_QX,bt_ClassApply_OK,bt_Class_exit;
    private TextView tv_Class_SX,tv_Class_HY,tv_Class_CS;
    private RelativeLayout Layout_Calss_HY,Layout_Calss_CS,Layout_ClassApply,Layout_Class_SX;
    private ProgressBar Class_loading;
    private XCDropDownListView XCD_SeekRecord;
    private RecyclerView Recyc_Class_HY,Recyc_Class_S,Recyc_Class_CS,Recyc_Class_ThemeMessage;
    private Context mContext;
    private EditText et_Class_SeekTheme;
    private SwipeRefreshLayout Srl_Class;
    private Adapter_MessageClass adapter;
    private Adapter_Class_SelectCity adapter_selectCity;
    /**
     * Request code given to startActivityForResult when the app's details page in system settings
     * is opened from the location permission prompt.
     */
    private static final int NOT_NOTICE = 2;//应用设置页的请求码
    /**
     * Single filter state for the list; all filter paths change this instance and hand it to
     * adapter.RefreshData, so a new filter keeps the earlier ones.
     */
    private ThemeScreen themeScreen = new ThemeScreen();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acticity_message_class);
        Function_Gather.SetZhangTai(Acticity_MessageClass.this);
        mContext = Acticity_MessageClass.this;
        Intent intent = getIntent();
        // The form comes from the "Title" extra and is later passed on as "Title" to
        // Activity_Theme_Uploading; if the extra is absent, getStringExtra yields null.
        themeScreen.setForm(intent.getStringExtra("Title"));
        // InitlizeView must run before MonitorKeyboard and DownRefresh, because those two attach
        // listeners to et_Class_SeekTheme and Srl_Class and use the adapter that InitlizeView
        // creates.
        InitlizeView();
        MonitorKeyboard();//监听输入框
        DownRefresh();
        // The locally stored user is loaded here; the issue button later treats an id of 0 as not
        // logged in.
        MyAppliction.Q_UserMessage = AppData.getUser(mContext);//本地用户信息
    }

    /** 初始化 */
    @SuppressLint("ClickableViewAccessibility")
    public void InitlizeView(){
        tv_Class_SX = findViewById(R.id.tv_Class_SX);
        Layout_Class_SX = findViewById(R.id.Layout_Class_SX);
        bt_Class_ZX = findViewById(R.id.bt_Class_ZX);
        bt_Class_ZJ = findViewById(R.id.bt_Class_ZJ);

        Recyc_Class_ThemeMessage = findViewById(R.id.Recyc_Class_ThemeMessage);//主题信息列表
        et_Class_SeekTheme = findViewById(R.id.et_Class_SeekTheme);
        bt_Class_exit = findViewById(R.id.bt_Class_exit);
        Class_loading = findViewById(R.id.Class_loading);
        Srl_Class = findViewById(R.id.Srl_Class);
        bt_Class_Fanhui = findViewById(R.id.bt_Class_Fanhui);
        Layout_ClassApply = findViewById(R.id.Layout_ClassApply);
        bt_ClassApply_QX = findViewById(R.id.bt_ClassApply_QX);
        bt_ClassApply_OK = findViewById(R.id.bt_ClassApply_OK);
        bt_Class_Empty = findViewById(R.id.bt_Class_Empty);
        bt_Class_SX = findViewById(R.id.bt_Class_SX);
        Layout_Calss_HY = findViewById(R.id.Layout_Calss_HY);
        bt_Class_HY = findViewById(R.id.bt_Class_HY);

        Recyc_Class_HY = findViewById(R.id.Recyc_Class_HY);//所选行业列表
        tv_Class_HY = findViewById(R.id.tv_Class_HY);
        Layout_Calss_CS = findViewById(R.id.Layout_Calss_CS);
        Recyc_Class_S = findViewById(R.id.Recyc_Class_S);
        bt_Class_CS = findViewById(R.id.bt_Class_CS);
        Recyc_Class_CS = findViewById(R.id.Recyc_Class_CS);
        tv_Class_CS = findViewById(R.id.tv_Class_CS);
        bt_IssueMessage = findViewById(R.id.bt_IssueMessage);

        /** 搜索记录 */
        XCD_SeekRecord = findViewById(R.id.XCD_SeekRecord);
        // The drop-down's own edit text and arrow are hidden, so only its popup list is used, as a
        // history list beneath et_Class_SeekTheme.
        XCD_SeekRecord.editText.setVisibility(View.INVISIBLE);
        XCD_SeekRecord.imageView.setVisibility(View.INVISIBLE);
        // Picking a history item runs the same steps as a keyboard search: fill the box, set the
        // search text, reload the list, hide the keyboard and move the item to the front of the
        // history.
        XCD_SeekRecord.setiCallback(new XCDropDownListView.ICallback() {
            @Override
            public void callback(String text) {//点击条目
                Log.d("搜索",text);
                et_Class_SeekTheme.setText(text);
                themeScreen.setSeek(text);
                adapter.RefreshData(themeScreen);
                hideInput();//消除键盘
                AddSeekRecord(text);//保存搜索记录

            }
            @Override
            public void callback(String text, int position) {//点击删除

            }
        });

        bt_IssueMessage.setOnClickListener(this);
        bt_Class_CS.setOnClickListener(this);
        Layout_Calss_CS.setOnClickListener(this);
        bt_Class_HY.setOnClickListener(this);
        Layout_Calss_HY.setOnClickListener(this);
        bt_Class_SX.setOnClickListener(this);
        bt_Class_Empty.setOnClickListener(this);
        bt_ClassApply_OK.setOnClickListener(this);
        bt_ClassApply_QX.setOnClickListener(this);
        Layout_ClassApply.setOnClickListener(this);
        bt_Class_Fanhui.setOnClickListener(this);
        bt_Class_exit.setOnClickListener(this);
        et_Class_SeekTheme.setOnClickListener(this);
        bt_Class_ZJ.setOnClickListener(this);//最近
        bt_Class_ZX.setOnClickListener(this);
        Layout_Class_SX.setOnClickListener(this);

        /** 信息列表 */
        LinearLayoutManager themeLayoutManager = new LinearLayoutManager(mContext);
        themeLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);//垂直显示
        Recyc_Class_ThemeMessage.setLayoutManager(themeLayoutManager);
        // The handler field is set during object construction, before onCreate, so it is already
        // non-null when it is passed to the adapters here.
        adapter = new Adapter_MessageClass(mContext,handler,themeScreen);

        // The stored location and industry are applied to themeScreen before the adapter is
        // attached; an empty stored industry string leaves the industry filter unset.
        Location_Msg location_msg = Location_Msg.readLocation(mContext);
        if (location_msg != null){
            themeScreen.setLocation_msg(location_msg);
        }
        String Trade = MyAppliction.ReadData(mContext,"Trade");
        if(Trade.length() > 0){
            themeScreen.setIndustry(Trade);
            tv_Class_HY.setText("行业:"+Trade);
        }
        // Only the label is set from Q_UserCity; themeScreen's city changes only when a city is
        // picked, in handler case 104.
        tv_Class_CS.setText("城市:"+MyAppliction.Q_UserCity);//当前城市
        Recyc_Class_ThemeMessage.setAdapter(adapter);

        /** 选择行业 */
        Adapter_SelectedTrade adapter_selectedTrade = new Adapter_SelectedTrade(handler,MyAppliction.Q_IndustryClass);
        LinearLayoutManager tradeLayoutManager = new LinearLayoutManager(mContext);
        tradeLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);//垂直显示
        Recyc_Class_HY.setLayoutManager(tradeLayoutManager);
        Recyc_Class_HY.setAdapter(adapter_selectedTrade);

        /** 选择城市 */
        Adapter_Class_SelectCity adapter_class_selectCity = new Adapter_Class_SelectCity(true,0,handler,mContext);
        LinearLayoutManager provinceLayoutManager = new LinearLayoutManager(mContext);
        provinceLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        Recyc_Class_S.setLayoutManager(provinceLayoutManager);
        Recyc_Class_S.setAdapter(adapter_class_selectCity);

        /** 选择城市 */
        adapter_selectCity = new Adapter_Class_SelectCity(false,0,handler,mContext);
        LinearLayoutManager cityLayoutManager = new LinearLayoutManager(mContext);
        cityLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        Recyc_Class_CS.setLayoutManager(cityLayoutManager);
        Recyc_Class_CS.setAdapter(adapter_selectCity);
    }

    /** 监听键盘 */
    public void MonitorKeyboard(){
        et_Class_SeekTheme.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a search. The listener returns true for
                // every action id, so all editor actions are consumed here. Clearing focus
                // afterwards makes the focus listener close the history popup.
                if (actionId == EditorInfo.IME_ACTION_SEARCH){//当键盘点击"搜索"时,搜索
                    themeScreen.setSeek(et_Class_SeekTheme.getText().toString());
                    adapter.RefreshData(themeScreen);
                    hideInput();//消除键盘
                    AddSeekRecord(themeScreen.getSeek());//保存搜索记录
                    et_Class_SeekTheme.clearFocus();
                }
                return true;
            }
        });

        et_Class_SeekTheme.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // A null popupWindow is treated as "popup not shown". ShowSeekRecord also loads
                // the items into the drop-down before it is shown, and an empty history opens no
                // popup.
                if (hasFocus && XCD_SeekRecord.popupWindow == null){//获得焦点，并且PopupWindow 没显示
                    List<String> Seek = ShowSeekRecord();
                    if (Seek.size()>0){
                        XCD_SeekRecord.showPopWindow();
                    }
                }else if (!hasFocus && XCD_SeekRecord.popupWindow != null){//失去焦点，并且PopupWindow显示
                    XCD_SeekRecord.closePopWindow();
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_IssueMessage://发起动态
                // An id of 0 sends the user to the login screen; any other id opens the upload
                // screen with the current form as "Title".
                if (MyAppliction.Q_UserMessage.getId() == 0){
                    Intent intent = new Intent(Acticity_MessageClass.this, Activity_User_Landing.class);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(mContext, Activity_Theme_Uploading.class);
                    intent.putExtra("Title", themeScreen.getForm());
                    mContext.startActivity(intent);
                }
                break;
            case R.id.bt_Class_CS://选择城市
                Layout_Calss_CS.setVisibility(View.VISIBLE);
                Log.d("dddd","111111");
                break;
            case R.id.Layout_Calss_CS:
                Layout_Calss_CS.setVisibility(View.INVISIBLE);
                break;
            case R.id.bt_Class_HY://提示行业
                Layout_Calss_HY.setVisibility(View.VISIBLE);
                break;
            case R.id.Layout_Calss_HY:
                Layout_Calss_HY.setVisibility(View.INVISIBLE);
                break;
            case R.id.bt_Class_SX://综合排序
                Layout_Class_SX.setVisibility(View.VISIBLE);
                break;
            case R.id.Layout_Class_SX:
                Layout_Class_SX.setVisibility(View.INVISIBLE);
                break;
            case R.id.bt_Class_Empty:
                et_Class_SeekTheme.setText("");
                et_Class_SeekTheme.clearFocus();
                // The list is reloaded only when a search text was active, so clearing an already
                // empty box does no extra load.
                if (!themeScreen.getSeek().equals("")){
                    themeScreen.setSeek("");
                    adapter.RefreshData(themeScreen);
                }
                et_Class_SeekTheme.bringToFront();
                break;
            case R.id.et_Class_SeekTheme:
                if (XCD_SeekRecord.popupWindow == null){
                    List<String> Seek = ShowSeekRecord();
                    if (Seek.size()>0){
                        XCD_SeekRecord.showPopWindow();
                    }
                }
                break;
            case R.id.bt_Class_ZJ://距离排序
                // Sorting by distance needs all three location permissions. If any one is missing,
                // the sort panel is closed and the permission prompt layout is shown, and the rank
                // stays unchanged.
                String[] permissions = {
                        "android.permission.ACCESS_FINE_LOCATION",
                        "android.permission.ACCESS_COARSE_LOCATION",
                        "android.permission.ACCESS_LOCATION_EXTRA_COMMANDS"
                };
                if (lacksPermission(permissions)) {//如果功能没有部分功能权限
                    Layout_Class_SX.setVisibility(View.INVISIBLE);
                    Layout_ClassApply.setVisibility(View.VISIBLE);
                } else {
                    tv_Class_SX.setText("离我最近");
                    Layout_Class_SX.setVisibility(View.INVISIBLE);
                    // Rank 1 means nearest first; the newest button sets rank 0.
                    themeScreen.setRank(1);
                    adapter.RefreshData(themeScreen);
                }
                break;
            case R.id.bt_Class_ZX://最新排序
                tv_Class_SX.setText("最新发布");
                Layout_Class_SX.setVisibility(View.INVISIBLE);
                themeScreen.setRank(0);
                adapter.RefreshData(themeScreen);
                break;
            case R.id.Layout_ClassApply:
                Layout_ClassApply.setVisibility(View.INVISIBLE);
                break;
            case R.id.bt_ClassApply_OK:
                Layout_ClassApply.setVisibility(View.INVISIBLE);
                // Opens this app's details page in system settings, where the user can grant the
                // location permission the prompt asked for.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);
                intent.setData(uri);
                startActivityForResult(intent, NOT_NOTICE);
                break;
            case R.id.bt_ClassApply_QX:
                Layout_ClassApply.setVisibility(View.INVISIBLE);
                break;
            case R.id.bt_Class_Fanhui://返回列表顶部
                Recyc_Class_ThemeMessage.scrollToPosition(0);
                break;
            case R.id.bt_Class_exit:
                finish();
                break;

        }
    }

    /**
     * The Handler is built without a Looper argument while the activity is constructed on the main
     * thread, so handleMessage runs on the UI thread; this is why RequestName's worker thread can
     * hand its result here and have views updated.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.arg1){
                case 100://关闭Loading
                    // Code 100 stops both indicators: the first-load progress bar and the
                    // pull-to-refresh spinner.
                    Class_loading.setVisibility(View.INVISIBLE);
                    Srl_Class.setRefreshing(false);
                    break;
                case 101://点击搜索记录条目
                    String Seek = (String) msg.obj;
                    et_Class_SeekTheme.setText(Seek);
                    themeScreen.setSeek(Seek);
                    adapter.RefreshData(themeScreen);
                    hideInput();//消除键盘
                    AddSeekRecord(MyAppliction.Q_SeekContent);//保存搜索记录
                    et_Class_SeekTheme.clearFocus();
                    break;
                case 102://选择行业
                    String Trade = (String) msg.obj;
                    Layout_Calss_HY.setVisibility(View.INVISIBLE);
                    MyAppliction.SaveData(mContext,"Trade",Trade);
                    tv_Class_HY.setText("行业:"+Trade);//显示选择行业
                    themeScreen.setIndustry(Trade);//保存行业信息
                    adapter.RefreshData(themeScreen);
                    break;
                case 103://查更多市
                    // The number comes from msg.arg2. The city list is scrolled to the top before
                    // its contents are replaced, so the new list is not shown partway down.
                    int ProvinceNumber = msg.arg2;
                    Recyc_Class_CS.scrollToPosition(0);
                    adapter_selectCity.RefreshData(ProvinceNumber);
                    break;
                case 104://选择市
                    String City = (String) msg.obj;
                    tv_Class_CS.setText("城市:"+City);
                    Layout_Calss_CS.setVisibility(View.INVISIBLE);
                    themeScreen.setCity(City);
                    adapter.RefreshData(themeScreen);
                    break;
                case 105://实名认证检查
                    // The server reply is JSON. Error 1000 opens the real-name dialog. Otherwise a
                    // State of "1" marks the user as verified and opens the upload screen, "2"
                    // shows the under-review dialog, and any other state does nothing. A malformed
                    // reply is only printed.
                    String JsonData = (String) msg.obj;
                    try {
                        JSONObject json = new JSONObject(JsonData);
                        if (json.getInt("Error") == 1000){//需实名认证时
                            PopupRealName();
                            // This break leaves the switch from inside the try block, so the State
                            // check is skipped.
                            break;
                        }
                        String State = json.getString("State");
                        if (State.equals("1")) {//已通过
                            MyAppliction.Q_UserMessage.setRealName("1");
                            Intent intent = new Intent(mContext, Activity_Theme_Uploading.class);
                            intent.putExtra("Title", themeScreen.getForm());
                            mContext.startActivity(intent);
                            break;
                        }else if (State.equals("2")) {//正在审核中
                            PopupCheck();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    /** 请求实名认证状态检查 */
    public void RequestName(){
        // The network call runs on a new thread, and its reply is posted to the handler as arg1
        // 105. The request is "10000&" followed by the JSON body; for user id 42, the JSON carries
        // Number 2013 and "UserID":"42" as a string.
        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    JSONObject json = new JSONObject();
                    json.put("Number",2013);
                    json.put("UserID",""+MyAppliction.Q_UserMessage.getId());
                    String Data = "10000&"+json.toString();
                    String ReturnData = MyAppliction.SendData(Data);
                    Message message = Message.obtain();
                    message.obj = ReturnData;
                    message.arg1 = 105;
                    handler.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /** 正在审核中实名认证弹窗*/
    public void PopupCheck() {
        // The dialog text is read from Q_HintJson under the key "RealNameCheck". Both buttons only
        // dismiss the dialog.
        String Hint = MyAppliction.getJsonData(MyAppliction.Q_HintJson,"RealNameCheck");
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setMessage(Hint);
        builder.setTitle("提示");
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /** 实名认证弹窗*/
    public void PopupRealName() {
        // Uses the "RealName" hint. The "立即认证" button opens Activity_RealName before it dismisses
        // the dialog, and "取消" only dismisses.
        String Hint = MyAppliction.getJsonData(MyAppliction.Q_HintJson,"RealName");
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setMessage(Hint);
        builder.setTitle("提示");
        builder.setNegativeButton("立即认证", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(mContext, Activity_RealName.class);
                mContext.startActivity(intent);
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /** 下拉刷新*/
    public void DownRefresh(){
        // A pull reloads the list with the current filters unchanged; the spinner is stopped when
        // handler case 100 arrives.
        Srl_Class.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                adapter.RefreshData(themeScreen);
            }
        });
    }

    /** 保存搜索记录*/
    public void AddSeekRecord(String Seek){
        // Rebuilds the history with the new entry first and any equal entry dropped. Example:
        // stored "a,b," and Seek "b" split to [a, b], which gives "b,a,". An empty store splits to
        // [""], so "b" gives "b,,", and ShowSeekRecord skips that empty piece. The list has no
        // length limit, and a search text that contains a comma is stored as separate entries.
        String Record = MyAppliction.ReadData(mContext,"SeekRecord");
        Log.d("搜索记录",Record);
        String[] arr = Record.split(",");
        Record = Seek+",";
        for (int i=0;i<arr.length;i++){
            if (!arr[i].equals(Seek)){
                Record = Record + arr[i]+",";
            }
        }
        MyAppliction.SaveData(mContext,"SeekRecord",Record);
    }

    /** 显示搜索记录*/
    public List<String> ShowSeekRecord(){
        // Empty pieces from the comma split are dropped. The list is both loaded into the
        // drop-down and returned, so callers can skip opening the popup when it is empty.
        String Record = MyAppliction.ReadData(mContext,"SeekRecord");
        ArrayList<String> Seek = new ArrayList<>();
        String[] str = Record.split(",");
        for (int i=0;i<str.length;i++){
            if (str[i].length() > 0){
                Seek.add(str[i]);
            }
        }
        XCD_SeekRecord.setItemsData(Seek);
        return Seek;
    }

    protected void hideInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // peekDecorView returns null when the window's decor view has not been created yet; in
        // that case the keyboard is left as it is.
        View v = getWindow().peekDecorView();
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**   判断是否缺少权限*/
    public boolean lacksPermission(String[] permissions) {
        // The loop stops at the first permission that is not granted. Example: if fine location is
        // granted and coarse location is not, it returns true without checking the third
        // permission.
        boolean bl = false;
        for (String permission: permissions) {
            Log.d("判断定位权限",""+ContextCompat.checkSelfPermission(mContext, permission));
            if (ContextCompat.checkSelfPermission(mContext, permission) !=
                    PackageManager.PERMISSION_GRANTED) {
                bl = true;
                break;
            }
        }
        return bl;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the activity resumes, it records itself as the current activity in
        // MyAppliction.activity.
        MyAppliction.activity = Acticity_MessageClass.this;
    }

}
