/*
 * Image-loading settings built through Builder: each Builder setter returns the builder for
 * chaining, and build copies its current values into a new ImageConfig. A value never set stays 0.
 */
package com.example.fansonlib.image;

/**
 * 说明：图片加载配置
 */
public class ImageConfig {

    /**
     * ImageLoader passes placeholder and errorImage to Glide as the placeholder and error drawable
     * resources.
     */
    private final int placeholder;
    private final int errorImage;
    private final int diskCacheSize;
    private final int memoryCacheSize;

    /**
     * Private, so instances come only from Builder.build and their values cannot change
     * afterwards.
     */
    private ImageConfig(Builder builder) {
        this.placeholder = builder.placeholder;
        this.errorImage = builder.errorImage;
        this.diskCacheSize = builder.diskCacheSize;
        this.memoryCacheSize = builder.memoryCacheSize;
    }

    public int getPlaceholder() {
        return placeholder;
    }

    public int getErrorImage() {
        return errorImage;
    }

    public int getDiskCacheSize() {
        return diskCacheSize;
    }

    public int getMemoryCacheSize() {
        return memoryCacheSize;
    }

    /**
     * A Builder can be reused; each build takes a snapshot, so later setter calls do not change
     * configs already built.
     */
    public static class Builder {
        private int placeholder;
        private int errorImage;
        private int diskCacheSize;
        private int memoryCacheSize;

        public Builder setPlaceholder(int placeholder) {
            this.placeholder = placeholder;
            return this;
        }

        public Builder setErrorImage(int errorImage) {
            this.errorImage = errorImage;
            return this;
        }

        public Builder setDiskCacheSize(int diskCacheSize) {
            this.diskCacheSize = diskCacheSize;
            return this;
        }

        public Builder setMemoryCacheSize(int memoryCacheSize) {
            this.memoryCacheSize = memoryCacheSize;
            return this;
        }

        public ImageConfig build() {
            return new ImageConfig(this);
        }
    }
}
