package com.tencent.mm.opensdk.modelbase;

/**
 * Stand-in for the WeChat Open SDK's BaseReq (a sign-in service): a request sent to WeChat.
 */
public abstract class BaseReq {

    public String transaction;
}
