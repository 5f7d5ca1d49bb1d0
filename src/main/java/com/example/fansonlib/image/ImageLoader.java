/*
 * Lazily created singleton that loads an image source into an ImageView through Glide, using the
 * placeholder and error resources of the current ImageConfig. setConfig changes the config for
 * later loads only, and load and displayImage just call loadImage.
 */
package com.example.fansonlib.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * 说明：图片加载（Glide），占位图与失败图来自配置
 */
public class ImageLoader {

    private static ImageLoader sInstance;

    /**
     * Starts from a config built on an untouched Builder, so every value is 0 until setConfig.
     */
    private ImageConfig config = new ImageConfig.Builder().build();

    public static void init() {
        if (sInstance == null) {
            sInstance = new ImageLoader();
        }
    }

    public static ImageLoader getInstance() {
        init();
        return sInstance;
    }

    public void setConfig(ImageConfig config) {
        this.config = config;
    }

    /**
     * @param source 网址、本地路径、Uri 或图片资源 id
     */
    public void loadImage(Context context, ImageView imageView, Object source) {
        // The config is read on each call, so a load uses whatever setConfig stored last.
        Glide.with(context)
                .load(source)
                .apply(new RequestOptions().placeholder(config.getPlaceholder()).error(config.getErrorImage()))
                .into(imageView);
    }

    public void load(Context context, ImageView imageView, Object source) {
        loadImage(context, imageView, source);
    }

    public void displayImage(Context context, ImageView imageView, Object source) {
        loadImage(context, imageView, source);
    }
}
