/*
 * Requests one dynamic's detail from dynamic/detail with user_id and dynamic_id added to the map
 * from params(deviceInfo), and passes the result to the contract callback.
 */
package com.zentetor.zhenxinhua.module_dynamic.dynamic_detail;

import com.example.fansonlib.base.BaseRepository;
import com.zentetor.zhenxinhua.common_server.bean.DynamicDetailBean;

import java.util.Map;

/**
 * 说明：动态详情
 */
public class DynamicDetailRepository extends BaseRepository {

    public void getDynamicDetail(String userId, String dynamicId, Map<String, Object> deviceInfo, final DynamicDetailContract.Model.Callback callback) {
        Map<String, Object> params = params(deviceInfo);
        params.put("user_id", userId);
        params.put("dynamic_id", dynamicId);
        post("dynamic/detail", params, DynamicDetailBean.class, new Answer<DynamicDetailBean>() {
            @Override
            public void success(DynamicDetailBean bean) {
                callback.onDetailSuccess(bean.getData());
            }

            @Override
            public void failure(int code, String msg) {
                // A failure carrying CODE_DENIED goes to onRefused. Other failure codes share
                // onError with transport errors, so the callback cannot tell them apart except by
                // code.
                if (code == CODE_DENIED) {
                    callback.onRefused(msg);
                } else {
                    callback.onError(code, msg);
                }
            }

            @Override
            public void error(int code, String msg) {
                callback.onError(code, msg);
            }
        });
    }
}
