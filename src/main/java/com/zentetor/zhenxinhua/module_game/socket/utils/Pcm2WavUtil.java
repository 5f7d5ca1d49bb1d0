/*
 * Wraps raw PCM bytes in a 44-byte WAV header and returns a new array. The header is fixed to PCM,
 * mono, 8000 Hz, 16-bit, so the input must already be in that format, and rawData must be
 * non-null.
 */
package com.zentetor.zhenxinhua.module_game.socket.utils;

public class Pcm2WavUtil {

    public static byte[] pcm2wav(byte[] rawData) {
        // The RIFF size counts everything after its own 8 bytes, which is 36 header bytes plus the
        // data. Example: 1600 PCM bytes give 1636 here and a 1644-byte array.
        int totalByteLen = rawData.length + 36;
        int totalPcmLen = rawData.length;
        //加44字节的头字节
        byte[] writeArray = new byte[rawData.length + 44];

        //写文件头
        writeArray[0] = 'R';  // RIFF
        writeArray[1] = 'I';
        writeArray[2] = 'F';
        writeArray[3] = 'F';
        // Sizes are written little-endian, low byte first: 1636 (0x664) becomes 0x64, 0x06, 0, 0.
        writeArray[4] = (byte) (totalByteLen & 0xff);  //文件长度
        writeArray[5] = (byte) ((totalByteLen >> 8) & 0xff);
        writeArray[6] = (byte) ((totalByteLen >> 16) & 0xff);
        writeArray[7] = (byte) ((totalByteLen >> 24) & 0xff);
        writeArray[8] = 'W'; // WAVE
        writeArray[9] = 'A';
        writeArray[10] = 'V';
        writeArray[11] = 'E';
        // 'fmt ' chunk 包含16个介绍数据
        writeArray[12] = 'f';    // 'fmt '
        writeArray[13] = 'm';
        writeArray[14] = 't';
        writeArray[15] = ' ';
        writeArray[16] = 16;  //数据大小
        writeArray[17] = 0;
        writeArray[18] = 0;
        writeArray[19] = 0;
        writeArray[20] = 1;  // 编码方式 1代表 pcm
        writeArray[21] = 0;
        writeArray[22] = 1;  //声道数目
        writeArray[23] = 0;
        // 录音的采样频率 8000 Hz
        writeArray[24] = (byte) 0x40;  // sample rate
        writeArray[25] = (byte) 0x1f;
        writeArray[26] = 0;
        writeArray[27] = 0;
        // Byte rate = 8000 samples × 1 channel × 2 bytes = 16000, stored as 0x3e80.
        writeArray[28] = (byte) 0x80;  // byte rate
        writeArray[29] = (byte) 0x3e;
        writeArray[30] = 0;
        writeArray[31] = 0;
        // Block align = channels × bytes per sample = 1 × 2.
        writeArray[32] = 2; //block align
        writeArray[33] = 0;
        writeArray[34] = 16; // 每个样本的位数
        writeArray[35] = 0;
        //'data' chunk  后面是实际的数据
        writeArray[36] = 'd';
        writeArray[37] = 'a';
        writeArray[38] = 't';
        writeArray[39] = 'a';
        // The data chunk size is the PCM length alone, without any header bytes.
        writeArray[40] = (byte) (totalPcmLen & 0xff);
        writeArray[41] = (byte) ((totalPcmLen >> 8) & 0xff);
        writeArray[42] = (byte) ((totalPcmLen >> 16) & 0xff);
        writeArray[43] = (byte) ((totalPcmLen >> 24) & 0xff);

        //真正开始写数值
        for (int i = 0; i < rawData.length; i++) {
            writeArray[44 + i] = rawData[i];
        }
        return writeArray;
    }

}
