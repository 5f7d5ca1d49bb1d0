/*
 * Wraps HttpManager requests so that each answer is sorted three ways through dispatch. A parsed
 * response with code 200 goes to success, a parsed response with any other code goes to failure
 * with its code and message, and a network or parse error goes to error. Subclasses start from
 * params, add their fields, then call post or upload.
 */
package com.example.fansonlib.base;

import com.example.fansonlib.bean.BaseModel;
import com.example.fansonlib.http.HttpCallback;
import com.example.fansonlib.http.HttpManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 说明：数据仓库基类，与服务器交互。应答 code 为 200 时成功，403 为没有权限，其他为失败；
 * 网络故障为错误
 */
public abstract class BaseRepository {

    public static final int CODE_DENIED = 403;

    /**
     * 一次请求的三种结果
     */
    protected interface Answer<T extends BaseModel> {
        void success(T bean);

        void failure(int code, String msg);

        void error(int code, String msg);
    }

    /**
     * 设备信息之外的请求参数由调用者放入返回的表
     */
    protected static Map<String, Object> params(Map<String, Object> deviceInfo) {
        // Always returns a new mutable map, so callers can add fields without changing the device
        // info map; null gives an empty map.
        return deviceInfo == null ? new HashMap<String, Object>() : new HashMap<>(deviceInfo);
    }

    protected <T extends BaseModel> void post(String path, Map<String, Object> params, Class<T> type, Answer<T> answer) {
        // Sends no tag, so HttpManager.cancel cannot stop this request.
        post(path, params, null, type, answer);
    }

    protected <T extends BaseModel> void post(String path, Map<String, Object> params, Object tag, Class<T> type, Answer<T> answer) {
        HttpManager.post(path, params, tag, type, dispatch(answer));
    }

    protected <T extends BaseModel> void upload(String path, Map<String, Object> params, String fileField, File file, Class<T> type, Answer<T> answer) {
        HttpManager.upload(path, params, fileField, file, type, dispatch(answer));
    }

    private static <T extends BaseModel> HttpCallback<T> dispatch(final Answer<T> answer) {
        return new HttpCallback<T>() {
            @Override
            public void onSuccess(T bean) {
                // bean is not null here, because HttpManager reports a body that parsed to null as
                // an error instead.
                if (bean.isSuccess()) {
                    answer.success(bean);
                } else {
                    answer.failure(bean.getCode(), bean.getMsg());
                }
            }

            @Override
            public void onError(int code, String msg) {
                answer.error(code, msg);
            }
        };
    }
}
