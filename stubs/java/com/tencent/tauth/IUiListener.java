package com.tencent.tauth;

/**
 * Stand-in for the QQ Connect SDK's IUiListener (the SDK is not served): the answer of a request,
 * handed over on the main thread. onComplete gets the answer's JSONObject.
 */
public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
