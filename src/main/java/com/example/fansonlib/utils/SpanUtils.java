/*
 * Builds styled text in pieces on one SpannableStringBuilder. start records where the most recent
 * append began, and each style call spans from start to the current end, so a style applies to the
 * piece appended just before it. Appending again moves start, leaving earlier spans where they
 * are.
 */
package com.example.fansonlib.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;

/**
 * 说明：分段拼接文字，颜色与点击的样式作用在最近追加的一段上
 */
public class SpanUtils {

    public static Builder create(CharSequence text) {
        return new Builder().append(text);
    }

    public static class Builder {

        private final SpannableStringBuilder builder = new SpannableStringBuilder();
        /**
         * 最近追加的一段从这里开始，到末尾结束
         */
        private int start;

        public Builder append(CharSequence text) {
            // start is taken before appending: after append("ab") then append("cde"), start is 2
            // and the length is 5, so the next style covers "cde".
            start = builder.length();
            // null appends nothing, so a style that follows covers an empty range.
            builder.append(text == null ? "" : text);
            return this;
        }

        public Builder setForegroundColor(int color) {
            return setSpan(new ForegroundColorSpan(color));
        }

        public Builder color(int color) {
            return setForegroundColor(color);
        }

        public Builder appendColor(int color) {
            return setForegroundColor(color);
        }

        public Builder setClickSpan(ClickableSpan span) {
            return setSpan(span);
        }

        public Builder setClickableSpan(ClickableSpan span) {
            return setSpan(span);
        }

        public SpannableStringBuilder build() {
            // build and create both return the same live object; appending after build changes
            // text already handed out.
            return builder;
        }

        public SpannableStringBuilder create() {
            return builder;
        }

        private Builder setSpan(Object span) {
            // EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge unstyled. Calling a
            // style twice stacks two spans on the same range.
            builder.setSpan(span, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }
    }
}
