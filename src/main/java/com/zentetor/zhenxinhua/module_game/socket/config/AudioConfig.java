/*
 * Holds fixed settings for audio capture, playback and encoding: 44100 Hz stereo 16-bit PCM from
 * the microphone, played on the music stream, and encoded as AAC LC.
 */
package com.zentetor.zhenxinhua.module_game.socket.config;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;

public class AudioConfig {

    /**
     * MODE_STREAM means data is written to the AudioTrack in chunks while it plays, rather than
     * loaded once as a static buffer.
     */
    public static final int MODE = AudioTrack.MODE_STREAM;
    // 指定流的类型
    public static final int STREAM_TYPE = AudioManager.STREAM_MUSIC;
    // 指定采样率
    public static final int SAMPLE_RATE_IN_HZ = 44100;
    // 指定声道配置。在AudioFormat类中指定用于此的常量
    public static final int CHANNEL_OUT_CONFIG = AudioFormat.CHANNEL_OUT_STEREO;
    /**
     * The stereo input mask matches KEY_CHANNEL_COUNT of 2, so the two should change together.
     */
    public static final int CHANNEL_IN_CONFIG = AudioFormat.CHANNEL_IN_STEREO;

    //指定音频量化位数
    public static final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
    // 音频来源：麦克风
    public static final int AUDIO_SOURCE = MediaRecorder.AudioSource.MIC;
    //声道数
    public static final int KEY_CHANNEL_COUNT = 2;
    //编码格式：AAC
    public static final String MIME_TYPE = MediaFormat.MIMETYPE_AUDIO_AAC;

    /**
     * AAC LC profile, used together with MIME_TYPE.
     */
    public static final int AAC_PROFILE = MediaCodecInfo.CodecProfileLevel.AACObjectLC;

}
