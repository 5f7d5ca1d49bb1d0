/*
 * Posts a paged keyword search to room/search with the page, keyword and user, and hands the
 * parsed reply to the caller's ApiCallback.
 */
package com.zentetor.zhenxinhua.module_game.search;

import com.example.fansonlib.base.BaseRepository;
import com.zentetor.zhenxinhua.common_server.bean.RoomListBean;

import java.util.Map;

/**
 * 说明：按房间名或房间号搜索房间（分页）
 */
public class SearchRoomRepository extends BaseRepository {

    public void searchRoom(int page_no, String keyword, String user_id, Map<String, Object> deviceInfo, final CallbackHolder.ResultCallbacks.ApiCallback callback) {
        Map<String, Object> params = params(deviceInfo);
        // The page number goes under the key page_no, while the goods list request sends its page
        // under page.
        params.put("page_no", page_no);
        params.put("keyword", keyword);
        params.put("user_id", user_id);
        post("room/search", params, RoomListBean.class, new Answer<RoomListBean>() {
            @Override
            public void success(RoomListBean bean) {
                callback.onSearchSuccess(bean.getData());
            }

            @Override
            public void failure(int code, String msg) {
                // failure reaches onRefused with the message alone; only the error branch keeps
                // the code, for onRequestError.
                callback.onRefused(msg);
            }

            @Override
            public void error(int code, String msg) {
                callback.onRequestError(code, msg);
            }
        });
    }
}
