package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/**
 * Stand-in for the WeChat Open SDK's IWXAPI (a sign-in service).
 */
public interface IWXAPI {

    boolean registerApp(String appId);

    /** Sends a request to WeChat; false when it cannot be sent. */
    boolean sendReq(BaseReq req);

    /**
     * Not SDK API. WeChat answers by opening the app's WXEntryActivity, which hands the answer to
     * its handler through handleIntent; the stand-in has no such round trip and hands its answers
     * (on the main thread) to the handler set here.
     */
    void setEntryHandler(IWXAPIEventHandler handler);
}
