// Stand-in for Qiniu PLDroidPlayer (jar + .so, not served): PLVideoTextureView hands on to android's VideoView (its only child).
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PlayerState;

public class PLVideoTextureView extends FrameLayout {
    private final VideoView videoView;
    private PlayerState state = PlayerState.IDLE;
    private PLOnInfoListener infoListener;
    private PLOnCompletionListener completionListener;
    private PLOnErrorListener errorListener;

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setOnInfoListener((mp, what, extra) -> {
            if (infoListener != null) infoListener.onInfo(what, extra);
            return true;
        });
        videoView.setOnCompletionListener(mp -> {
            state = PlayerState.COMPLETED;
            if (completionListener != null) completionListener.onCompletion();
        });
        // 返回 true：不弹 VideoView 自己的错误对话框；MediaPlayer 的错误无法对应七牛错误码，一律报 -1（未知错误）
        videoView.setOnErrorListener((mp, what, extra) -> {
            state = PlayerState.ERROR;
            if (errorListener != null) errorListener.onError(-1);
            return true;
        });
    }

    public void setVideoPath(String path) {
        videoView.setVideoPath(path);
    }

    public void start() {
        videoView.start();
        // State becomes PLAYING the moment start is called, even before the media is prepared;
        // PLDroidPlayer passes through preparing and buffering states first.
        state = PlayerState.PLAYING;
    }

    public void pause() {
        videoView.pause();
        state = PlayerState.PAUSED;
    }

    public void stopPlayback() {
        videoView.stopPlayback();
        state = PlayerState.IDLE;
    }

    public PlayerState getPlayerState() {
        return state;
    }

    public long getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    public long getDuration() {
        return videoView.getDuration();
    }

    public int getBufferPercentage() {
        return videoView.getBufferPercentage();
    }

    // VideoView 不公开 HTTP 缓冲字节数
    public long getHttpBufferSize() {
        return 0;
    }

    public void setOnInfoListener(PLOnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnCompletionListener(PLOnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnErrorListener(PLOnErrorListener listener) {
        errorListener = listener;
    }
}
