// Stand-in for AMap map SDK (its jar needs armeabi .so files): style of the own-location dot (the stand-in draws none).
package com.amap.api.maps.model;

/**
 * Has no settings here, unlike AMap's MyLocationStyle.
 */
public class MyLocationStyle {
}
