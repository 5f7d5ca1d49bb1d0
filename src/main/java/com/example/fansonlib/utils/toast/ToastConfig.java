/*
 * Immutable toast style read by ToastUtils. The Builder defaults are a dark gray background, white
 * text, size 14 and icon 0.
 */
package com.example.fansonlib.utils.toast;

import android.graphics.Color;

/**
 * 说明：吐司样式
 */
public class ToastConfig {

    /**
     * A drawable resource id; 0 means no icon, and ToastUtils then adds no image.
     */
    private final int icon;
    private final int backgroundColor;
    private final int textColor;
    /**
     * ToastUtils applies this value in sp.
     */
    private final int textSize;

    /**
     * Values are copied at build time, so later changes to the Builder do not reach this object.
     */
    private ToastConfig(Builder builder) {
        this.icon = builder.icon;
        this.backgroundColor = builder.backgroundColor;
        this.textColor = builder.textColor;
        this.textSize = builder.textSize;
    }

    public int getIcon() {
        return icon;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public static class Builder {
        private int icon;
        private int backgroundColor = Color.DKGRAY;
        private int textColor = Color.WHITE;
        private int textSize = 14;

        public Builder setIcon(int icon) {
            this.icon = icon;
            return this;
        }

        public Builder setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public ToastConfig build() {
            return new ToastConfig(this);
        }
    }
}
