/*
 * Describes a parsing endpoint: a name, a site, a direct-play flag and a list of strings for ad
 * handling. setAdHoldup stores the list reference it is given without copying it, so later changes
 * the caller makes show through getAdHoldup.
 */
package com.example.qingzhou.DataClass;

import java.util.List;

//解析接口的模式类
public class FilmAnalyisiJK {
    private boolean IsLinkPlay=false;//链接是否可播放
    private String name;
    private List<String> AdHoldup;//去滴答广告接口


    private String site;

    public void setLinkPlay(boolean linkPlay) {
        IsLinkPlay = linkPlay;
    }

    public boolean getIsLinkPlay() {
        return IsLinkPlay;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAdHoldup(List<String> adHoldup) {
        AdHoldup = adHoldup;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getName() {
        return name;
    }

    public List<String> getAdHoldup() {
        return AdHoldup;
    }

    public String getSite() {
        return site;
    }
}
