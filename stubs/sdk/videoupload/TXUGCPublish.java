// Stand-in for Tencent UGC video upload (videoupload, not served): PUTs the video file to the local storage stand-in.
package videoupload;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class TXUGCPublish {
    private final Handler mainHandler;  // 回调都在主线程
    private TXUGCPublishTypeDef.ITXVideoPublishListener listener;

    public TXUGCPublish(Context context, String customId) {
        mainHandler = new Handler(context.getMainLooper());
    }

    public void setListener(TXUGCPublishTypeDef.ITXVideoPublishListener listener) {
        this.listener = listener;
    }

    /**
     * param.signature is never read here, whereas the UGC upload kit needs it to authorise each
     * upload.
     */
    public int publishVideo(TXUGCPublishTypeDef.TXPublishParam param) {
        File file = new File(param.videoPath);
        new Thread(() -> upload(file, "QingZhou/Video/" + file.getName())).start();
        return 0;
    }

    private void upload(File file, String key) {
        TXUGCPublishTypeDef.TXPublishResult result = new TXUGCPublishTypeDef.TXPublishResult();
        String url = "https://media-storage.example/" + key;
        long total = file.length();
        try (InputStream in = new FileInputStream(file)) {
            HttpsURLConnection conn = (HttpsURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("PUT");
            conn.setDoOutput(true);
            conn.setFixedLengthStreamingMode(total);
            long sent = 0;
            byte[] buf = new byte[64 * 1024];
            try (OutputStream out = conn.getOutputStream()) {
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                    long uploaded = sent += n;
                    mainHandler.post(() -> listener.onPublishProgress(uploaded, total));
                }
            }
            int code = conn.getResponseCode();
            conn.disconnect();
            result.retCode = code / 100 == 2 ? 0 : code;
            if (result.retCode == 0) {
                result.videoURL = url;
                result.videoId = key;
            }
        } catch (IOException e) {
            result.retCode = -1;
        }
        mainHandler.post(() -> listener.onPublishComplete(result));
    }
}
