// Stand-in for AMap map SDK (its jar needs armeabi .so files): a plain view that names the camera's centre and zoom.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.maps.model.CameraPosition;

import java.util.Locale;

public class MapView extends FrameLayout {
    private final TextView label;
    private final AMap map;

    /**
     * Only the XML constructor exists here; AMap's MapView can also be created from a Context
     * alone.
     */
    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFE8E4D8);
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        map = new AMap(this);
    }

    public AMap getMap() {
        return map;
    }

    // 替身没有渲染线程和瓦片缓存，生命周期里只有 onDestroy 要收尾
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        map.destroy();
    }

    void show(CameraPosition camera) {
        label.setText(String.format(Locale.US, "地图中心 %.6f, %.6f\n缩放 %.0f 级", camera.target.latitude, camera.target.longitude, camera.zoom));
    }
}
