// Stand-in for AMap map SDK (its jar needs armeabi .so files): privacy consent; the stand-in sends nothing anywhere, so there is nothing to gate.
package com.amap.api.maps;

import android.content.Context;

public class MapsInitializer {
    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
    }
}
