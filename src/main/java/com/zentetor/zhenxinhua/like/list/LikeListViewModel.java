/*
 * Loads pages of like records for the user_id kept in SharedPrefUtils, 12 per page, through
 * LikeListRepository, and receives the results as the repository's ApiCallback. On success it
 * signals completion and publishes the page to liveData, which the activity observes. On failure
 * it shows a toast and posts an "error" event, which stops the activity's refresh indicator. On
 * error it passes the code and message to notifyError.
 */
package com.zentetor.zhenxinhua.like.list;

import android.app.Application;

import com.example.fansonlib.base.BaseRepository;
import com.example.fansonlib.event.MessageEvent;
import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.example.fansonlib.utils.toast.ToastUtils;
import com.zentetor.zhenxinhua.common_server.bean.LikeListBean;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseViewModel;

import io.reactivex.annotations.NonNull;

public class LikeListViewModel extends MyBaseViewModel implements CallbackHolder.ResultCallbacks.ApiCallback {
    public LikeListViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected BaseRepository createRepository() {
        return newRepository();
    }

    protected LikeListRepository newRepository(){
        return new LikeListRepository();
    }

    public void loadList(int page) {
        ((LikeListRepository) getRepository()).loadLikeList(SharedPrefUtils.getInstance().getString("user_id"), 12, page,
                getCompositeDisposable(), this);
    }

    @Override
    public void onSuccess(LikeListBean.DataBean data) {
        // notifyComplete is called before the data is published, so completion state is updated
        // first.
        notifyComplete();
        liveData.setValue(data);
    }

    @Override
    public void onFailure(String msg) {
        ToastUtils.getInstance().showToast(msg);
        postEvent(new MessageEvent("error", msg));
    }

    @Override
    public void onError(int code, String msg) {
        notifyError(code, msg);
    }
}
