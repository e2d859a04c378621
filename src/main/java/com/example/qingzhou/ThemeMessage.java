/*
 * Holds one posted question thread as plain mutable fields: its text, poster, enterprise member,
 * contact, location and media details, with a setter and a getter for each. No method checks,
 * converts or links values, so every setter stores its argument as given. Paired fields, such as a
 * long and a String time, stay consistent only when callers set both. Most fields start at Java
 * defaults (null, 0, 0.0). The praise flag, gold count, handling message, video cover, behavior
 * and verify list start with explicit values instead.
 */
package com.example.qingzhou;

import java.util.ArrayList;
import java.util.List;

/**
 * No constructor is declared, so only the implicit no-argument one exists and an object is filled
 * one setter at a time.
 */
public class ThemeMessage {

    private int Audit;//问题主贴审核状态
    /**
     * Kept as a String while PraiseCount is an int, so callers must parse it before doing
     * arithmetic; it is null until set.
     */
    private String CommentCount;//问题主贴回帖数
    private String Content;//问题详情
    private String ThemeID;//问题主贴编号
    /**
     * Held apart from the String field Titme; neither setter touches the other, so both must be
     * set to keep them in step.
     */
    private long TitmeC;
    /**
     * Held apart from the String field EndTitmeC in the same way; setting one leaves the other
     * unchanged.
     */
    private long EndTimeC;
    private String EndTitmeC;//报名截止时间
    private int FirmID;//企业会员编号
    private String FirmName;//企业会员公司名称
    private String UserName;
    private String UserID;
    private String Form;//问题形式：咨询、求助。
    private String Title;//问题标题
    private String Titme;//发表时间
    private String Linkman;
    /**
     * Starts as the text "0" rather than null, so an object whose setter was never called still
     * reports "0"; it is a String, so checks against it are text comparisons.
     */
    private String IsPraise="0";//点赞状态
    private String LocationName;
    private String MessageForm;
    private int PraiseCount;//点赞数
    private int ImageCount;//包含图片数量
    private String VideoPath;//视频路径
    private String web;
    private String Location;
    /**
     * The explicit 0 matches the int default, so behavior is the same whether or not setGoldCount
     * is called.
     */
    private int GoldCount=0;
    private String phone;//电话
    private String description;//描述
    private String city;
    private String district;//区县
    private String email;//邮箱
    private String firmIntro;//企业介绍
    private String industry;//行业
    /**
     * Both this and isVideo are int flags rather than booleans and read 0 when never set.
     */
    private int isLocation;//是否有定位，是否需要距离
    private int isVideo;//是否含有视频
    private String mobile;//手机
    private int number;//数量
    private String pay;//是否报名收费，需要付款
    private String province;//省级
    private String taoLable;//标签
    /**
     * Both this and lon read 0.0 when never set, and the getters cannot tell that apart from a
     * real coordinate of 0.0.
     */
    private double lat;//纬度
    private double lon;//经度

    /**
     * This and VideoCoverPath start as empty strings, so their getters return "" rather than null
     * before any setter runs; the setters can still store null.
     */
    private String handleMsg="";//处理状态

    private String VideoCoverPath="";//视频封面

    /**
     * Each object gets its own empty list; getVerify hands out this same list, so adding to the
     * returned list changes this object.
     */
    private List<String>verify =new ArrayList<>();
    private String behavior="";//行为

    public void setBehavior(String behavior) {
        this.behavior = behavior;
    }

    /**
     * Stores the caller's reference without copying, so later changes the caller makes to that
     * list show through getVerify; passing null replaces the initial empty list, and getVerify
     * then returns null.
     */
    public void setVerify(List<String> verify) {
        this.verify = verify;
    }

    public String getBehavior() {
        return behavior;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<String> getVerify() {
        return verify;
    }

    public void setVideoCoverPath(String videoCoverPath) {
        VideoCoverPath = videoCoverPath;
    }

    public String getVideoCoverPath() {
        return VideoCoverPath;
    }

    public void setHandleMsg(String handleMsg) {
        this.handleMsg = handleMsg;
    }

    public String getHandleMsg() {
        return handleMsg;
    }

    /**
     * No range check is made, so a negative count is stored as given.
     */
    public void setGoldCount(int goldCount) {
        GoldCount = goldCount;
    }

    public int getGoldCount() {
        return GoldCount;
    }

        public void setCity(String city) {
            this.city = city;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public void setThemeID(String themeID) {
            ThemeID = themeID;
        }

        public void setTitme(String titme) {
            Titme = titme;
        }

        /**
         * Only the long field changes; Titme keeps whatever String it held before.
         */
        public void setTitmeC(long titmeC) {
            TitmeC = titmeC;
        }

        public void setUserID(String userID) {
            UserID = userID;
        }

        public void setUserName(String userName) {
            UserName = userName;
        }

        public void setContent(String content) {
            Content = content;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public void setLon(double lon) {
            this.lon = lon;
        }
        public void setIndustry(String industry) {
            this.industry = industry;
        }

        public void setForm(String form) {
            Form = form;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setLocation(String location) {
            Location = location;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setTitle(String title) {
            Title = title;
        }
        public void setAudit(int audit) {
            Audit = audit;
        }

        public void setCommentCount(String commentCount) {
            CommentCount = commentCount;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        /**
         * Only the long field changes; EndTitmeC keeps its previous String.
         */
        public void setEndTimeC(long endTimeC) {
            EndTimeC = endTimeC;
        }

        public void setEndTitmeC(String endTitmeC) {
            EndTitmeC = endTitmeC;
        }

        public void setFirmID(int firmID) {
            FirmID = firmID;
        }

        public void setFirmIntro(String firmIntro) {
            this.firmIntro = firmIntro;
        }

        public void setFirmName(String firmName) {
            FirmName = firmName;
        }

        /**
         * Nothing ties this count to any list of images, so it stays at whatever value the caller
         * last passed.
         */
        public void setImageCount(int imageCount) {
            ImageCount = imageCount;
        }

        public void setIsLocation(int isLocation) {
            this.isLocation = isLocation;
        }

        public void setIsVideo(int isVideo) {
            this.isVideo = isVideo;
        }

        public void setLinkman(String linkman) {
            Linkman = linkman;
        }


        /**
         * Any String is accepted, not just "0", and null is stored as given, replacing the initial
         * "0".
         */
        public void setIsPraise(String isPraise) {
            IsPraise = isPraise;
        }

        public void setLocationName(String locationName) {
            LocationName = locationName;
        }

        public void setMessageForm(String messageForm) {
            MessageForm = messageForm;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setPay(String pay) {
            this.pay = pay;
        }

        /**
         * Independent of IsPraise: changing the praise flag does not adjust this count, and the
         * reverse also holds.
         */
        public void setPraiseCount(int praiseCount) {
            PraiseCount = praiseCount;
        }
        public void setTaoLable(String taoLable) {
            this.taoLable = taoLable;
        }

        public void setVideoPath(String videoPath) {
            VideoPath = videoPath;
        }

        public void setWeb(String web) {
            this.web = web;
        }



        public String getUserName() {
            return UserName;
        }

        public String getCity() {
            return city;
        }

        public int getNumber() {
            return number;
        }

        /**
         * Returns 0 if setTitmeC was never called.
         */
        public long getTitmeC() {
            return TitmeC;
        }

        public String getThemeID() {
            return ThemeID;
        }

        public String getTitme() {
            return Titme;
        }

        public String getContent() {
            return Content;
        }

        public double getLat() {
            return lat;
        }

        public String getLocation() {
            return Location;
        }

        public double getLon() {
            return lon;
        }

        public String getIndustry() {
            return industry;
        }

        public String getForm() {
            return Form;
        }

        public String getProvince() {
            return province;
        }

        public String getPhone() {
            return phone;
        }

        public String getDescription() {
            return description;
        }
        public int getAudit() {
            return Audit;
        }

        public int getFirmID() {
            return FirmID;
        }

        public int getImageCount() {
            return ImageCount;
        }

        public int getIsLocation() {
            return isLocation;
        }

        public String getEmail() {
            return email;
        }

        /**
         * Returns null until setCommentCount is called, unlike getPraiseCount, which returns 0.
         */
        public String getCommentCount() {
            return CommentCount;
        }

        public String getDistrict() {
            return district;
        }

        /**
         * Returns 0 if setEndTimeC was never called, even when EndTitmeC has been set.
         */
        public long getEndTimeC() {
            return EndTimeC;
        }

        public String getEndTitmeC() {
            return EndTitmeC;
        }

        public String getFirmIntro() {
            return firmIntro;
        }

        public String getFirmName() {
            return FirmName;
        }

        public int getIsVideo() {
            return isVideo;
        }
        /**
         * Returns "0" until setIsPraise stores something else.
         */
        public String getIsPraise() {
            return IsPraise;
        }

        public String getLinkman() {
            return Linkman;
        }

        public String getLocationName() {
            return LocationName;
        }

        public String getMessageForm() {
            return MessageForm;
        }

        public String getMobile() {
            return mobile;
        }

        public String getPay() {
            return pay;
        }

        public int getPraiseCount() {
            return PraiseCount;
        }

        public String getTaoLable() {
            return taoLable;
        }

        public String getTitle() {
            return Title;
        }

        public String getUserID() {
            return UserID;
        }

        public String getVideoPath() {
            return VideoPath;
        }

        /**
         * Like most String getters here, it returns null if its setter was never called.
         */
        public String getWeb() {
            return web;
        }

}
