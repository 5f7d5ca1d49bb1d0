/*
 * Posts one page of bean details to bean/details. The request adds user id, page and page size to
 * the shared device-info parameters, and the three Answer outcomes go to the matching
 * ResultCallbacks methods.
 */
package com.zentetor.zhenxinhua.bean_details;

import com.example.fansonlib.base.BaseRepository;
import com.zentetor.zhenxinhua.common_server.bean.BeanDetailsBean;

import java.util.Map;

/**
 * 说明：豆子明细（分页，新的在前）
 */
public class BeanDetailsRepository extends BaseRepository {

    public void getBeanDetails(String userId, int page, int pageSize, Map<String, Object> deviceInfo, final ResultCallbacks.Model.ApiCallback callback) {
        Map<String, Object> params = params(deviceInfo);
        params.put("user_id", userId);
        params.put("page", page);
        params.put("page_size", pageSize);
        post("bean/details", params, BeanDetailsBean.class, new Answer<BeanDetailsBean>() {
            @Override
            public void success(BeanDetailsBean bean) {
                // Only the data part reaches the caller; the response envelope is dropped.
                callback.onDataLoaded(bean.getData());
            }

            @Override
            public void failure(int code, String msg) {
                // The failure code is dropped here, so the caller sees only the message, unlike
                // error, which keeps both.
                callback.onRefused(msg);
            }

            @Override
            public void error(int code, String msg) {
                callback.onFail(code, msg);
            }
        });
    }
}
