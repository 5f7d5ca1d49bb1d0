/*
 * Wraps a streaming AudioTrack for PCM playback: init must run first to build the track, then
 * start or playAudioTrack play the bytes, stop halts playback and release frees the track.
 */
package com.zentetor.zhenxinhua.module_game.socket.utils;

import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * 说明：PCM 播放（AudioTrack 流模式）
 */
public class CustomAudioTrack {

    private final int sampleRate;
    private final int channelConfig;
    private final int audioFormat;
    private AudioTrack audioTrack;

    /**
     * @param channelConfig AudioFormat.CHANNEL_OUT_*
     * @param audioFormat   AudioFormat.ENCODING_*
     */
    public CustomAudioTrack(int sampleRate, int channelConfig, int audioFormat) {
        this.sampleRate = sampleRate;
        this.channelConfig = channelConfig;
        this.audioFormat = audioFormat;
    }

    public void init() {
        // getMinBufferSize returns a negative error code for an unsupported setup, and the max
        // with 4096 then still gives 4096; a smaller valid minimum such as 1024 is also raised to
        // 4096.
        int bufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, audioFormat);
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig, audioFormat,
                Math.max(bufferSize, 4096), AudioTrack.MODE_STREAM);
    }

    public void start() {
        audioTrack.play();
    }

    public void playAudioTrack(byte[] data, int offset, int length) {
        // Restarts playback when stop was called or start was skipped, so writing alone is enough
        // to hear the data.
        if (audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
            audioTrack.play();
        }
        // In stream mode this write blocks until the bytes are queued for playback.
        audioTrack.write(data, offset, length);
    }

    public void stop() {
        audioTrack.stop();
    }

    public void release() {
        // After release, this object needs init again before any other call.
        audioTrack.release();
    }
}
