/*
 * Logout result; on failure the caller gets only the SDK's message.
 */
package com.zentetor.zhenxinhua.tencent_cloud;

/**
 * 说明：腾讯云 IM 登出的结果
 */
public interface LogoutCallback {

    void onSuccess();

    void onFailure(String errorMsg);
}
