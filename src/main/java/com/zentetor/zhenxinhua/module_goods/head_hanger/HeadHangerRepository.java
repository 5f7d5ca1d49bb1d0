/*
 * Posts a paged head hanger list request for one user and relays the server's answer to the list
 * callback, each Answer branch calling exactly one callback method.
 */
package com.zentetor.zhenxinhua.module_goods.head_hanger;

import com.example.fansonlib.base.BaseRepository;
import com.zentetor.zhenxinhua.common_server.bean.HeadHangerBean;

import java.util.Map;

/**
 * 说明：头像框列表（分页）
 */
public class HeadHangerRepository extends BaseRepository {

    public void loadHeadHangers(String userId, int page, int pageSize, Map<String, Object> deviceInfo, final CallbackHolder.ResultCallbacks.ApiCallback callback) {
        // The device-info map from params is the base; the user, page and page size keys are added
        // on top of it.
        Map<String, Object> params = params(deviceInfo);
        params.put("user_id", userId);
        params.put("page", page);
        params.put("page_size", pageSize);
        post("head_hanger/list", params, HeadHangerBean.class, new Answer<HeadHangerBean>() {
            @Override
            public void success(HeadHangerBean bean) {
                callback.onHeadHangersLoaded(bean.getData());
            }

            @Override
            public void failure(int code, String msg) {
                // The failure code is dropped here; only the message is passed on.
                callback.onRefused(msg);
            }

            @Override
            public void error(int code, String msg) {
                callback.onError(code, msg);
            }
        });
    }
}
