/*
 * Callbacks for liking: the failure callback takes the row position before the message, so the
 * caller knows which row failed.
 */
package com.zentetor.zhenxinhua.common_mvm.dynamic_like.add;

import com.zentetor.zhenxinhua.common_server.bean.PositionBean;

/**
 * 说明：点赞的回调；失败时带回列表位置
 */
public interface ResultCallbacks {

    interface Model {

        interface ApiCallback {
            void onSuccess(PositionBean.DataBean data);

            void onLikeFailure(int position, String msg);

            void onError(int code, String msg);
        }
    }
}
