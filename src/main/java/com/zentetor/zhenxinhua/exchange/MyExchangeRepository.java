/*
 * Requests one page of a user's exchange records from exchange/list and forwards the result to a
 * MyExchangeContract callback.
 */
package com.zentetor.zhenxinhua.exchange;

import com.example.fansonlib.base.BaseRepository;
import com.zentetor.zhenxinhua.common_server.bean.MyExchangeBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 说明：我的兑换记录（分页，新的在前）；请求带标记，ViewModel 释放时取消
 */
public class MyExchangeRepository extends BaseRepository {

    public void loadExchangeList(String userId, int pageSize, int page, Object requestTag, final MyExchangeContract.Model.Callback callback) {
        // Uses a fresh HashMap rather than BaseRepository's params builder, so the body starts
        // with only user_id, page_size and page.
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("page_size", pageSize);
        params.put("page", page);
        // requestTag goes to post along with the params. Success passes only the data part on,
        // failure becomes onRefused with its message alone, and error becomes notifyError with its
        // code.
        post("exchange/list", params, requestTag, MyExchangeBean.class, new Answer<MyExchangeBean>() {
            @Override
            public void success(MyExchangeBean bean) {
                callback.onSuccess(bean.getData());
            }

            @Override
            public void failure(int code, String msg) {
                callback.onRefused(msg);
            }

            @Override
            public void error(int code, String msg) {
                callback.notifyError(code, msg);
            }
        });
    }
}
