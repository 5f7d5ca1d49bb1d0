package com.zentetor.zhenxinhua.module_game.socket.send;

/**
 * 录音的监听
 */
public interface OnAudioRecordListener {

    /**
     * 回调录制的PCM数据
     *
     * @param data PCM 数据
     */
    void onRecord(byte[] data);

}
