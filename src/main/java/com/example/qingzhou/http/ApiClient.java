/*
 * Sends every API call as an asynchronous JSON POST through one shared OkHttpClient and turns the
 * reply into a ResultListener callback. The two shorter requestNetHandle overloads both funnel
 * into the five-argument one. It picks either the raw body string or the serialized params map,
 * enqueues the call, and parses code, msg and data on OkHttp's worker thread. The network-failure
 * path and the response path both end in callBack. callBack posts to the main looper through the
 * shared Handler, so listeners never run on the network thread.
 */
package com.example.qingzhou.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.qingzhou.Function.Constant;
import com.example.qingzhou.Function.ResultListener;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * HTTP接口请求: POST 一个JSON对象(body 不为空时直接发送 body, 否则发送 params 的JSON),
 * 服务器返回 {"code":200,"msg":"..","Message":"..","data":..};
 * code==200 回调 onSuccess(data的JSON文本(字符串原样), msg), 否则或网络异常回调 onFailure(msg), 都在主线程。
 */
public class ApiClient {

    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    private static final String NET_ERROR = "网络连接异常,请检查您的网络设置";
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * Bound to the main looper so that posted callbacks run on the UI thread, whatever thread
     * enqueued them.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    //不需要返回结果的请求(点赞等)
    public static void requestNetHandle(Context context, String url, Map<String, Object> params) {
        // The empty body forces params to be serialized. The null listener means the reply is
        // still parsed but then dropped in callBack.
        requestNetHandle(context, url, "", params, null);
    }

    //直接发送JSON字符串
    public static void requestNetHandle(Context context, String url, String body, ResultListener listener) {
        requestNetHandle(context, url, body, null, listener);
    }

    public static void requestNetHandle(Context context, String url, String body, Map<String, Object> params, final ResultListener listener) {
        // A null or empty body falls back to params; for example, body "" with params {id=3} sends
        // {"id":3}.
        String json = body == null || body.equals("") ? JSON.toJSONString(params) : body;
        Log.d("网络请求", url + " " + json);
        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON_TYPE, json)).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("网络请求", "请求失败：" + e.getMessage());
                callBack(listener, false, null, NET_ERROR);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Any parse error, including a body that is not JSON, lands in the catch and
                    // reports NET_ERROR instead of the server's msg.
                    JSONObject object = JSON.parseObject(response.body().string());
                    Object data = object.get("data");
                    // A string data is handed over as is; objects, arrays and numbers are
                    // re-serialized, so {"data":{"a":1}} yields the text {"a":1}.
                    String text = data instanceof String ? (String) data : JSON.toJSONString(data);
                    callBack(listener, object.getIntValue("code") == Constant.CODESUCCESS, text, object.getString("msg"));
                } catch (Exception e) {
                    Log.d("网络请求", "解析失败：" + e.getMessage());
                    callBack(listener, false, null, NET_ERROR);
                } finally {
                    // Closes the response on every path, so the connection is released even when
                    // parsing throws.
                    response.close();
                }
            }
        });
    }

    //回到主线程执行回调
    private static void callBack(final ResultListener listener, final boolean succeed, final String data, final String msg) {
        if (listener == null) return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (succeed) listener.onSuccess(data, msg);
                else listener.onFailure(msg);
                // onFinsh runs after either outcome, so cleanup placed there happens once per
                // delivered reply.
                listener.onFinsh();
            }
        });
    }
}
