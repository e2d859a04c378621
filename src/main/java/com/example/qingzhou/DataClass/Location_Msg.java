/*
 * Holds the last known location and moves it to and from local storage. saveLocation serialises
 * the getter-exposed fields with fastjson and BufferHandle stores the string; readLocation parses
 * it back into a new instance.
 */
package com.example.qingzhou.DataClass;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.example.qingzhou.Function.BufferHandle;

/**
 * 定位信息, 以JSON保存在 "location" 键下(与 AppData.setLocation_msg 相同)。errorCode 13 = 没有定位权限。
 */
public class Location_Msg {

    /**
     * Fields start at an empty city and 0,0 coordinates, so a stored JSON that lacks a field
     * leaves that default in place.
     */
    private String city = "";//定位城市
    private double lat = 0;
    private double lon = 0;
    private int errorCode = 0;

    //读取本地定位信息, 没有时返回null
    public static Location_Msg readLocation(Context context) {
        // fastjson fills the fields through the public setters, so each stored property needs a
        // matching setter to be restored.
        return JSON.parseObject(BufferHandle.readData(context, "location"), Location_Msg.class);
    }

    public static void saveLocation(Context context, Location_Msg location_msg) {
        BufferHandle.saveData(context, "location", JSON.toJSONString(location_msg));
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
