// Stand-in for AMap search SDK (its servers are not reachable here): input tips query.
package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;

/**
 * setLocation drops its point here, while the AMap SDK uses it to favour tips near that point.
 */
public class InputtipsQuery {
    final String keyword;
    final String city;

    public InputtipsQuery(String keyword, String city) {
        this.keyword = keyword;
        this.city = city;
    }

    // 提示接口只按关键字和城市查，位置不参与
    public void setLocation(LatLonPoint location) {
    }
}
