/*
 * Fetches the available report types for a user and relays them to the report-type callbacks in
 * this package.
 */
package com.zentetor.zhenxinhua.common_mvm.report_type;

import com.example.fansonlib.base.BaseRepository;
import com.zentetor.zhenxinhua.common_server.bean.ReportTypeBean;

import java.util.Map;

/**
 * 说明：举报类型
 */
public class ReportTypeRepository extends BaseRepository {

    /**
     * Posts report/types with user_id only, on top of the map from params(deviceInfo); the
     * answer's data part goes straight to onSuccess.
     */
    public void loadReportTypes(String userId, Map<String, Object> deviceInfo, final CallbackHolder.ResultCallbacks.ApiCallback callback) {
        Map<String, Object> params = params(deviceInfo);
        params.put("user_id", userId);
        post("report/types", params, ReportTypeBean.class, new Answer<ReportTypeBean>() {
            @Override
            public void success(ReportTypeBean bean) {
                callback.onSuccess(bean.getData());
            }

            @Override
            public void failure(int code, String msg) {
                // The failure code is dropped here; only the error path carries it.
                callback.onFailure(msg);
            }

            @Override
            public void error(int code, String msg) {
                callback.onError(code, msg);
            }
        });
    }
}
