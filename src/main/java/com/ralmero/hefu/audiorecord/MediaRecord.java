package com.ralmero.hefu.audiorecord;

import android.media.MediaPlayer;
import android.os.Build;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.io.IOException;

/**
 * Wraps a single MediaPlayer; JavaScript must call init, then prepares, then play, in that order,
 * because each step uses the player created by init.
 */
public class MediaRecord extends ReactContextBaseJavaModule {
    private final ReactApplicationContext reactContext;
    //播放音频
    private MediaPlayer mediaPlayer;

    public MediaRecord(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    /**
     * 设置音频数据源
     *
     * @param path
     */
    @ReactMethod
    public void init(String path) {

        // Each call creates a new player and drops the previous one without releasing it.
        mediaPlayer = new MediaPlayer();

        try {
            // On IOException the player stays unconfigured, so a later prepares call will fail.
            mediaPlayer.setDataSource(path);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * 异步准备播放
     */
    @ReactMethod
    public void prepares() {
        mediaPlayer.prepareAsync();
    }

    /**
     * 开始播放
     *
     * @param path
     */
    @ReactMethod
    public void play(String path) {
        int sdkInt = Build.VERSION.SDK_INT;
        // Playback starts only on API level 26 or higher; on older devices this call does nothing.
        if (sdkInt >= 26) {
            mediaPlayer.start();
        }
    }

    //停止音频播放
    @ReactMethod
    public void stop() {
        mediaPlayer.stop();
    }

    //清理内存，释放资源
    @ReactMethod
    public void destroy() {
        // Release happens only while the player is playing; a stopped or paused player stays
        // allocated.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * 模块名
     *
     * @return
     */
    @Override
    public String getName() {
        return "MediaRecord";
    }
}
