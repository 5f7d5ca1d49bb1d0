/*
 * Posts the device information to the version endpoint and routes the repository's answer to the
 * matching version callback.
 */
package com.zentetor.zhenxinhua.update;

import com.example.fansonlib.base.BaseRepository;
import com.zentetor.zhenxinhua.common_server.bean.CheckVersionBean;

import java.util.Map;

/**
 * 说明：检查版本
 */
public class CheckVersionRepository extends BaseRepository {

    public void checkVersion(Map<String, Object> deviceInfo, final CallbackHolder.ResultCallbacks.ApiCallback callback) {
        // Success hands over only the data part. A failure loses its code and becomes a refusal,
        // while an error keeps both code and message.
        post("app/version", params(deviceInfo), CheckVersionBean.class, new Answer<CheckVersionBean>() {
            @Override
            public void success(CheckVersionBean bean) {
                callback.onVersionLoaded(bean.getData());
            }

            @Override
            public void failure(int code, String msg) {
                callback.onRefused(msg);
            }

            @Override
            public void error(int code, String msg) {
                callback.onVersionError(code, msg);
            }
        });
    }
}
