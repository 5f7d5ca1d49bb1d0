/*
 * Loads one page of the room list from room/list, adding user_id and page_no to the map from
 * params(deviceInfo), and passes the result to ApiCallback.
 */
package com.zentetor.zhenxinhua.module_game.create_room.list;

import com.example.fansonlib.base.BaseRepository;
import com.zentetor.zhenxinhua.common_server.bean.RoomListBean;

import java.util.Map;

/**
 * 说明：房间列表（分页）
 */
public class RoomListModel extends BaseRepository {

    public void fetchRooms(String user_id, int page_no, Map<String, Object> deviceInfo, final CallbackHolder.ResultCallbacks.ApiCallback callback) {
        Map<String, Object> params = params(deviceInfo);
        params.put("user_id", user_id);
        // page_no is sent exactly as given; this method does not check its range.
        params.put("page_no", page_no);
        post("room/list", params, RoomListBean.class, new Answer<RoomListBean>() {
            @Override
            public void success(RoomListBean bean) {
                callback.onRoomsLoaded(bean.getData());
            }

            @Override
            public void failure(int code, String msg) {
                // Every failure becomes a refusal without its code; only errors keep the code.
                callback.onRefused(msg);
            }

            @Override
            public void error(int code, String msg) {
                callback.onRequestError(code, msg);
            }
        });
    }
}
