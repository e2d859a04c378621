/*
 * Plain bean for one do-not-disturb period: an id, a name, start and stop times as minute-of-day
 * values, and an on/off flag.
 */
package com.example.qingzhou.DataClass;

/**
 * 免打扰时段, 时间为当天的分钟数
 */
public class DorherMsg {

    private int id;
    private String name;
    /**
     * Minutes since midnight; for example, 22:30 is 22×60+30 = 1350. No range is checked here.
     */
    private int startTime;//开始时间
    private int stopTime;//结束时间
    private boolean select;//是否开启

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getStopTime() {
        return stopTime;
    }

    public void setStopTime(int stopTime) {
        this.stopTime = stopTime;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
