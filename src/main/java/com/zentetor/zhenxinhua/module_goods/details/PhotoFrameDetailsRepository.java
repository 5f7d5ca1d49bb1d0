/*
 * Posts the user and goods id to goods/details and forwards the parsed reply to the caller's
 * ApiCallback.
 */
package com.zentetor.zhenxinhua.module_goods.details;

import com.example.fansonlib.base.BaseRepository;
import com.zentetor.zhenxinhua.common_server.bean.PhotoFrameDetailsBean;

import java.util.Map;

/**
 * 说明：头像框（商品）详情
 */
public class PhotoFrameDetailsRepository extends BaseRepository {

    public void getDetails(String userId, String goodsId, Map<String, Object> deviceInfo, final CallbackHolder.ResultCallbacks.ApiCallback callback) {
        Map<String, Object> params = params(deviceInfo);
        params.put("user_id", userId);
        params.put("goods_id", goodsId);
        post("goods/details", params, PhotoFrameDetailsBean.class, new Answer<PhotoFrameDetailsBean>() {
            @Override
            public void success(PhotoFrameDetailsBean bean) {
                callback.onDetailsLoaded(bean.getData());
            }

            @Override
            public void failure(int code, String msg) {
                // Only the message reaches onRefused; the error branch keeps its code for
                // onRequestFailed.
                callback.onRefused(msg);
            }

            @Override
            public void error(int code, String msg) {
                callback.onRequestFailed(code, msg);
            }
        });
    }
}
