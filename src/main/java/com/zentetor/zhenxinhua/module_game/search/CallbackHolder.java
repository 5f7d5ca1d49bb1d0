/*
 * Declares how a room search reports back: the page of rooms found, a request error with its code,
 * or a refusal message.
 */
package com.zentetor.zhenxinhua.module_game.search;

import com.zentetor.zhenxinhua.common_server.bean.RoomListBean;

/**
 * 说明：搜索房间的回调
 */
public interface CallbackHolder {

    interface ResultCallbacks {

        interface ApiCallback {
            void onSearchSuccess(RoomListBean.DataBean data);

            void onRequestError(int code, String msg);

            void onRefused(String msg);
        }
    }
}
