/*
 * Plain data holder for one album or video result: cover, title, link, episode count, genre,
 * region, director, cast, and the supplying site's name and id, each with a getter and setter
 * pair. No checks or conversions are made, so values come back exactly as set. Unset strings stay
 * null and the two int fields start at 0.
 */
package com.example.qingzhou.DataClass;

public class AlbumDocInfo {
    private String albumImg;//封面图像
    private String albumTitle;//影片标题
    private String albumLink;//影片链接
    private int itemTotalNumber;//集数
    private String channel;//影片类型
    private String region;//地区
    private String director;//导演
    private String star;//主演
    private String siteName;//供应商名称
    /**
     * Kept as a String even though it is an id, so callers compare it as text.
     */
    private String siteId;//供应商id
    /**
     * Held as an int, unlike channel, which carries the type as text. The two are set
     * independently and nothing here keeps them consistent.
     */
    private int videoDocType;//影片类型

    public void setVideoDocType(int videoDocType) {
        this.videoDocType = videoDocType;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public void setAlbumImg(String albumImg) {
        this.albumImg = albumImg;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public String getSiteName() {
        return siteName;
    }

    public String getSiteId() {
        return siteId;
    }

    public String getAlbumImg() {
        return albumImg;
    }

    public int getVideoDocType() {
        return videoDocType;
    }

    public void setAlbumTitle(String albumTitle) {
        this.albumTitle = albumTitle;
    }

    public void setAlbumLink(String albumLink) {
        this.albumLink = albumLink;
    }

    public void setItemTotalNumber(int itemTotalNumber) {
        this.itemTotalNumber = itemTotalNumber;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public String getAlbumLink() {
        return albumLink;
    }

    public int getItemTotalNumber() {
        return itemTotalNumber;
    }

    public String getChannel() {
        return channel;
    }

    public String getRegion() {
        return region;
    }

    public String getDirector() {
        return director;
    }

    public String getStar() {
        return star;
    }
}
