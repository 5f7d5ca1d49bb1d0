/*
 * Callbacks for cancelling a like; onCancelLikeFailure takes the message first and the row
 * position second, unlike the like callbacks.
 */
package com.zentetor.zhenxinhua.common_mvm.dynamic_like.delete;

import com.zentetor.zhenxinhua.common_server.bean.PositionBean;

/**
 * 说明：取消点赞的回调；失败时带回列表位置
 */
public interface ResultCallbacks {

    interface Model {

        interface ApiCallback {
            void onSuccess(PositionBean.DataBean data);

            void onCancelLikeFailure(String msg, int position);

            void onError(int code, String msg);
        }
    }
}
