/*
 * Posts a delete request for one dynamic to dynamic/delete and reports the result through
 * DeleteDynamicCallback. The request map comes from params(deviceInfo), with user_id and
 * dynamic_id added.
 */
package com.zentetor.zhenxinhua.module_dynamic.delete;

import com.example.fansonlib.base.BaseRepository;
import com.zentetor.zhenxinhua.common_server.bean.DataNullBean;

import java.util.Map;

/**
 * 说明：删除动态
 */
public class DeleteDynamicRepository extends BaseRepository {

    public void deleteDynamic(String userId, String dynamicId, Map<String, Object> deviceInfo, final CallbackHolder.ResultCallbacks.DeleteDynamicCallback callback) {
        Map<String, Object> params = params(deviceInfo);
        params.put("user_id", userId);
        params.put("dynamic_id", dynamicId);
        post("dynamic/delete", params, DataNullBean.class, new Answer<DataNullBean>() {
            @Override
            public void success(DataNullBean bean) {
                callback.onDeleteSuccess(bean.getData());
            }

            @Override
            public void failure(int code, String msg) {
                // Only a failure carrying CODE_DENIED counts as a refusal. Every other failure
                // code, and every error, reaches onServerError with its code.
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
