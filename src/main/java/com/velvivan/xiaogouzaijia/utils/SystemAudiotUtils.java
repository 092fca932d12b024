/*
 * Reads and sets the voice-call and music stream volumes through the system AudioManager, fetching
 * the service from the given Context on every call. The setters pass FLAG_PLAY_SOUND so a feedback
 * sound plays on change, and the max getters give the upper bound of the index range the setters
 * take.
 */
package com.velvivan.xiaogouzaijia.utils;

import android.content.Context;
import android.media.AudioManager;

public class SystemAudiotUtils {

    /**
     * 获取当前的通话音量
     *
     * @param mContext
     * @return
     */
    public static int getCurrentCallAudiot(Context mContext) {
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
    }

    /**
     * volume is a stream index from 0 to getMaxCallAudiot for the same device.
     */
    public static void setCurrentCallAudiot(Context mContext, int volume) {
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, volume, AudioManager.FLAG_PLAY_SOUND);
    }

    public static int getMaxCallAudiot(Context mContext) {
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
    }

    /**
     * 获取当测音乐播放音量
     *
     * @param mContext
     * @return
     */
    public static int getCurrentMusicAudiot(Context mContext) {
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }
    /**
     * 设置当测音乐播放音量
     *
     * @param mContext
     */
    public static void setCurrentMusicAudiot(Context mContext,int volume) {
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_PLAY_SOUND);
    }

    /**
     * 获取音乐播放音量最大值
     *
     * @param mContext
     * @return
     */
    public static int getMaxMusicAudiot(Context mContext) {
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }
}
