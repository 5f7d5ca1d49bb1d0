package com.example.fansonlib.callback;

/**
 * 说明：Fragment 通知宿主 Activity，params[0] 为命令码
 * （8000 标题栏返回、8001 返回、8002 显示加载、8003 隐藏加载）
 */
public interface FragmentCallback {

    void onCallback(Object... params);
}
