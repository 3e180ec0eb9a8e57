/*
 * Displays a video on its surface with one MediaPlayer that the view owns, and forwards system
 * volume broadcasts to a listener. The player draws to the surface only between surfaceCreated and
 * surfaceDestroyed. Playback begins once asynchronous preparation finishes. The volume receiver is
 * registered from attach until detach, and detaching also releases the player.
 */
package com.baidu.swan.game.ad.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.baidu.swan.game.ad.ioc.interfaces.IAdVideoPlayer;

import java.io.IOException;

/**
 * Plays the video of a rewarded ad and reports changes of the music volume.
 */
public class RewardVideoView extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * The system sends this broadcast when the volume of any stream changes, not only the music
     * stream.
     */
    private static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";

    public interface IVolumeChangeListener {
        void onVolumeChanged(int volume);
    }

    private final MediaPlayer mMediaPlayer = new MediaPlayer();
    private boolean mIsMute;
    private IVolumeChangeListener mVolumeChangeListener;

    private final IAdVideoPlayer mPlayer = new IAdVideoPlayer() {
        @Override
        public int getDuration() {
            return mMediaPlayer.getDuration();
        }

        @Override
        public int getCurrentPosition() {
            return mMediaPlayer.getCurrentPosition();
        }
    };

    /**
     * Runs on the main thread for every change of any stream and always reads the music stream's
     * current volume; when no listener is set, the broadcast is ignored.
     */
    private final BroadcastReceiver mVolumeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mVolumeChangeListener != null) {
                AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                mVolumeChangeListener.onVolumeChanged(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            }
        }
    };

    public RewardVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setVolumeChangeListener(IVolumeChangeListener listener) {
        mVolumeChangeListener = listener;
    }

    public IAdVideoPlayer getPlayer() {
        return mPlayer;
    }

    /**
     * Plays the video at the path or URL once it is prepared.
     */
    public void start(String path) {
        try {
            // setDataSource is allowed only while the player is idle, so start can be used once
            // per view.
            mMediaPlayer.setDataSource(path);
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            // prepareAsync returns at once, and the listener starts playback once preparation
            // ends.
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            Log.d("RewardVideoView", "::start:" + e);
        }
    }

    public boolean isMute() {
        return mIsMute;
    }

    public void mute(boolean mute) {
        mIsMute = mute;
        // Sets the gain of both channels to 0 or to full; this scales this player only and does
        // not change the system volume that the receiver reports.
        float volume = mute ? 0f : 1f;
        mMediaPlayer.setVolume(volume, volume);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getContext().registerReceiver(mVolumeReceiver, new IntentFilter(VOLUME_CHANGED_ACTION));
    }

    @Override
    protected void onDetachedFromWindow() {
        getContext().unregisterReceiver(mVolumeReceiver);
        // Releasing here frees the decoder when the view leaves the window; the player cannot be
        // used after this, even if the view is attached again.
        mMediaPlayer.release();
        super.onDetachedFromWindow();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mMediaPlayer.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The player is detached from the surface before the surface is destroyed, so it never
        // draws to a surface that no longer exists.
        mMediaPlayer.setDisplay(null);
    }
}
