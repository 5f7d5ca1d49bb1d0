/*
 * Decodes ADTS-framed AAC into PCM with a MediaCodec decoder and plays it through a
 * CustomAudioTrack. init must run before decode: it builds the format, creates and configures the
 * decoder, then sets up the player and starts the decoder. Each decode call queues one frame
 * without waiting and plays every output buffer ready at that moment, so output may appear on a
 * later call. stop and start pause and resume, and start rebuilds the decoder; release tears down
 * both.
 */
package com.zentetor.zhenxinhua.module_game.socket.manage;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;

import com.zentetor.zhenxinhua.module_game.socket.config.AudioConfig;
import com.zentetor.zhenxinhua.module_game.socket.utils.CustomAudioTrack;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * 描    述: 音频播放
 */
public class AudioTrackManager {
    private static final String TAG = AudioTrackManager.class.getSimpleName();

    /** 自定义播放器 */
    private CustomAudioTrack mPlayer;
    /** 解码器 */
    private MediaCodec mDecoder;
    private MediaFormat mMediaFormat;
    /**
     * Counts decode calls that found no output ready; it is only read through getCount.
     */
    private int count = 0;
   /**
    * decode ignores frames while this is false. It starts true, so decode works right after init;
    * stop and start toggle it.
    */
   private boolean isStart = true;
    private static AudioTrackManager sInstance = null;

    private AudioTrackManager() {
    }

    public static synchronized AudioTrackManager getInstance() {
        if (sInstance == null) {
            sInstance = new AudioTrackManager();
        }
        return sInstance;
    }

    public void init() {
        // 初始化音频编码格式
        initMediaFormat();
        // 初始化音频解码器
        initDecoder();
        // 准备解码器
        prepare();
    }

    /**
     * The format declares the input as ADTS-framed, so every frame passed to decode must start
     * with its header. Rate and channel count come from AudioConfig.
     */
    private void initMediaFormat() {
        mMediaFormat = new MediaFormat();
        // 音频编码资源类型：AAC
        mMediaFormat.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_AAC);
        // 声道数
        mMediaFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, AudioConfig.KEY_CHANNEL_COUNT);
        // 采样率
        mMediaFormat.setInteger(MediaFormat.KEY_SAMPLE_RATE, AudioConfig.SAMPLE_RATE_IN_HZ);
        // 比特率
        mMediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, 64 * 1000);

        mMediaFormat.setInteger(MediaFormat.KEY_IS_ADTS, 1);

        mMediaFormat.setInteger(MediaFormat.KEY_AAC_PROFILE,
                MediaCodecInfo.CodecProfileLevel.AACObjectLC);

        /*
         * AudioSpecificConfig的形式是2个字节,
         * 它的组成
         * 1) audioObjectType:5bit  = 2 (AAC LC)
         * 2) samplingFrequencyIndex:4bit = 4 (44100)
         * 3) channelConfiguration:4bit = 2
         */

        // AudioSpecificConfig
        byte[] data = new byte[]{(byte) 0x12, (byte) 0x10};
        ByteBuffer csd0 = ByteBuffer.wrap(data);
        mMediaFormat.setByteBuffer("csd-0", csd0);
    }

    //初始化解码器
    private void initDecoder() {
        // An IOException is only printed and leaves no configured decoder behind.
        try {
            mDecoder = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
            // 配置解码器
            mDecoder.configure(mMediaFormat, null, null, 0);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //准备解码器
    private void prepare() {

        // 初始化播放器
        mPlayer = new CustomAudioTrack(AudioConfig.SAMPLE_RATE_IN_HZ, AudioConfig.CHANNEL_OUT_CONFIG, AudioConfig.AUDIO_FORMAT);
        // 初始化
        mPlayer.init();
        // 开启解码器
        mDecoder.start();
    }
    /**
     * AAC音频解码
     *
     * @param data AAC数据
     */
    public void decode(byte[] data) {
        decode(data, 0, data.length);
    }

    private void decode(byte[] data, int offset, int length) {
        if (isStart) {
            try {
                // 0代表：不等待，没有可用buffer时立即返回-1
                // >0:等待时间；时间到了，还没有成功获取有效数据的index，返回-1
                int index = mDecoder.dequeueInputBuffer(0);
                /**
                 * 解码的时候，MediaCodec 有一个输入缓冲区，一个输出缓冲区
                 */
                if (index >= 0) {
                    ByteBuffer byteBuffer = mDecoder.getInputBuffer(index);
                    // A null buffer drops this frame and also skips draining output for this call.
                    if (byteBuffer == null) return;
                    byteBuffer.clear();
                    // 放入缓冲区
                    byteBuffer.put(data, offset, length);
                    // 将数据放入 第index个输入队列，便于接下来的处理
                    mDecoder.queueInputBuffer(index, 0, length, 0, 0);
                }

                // Output is polled with a zero timeout, so a frame queued now often appears on a
                // later call; that is when count grows.
                MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                // 查找输出索引，成功为：>=0
                int outputIndex = mDecoder.dequeueOutputBuffer(info, 0);

                if (outputIndex < 0) {
                    count++;
                }
                // Copies each ready buffer to PCM, plays it, releases it, then polls again until
                // the index is negative.
                while (true) {
                    if (!(outputIndex >= 0)) {
                        break;
                    }
                    ByteBuffer outputBuffer = mDecoder.getOutputBuffer(outputIndex);
                    if (outputBuffer != null) {
                        final byte[] chunk = new byte[info.size]; // 解码后的PCM数据
                        outputBuffer.get(chunk); // 将 buffer 拷贝到即将要播放的数组
                        outputBuffer.clear(); // 数据取出后清空此 Buffer，MediaCodec 是循环使用这些 buffer 的
                        // 播放解码后的PCM数据
                        mPlayer.playAudioTrack(chunk, 0, info.size);
                        mDecoder.releaseOutputBuffer(outputIndex, false); // 此操作一定要做，不然MediaCodec用完所有的 buffer 后 将不能向外输出数据

                        outputIndex = mDecoder.dequeueOutputBuffer(info, 0);// 再次获取数据，如果没有数据输出则outputIndex<0 循环结束
                    }
                }
            } catch (Exception e) {
                // Any failure is logged and only the current frame is lost; later calls carry on.
                Log.e(TAG, e.toString());
                e.printStackTrace();
            }
        }
    }
    public int getCount() {
        return count;
    }

    public boolean isStart(){
        return isStart;
    }
    /**
     * Pauses playback: after this, decode ignores frames until start is called.
     */
    public void stop(){
        if (null != mPlayer) {
            mPlayer.stop();
        }
        // 停止解码

        if (null != mDecoder) {
            mDecoder.stop();
        }
        isStart = false;
    }
    /**
     * The stopped decoder is released and recreated rather than restarted, since initDecoder also
     * configures the new instance.
     */
    public void start(){
        if (null != mPlayer) {
            mPlayer.start();
        }
        // 释放之前的解码器，再初始化解码器
        if (null != mDecoder) {
            mDecoder.release();
        }
        initDecoder();
        // 开启解码
        if (null != mDecoder) {
            mDecoder.start();
        }
        isStart = true;
    }
    /**
     * 释放资源
     */
    public void release() {
        // The player is only created by init, so playback after release needs init again. isStart
        // is left unchanged here.
        if (null != mPlayer) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
        // 停止解码

        if (null != mDecoder) {
            mDecoder.stop();
            mDecoder.release();
            mDecoder = null;
        }
    }

}
