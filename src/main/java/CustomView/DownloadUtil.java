/*
 * Downloads a file with OkHttp into a public external-storage directory and reports progress to a
 * listener on the main thread. download resolves the target file and enqueues the request; the
 * background callback streams the body to disk, and post turns each state code into one of the
 * three listener calls. The instance returned by get holds one OkHttpClient and one main-looper
 * Handler for all downloads.
 */
package CustomView;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.example.qingzhou.Activity.MyAppliction;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 文件下载(安装包), 回调在主线程
 */
public class DownloadUtil {

    private static DownloadUtil downloadUtil;
    private final OkHttpClient okHttpClient = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    /**
     * @param url     下载地址
     * @param saveDir 外部存储下的公共目录("Download" 即安装时查找的公共下载目录)
     * @param name    文件名, 为null时用设定参数中的 apkName(安装时按它查找)
     */
    public void download(String url, String saveDir, String name, final OnDownloadListener listener) {
        final File file = new File(Environment.getExternalStoragePublicDirectory(saveDir),
                name != null ? name : MyAppliction.getJsonData(MyAppliction.Q_SaveJson, "apkName"));
        okHttpClient.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                post(listener, -1);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-success status is turned into an exception, so it takes the same
                    // failure path as IO errors.
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    // Creates the target directory, with any missing parents, before the output
                    // file is opened.
                    file.getParentFile().mkdirs();
                    InputStream is = response.body().byteStream();
                    FileOutputStream fos = new FileOutputStream(file);
                    long total = response.body().contentLength();
                    long sum = 0;
                    int progress = 0;
                    byte[] buf = new byte[2048];
                    int len;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Progress is posted only when the whole percent rises, so a
                        // 1,000,000-byte body reports about once every 10,000 bytes; an unknown
                        // length (-1) posts no progress, only the final 101.
                        if (total > 0 && sum * 100 / total > progress) {
                            progress = (int) (sum * 100 / total);
                            post(listener, progress);
                        }
                    }
                    fos.close();
                    is.close();
                    // Completion is posted only after both streams have closed without error.
                    post(listener, 101);
                } catch (Exception e) {
                    e.printStackTrace();
                    post(listener, -1);
                } finally {
                    // The response is closed on every path, success or failure.
                    response.close();
                }
            }
        });
    }

    //state: -1 失败, 0~100 下载进度, 101 完成
    private void post(final OnDownloadListener listener, final int state) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The state is checked inside the posted Runnable, so listener methods run on the
                // main thread and never on OkHttp's thread.
                if (state < 0) listener.onDownloadFailed();
                else if (state > 100) listener.onDownloadSuccess();
                else listener.onDownloading(state);
            }
        });
    }

    public interface OnDownloadListener {
        void onDownloadSuccess();

        void onDownloading(int progress);

        void onDownloadFailed();
    }
}
