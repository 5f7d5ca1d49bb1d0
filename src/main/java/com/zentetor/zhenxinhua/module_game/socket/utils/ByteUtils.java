/*
 * Converts audio bytes: a buffer to an array, and little-endian bytes to 16-bit samples.
 */
package com.zentetor.zhenxinhua.module_game.socket.utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ByteUtils {

    public static byte[] byteBuffer2Bytes(ByteBuffer buffer) {
        int position = buffer.position();
        int limit = buffer.limit();
        // Copies only position..limit; get() leaves the buffer's position at its limit.
        byte[] bytes = new byte[limit - position];
        buffer.get(bytes);
        return bytes;
    }

    public static short[] bytesToShort(byte[] bytes) {
        short[] shorts = null;
        if (bytes != null) {
            // An odd length drops the last byte; {0x01, 0x02} gives 513 (0x0201), and null input
            // returns null.
            shorts = new short[bytes.length / 2];
            // read the bytes as little-endian 16-bit values
            ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(shorts);
        }
        return shorts;
    }
}
