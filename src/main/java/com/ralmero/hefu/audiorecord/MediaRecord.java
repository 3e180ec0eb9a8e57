package com.ralmero.hefu.audiorecord;

import android.media.MediaPlayer;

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

        // Each call releases the previous player and creates a new one.
        destroy();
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
        mediaPlayer.start();
    }

    //停止音频播放
    @ReactMethod
    public void stop() {
        mediaPlayer.stop();
    }

    //清理内存，释放资源
    @ReactMethod
    public void destroy() {
        // A playing player is stopped first; a player in any state is released.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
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
