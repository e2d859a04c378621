// Stand-in for Tencent COS SDK (not served on Maven Central): one upload, PUT to the local storage stand-in on a background thread.
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class COSXMLUploadTask {
    private final String url;
    private final InputStream inputStream;
    private CosXmlProgressListener progressListener;

    COSXMLUploadTask(String url, InputStream inputStream) {
        this.url = url;
        this.inputStream = inputStream;
    }

    public void setCosXmlProgressListener(CosXmlProgressListener listener) {
        progressListener = listener;
    }

    // 调用方总是最后设置结果监听，上传从这里开始，本地上传再快也不会在有人监听之前结束
    public void setCosXmlResultListener(CosXmlResultListener listener) {
        new Thread(() -> upload(listener)).start();
    }

    private void upload(CosXmlResultListener listener) {
        CosXmlRequest request = new CosXmlRequest();
        COSXMLUploadTaskResult result = new COSXMLUploadTaskResult();
        try {
            byte[] data = inputStream.readAllBytes();
            HttpsURLConnection conn = (HttpsURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("PUT");
            conn.setDoOutput(true);
            conn.setFixedLengthStreamingMode(data.length);
            try (OutputStream out = conn.getOutputStream()) {
                for (int off = 0; off < data.length; ) {
                    int n = Math.min(8192, data.length - off);
                    out.write(data, off, n);
                    off += n;
                    if (progressListener != null) progressListener.onProgress(off, data.length);
                }
            }
            result.httpCode = conn.getResponseCode();
            result.eTag = conn.getHeaderField("ETag");
            conn.disconnect();
        } catch (IOException e) {
            listener.onFail(request, new CosXmlClientException(e), null);
            return;
        }
        if (result.httpCode / 100 == 2) {
            listener.onSuccess(request, result);
        } else {
            // A non-2xx reply gives only the text HTTP plus the status, while the COS SDK's
            // service exception also carries the error code and request id from the reply body.
            listener.onFail(request, null, new CosXmlServiceException("HTTP " + result.httpCode));
        }
    }

    public static class COSXMLUploadTaskResult extends CosXmlResult {
        public String eTag;
    }
}
