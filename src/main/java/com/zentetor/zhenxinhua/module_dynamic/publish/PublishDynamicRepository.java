/*
 * Publishes a dynamic by posting user_id, content and img_urls, added to the map from
 * params(deviceInfo), to dynamic/publish, and reports the result through ResultCallback.
 */
package com.zentetor.zhenxinhua.module_dynamic.publish;

import com.example.fansonlib.base.BaseRepository;
import com.zentetor.zhenxinhua.common_server.bean.DataNullBean;

import java.util.Map;

/**
 * 说明：发布动态
 */
public class PublishDynamicRepository extends BaseRepository {

    public void publishDynamic(String userId, String content, String imgUrls, Map<String, Object> deviceInfo, final PublishDynamicCallbacks.Callbacks.ResultCallback callback) {
        Map<String, Object> params = params(deviceInfo);
        params.put("user_id", userId);
        params.put("content", content);
        // imgUrls is sent as a single string value, so any joining of several URLs happens before
        // this call.
        params.put("img_urls", imgUrls);
        post("dynamic/publish", params, DataNullBean.class, new Answer<DataNullBean>() {
            @Override
            public void success(DataNullBean bean) {
                callback.onPublishSuccess(bean.getData());
            }

            @Override
            public void failure(int code, String msg) {
                // CODE_DENIED failures become refusals; every other failure and every error go to
                // onServerError with their code.
                if (code == CODE_DENIED) {
                    callback.onRefused(msg);
                } else {
                    callback.onServerError(code, msg);
                }
            }

            @Override
            public void error(int code, String msg) {
                callback.onServerError(code, msg);
            }
        });
    }
}
