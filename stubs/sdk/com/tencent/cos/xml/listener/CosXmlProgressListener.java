// Stand-in for Tencent COS SDK (not served on Maven Central): upload progress callback (background thread).
package com.tencent.cos.xml.listener;

public interface CosXmlProgressListener {
    void onProgress(long complete, long target);
}
