/*
 * Same province/city picker as its parent, except that province taps are reported as arg1=100 and
 * city taps as arg1=101.
 */
package com.example.qingzhou;

import android.content.Context;
import android.os.Handler;

/**
 * Activity_SelectedCity 的省市列表：与 Adapter_Class_SelectCity 相同，消息码为 100(省) / 101(市)。
 */
public class Adapter_SelectedCity extends Adapter_Class_SelectCity {
    public Adapter_SelectedCity(boolean isProvince, int Province, Handler handler, Context context) {
        super(isProvince, Province, handler, context);
        // These are set after super() returns, which is enough because the codes are first read
        // when a row is clicked.
        ProvinceCode = 100;
        CityCode = 101;
    }
}
