/*
 * of, from and append are identical; each starts a new SpanUtils.Builder whose first piece is the
 * given text.
 */
package com.example.fansonlib.utils;

/**
 * 说明：以第一段文字开始一次拼接（见 SpanUtils.Builder）
 */
public class SpanBuilder {

    public static SpanUtils.Builder of(CharSequence text) {
        return SpanUtils.create(text);
    }

    public static SpanUtils.Builder from(CharSequence text) {
        return SpanUtils.create(text);
    }

    public static SpanUtils.Builder append(CharSequence text) {
        return SpanUtils.create(text);
    }
}
