package com.previewlibrary.loader;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for ZoomPreviewPicture's load callback (not served).
 */
public interface MySimpleTarget<T> {

    void onResourceReady(T resource);

    void onLoadFailed(Drawable errorDrawable);
}
