package com.tencent.qcloud.tim.uikit.base;

/**
 * Stand-in for TUIKit's result callback (TUIKit is not served).
 */
public interface IUIKitCallBack {

    void onSuccess(Object data);

    void onError(String module, int errCode, String errMsg);
}
