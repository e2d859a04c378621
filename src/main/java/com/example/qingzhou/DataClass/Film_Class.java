/*
 * Model for one film or series. Scalar details (name, cover, category, source site, episode count,
 * link, genre, region, director, cast, description) sit behind getters and setters, and public
 * list fields hold images, episode titles, play paths and ids. Most string details default to
 * empty text so they can be displayed directly, and getVideoName also turns a null name into empty
 * text. The lists start as empty ArrayLists, and their setters swap in the caller's list, so a
 * list taken earlier from a getter no longer reflects the object after a set.
 */
package com.example.qingzhou.DataClass;

import java.util.ArrayList;
import java.util.List;

public class Film_Class {

    //==================================返回数据========================================
    private String JujiTitle;//影片集数标题
    private String Classify;//分类
    private String siteName;//影视源
    private String VideoID;//影视id
    private String VideoName="";//影视名称
    private String coverURL;//影视封面图
    private int itemTotalNumber;//影片集数
    /**
     * Defaults to the four-letter text "null", not a null reference, so a check for an unset link
     * must compare against that string.
     */
    private String link="null";//影片链接
    private String channel="";//影片类型
    private String region="";//地区
    private String director="";//导演
    private String star="";//主演
    private String description="";

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public String getDirector() {
        return director;
    }

    public String getStar() {
        return star;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setClassify(String classify) {
        Classify = classify;
    }

    public void setCoverURL(String coverURL) {
        this.coverURL = coverURL;
    }

    public void setItemTotalNumber(int itemTotalNumber) {
        this.itemTotalNumber = itemTotalNumber;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public void setVideoID(String videoID) {
        VideoID = videoID;
    }

    public void setVideoName(String videoName) {
        VideoName = videoName;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLink() {
        return link;
    }

    public String getJujiTitle() {
        return JujiTitle;
    }

    public void setJujiTitle(String jujiTitle) {
        JujiTitle = jujiTitle;
    }

    public String getClassify() {
        return Classify;
    }

    public String getSiteName() {
        return siteName;
    }

    public String getVideoID() {
        return VideoID;
    }

    public String getVideoName() {
        // setVideoName(null) would leave null here. This guard rewrites it to empty text and
        // stores that, so every later call returns "" without checking again.
        if(VideoName==null){
            VideoName="";
        }
        return VideoName;
    }

    public String getCoverURL() {
        return coverURL;
    }

    public int getItemTotalNumber() {
        return itemTotalNumber;
    }

    //==================================返回数据========================================

    public String Path="";//影视来源路径
    //==================================图片========================================
    public List<String> imgArr=new ArrayList<>();
    //==================================图片========================================

    //==================================标题集数========================================
    public List<String> Title =new ArrayList<>();
    //==================================标题集数========================================

    //==================================视频路径========================================
    public List<String> PlayPath=new ArrayList<>();
    //==================================视频路径========================================

    //=======================分类单独用=============================
    public String Title_Dan="";

    public String getTitle_Dan() {
        return Title_Dan;
    }

    public void setTitle_Dan(String title_Dan) {
        Title_Dan = title_Dan;
    }
    //=======================分类单独用=============================


//================================ID集合==========================
    public List<String> id=new ArrayList<>();

    public List<String> getId() {
        return id;
    }

    public void setId(List<String> id) {
        this.id = id;
    }
    //================================ID集合==========================

    public List<String> getPlayPath()
    {
        return PlayPath;
    }

    public void setPlayPath(List<String> playPath) {
        PlayPath = playPath;
    }

    //--------------------------------------标题-------------------------------------
    public void setTitle(List<String> title) {
        Title = title;
    }

    public List<String> getTitle() {
        return Title;
    }
    //--------------------------------------标题-------------------------------------


    //--------------------------------------图片-------------------------------------
    public List<String> getImgArr() {

        return imgArr;
    }
    public void setImgArr(List<String> imgArr) {
        this.imgArr = imgArr;
    }
    //--------------------------------------图片-------------------------------------


    //--------------------------------------路径-------------------------------------
    public void setPath(String path) {
        Path = path;
    }

    public String getPath() {
        return Path;
    }
    //--------------------------------------路径-------------------------------------
}
