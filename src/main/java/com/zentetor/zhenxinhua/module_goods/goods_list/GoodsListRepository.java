/*
 * Posts the user and a page number to goods/list and forwards the parsed page or the failure to
 * the caller's ApiCallback.
 */
package com.zentetor.zhenxinhua.module_goods.goods_list;

import com.example.fansonlib.base.BaseRepository;
import com.zentetor.zhenxinhua.common_server.bean.GoodsListBean;

import java.util.Map;

/**
 * 说明：商城商品列表（分页）
 */
public class GoodsListRepository extends BaseRepository {

    public void loadGoodsList(String userId, int page, Map<String, Object> deviceInfo, final CallbackHolder.ResultCallbacks.ApiCallback callback) {
        Map<String, Object> params = params(deviceInfo);
        params.put("user_id", userId);
        // The page goes under the key page, while the room search sends its page as page_no.
        params.put("page", page);
        post("goods/list", params, GoodsListBean.class, new Answer<GoodsListBean>() {
            @Override
            public void success(GoodsListBean bean) {
                callback.onGoodsListLoaded(bean.getData());
            }

            @Override
            public void failure(int code, String msg) {
                callback.onRefused(msg);
            }

            @Override
            public void error(int code, String msg) {
                callback.onError(code, msg);
            }
        });
    }
}
