/*
 * Starts a new SpanUtils.Builder whose first piece is the given text.
 */
package com.example.fansonlib.utils;

/**
 * 说明：以第一段文字开始一次拼接（见 SpanUtils.Builder）
 */
public class SpannableStringUtils {

    public static SpanUtils.Builder getBuilder(CharSequence text) {
        return SpanUtils.create(text);
    }
}
