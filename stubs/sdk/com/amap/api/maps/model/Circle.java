// Stand-in for AMap map SDK (its jar needs armeabi .so files): a circle overlay; the stand-in map draws no overlays.
package com.amap.api.maps.model;

public class Circle {
    /**
     * Discards the radius here; AMap's Circle redraws at the new radius.
     */
    public void setRadius(double radius) {
    }
}
