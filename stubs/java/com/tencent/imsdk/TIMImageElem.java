package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Tencent IM SDK's image element (the SDK's native code cannot load on a JVM).
 * Nothing is uploaded: the image list holds one image whose url is the path that was set.
 */
public class TIMImageElem extends TIMElem {

    private String path;

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public List<TIMImage> getImageList() {
        List<TIMImage> images = new ArrayList<>();
        if (path != null) {
            images.add(new TIMImage(path));
        }
        return images;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Image;
    }
}
