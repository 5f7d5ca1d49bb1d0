/*
 * Captures stereo 16-bit PCM from the microphone at 44100 Hz and encodes it to AAC with
 * MediaCodec. Each encoded frame gets a 7-byte ADTS header and goes to an OnAudioRecordListener
 * when the measured level reaches 30. startRecord submits a task to ThreadPoolExecutorManage. On
 * each pass, that task's loop feeds one PCM block into the encoder and drains every output that is
 * ready. The loop runs until stopRecord or release clears the volatile isRecording flag, and then
 * the recording thread stops the encoder. release frees the recorder and encoder and drops the
 * listener; startRecord rebuilds the recorder when it is null or uninitialized.
 */
package com.zentetor.zhenxinhua.module_game.socket.manage;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.os.Build;

import com.zentetor.zhenxinhua.module_game.socket.config.AudioConfig;
import com.zentetor.zhenxinhua.module_game.socket.send.OnAudioRecordListener;
import com.zentetor.zhenxinhua.module_game.socket.utils.ByteUtils;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * 描    述: 音频录制
 */
public class AudioRecordManage {
    private static final String TAG = AudioRecordManage.class.getSimpleName();

    /** 采样率 */
    private static final int SAMPLE_RATE_IN_HZ = 44100;
    /** 缓冲区大小 */
    private int mBufferSizeInBytes;
    /** 音频录制器 */
    private AudioRecord mAudioRecord;
    /** 录音状态 */
    private volatile boolean isRecording = false;
    /** 音频格式 */
    private MediaFormat mMediaFormat;
    /** 编码器 */
    private MediaCodec mEncode;
    /** 回调接口 */
    private OnAudioRecordListener mOnAudioRecordListener;
    /**
     * Kept so that release can hand the same task to ThreadPoolExecutorManage.remove.
     */
    private Runnable mRunnable;
    /** 分贝 */
    private double mVolume;

    private static AudioRecordManage sInstance = null;

    /**
     * The format and recorder are built eagerly, so the first getInstance call already constructs
     * the AudioRecord.
     */
    private AudioRecordManage() {
        // 初始化音频格式
        initMediaFormat();
        // 录音参数与底层缓存buffer
        initAudioRecord();
    }

    /**
     * Synchronized so that two threads making the first call at once cannot build two recorders.
     */
    public static synchronized AudioRecordManage getInstance() {
        if (sInstance == null) {
            sInstance = new AudioRecordManage();
        }
        return sInstance;
    }

    /**
     * 初始化音频格式
     */
    private void initMediaFormat() {
        // The encoder uses the local 44100 rate and AudioConfig's channel count, while
        // addADTStoPacket hard-codes its own rate and channel fields; a change here needs a
        // matching change there.
        mMediaFormat = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, SAMPLE_RATE_IN_HZ, AudioConfig.KEY_CHANNEL_COUNT);


        // AAC LC
        mMediaFormat.setInteger(MediaFormat.KEY_AAC_PROFILE,
                MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        // 码率：64Kbps
        mMediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, 64 * 1000);
    }

    /**
     * 开启编码
     */
    private void startEncode() {
        // A new encoder is created on every start, because a stopped MediaCodec must be configured
        // again before it can start. An IOException is only printed.
        try {
            // 释放上次的编码器，再创建音频编码器
            if (mEncode != null) {
                mEncode.release();
            }
            mEncode = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
            // 配置音频编码器参数
            mEncode.configure(mMediaFormat, null, null,
                    MediaCodec.CONFIGURE_FLAG_ENCODE);
            // 开启编码
            mEncode.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化录音参数
     */
    private void initAudioRecord() {
        // Twice the platform minimum; for a minimum of 3584 bytes this gives 7168. The same value
        // is the read length in realTimeRecord.
        mBufferSizeInBytes = 2 * AudioRecord.getMinBufferSize(SAMPLE_RATE_IN_HZ,
                AudioFormat.CHANNEL_IN_STEREO,
                AudioFormat.ENCODING_PCM_16BIT);
        mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                SAMPLE_RATE_IN_HZ,
                AudioFormat.CHANNEL_IN_STEREO,
                AudioFormat.ENCODING_PCM_16BIT,
                mBufferSizeInBytes);
    }

    /**
     * 开始录音
     */
    public boolean startRecord(OnAudioRecordListener onAudioRecordListener) {
        // Rebuilds the recorder when release has nulled it or when construction left it
        // uninitialized.
        if (mAudioRecord == null || mAudioRecord.getState() == AudioRecord.STATE_UNINITIALIZED) {
            initAudioRecord();
        }
        mOnAudioRecordListener = onAudioRecordListener;
        mRunnable = new Runnable() {
            @Override
            public void run() {
                record();
            }
        };

        // Recording runs on a pool thread, and the method always returns true, so callers get no
        // signal when capture fails.
        ThreadPoolExecutorManage.getInstance().execute(mRunnable);
        return true;
    }

    /**
     * 开启音频录制
     */
    private void record() {

        // 开启编码
        startEncode();
        // 开始录音
        mAudioRecord.startRecording();
        // 标记开始录制
        isRecording = true;
        // The flag is checked only between passes, so a pass already running finishes after
        // stopRecord.
        while (isRecording) {
            realTimeRecord();
        }
        // 停止编码：由录音线程在循环结束后停止，避免编码器在循环中被停止
        mEncode.stop();
    }

    private void realTimeRecord() {

        // 返回一个有效输入buffer索引，-1表示一直等待
        int index = mEncode.dequeueInputBuffer(-1);
        // 分配成功
        if (index >= 0) {
            // 获取输入内存空间
            ByteBuffer byteBuffer = getInputBuffer(index);
            // clear resets position and limit, so read writes from the start of the codec buffer.
            byteBuffer.clear();
            // 读取音频数据
            int length = mAudioRecord.read(byteBuffer, mBufferSizeInBytes);
            // 获取音频数据
            byte[] pcm = ByteUtils.byteBuffer2Bytes(byteBuffer);
            // 获取分贝
            mVolume = getVolume(pcm, pcm.length);

            // AudioRecord.read returns a negative error code on failure; in that case nothing is
            // queued to the encoder.
            if (length > 0) {
                // 将数据压入第index个输入队列
                // 计算pts
                long pts = System.nanoTime() / 1000;
                // MediaCodec presentation times are in microseconds, taken here from the monotonic
                // nano clock.
                mEncode.queueInputBuffer(index, 0, length, pts, 0);
            }
        }

        // 循环取出所有已编码的AAC数据
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        int outIndex;
        // A timeout of 0 polls without waiting. The loop ends at the first negative index, which
        // covers the try-again and format-changed codes alike.
        do {
            // 获取输出
            outIndex = mEncode.dequeueOutputBuffer(info, 0);
            // pcm --> 音频压缩
            if (outIndex >= 0) {
                // 成功编码，获取输出编码
                ByteBuffer byteBuffer = getOutputBuffer(outIndex);
                byteBuffer.position(info.offset);
                // 预留7个字节给ADTS头
                byte[] aacChunk = new byte[info.size + 7];
                // Payload is copied after the 7 reserved bytes, so the array holds the header
                // followed by the data, and the length passed below includes the header.
                byteBuffer.get(aacChunk, 7, info.size);
                // 添加ADTS在aacChunk中
                addADTStoPacket(aacChunk, aacChunk.length);

                // The gate uses the level of the most recently read PCM block, not of this encoded
                // chunk. Frames below 30 are encoded and then discarded.
                if (mVolume >= 30) {
                    //录音回调
                    if (null != mOnAudioRecordListener) {
                        mOnAudioRecordListener.onRecord(aacChunk);
                    }
                }

                // 释放
                mEncode.releaseOutputBuffer(outIndex, false);
            }
        } while (outIndex >= 0);
    }

    /**
     * 计算分贝
     */
    private double getVolume(byte[] buffer, int readSize) {
        // Returns 10·log10 of the sum of squared samples divided by readSize, which is the byte
        // count. Example: samples 100 and 100 with readSize 4 give a sum of 20000 and a mean of
        // 5000, about 37. All-zero input gives negative infinity, which fails the 30 threshold.
        long sumOfSquares = 0;
        // 将 buffer 内容取出，进行平方和运算
        short[] shorts = ByteUtils.bytesToShort(buffer);
        for (short shortValue : shorts) {
            // 平方并且在累加
            sumOfSquares += shortValue * shortValue;
        }
        // 平方和除以数据总长度，得到音量大小
        return 10 * Math.log10(sumOfSquares / (double) readSize);
    }


    /**
     * 获取输入内存空间
     */
    private ByteBuffer getInputBuffer(int index) {
        // Per-index buffer access exists from API 21; older versions index into the buffer array
        // instead.
        if (Build.VERSION.SDK_INT >= 21) {
            return mEncode.getInputBuffer(index);
        } else {
            return mEncode.getInputBuffers()[index];
        }
    }

    /**
     * 获取输出内存空间
     */
    private ByteBuffer getOutputBuffer(int index) {
        if (Build.VERSION.SDK_INT >= 21) {
            return mEncode.getOutputBuffer(index);
        } else {
            return mEncode.getOutputBuffers()[index];
        }
    }

    /**
     * 添加ADTS在aacChunk中
     * 在每个AAC音频包添加7个字节的数据
     */
    private void addADTStoPacket(byte[] packet, int packLen) {
        int profile = 2; // AAC LC
        int freqIdx = 4; // 44.1KHz
        int chanCfg = 2; // CPE

        // fill in ADTS data
        packet[0] = (byte) 0xFF;
        packet[1] = (byte) 0xF9;
        packet[2] = (byte) (((profile - 1) << 6) + (freqIdx << 2) + (chanCfg >> 2));
        // packLen counts the header plus the payload and is split over bytes 3 to 5: the top two
        // bits, the middle eight bits, then the low three bits. For packLen 107, byte 3 is 128
        // (channel bits only), byte 4 is 13, and byte 5 is 96 + 0x1F = 127.
        packet[3] = (byte) (((chanCfg & 3) << 6) + (packLen >> 11));
        packet[4] = (byte) ((packLen & 0x7FF) >> 3);
        packet[5] = (byte) (((packLen & 7) << 5) + 0x1F);
        packet[6] = (byte) 0xFC;
    }

    /**
     * 结束录音
     */
    public void stopRecord() {
        // Only clears the flag and stops capture. The recording thread stops the encoder when its
        // loop exits, and the recorder and listener stay for the next startRecord.
        isRecording = false;
        // 停止录音
        if (mAudioRecord != null && (mAudioRecord.getState() == AudioRecord.STATE_INITIALIZED)) {
            mAudioRecord.stop();
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        isRecording = false;
        // 停止录音
        if (mAudioRecord != null && (mAudioRecord.getState() == AudioRecord.STATE_INITIALIZED)) {
            // 停止录音
            mAudioRecord.stop();
            // 释放资源
            mAudioRecord.release();
            mAudioRecord = null;
        }
        // 停止编码
        if (mEncode != null) {
            mEncode.stop();
            mEncode.release();
            mEncode = null;
        }
        // Drops the task from the pool through ThreadPoolExecutorManage; the listener is cleared
        // so no frame reaches the old caller.
        ThreadPoolExecutorManage.getInstance().remove(mRunnable);
        mOnAudioRecordListener = null;
    }
}
