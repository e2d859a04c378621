/*
 * Plays one video whose path arrives as an Intent extra, in a player view that starts as soon as
 * onCreate runs. init() then attaches info, completion and error listeners that mostly write to
 * the log. On completion the image view is shown, and tapping it restarts playback and hides it
 * again. The lifecycle hooks share the player field: onStop pauses only a playing video, onResume
 * restarts only a paused one, and onDestroy stops playback.
 */
package com.example.qingzhou.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.qingzhou.Function_Gather;
import com.example.qingzhou.R;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PlayerState;
import com.pili.pldroid.player.widget.PLVideoTextureView;

public class Activity_VideoPlay extends AppCompatActivity implements View.OnClickListener {
    /**
     * Exit button; its click calls finish().
     */
    private Button bt_ThemeMinute_exit;
    private PLVideoTextureView mVideoView;
    /**
     * Replay overlay: made visible when playback completes, hidden again when tapped.
     */
    private ImageView image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        Function_Gather.SetZhangTai(this);
        bt_ThemeMinute_exit = (Button) findViewById(R.id.bt_ThemeMinute_exit);
        image = (ImageView) findViewById(R.id.image);
        image.setOnClickListener(this);
        bt_ThemeMinute_exit.setOnClickListener(this);
        Intent intent = getIntent();
        String VideoPath = intent.getStringExtra("VideoPath");
        String VideoName = intent.getStringExtra("VideoName");
        mVideoView = (PLVideoTextureView) findViewById(R.id.PLVideoTextureView);
        mVideoView.setVideoPath(VideoPath);
        // Keeps the display awake while this view is on screen.
        mVideoView.setKeepScreenOn(true);
        mVideoView.start();
        init();
        Log.d("播放视频", VideoPath);
    }

    /**
     * Registers the three player callbacks; it must run after mVideoView is assigned in onCreate,
     * or each setter call would throw a NullPointerException.
     */
    private void init() {
        /**
         * 设置播放相关的回调
         */
        //设置监听事件：连接状态等回调
        mVideoView.setOnInfoListener(new PLOnInfoListener() {
            @Override
            public void onInfo(int what, int extra) {
                Log.d("七牛播放器回调接口", "i:" + what + "  i1:" + extra);
                // Only the listed codes get a second log line; any other code falls to the empty
                // default after the general log line above.
                switch (what) {
                    case 200://连接成功
                        Log.d("七牛播放器回调接口2", "连接成功i:" + what + "  i1:" + extra);
                        break;
                    case 3://视频第一帧渲染成功
                        Log.d("七牛播放器回调接口2", "视频第一帧渲染成功i:" + what + "  i1:" + extra);
                        break;
                    case 802://硬解失败，自动切换软解
                        Log.d("七牛播放器回调接口2", "硬解失败，自动切换软解:" + what + "  i1:" + extra);
                        break;
                    case 8088:
                        Log.d("七牛播放器回调接口2", "完成播放i:" + what + "  i1:" + extra);
                        break;
                    case 10004://当前帧的时间戳:
                        // Dividing by 1000 and casting to int truncates, so a position of 12750
                        // becomes 12.
                        int Playprogress = (int) (mVideoView.getCurrentPosition() / 1000);//播放的位置
                        int bufferPercentage = mVideoView.getBufferPercentage();//缓冲进度
                        int PlayTime = (int) (mVideoView.getDuration() / 1000);//播放总时长
                        Log.d("七牛播放器回调接口2", "视频帧的时间戳:" + what + "  i1:" + extra + "   播放进度:" + Playprogress + "  缓冲进度："
                                + bufferPercentage
                                + "  总时长:" + PlayTime
                                + "  缓冲大小："+String.valueOf(mVideoView.getHttpBufferSize()));
                        break;
                    default:
                }
            }
        });
        //视频播放完成回调
        mVideoView.setOnCompletionListener(new PLOnCompletionListener() {
            @Override
            public void onCompletion() {
                Log.d("七牛播放器回调接口2", "播放结束:");
                // Shows the overlay so the viewer can tap it to replay; see onClick.
                image.setVisibility(View.VISIBLE);
            }
        });
        //播放发生错误
        mVideoView.setOnErrorListener(new PLOnErrorListener() {
            @Override
            public boolean onError(int errorCode) {
                // Stays empty for codes not listed below, so an unlisted error code logs an empty
                // message.
                String HineMessage = "";
                switch (errorCode) {
                    case -9527:
                        HineMessage = "播放失败--so 库版本不匹配，需要升级";
                        break;
                    case -1:
                        HineMessage = "播放失败--未知错误";
                        break;
                    case -2:
                        HineMessage = "播放失败--播放器打开失败";
                        break;
                    case -4:
                        HineMessage = "播放失败--拖动失败";
                        break;
                    case -5:
                        HineMessage = "播放失败--预加载失败";
                        break;
                    case -2003:
                        HineMessage = "播放失败--硬解失败";
                        break;
                    case -2008:
                        HineMessage = "播放失败--播放器已被销毁，需要再次 setVideoURL 或 prepareAsync";
                        break;
                    case -4410:
                        HineMessage = "播放失败--AudioTrack 初始化失败，可能无法播放音频";
                        break;
                    default:
                        break;
                }
                Log.d("七牛播放器回调接口2", HineMessage);
                // Only logs here; no view is changed on error.
                return false;
            }
        });
    }

    /**
     * 停止播放
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, including after finish() from the exit button.
        mVideoView.stopPlayback();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onClick(View v) {
        // Both views reach this method through setOnClickListener(this) in onCreate.
        switch (v.getId()) {
            case R.id.bt_ThemeMinute_exit:
                finish();
                break;
            case R.id.image:
                // Starts the video again and hides the overlay, so it can appear again on the next
                // completion.
                mVideoView.start();
                image.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The state is read before any restart, so the log shows the state found on resume, for
        // example PAUSED after a pause in onStop.
        final PlayerState playerState = mVideoView.getPlayerState();
        if (playerState == PlayerState.PAUSED) {
            mVideoView.start();
        }
        Log.d("播放状态",playerState+"");
    }

    @Override
    protected void onStop() {
        super.onStop();
        final PlayerState playerState = mVideoView.getPlayerState();
        // Pauses only while playing, so the PAUSED check in onResume restarts what was paused
        // here; a video in any other state is left as it is.
        if (playerState == PlayerState.PLAYING) {
            mVideoView.pause();
        }
        Log.d("播放状态",playerState+"");
    }

}
