/*
 * Sends requests to the server and hands each result back to the caller through one shared
 * Handler. The three sendData overloads write text over a new socket to ipSite on port 3999 and
 * read the reply on a worker thread. httpask, Okhttp, httpask_Web and httpask_Img do HTTP GETs
 * through OkHttp or HttpURLConnection instead. Every path puts its result in an HttpObject, stores
 * a status code in Message.arg1 and posts it to handler, which calls the caller's SaveCall_back.
 * Code 100 is a reply to parse as ServerData JSON, 101 a failure, 102 raw text, and 200 and 201 an
 * image result.
 */
package com.example.qingzhou.Function;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.example.qingzhou.Activity.MyAppliction;
import com.example.qingzhou.Custom_View.Loading_view;
import com.example.qingzhou.DataClass.HttpObject;
import com.example.qingzhou.DataClass.ServerData;
import com.example.qingzhou.Function_Gather;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AppConfig {
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    public final static String mainUrl = "https://storage.example/";
    public final static String UserHeadSite = "https://storage.example/UserHead/";
    public final static String Film_Path = "https://storage.example/QingZhou/ServerData/SaveData_Film.txt";
    public final static String saveData = "https://storage.example/QingZhou/ServerData/";
    // 我们的主题图片地址
    public final static String themeImagePath = "https://storage.example/QingZhou/ThemeImage/";
    // 我们的用户数据分析
    public final static String Film_Analyisi = "https://storage.example/QingZhou/ServerData/Film_Analyisi.txt";
    public final static String HintSite = "https://storage.example/QingZhou/ServerData/HintMessage_X.txt";

    /**
     * One shared instance: the reference is final, but its fields change through setters, so every
     * reader sees the same theme settings.
     */
    public final static AppSet appSet = new AppSet();

    /**
     * Null until the first sendData call, which reads it from MyAppliction.Q_SaveJson under key
     * "ip"; after that it is reused and is never cleared by a failed request.
     */
    public static String ipSite = null;


    /**
     * Posts code 100 with the reply text, or code 101 on any IOException. No Context is stored, so
     * the handler never sends the inform-count broadcast for this overload.
     */
    public static void sendData(final String data, SaveCall_back call_back) {
        if (Function_Gather.isEmpty(ipSite)){
            ipSite = Function_Gather.Analysis(MyAppliction.Q_SaveJson, "ip");
        }
        final SaveCall_back save_callBack = call_back;
        Thread thread = new Thread() {
            @Override
            public void run() {
                HttpObject httpObject = new HttpObject();
                httpObject.setSaveCall_back(save_callBack);
                Message message = Message.obtain();
                try {
                    Log.d("读取服务器数据", "发送数据 " + ipSite);
                    Socket socket = new Socket(ipSite, 3999);
                    OutputStream os = socket.getOutputStream();
                    os.write(data.getBytes("utf-8"));
                    InputStream is = socket.getInputStream();
                    // The reply is capped at 102400 bytes, because readResponse stops once this
                    // buffer is full even if the server sends more.
                    byte[] bys = new byte[1024 * 100];
                    int ReadLeng = readResponse(is, bys);
                    String ServerReturnData = new String(bys, 0, ReadLeng, "utf-8");
                    httpObject.setMessage(ServerReturnData);
                    socket.close();
                    message.arg1 = 100;
                    message.obj = httpObject;
                } catch (IOException e) {
                    message.arg1 = 101;
                    httpObject.setMessage("获取数据失败");
                    message.obj = httpObject;
                    e.printStackTrace();
                }
                // Posted on both the success and the failure path, so the callback gets one answer
                // from handleMessage on the handler's looper thread, not on this worker.
                handler.sendMessage(message);
            }
        };
        thread.start();
    }

    /**
     * Works like the two-argument form but stores context in the HttpObject. The handler needs it
     * to send the BROADCAST_Communication broadcast when a successful reply reports pending inform
     * messages.
     */
    public static void sendData(final Context context,final String data, SaveCall_back call_back) {
        if (Function_Gather.isEmpty(ipSite)){
            ipSite = Function_Gather.Analysis(MyAppliction.Q_SaveJson, "ip");
        }
        final SaveCall_back save_callBack = call_back;
        Thread thread = new Thread() {
            @Override
            public void run() {
                HttpObject httpObject = new HttpObject();
                httpObject.setContext(context);
                httpObject.setSaveCall_back(save_callBack);
                Message message = Message.obtain();
                try {
                    Log.d("读取服务器数据", "发送数据 " + ipSite);
                    Socket socket = new Socket(ipSite, 3999);
                    OutputStream os = socket.getOutputStream();
                    os.write(data.getBytes("utf-8"));
                    InputStream is = socket.getInputStream();
                    byte[] bys = new byte[1024 * 100];
                    int ReadLeng = readResponse(is, bys);
                    String ServerReturnData = new String(bys, 0, ReadLeng, "utf-8");
                    httpObject.setMessage(ServerReturnData);
                    socket.close();
                    message.arg1 = 100;
                    message.obj = httpObject;
                } catch (IOException e) {
                    message.arg1 = 101;
                    httpObject.setMessage("获取数据失败");
                    message.obj = httpObject;
                    e.printStackTrace();
                }
                handler.sendMessage(message);
            }
        };
        thread.start();
    }

    /**
     * Calls showDialog before the worker starts, so this must be called from the UI thread. With
     * an empty loadHint no dialog is shown and IfHint stays false, so the handler leaves the
     * dialog alone. No context is stored here, so no inform broadcast is sent.
     */
    public static void sendData(final Context context,final String data,final String loadHint,SaveCall_back call_back) {
        if (Function_Gather.isEmpty(ipSite)){
            ipSite = Function_Gather.Analysis(MyAppliction.Q_SaveJson, "ip");
        }
        showDialog(loadHint,context);
        final SaveCall_back save_callBack = call_back;
        Thread thread = new Thread() {
            @Override
            public void run() {
                HttpObject httpObject = new HttpObject();
                httpObject.setSaveCall_back(save_callBack);
                if (!Function_Gather.isEmpty(loadHint)){
                    httpObject.setIfHint(true);
                }
                Message message = Message.obtain();
                try {
                    Log.d("读取服务器数据", "发送数据");
                    Socket socket = new Socket(ipSite, 3999);
                    OutputStream os = socket.getOutputStream();
                    os.write(data.getBytes("utf-8"));
                    InputStream is = socket.getInputStream();
                    byte[] bys = new byte[1024 * 100]; // 100kb
                    int ReadLeng = readResponse(is, bys);
                    String ServerReturnData = new String(bys, 0, ReadLeng, "utf-8"); // 转换数据
                    httpObject.setMessage(ServerReturnData);
                    socket.close();
                    message.arg1 = 100;
                    message.obj = httpObject;
                } catch (IOException e) {
                    message.arg1 = 101;
                    httpObject.setMessage("获取数据失败");
                    message.obj = httpObject;
                    e.printStackTrace();
                }
                handler.sendMessage(message);
            }
        };
        thread.start();
    }

    /**
     * Fills buffer from index 0 in reads of at most 1024 bytes and returns the count, ending only
     * at end-of-stream (-1) or a full buffer. Example: a 2500-byte reply followed by a close reads
     * 1024, 1024 and 452, then gets -1, and returns 2500. An immediately closed stream returns 0.
     * A reply is therefore complete only once the server closes its side.
     */
    private static int readResponse(InputStream is, byte[] buffer) throws IOException {
        int total = 0;
        while (total < buffer.length) {
            int len = is.read(buffer, total, Math.min(1024, buffer.length - total));
            if (len < 0) {
                break;
            }
            total += len;
        }
        return total;
    }

    /**
     * One dialog is shared by all hinted requests: showDialog replaces it, and the first hinted
     * reply to arrive closes whichever dialog is current.
     */
    static Loading_view progressDialog = null;

    /**
     * Does nothing for an empty log. Otherwise it closes any dialog still showing, then shows a
     * new one bound to context with log as its text.
     */
    private static void showDialog(String log, Context context) {
        if (!Function_Gather.isEmpty(log)) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
            progressDialog = new Loading_view(context);
            progressDialog.setMessage(log);
            progressDialog.show();
        }
    }

    private static void dismiss() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Built with the no-arg constructor, so it is tied to the looper of the thread that first
     * initialises AppConfig. Every callback runs there.
     */
    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            HttpObject httpObject = (HttpObject) message.obj;
            // The dialog is closed before the callback check, so it goes away even when no
            // callback was given.
            if (httpObject.getIfHint()) {
                dismiss();
            }
            if (httpObject.getSaveCall_back() == null) {
                Log.d("请求数据", "回调为空");
            } else {
                String ServerReturnData = httpObject.getMessage();
                switch (message.arg1) {
                    // The reply must parse into ServerData. A parse that succeeds calls succeed
                    // with its json and message, a failure calls failing with the server's
                    // message, and a null parse result gives a generic failure.
                    case 100:
                        Log.d("服务器返回信息", ServerReturnData);
                        ServerData serverData = JSON.parseObject(ServerReturnData, ServerData.class);
                        if (serverData != null) {
                            if (serverData.getSucceed()) {
                                httpObject.getSaveCall_back().succeed(serverData.getJson(), serverData.getMessage());
                                // 判断通知消息
                                if (serverData.getInformMsgCount() > 0 && httpObject.getContext() != null) {
                                    // The count is stored before the broadcast, so anything that
                                    // reads Q_UserMessage when the broadcast arrives sees the new
                                    // value.
                                    MyAppliction.Q_UserMessage.setInformMsgCount(serverData.getInformMsgCount());
                                    Intent intent = new Intent(MyAppliction.BROADCAST_Communication);
                                    httpObject.getContext().sendBroadcast(intent);
                                }
                            } else {
                                httpObject.getSaveCall_back().failing(serverData.getMessage());
                            }
                        } else {
                            // 返回数据无法解析
                            httpObject.getSaveCall_back().failing("请求服务器数据失败");
                        }
                        break;
                    case 101:
                        httpObject.getSaveCall_back().failing("请求服务器数据失败");
                        break;
                    // Raw text goes to succeed unparsed, as the Json argument, with the fixed
                    // message "成功".
                    case 102:
                        httpObject.getSaveCall_back().succeed(ServerReturnData, "成功");
                        break;
                    // The decoded Bitmap stays in the HttpObject; the callback receives only fixed
                    // strings.
                    case 200:
                        httpObject.getSaveCall_back().succeed("获取图片成功","");
                        break;
                    case 201:
                        httpObject.getSaveCall_back().failing("获取图片失败");
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Asynchronous GET on a new OkHttpClient. The body, decoded with the charset named by BianMa,
     * is posted as code 100, so the handler parses it as ServerData. OkHttp calls onResponse for
     * any HTTP status, so only transport failures give 101.
     */
    public static void httpask(final String Site, final String BianMa, SaveCall_back call_back) {
        final Message message = Message.obtain();
        final HttpObject httpObjc = new HttpObject();
        httpObjc.setSaveCall_back(call_back);
        OkHttpClient okHttpClient = new OkHttpClient();
        final Request request = new Request.Builder()
                .url(Site)
                .get()
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                message.arg1 = 101;
                httpObjc.setMessage("请求数据失败");
                message.obj = httpObjc;
                handler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                byte[] bytes = response.body().bytes();
                // An unknown charset name throws UnsupportedEncodingException here, which leaves
                // onResponse before anything is posted, so the callback is never called.
                String msg = new String(bytes, BianMa);
                Log.d("Http请求", "读取数据：" + msg);
                httpObjc.setMessage(msg);
                message.arg1 = 100;
                message.obj = httpObjc;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Blocking GET on its own thread with a 5000 ms connect timeout. Only a status equal to
     * Constant.CODESUCCESS reads the body in BianMa and posts code 102. Any other status posts 101
     * carrying the Location header, but the handler's 101 branch reports fixed text, so the header
     * never reaches the callback.
     */
    public static void httpask_Web(final String Site, final String BianMa, SaveCall_back call_back) {
        final SaveCall_back saveCall_back = call_back;
        Thread thread = new Thread() {
            @Override
            public void run() {
                Message message = Message.obtain();
                HttpObject httpObjc = new HttpObject();
                httpObjc.setSaveCall_back(saveCall_back);
                try {
                    URL url = new URL(Site);
                    Log.d("Http请求", "url:" + url);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    conn.setConnectTimeout(5000);
                    int code = conn.getResponseCode();
                    Log.d("Http请求", "" + code);
                    if (code == Constant.CODESUCCESS) {
                        InputStream in = conn.getInputStream();
                        String ReturnString = Function_Gather.ReadString(in, BianMa);
                        httpObjc.setMessage(ReturnString);
                        message.arg1 = 102;
                        message.obj = httpObjc;
                    } else {
                        String ReturnString = conn.getHeaderField("Location");
                        message.arg1 = 101;
                        httpObjc.setMessage(ReturnString);
                        message.obj = httpObjc;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    message.arg1 = 101;
                    httpObjc.setMessage("网络异常");
                    message.obj = httpObjc;
                    Log.d("Http请求", "网络异常");
                }
                handler.sendMessage(message);
            }
        };
        thread.start();
    }

    /**
     * Gives code 200 only when BitmapFactory decodes a bitmap from the stream. Code 201 comes when
     * decoding returns null or anything throws.
     */
    public static void httpask_Img(final String site,  SaveCall_back call_back) {
        final SaveCall_back saveCall_back = call_back;
        Thread thread = new Thread() {
            @Override
            public void run() {
                Message message = Message.obtain();
                HttpObject httpObjc = new HttpObject();
                httpObjc.setSaveCall_back(saveCall_back);

                try {
                    URL url = new URL(site);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(5000);

                    conn.setDoInput(true);
                    conn.setUseCaches(false);
                    conn.connect();
                    InputStream is = conn.getInputStream();// 获得图片的数据流
                    Bitmap bmp = BitmapFactory.decodeStream(is);
                    is.close();
                    httpObjc.setMessage("成功");
                    httpObjc.setBitmap(bmp);
                    message.arg1 = bmp == null ? 201 : 200;   //读不出图片就是失败
                    message.obj = httpObjc;
                } catch (Exception e) {
                    e.printStackTrace();
                    message.arg1 = 201;
                    httpObjc.setMessage("失败");
                    message.obj = httpObjc;
                }
                handler.sendMessage(message);
            }
        };
        thread.start();
    }

    /**
     * Works like httpask, but response.body().string() picks the charset from the response
     * headers, defaulting to UTF-8. It posts code 102, so the callback gets the whole text with no
     * ServerData parsing.
     */
    public static void Okhttp(String path, SaveCall_back call_back) {
        final Message message = Message.obtain();
        final HttpObject httpObjc = new HttpObject();
        httpObjc.setSaveCall_back(call_back);

        OkHttpClient okHttpClient = new OkHttpClient();
        final Request request = new Request.Builder()
                .url(path)
                .get()
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                message.arg1 = 101;
                httpObjc.setMessage("请求数据失败");
                message.obj = httpObjc;
                handler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                httpObjc.setMessage(response.body().string());
                message.arg1 = 102;
                message.obj = httpObjc;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Each request calls at most one of these methods, from handleMessage. None is called when the
     * callback is null or the status code has no case.
     */
    public interface SaveCall_back {
        void failing(String Message);

        void succeed(String Json, String Message);
    }
}
