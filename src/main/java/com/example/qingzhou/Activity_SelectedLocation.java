/*
 * Lets the user pick a place on a map and records it as the location of a theme being edited. The
 * map center drives the flow: each time the camera stops, onCameraChangeFinish stores the rounded
 * center in CentreLocation and starts a nearby POI search. onPoiSearched then publishes the
 * results to MyAppliction.Q_PoiItem, refreshes the list and fills MyAppliction.Q_SelectedPOI. The
 * camera is moved by a stored user position, a one-shot location fix taken after permission
 * checks, a tapped list item via the handler, a result from Activity_Location_Seek, or typed
 * coordinates. The OK button writes the selected POI's names plus the rounded center into the
 * theme data held by MyAppliction and returns result code 1.
 */
package com.example.qingzhou;

import CustomView.CustomDialog;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.example.qingzhou.Activity.MyAppliction;

import java.util.ArrayList;

/*
地图页面，选择具体位置
 */
public class Activity_SelectedLocation extends AppCompatActivity implements View.OnClickListener, AMap.OnMyLocationChangeListener, PoiSearch.OnPoiSearchListener, AMap.OnCameraChangeListener {
    private static final int OPEN_SET_REQUEST_CODE = 100;//设置权限跳转请求码
    private static final int NOT_NOTICE = 2;//跳转设置页面请求码
    private Button bt_Location_exit;
    private Button bt_Location_OK; //选择位置完成按钮
    private RecyclerView Recyc_LocationPOI;
    private Adapter_LocationPOI adapter;
    private Button bt_SeekLocation; //搜索位置按钮
    private Button bt_copewz;//复制位置坐标
    private Button bt_jwddw;//使用位置定位
    private EditText edit_jwdwz;//经纬度输入
    private RelativeLayout ReLayout_Lon;//经纬度输入布局
    private MapView mapView;
    private AMap aMap ;
    /**
     * Created during construction, so it is bound to the main thread's looper. It is handed to
     * Adapter_LocationPOI below. A message with arg1 == 100 must carry a PoiItem in obj; other
     * arg1 values are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            //item点击，进入回调，选择item地址
            if(msg.arg1 == 100){
                PoiItem poiItem = (PoiItem) msg.obj;
                LatLng latLng = new LatLng(poiItem.getLatLonPoint().getLatitude(),poiItem.getLatLonPoint().getLongitude());
                // Only the camera moves here; CentreLocation and the next search follow from
                // onCameraChangeFinish once the move ends.
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 19));
            }
        }
    };
    /**
     * Set by onActivityResult and cleared by the next onPoiSearched, so only the first search
     * after returning from the seek screen tries to match the chosen POI by id.
     */
    private boolean ifSeek = false;//是否搜索位置
    /**
     * Null until the first camera move finishes; the OK and copy buttons read it.
     */
    private LatLng CentreLocation = null;//地图当前中心点位置

    private AMapLocationClient mLocationClient = null;//声明mLocationClient对象
    public AMapLocationClientOption mLocationOption = null;//声明mLocationOption对象

    /**
     * Receives the single fix requested in getCurrentLocationLatLng; a null location is ignored
     * silently.
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener(){
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (null != amapLocation) {
                Log.d("定位信息","定位位置 "+"省:"+amapLocation.getProvince()+"  市："+amapLocation.getCity()+
                        "  地区:"+amapLocation.getDistrict()+"  街道："+ amapLocation.getStreet()+"门牌号1："+
                        amapLocation.getStreetNum()+"门牌号2："+ amapLocation.getAoiName()+"门牌号3："+
                        amapLocation.getPoiName()+"  经度："+ amapLocation.getLatitude()+"--"+ amapLocation.getLongitude());
                //error取值0,为定位成功。其他为定位失败，具体可参照官网定位错误码说明
                if (amapLocation.getErrorCode() == 0) {
                    LatLng latLng = new LatLng(amapLocation.getLatitude(),amapLocation.getLongitude());
                    // Stored app-wide, so a later visit to this screen passes the
                    // positive-coordinate check in onCreate and skips locating.
                    MyAppliction.Q_UserLocation = latLng;
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 19));
                    // Clearing the selection lets the first branch of onPoiSearched adopt the
                    // first nearby POI as the new default.
                    MyAppliction.Q_SelectedPOI = null;
                    //重新发起搜索
                    try {
                        SeekLocationPOI(amapLocation.getLatitude(),amapLocation.getLongitude());
                    } catch (AMapException e) {
                        e.printStackTrace();
                    }
                    // For users whose getJibie() is "10", the search button shows the raw fix
                    // coordinates instead of its label; the same condition shows the coordinate
                    // panel in onCreate.
                    if(MyAppliction.Q_UserMessage.getJibie().equals("10")){
                        Log.d("定位信息","位置："+amapLocation.getLatitude()+"---"+amapLocation.getLongitude());
                        bt_SeekLocation.setText("位置："+amapLocation.getLatitude()+"---"+amapLocation.getLongitude());
                    }
                } else {
                    Toast.makeText(getApplicationContext(),"获取位置信息失败，失败编码--"+amapLocation.getErrorCode(),Toast.LENGTH_LONG).show();
                }
            }
        }
    };
    /**
     * 1 means the user was sent to the app settings page; onRestart uses it to re-run the
     * permission check once on return, then resets it to 0.
     */
    private int setsq = 0;//设置权限标示

    MyLocationStyle myLocationStyle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_location);
        Function_Gather.SetZhangTai(this);
        // Privacy flags are set before the MapView, the search and the location client are created
        // in this activity.
        MapsInitializer.updatePrivacyShow(this,true,true);
        MapsInitializer.updatePrivacyAgree(this,true);
        bt_Location_exit = (Button) findViewById(R.id.bt_Location_exit);
        Recyc_LocationPOI = (RecyclerView) findViewById(R.id.Recyc_LocationPOI);
        bt_Location_OK = (Button) findViewById(R.id.bt_Location_OK);
        bt_SeekLocation = (Button) findViewById(R.id.bt_SeekLocation);
        ReLayout_Lon = (RelativeLayout) findViewById(R.id.ReLayout_Lon);
        bt_jwddw = (Button) findViewById(R.id.bt_jwddw);
        edit_jwdwz = (EditText) findViewById(R.id.edit_jwdwz);
        bt_copewz = (Button) findViewById(R.id.bt_copewz);
        bt_copewz.setOnClickListener(this);
        bt_jwddw.setOnClickListener(this);
        bt_SeekLocation.setOnClickListener(this);
        bt_Location_OK.setOnClickListener(this);
        bt_Location_exit.setOnClickListener(this);
        if(MyAppliction.Q_UserMessage.getJibie().equals("10")){
            ReLayout_Lon.setVisibility(View.VISIBLE);
        }else {
            ReLayout_Lon.setVisibility(View.INVISIBLE);
        }

        mapView = (MapView) findViewById(R.id.Gd_SelectedLocation);
        // The MapView must receive onCreate and the later onResume, onPause, onSaveInstanceState
        // and onDestroy calls forwarded below, or the map does not render or release correctly.
        mapView.onCreate(savedInstanceState);
        //高德地图初始化
        aMap = mapView.getMap();
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17));//显示地图缩放等级
        aMap.setOnCameraChangeListener(this);//监听地图状态变化
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        Recyc_LocationPOI.setLayoutManager(layoutManager);
        // The adapter gets the handler rather than a listener, so item taps come back as Messages.
        adapter = new Adapter_LocationPOI(handler);
        Recyc_LocationPOI.setAdapter(adapter);
        //当前经纬度位置
        if(MyAppliction.Q_UserLocation.latitude > 0 && MyAppliction.Q_UserLocation.longitude > 0){
            LatLng latLng = new LatLng(MyAppliction.Q_UserLocation.latitude,MyAppliction.Q_UserLocation.longitude);
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 19));
        }else {
            Log.d("定位信息","没有位置执行定位");
            ProposerLocation();
        }

    }
    //权限判断
    private void ProposerLocation() {
        // 需要动态申请的权限
        String[] permissions = new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
        };
        // 如果权限不足，申请权限
        if (lacksPermission(permissions)) {
            // 获取权限
            ActivityCompat.requestPermissions(this, permissions, OPEN_SET_REQUEST_CODE);
        } else {
            // 权限足够，启动定位功能
            StartGetLocation();
        }
    }
    //启动定位功能
    private void StartGetLocation() {
        Log.d("定位信息","开始定位");
        getCurrentLocationLatLng();
    }
    //发起定位
    private void getCurrentLocationLatLng() {
        // Shows the last known position while the new fix is pending.
        if(MyAppliction.Q_UserLocation != null){
            LatLng latLng = new LatLng(MyAppliction.Q_UserLocation.latitude,MyAppliction.Q_UserLocation.longitude);
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 19));
        }
        try {
            //初始化定位
            mLocationClient = new AMapLocationClient(this);
            //设置定位回调监听
            mLocationClient.setLocationListener(mLocationListener);
            //初始化AMapLocationClientOption对象
            mLocationOption = new AMapLocationClientOption();
            //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // A single fix, preferring the latest one, with address fields filled so the province,
            // city and street values in the listener's log are present.
            mLocationOption.setOnceLocation(true);
            mLocationOption.setOnceLocationLatest(true);
            mLocationOption.setNeedAddress(true);
            //设置定位参数
            mLocationClient.setLocationOption(mLocationOption);
            // 在定位结束后，在合适的生命周期调用onDestroy()方法
            // 在单次定位情况下，定位无论成功与否，都无需调用stopLocation()方法移除请求，定位sdk内部会移除
            //启动定位
            mLocationClient.startLocation();
        } catch (Exception e) {
            // Any failure here, including the client constructor throwing, is only logged; the map
            // stays where it is and no search starts.
            e.printStackTrace();
        }

    }
    //搜索位置
    public void SeekLocationPOI(double lat,double lng) throws AMapException {
        // Several category codes joined by "|". With an empty keyword and empty city, the query
        // matches by category alone inside the circular bound.
        String searchType = "010000|020000|030000|040000|050000|060000|070000|080000|090000|100000|110000|120000|130000|140000|150000|170000|180000|190000";
        PoiSearch.Query query = new PoiSearch.Query("", searchType, "");
        // Only the first page of at most 50 results is requested; later pages are never fetched.
        query.setPageSize(50);
        query.setPageNum(0);

        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        LatLonPoint latLonPoint = new LatLonPoint(lat, lng);
        // The bound is a circle of 1000 meters around the given point.
        poiSearch.setBound(new PoiSearch.SearchBound(latLonPoint, 1000));
        // Asynchronous: results arrive in onPoiSearched, which replaces the list each time, so a
        // slower earlier search can overwrite a newer one.
        poiSearch.searchPOIAsyn();

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The location client is destroyed only if it was ever created, which happens only when a
        // fix was requested.
        mapView.onDestroy();
        if(null != mLocationClient){
            mLocationClient.onDestroy();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }
    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();

    }
    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_Location_exit:
                finish();
                break;
            case R.id.bt_Location_OK:
                // With no selected POI, nothing is written, yet result code 1 is still returned
                // below.
                if(MyAppliction.Q_SelectedPOI != null){
                    // The place name comes from the POI, but its coordinates are overwritten with
                    // the rounded map center, so the saved point is where the map was left, not
                    // where the POI sits.
                    MyAppliction.Q_SelectedPOI.getLatLonPoint().setLatitude(CentreLocation.latitude);
                    MyAppliction.Q_SelectedPOI.getLatLonPoint().setLongitude(CentreLocation.longitude);
                    Log.d("选择位置","完成位置选择"+MyAppliction.Q_SelectedPOI.getTitle()+"经纬度："+MyAppliction.Q_SelectedPOI.getLatLonPoint().getLongitude()
                            +"--"+MyAppliction.Q_SelectedPOI.getLatLonPoint().getLatitude()+" --- "+MyAppliction.Q_SelectedPOI.getTitle());
                    Log.d("选择位置","省"+MyAppliction.Q_SelectedPOI.getProvinceName()+"  城市："+MyAppliction.Q_SelectedPOI.getDirection()+
                            "  地区："+MyAppliction.Q_SelectedPOI.getSnippet());
                    MyAppliction.Q_ThemeCompile.put("添加位置",MyAppliction.Q_SelectedPOI.getTitle());//添加位置信息

                    MyAppliction.AddThemeJson("isLocation",1);//是否选择位置
                    MyAppliction.AddThemeJson("province",MyAppliction.Q_SelectedPOI.getProvinceName());//省
                    MyAppliction.AddThemeJson("city",MyAppliction.Q_SelectedPOI.getCityName());//城市
                    MyAppliction.AddThemeJson("district",MyAppliction.Q_SelectedPOI.getAdName());//地区
                    MyAppliction.AddThemeJson("LocationName",MyAppliction.Q_SelectedPOI.getTitle());//位置名称
                    MyAppliction.AddThemeJson("lon",CentreLocation.longitude);//经度
                    MyAppliction.AddThemeJson("lat",CentreLocation.latitude);//纬度
                    // Combined as "lat,lng"; for a center of 39.908765,116.397128 this is
                    // "39.908765,116.397128".
                    MyAppliction.AddThemeJson("Location",CentreLocation.latitude+","+CentreLocation.longitude);//定位信息
                }
                Intent intent = new Intent();
                setResult(1,intent);
                finish();
                break;
            case R.id.bt_SeekLocation:
                Intent seekIntent = new Intent(getApplicationContext(), Activity_Location_Seek.class);
                // On return with result code 1, onActivityResult expects the seek screen to have
                // set MyAppliction.Q_SelectedPOI.
                startActivityForResult(seekIntent,1);
                break;
            case R.id.bt_copewz://复制位置信息
                // Same "lat,lng" format that the bt_jwddw branch parses, so a copied value can be
                // pasted back into edit_jwdwz.
                String Locatin = CentreLocation.latitude+","+CentreLocation.longitude;
                Function_Gather.CopyString(this,Locatin);
                Toast.makeText(this,"复制位置信息成功",Toast.LENGTH_LONG).show();
                break;
            case R.id.bt_jwddw://使用位置定位
                String Location = edit_jwdwz.getText().toString();
                // "39.9,116.4" gives two parts and moves the map. "39.9" or "39.9," gives one
                // part, because split drops trailing empty strings, and shows the error toast.
                String [] strarr = Location.split(",");
                if(strarr.length == 2){
                    try {
                        // Double.valueOf trims surrounding whitespace, so "39.9, 116.4" also
                        // parses. Non-numeric text throws and is caught below. The values are not
                        // range-checked.
                        LatLng latLng = new LatLng(Double.valueOf(strarr[0]),Double.valueOf(strarr[1]));
                        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 19));
                    } catch (NumberFormatException e) {
                        Toast.makeText(this,"位置输入有误",Toast.LENGTH_LONG).show();
                    }
                }else {
                    Toast.makeText(this,"位置输入有误",Toast.LENGTH_LONG).show();
                }

                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked, not requestCode, so any returning activity that reports
        // 1 triggers this branch.
        if(resultCode == 1){
            ifSeek = true;
            // Moving to the chosen POI makes the next search run around it; ifSeek lets
            // onPoiSearched keep that POI instead of a neighbor.
            LatLng latLng = new LatLng(MyAppliction.Q_SelectedPOI.getLatLonPoint().getLatitude(),MyAppliction.Q_SelectedPOI.getLatLonPoint().getLongitude());
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 19));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onMyLocationChange(Location location) {

    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        if (poiResult == null) return;   //搜索失败（rCode 为错误码），列表保持原样
        ArrayList<PoiItem> poiItems = poiResult.getPois();
        // Without a selection, the nearest-ranked first result becomes the default; an empty list
        // leaves the selection unchanged.
        if(MyAppliction.Q_SelectedPOI == null && poiItems.size() > 0){
            MyAppliction.Q_SelectedPOI = poiItems.get(0);
            PoiItem poiItem = poiItems.get(0);
            Log.d("附近位置回调","POI经纬度："+poiItem.getLatLonPoint().getLatitude()+"-"+poiItem.getLatLonPoint().getLongitude()+" 城市："+poiItem.getCityName()+
                    " 地区："+poiItem.getDistance()+"位置名称："+poiItem.getAdName());
        }else if(ifSeek){
            ifSeek = false;
            // The first result is taken tentatively and replaced if a later item has the same POI
            // id. For results A, B, C with the seek id of B: A is taken first, then B matches and
            // the loop stops. With no match, A stays selected.
            boolean isFirst = true;
            String SeekID = MyAppliction.Q_SelectedPOI.getPoiId();
            for(PoiItem poiItem:poiItems){
                Log.d("定位信息","poi" + poiItem.getCityName() + "-- name:" + poiItem.getSnippet()+"--1:"+poiItem.getAdName()
                        + " --经纬度:" + poiItem.getLatLonPoint().getLatitude() + "," + poiItem.getLatLonPoint().getLongitude()+
                        "--名称："+poiItem.getTitle()+"---"+
                        poiItem.getProvinceName() +"---" +poiItem.getCityName() +
                        "---" +poiItem.getAdName() +"---"+ poiItem.getSnippet());
                if(SeekID.equals(poiItem.getPoiId())){
                    MyAppliction.Q_SelectedPOI = poiItem;
                    break;
                }
                if(isFirst){
                    isFirst = false;
                    MyAppliction.Q_SelectedPOI = poiItem;
                }
            }
        }
        if(MyAppliction.Q_SelectedPOI != null) Log.d("定位信息", "搜索结果回调"+MyAppliction.Q_SelectedPOI.getLatLonPoint().getLatitude());
        // The shared list is replaced before the adapter is notified, so the list and the adapter
        // stay in step.
        MyAppliction.Q_PoiItem = poiItems;
        adapter.notifyDataSetChanged();
        Recyc_LocationPOI.scrollToPosition(0);
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {
        Log.d("定位信息",poiItem+"----"+rCode);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        Log.d("定位信息", "停止移动1:"+cameraPosition.target.latitude+"--"+cameraPosition.target.longitude);
        // Rounds each coordinate to six decimals: 39.9087654321 becomes 39908765.4321, rounds to
        // the long 39908765, and divides back to 39.908765. The cast to double keeps the division
        // fractional; long division would cut it to whole degrees.
        CentreLocation = new LatLng((double) Math.round(cameraPosition.target.latitude * 1000000) / 1000000,(double) Math.round(cameraPosition.target.longitude * 1000000) / 1000000);
        Log.d("定位信息", "停止移动2:"+CentreLocation.latitude+"--"+CentreLocation.longitude);
        //重新发起搜索
        try {
            // The search uses the unrounded target; only CentreLocation, used for saving and
            // copying, is rounded.
            SeekLocationPOI(cameraPosition.target.latitude,cameraPosition.target.longitude);
        } catch (AMapException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs only when coming back from the settings page opened by the permission dialog, so
        // the user is not asked again on every restart.
        if (setsq == 1)
        {
            setsq = 0;
            ProposerLocation();
        }
    }

    /**
     * True as soon as one permission is not granted; an empty array returns false.
     */
    public boolean lacksPermission(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //获取到位置权限
        if(requestCode == OPEN_SET_REQUEST_CODE)
        {
            if(grantResults.length>0)
            {
                // A granted first entry starts location once. The first denied entry shows the
                // dialog and ends the loop.
                for(int i =0 ;i<grantResults.length ;i++){
                    Log.d("定位权限",permissions[i] +"---"+grantResults[i]) ;
                    if(grantResults[i] == PackageManager.PERMISSION_GRANTED){
                        if(i == 0) StartGetLocation();
                        continue;
                    }
                    //提示用户手动打开权限
                    CustomDialog.Builder builder = new CustomDialog.Builder(this);
                    builder.setMessage("由于您拒绝了程序获取位置权限,获取位置信息失败,请开启位置权限,点击<重新申请>,或者您手动在手机中 <设置>" +
                            "  <更多设置>  <权限管理>中为我开放定位权限");
                    builder.setTitle("提示");
                    builder.setNegativeButton("申请权限",
                            new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {

                                    Intent intentsz = new Intent(
                                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", getPackageName(),
                                            null);
                                    intentsz.setData(uri);

                                    // Result code NOT_NOTICE is not acted on in onActivityResult;
                                    // the re-check on return happens through setsq in onRestart.
                                    startActivityForResult(intentsz, NOT_NOTICE);//跳转设置页面
                                    setsq = 1; //设置权限标示
                                    dialog.dismiss();
                                }
                            });
                    builder.setPositiveButton("取消",
                            new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.create().show();
                    break;
                }

            }else{
                // An empty grantResults array means the request ended without an answer, such as
                // when it was interrupted, so no permission is assumed.
                Toast.makeText(this,"未拥有相应权限",Toast.LENGTH_LONG).show();
            }
        }
    }
}
