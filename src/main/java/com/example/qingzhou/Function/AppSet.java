/*
 * Holds mutable theme options: the gold-donate and stick flags, the stick gold amount and two hint
 * texts. AppConfig shares one instance of it with the whole app.
 */
package com.example.qingzhou.Function;

/**
 * Defaults are false, 0 and empty strings, so the getters return null only after a setter has been
 * given null.
 */
public class AppSet {
    // 主题中，是否是金主请求
    private boolean theme_Gold_Donate = false;
    // 主题中，是否是站顶
    private boolean Theme_Open_Stick = false;
    //这是冒险者站顶金额
    private int StickGoid = 0;
    // 站顶提示
    private String StickHint = "";
    // 金主提示
    private String DonateHint = "";


    public void setDonateHint(String donateHint) {
        DonateHint = donateHint;
    }

    public String getDonateHint() {
        return DonateHint;
    }

    public int getStickGoid() {
        return StickGoid;
    }

    public String getStickHint() {
        return StickHint;
    }

    public void setStickGoid(int stickGoid) {
        StickGoid = stickGoid;
    }

    public void setStickHint(String stickHint) {
        StickHint = stickHint;
    }

    public boolean getTheme_Open_Stick() {
        return Theme_Open_Stick;
    }


    public void setTheme_Gold_Donate(boolean theme_Gold_Donate) {
        this.theme_Gold_Donate = theme_Gold_Donate;
    }

    public boolean getTheme_Gold_Donate() {
        return theme_Gold_Donate;
    }

    public void setTheme_Open_Stick(boolean theme_Open_Stick) {
        this.Theme_Open_Stick = theme_Open_Stick;
    }
}
