/*
 * Holds one parsing endpoint: its path and a direct-play flag, which default to an empty path and
 * false.
 */
package com.example.qingzhou.DataClass;

public class Analyisi_JieKou {//解析接口


    private String JieKouPath="";//接口链接路径

    private boolean IsLinkPlay=false;//标记接口链接是否播放广告前面是否可直接播放

    public String getJieKouPath() {
        return JieKouPath;
    }

    public boolean getIsLinkPlay() {
        return IsLinkPlay;
    }

    public void setJieKouPath(String jieKouPath) {
        JieKouPath = jieKouPath;
    }

    public void setLinkPlay(boolean linkPlay) {
        IsLinkPlay = linkPlay;
    }
}
