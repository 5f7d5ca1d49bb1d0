package com.tencent.imsdk;

/**
 * Stand-in for the Tencent IM SDK (its native library cannot load on a JVM): the SDK settings,
 * of which the app sets only its app id.
 */
public class TIMSdkConfig {

    private final int sdkAppId;

    public TIMSdkConfig(int sdkAppId) {
        this.sdkAppId = sdkAppId;
    }

    public int getSdkAppId() {
        return sdkAppId;
    }
}
