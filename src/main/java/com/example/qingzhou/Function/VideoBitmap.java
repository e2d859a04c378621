/*
 * Shows a first-frame thumbnail for a video in an ImageView, cached by file name. A cached image
 * is loaded at once on the caller's thread. Otherwise a worker thread pulls a frame with
 * MediaMetadataRetriever and passes it, wrapped in VideoMsg, to the shared static handler, which
 * sets the image and writes the cache.
 */
package com.example.qingzhou.Function;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.io.File;
import java.util.HashMap;

public class VideoBitmap {
    //显示截取到的视频图片并写入缓存
    public static Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            VideoMsg videoMsg = (VideoMsg) msg.obj;
            videoMsg.imageView.setImageBitmap(videoMsg.bitmap);
            BufferHandle.saveData_Bitmap(videoMsg.context,videoMsg.name,videoMsg.bitmap);
        }
    };

    public static void getNetVideoBitmap(Context context,String videoUrl, final ImageView imageView){
        File tmpFile = new File(videoUrl);
        String fileName =tmpFile.getName();
        //获取缓存文件名
        fileName = (fileName.lastIndexOf(".") < 0 ? fileName : fileName.substring(0, fileName.lastIndexOf("."))) + ".qzjpg";
        if(BufferHandle.fileIsExists(context,fileName)){
            Bitmap bitmap = BufferHandle.readData_Bitmap(context,fileName);
            imageView.setImageBitmap(bitmap);
            return;
        }

        final String finalFileName = fileName;
        new Thread(new Runnable() {
            @Override
            public void run() {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    VideoMsg videoMsg = new VideoMsg();
                    videoMsg.imageView = imageView;
                    videoMsg.name = finalFileName;
                    videoMsg.context = context;
                    // 根据网络资源设置
                    retriever.setDataSource(videoUrl, new HashMap<String, String>());

                    //获得视频的一帧图片
                    Bitmap bitmap = retriever.getFrameAtTime();
                    videoMsg.bitmap = bitmap;

                    Message message = Message.obtain();
                    message.obj = videoMsg;
                    handler.sendMessage(message);

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Release runs in finally so the retriever is freed on both the success and
                    // the failure path.
                    try { retriever.release(); } catch (Exception e) { e.printStackTrace(); }
                }
            }
        }).start();
    }

    public static class VideoMsg{
        ImageView imageView ;
        String name ;
        Bitmap bitmap ;//位图
        Context context ;//上下文
    }

}
