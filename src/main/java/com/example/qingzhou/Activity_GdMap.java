/*
 * Shows the location stored in the shared MyAppliction.Q_SelectedTheme on an AMap map, with its
 * name and district above it. The MapView's lifecycle is driven by hand: each activity callback
 * forwards to the matching MapView method.
 */
package com.example.qingzhou;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.model.LatLng;
import com.example.qingzhou.Activity.MyAppliction;

/*
地图页面，显示所选主题(MyAppliction.Q_SelectedTheme)的位置
 */
public class Activity_GdMap extends AppCompatActivity {
    private MapView mapView;
    private AMap aMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gd_map);
        Function_Gather.SetZhangTai(this);
        Function_Gather.setTitle(this, "位置导航");
        // 隐私合规须在创建地图前设置
        MapsInitializer.updatePrivacyShow(this, true, true);
        MapsInitializer.updatePrivacyAgree(this, true);
        // Q_SelectedTheme must be set before this page opens, because its getters are called right
        // away.
        ThemeMessage theme = MyAppliction.Q_SelectedTheme;
        TextView tv_GdMap_Name = (TextView) findViewById(R.id.tv_GdMap_Name);
        TextView tv_GdMap_District = (TextView) findViewById(R.id.tv_GdMap_District);
        tv_GdMap_Name.setText(theme.getLocationName());
        tv_GdMap_District.setText(theme.getDistrict());
        mapView = (MapView) findViewById(R.id.Gd_Map);
        // This must run before getMap so the map is created with any saved state.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        //移动到主题位置
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(theme.getLat(), theme.getLon()), 17));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Forwarded so the map view is torn down together with the activity.
        mapView.onDestroy();
    }
}
