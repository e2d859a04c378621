/*
 * Filter and paging state for a theme list query: a rank, a location, the current item position,
 * search text, refresh and has-more flags, and city, form and industry filters. Every field has a
 * default, so a new instance means a nationwide, unfiltered search from position 0 with more data
 * assumed.
 */
package com.example.qingzhou.DataClass;

public class ThemeScreen {

    private int rank=0; //等级
    /**
     * Starts as a new Location_Msg instead of null, so getLocation_msg returns an object unless
     * null is passed to setLocation_msg.
     */
    private Location_Msg location_msg=new Location_Msg();
    private int number=0; //当前条目
    private String seek=""; //查找内容
    private boolean refresh=false; //是否刷新数据
    private boolean alsoData=true; //是否有数据
    /**
     * The defaults "全国" (nationwide) and "不限" (no limit) stand for "no filter" on city, form and
     * industry.
     */
    private String city="全国";
    private String form="不限";
    private String industry="不限";

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getIndustry() {
        return industry;
    }

    public void setForm(String form) {
        this.form = form;
    }

    public String getForm() {
        return form;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setAlsoData(boolean alsoData) {
        this.alsoData = alsoData;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setLocation_msg(Location_Msg location_msg) {
        this.location_msg = location_msg;
    }


    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setSeek(String seek) {
        this.seek = seek;
    }

    public int getNumber() {
        return number;
    }

    public int getRank() {
        return rank;
    }


    public Location_Msg getLocation_msg() {
        return location_msg;
    }

    public String getSeek() {
        return seek;
    }

}
