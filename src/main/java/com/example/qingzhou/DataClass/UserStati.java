/*
 * Plain bean of per-user statistics: id, name, phone, occupation, a view count, a tag string and a
 * latitude/longitude pair. Each field has a getter and a setter, and the class has no other logic.
 */
package com.example.qingzhou.DataClass;

/**
 * 用户数据统计(管理员)
 */
public class UserStati {

    private String UserID;
    private String UserName;
    private String Phone;
    private String Occupation;//职业
    /**
     * A primitive, so it reads 0 until set, while the String fields start as null.
     */
    private int Count;//查看次数
    private String Creaart;//标签
    /**
     * Lat and Lon are doubles that stay 0 when never set.
     */
    private double Lat;
    private double Lon;

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getOccupation() {
        return Occupation;
    }

    public void setOccupation(String occupation) {
        Occupation = occupation;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }

    public String getCreaart() {
        return Creaart;
    }

    public void setCreaart(String creaart) {
        Creaart = creaart;
    }

    public double getLat() {
        return Lat;
    }

    public void setLat(double lat) {
        Lat = lat;
    }

    public double getLon() {
        return Lon;
    }

    public void setLon(double lon) {
        Lon = lon;
    }
}
