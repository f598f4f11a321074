/*
 * One static MediaPlayer is shared by all callers. It is created on first use and reused after a
 * reset for each new clip. A clip plays by setting the source and preparing asynchronously, and
 * the prepared callback starts playback. pause() and resume() toggle a flag so that resume
 * restarts only audio that pause stopped. release() frees the player, and the next playSound
 * creates a fresh one.
 */
package com.prisalio.yhd.utils;

import android.media.AudioAttributes;
import android.media.MediaPlayer;

/**
 * 聊天语音播放：同一时间只播放一条，播放新的一条会停掉上一条。
 */
public class MediaManager {

    private static MediaPlayer mMediaPlayer;
    private static boolean isPause;

    /**
     * 播放网络地址或本地文件的语音。播放完成或播放出错时都会回调 onCompletionListener。
     */
    public static void playSound(String filePath, MediaPlayer.OnCompletionListener onCompletionListener) {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        } else {
            // Reset returns the reused player to the idle state and stops any clip in progress, so
            // setDataSource is legal again.
            mMediaPlayer.reset();
        }
        isPause = false;
        // 返回 false 时 MediaPlayer 会接着回调 OnCompletionListener，语音动画随之停止
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return false;
            }
        });
        mMediaPlayer.setOnCompletionListener(onCompletionListener);
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        try {
            mMediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build());
            mMediaPlayer.setDataSource(filePath);
            // 网络语音异步准备，不阻塞主线程
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // Resets first so the player is idle again. Then the same completion callback runs to
            // end the caller's playing state, just as it would for a clip that finished.
            mMediaPlayer.reset();
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(mMediaPlayer);
            }
        }
    }

    /**
     * 页面不可见时暂停正在播放的语音。
     */
    public static void pause() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            isPause = true;
        }
    }

    /**
     * 回到页面时继续播放之前暂停的语音。
     */
    public static void resume() {
        // isPause becomes true only in pause(), after an actual pause, and playSound and release
        // clear it, so resume never starts a clip that finished or was replaced.
        if (mMediaPlayer != null && isPause) {
            mMediaPlayer.start();
            isPause = false;
        }
    }

    public static void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        isPause = false;
    }
}
