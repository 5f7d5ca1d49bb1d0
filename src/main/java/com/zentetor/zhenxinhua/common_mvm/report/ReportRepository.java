/*
 * Submits a report against a target, including its type, title, text and image URLs, and relays
 * the outcome to the report callbacks in this package.
 */
package com.zentetor.zhenxinhua.common_mvm.report;

import com.example.fansonlib.base.BaseRepository;
import com.zentetor.zhenxinhua.common_server.bean.DataNullBean;

import java.util.Map;

/**
 * 说明：提交举报
 */
public class ReportRepository extends BaseRepository {

    /**
     * This method is named submitReport rather than request, and it takes
     * CallbackHolder.ResultCallbacks.ApiCallback; all six string values are sent as given, without
     * any checks for empty values.
     */
    public void submitReport(String userId, String targetId, String typeId, String title, String content, String imgUrls, Map<String, Object> deviceInfo, final CallbackHolder.ResultCallbacks.ApiCallback callback) {
        Map<String, Object> params = params(deviceInfo);
        params.put("user_id", userId);
        params.put("target_id", targetId);
        params.put("type_id", typeId);
        params.put("title", title);
        params.put("content", content);
        params.put("img_urls", imgUrls);
        // The answer type is the empty-data bean, so success carries no report details back.
        post("report/submit", params, DataNullBean.class, new Answer<DataNullBean>() {
            @Override
            public void success(DataNullBean bean) {
                callback.onSuccess(bean.getData());
            }

            @Override
            public void failure(int code, String msg) {
                // Failures pass on the message only.
                callback.onFailure(msg);
            }

            @Override
            public void error(int code, String msg) {
                callback.onError(code, msg);
            }
        });
    }
}
