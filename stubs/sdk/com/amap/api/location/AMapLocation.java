// Stand-in for AMap location SDK (its jar needs armeabi .so files and AMap's servers): one fix with its address.
package com.amap.api.location;

/**
 * Does not extend android.location.Location here, unlike AMap's AMapLocation.
 */
public class AMapLocation {
    int errorCode;      // 0 成功，12 缺少定位权限，13 没有可用的定位结果
    double latitude;
    double longitude;
    String province = "";
    String city = "";
    String district = "";
    String street = "";
    String streetNum = "";
    String aoiName = "";
    String poiName = "";

    public int getErrorCode() {
        return errorCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNum() {
        return streetNum;
    }

    public String getAoiName() {
        return aoiName;
    }

    public String getPoiName() {
        return poiName;
    }
}
