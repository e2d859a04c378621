// Stand-in for AMap location SDK (its jar needs armeabi .so files and AMap's servers): fix callback (main looper).
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation amapLocation);
}
