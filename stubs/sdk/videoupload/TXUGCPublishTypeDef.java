// Stand-in for Tencent UGC video upload (videoupload, not served): publish parameters, result and listener.
package videoupload;

public class TXUGCPublishTypeDef {

    public interface ITXVideoPublishListener {
        void onPublishProgress(long uploadBytes, long totalBytes);

        void onPublishComplete(TXPublishResult result);
    }

    public static class TXPublishParam {
        public String signature;
        public String videoPath;
    }

    public static class TXPublishResult {
        public int retCode;     // 0 成功
        public String videoURL;
        public String videoId;
    }
}
