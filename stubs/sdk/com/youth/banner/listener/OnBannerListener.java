// Stand-in for banner 1.x (com.youth.banner; the served 2.x has another API): page click callback.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
