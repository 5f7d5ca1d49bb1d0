/*
 * Loads one page of the attention, fans or friend list, or searches within the user's own follows,
 * and passes that page to the follow-list callbacks.
 */
package com.zentetor.zhenxinhua.common_mvm.follow.list;

import com.example.fansonlib.base.BaseRepository;
import com.zentetor.zhenxinhua.common_server.bean.MyFollowBean;

import java.util.Map;

/**
 * 说明：关注 / 粉丝 / 好友列表（分页）。startWakat 为列表类型 attention、fans 或 friend；
 * searchUserId 为空时 startWakat 为搜索内容，在自己的关注里搜索
 */
public class MyFollowRepository extends BaseRepository {

    /**
     * No branching happens here: searchUserId and startWakat are sent unchanged, and the server
     * chooses between a list and a search based on them.
     */
    public void request(String userId, String searchUserId, String startWakat, int pageSize, int page, Map<String, Object> deviceInfo, final ResultCallbacks.Model.ApiCallback callback) {
        Map<String, Object> params = params(deviceInfo);
        params.put("user_id", userId);
        params.put("search_user_id", searchUserId);
        params.put("start_wakat", startWakat);
        params.put("page_size", pageSize);
        // page and pageSize are put as Integer values, with no range check, so any value reaches
        // the server as given.
        params.put("page", page);
        post("follow/list", params, MyFollowBean.class, new Answer<MyFollowBean>() {
            @Override
            public void success(MyFollowBean bean) {
                callback.onSuccess(bean.getData());
            }

            @Override
            public void failure(int code, String msg) {
                // Failure keeps the message and drops the code; error keeps both.
                callback.onFailure(msg);
            }

            @Override
            public void error(int code, String msg) {
                callback.onError(code, msg);
            }
        });
    }
}
