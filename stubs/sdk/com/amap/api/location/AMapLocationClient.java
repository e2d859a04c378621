// Stand-in for AMap location SDK (its jar needs armeabi .so files and AMap's servers): reports the fix Android's LocationManager holds, with Geocoder's address.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class AMapLocationClient {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.FUSED_PROVIDER};
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    // 在主线程定位一次并回调；连续定位时按间隔再来
    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            listener.onLocationChanged(locate());
            if (!option.onceLocation) handler.postDelayed(this, option.interval);
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    // 替身不向任何地方发送数据，没有要等同意的事
    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        handler.removeCallbacks(task);
        handler.post(task);
    }

    public void onDestroy() {
        handler.removeCallbacks(task);
    }

    /**
     * Reads only each provider's last known fix and never requests a new one, whereas AMap's
     * client runs its own positioning. With no cached fix it reports 13 even if a fix could be
     * obtained.
     */
    private AMapLocation locate() {
        AMapLocation result = new AMapLocation();
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            result.errorCode = 12;
            return result;
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : PROVIDERS) {
            Location l = lm.getLastKnownLocation(provider);
            if (l != null && (best == null || (option.onceLocationLatest ? l.getAccuracy() < best.getAccuracy() : l.getTime() > best.getTime()))) {
                best = l;
            }
        }
        if (best == null) {
            result.errorCode = 13;
            return result;
        }
        result.latitude = best.getLatitude();
        result.longitude = best.getLongitude();
        // The address comes from the platform Geocoder with a Chinese locale, not from AMap's
        // reverse geocoding, so its fields follow the device's geocoder.
        if (option.needAddress && Geocoder.isPresent()) {
            try {
                List<Address> list = new Geocoder(context, Locale.CHINA).getFromLocation(result.latitude, result.longitude, 1);
                if (list != null && !list.isEmpty()) {
                    Address a = list.get(0);
                    result.province = text(a.getAdminArea());
                    result.city = text(a.getLocality());
                    result.district = text(a.getSubLocality());
                    result.street = text(a.getThoroughfare());
                    result.streetNum = text(a.getSubThoroughfare());
                    result.aoiName = text(a.getPremises());
                    result.poiName = text(a.getFeatureName());
                }
            } catch (IOException e) {
                // 没有地址时各字段为空串，与高德无逆地理结果时一致
            }
        }
        return result;
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }
}
