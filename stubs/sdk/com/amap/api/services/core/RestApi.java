// Stand-in helper for the AMap search SDK (no AMap class): asks the HTTPS stand-in restapi.amap.example off the main thread, answers on the main looper.
package com.amap.api.services.core;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;

public final class RestApi {
    public static final int CODE_SUCCESS = 1000;     // 高德的成功码
    public static final int CODE_NETWORK = 1804;     // 高德的“网络异常”

    public interface Reply {
        void onReply(JSONArray rows, int rCode);
    }

    // params：名、值交替，值为 null 的参数不发
    public static void get(String path, Reply reply, Object... params) {
        StringBuilder url = new StringBuilder("https://restapi.amap.example/").append(path);
        for (int i = 0; i < params.length; i += 2) {
            if (params[i + 1] == null) continue;
            url.append(url.indexOf("?") < 0 ? '?' : '&').append(params[i]).append('=')
                    .append(URLEncoder.encode(params[i + 1].toString(), StandardCharsets.UTF_8));
        }
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            JSONArray rows;
            int code = CODE_SUCCESS;
            try {
                HttpsURLConnection conn = (HttpsURLConnection) new URL(url.toString()).openConnection();
                try (InputStream in = conn.getInputStream()) {
                    rows = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                } finally {
                    conn.disconnect();
                }
            } catch (IOException | JSONException e) {
                rows = new JSONArray();
                code = CODE_NETWORK;
            }
            JSONArray result = rows;
            int rCode = code;
            main.post(() -> reply.onReply(result, rCode));
        }).start();
    }
}
