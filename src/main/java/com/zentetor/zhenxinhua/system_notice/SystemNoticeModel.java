/*
 * Posts a paged request for a user's system notices and maps the repository's three answers onto
 * the notice callback.
 */
package com.zentetor.zhenxinhua.system_notice;

import com.example.fansonlib.base.BaseRepository;
import com.zentetor.zhenxinhua.common_server.bean.SystemNoticeBean;

import java.util.Map;

/**
 * 说明：系统通知
 */
public class SystemNoticeModel extends BaseRepository {

    public void fetchNotices(String userId, int page, int pageSize, Map<String, Object> deviceInfo, final CallbackHolder.ResultCallbacks.ApiCallback callback) {
        Map<String, Object> params = params(deviceInfo);
        params.put("user_id", userId);
        params.put("page", page);
        params.put("page_size", pageSize);
        post("system/notice", params, SystemNoticeBean.class, new Answer<SystemNoticeBean>() {
            @Override
            public void success(SystemNoticeBean bean) {
                // Only the data part of the reply reaches the caller.
                callback.onSuccess(bean.getData());
            }

            @Override
            public void failure(int code, String msg) {
                // The names cross over: the repository's failure goes to onError without its code,
                // and its error goes to onFailure with the code.
                callback.onError(msg);
            }

            @Override
            public void error(int code, String msg) {
                callback.onFailure(code, msg);
            }
        });
    }
}
