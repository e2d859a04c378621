/*
 * Carrier passed along with a network request: a context, a callback, the returned message, an
 * optional downloaded bitmap, and a flag for whether a login prompt should follow. Each field is a
 * plain value that the request code sets and reads. Only ifHint has a default, which is false.
 */
package com.example.qingzhou.DataClass;

import android.content.Context;
import android.graphics.Bitmap;

import com.example.qingzhou.Function.AppConfig;

//网络请求专用类包
public class HttpObject {
    private Bitmap bitmap;//网络图片获取
    private AppConfig.SaveCall_back saveCall_back; //返回数据接口
    private boolean ifHint=false;//返回提示登录信息决定是否登录
    private Context context;//上下文
    private String Message;//返回信息
    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setIfHint(boolean ifHint) {
        this.ifHint = ifHint;
    }

    public boolean getIfHint() {
        return ifHint;
    }

    public void setSaveCall_back(AppConfig.SaveCall_back saveCall_back) {
        this.saveCall_back = saveCall_back;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getMessage() {
        return Message;
    }

    public AppConfig.SaveCall_back getSaveCall_back() {
        return saveCall_back;
    }
}
