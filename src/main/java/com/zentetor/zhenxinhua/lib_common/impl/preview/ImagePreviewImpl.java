/*
 * Adapts Glide to the preview library's IZoomMediaLoader. Still images are decoded to bitmaps and
 * handed to the library's target, while GIFs go straight into the given ImageView. The stop and
 * memory calls forward to Glide. Requests are made with the Fragment, so Glide ties them to that
 * fragment's lifecycle.
 */
package com.zentetor.zhenxinhua.lib_common.impl.preview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.previewlibrary.loader.IZoomMediaLoader;
import com.previewlibrary.loader.MySimpleTarget;

/**
 * 说明：图片预览的加载实现（Glide）
 */
public class ImagePreviewImpl implements IZoomMediaLoader {

    @Override
    public void displayImage(@NonNull Fragment context, @NonNull String path, final @NonNull MySimpleTarget<Bitmap> simpleTarget) {
        // A Glide SimpleTarget wraps the library's MySimpleTarget and relays both the ready bitmap
        // and the failure drawable.
        Glide.with(context).asBitmap().load(path).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                simpleTarget.onResourceReady(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                simpleTarget.onLoadFailed(errorDrawable);
            }
        });
    }

    @Override
    public void displayGifImage(@NonNull Fragment context, @NonNull String path, ImageView imageView, final @NonNull MySimpleTarget simpleTarget) {
        Glide.with(context).asGif().load(path).into(imageView);
    }

    @Override
    public void onStop(@NonNull Fragment context) {
        // Pauses the Glide requests made for this fragment.
        Glide.with(context).onStop();
    }

    @Override
    public void clearMemory(@NonNull Context c) {
        // Clears Glide's in-memory cache; Glide requires this call on the main thread.
        Glide.get(c).clearMemory();
    }
}
