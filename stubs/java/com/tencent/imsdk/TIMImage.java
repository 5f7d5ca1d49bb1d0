package com.tencent.imsdk;

/**
 * Stand-in for the Tencent IM SDK's image of an image element (the SDK's native code cannot load on
 * a JVM). In the in-process hub the url is the path or URL the sender gave.
 */
public class TIMImage {

    private final String url;

    TIMImage(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
