/*
 * Publishes a post, made of text and comma-joined image URLs, through PublishDynamicRepository
 * with the stored user id and device info. The repository reports back through this object's
 * callbacks. Success puts the data on liveData, which PublishDynamicActivity observes in order to
 * finish, and a refusal is shown as a toast. Server code 500 is treated as a posting ban: it posts
 * a "prohibition" event and stores the flag and reason. Other codes go to notifyError.
 */
package com.zentetor.zhenxinhua.module_dynamic.publish;

import android.app.Application;

import com.example.fansonlib.base.BaseRepository;
import com.example.fansonlib.event.MessageEvent;
import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.example.fansonlib.utils.toast.ToastUtils;
import com.zentetor.zhenxinhua.common_server.bean.DataNullBean;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseViewModel;

import io.reactivex.annotations.NonNull;

/**
 * 描述：发布动态
 *
 */
public class PublishDynamicViewModel extends MyBaseViewModel implements PublishDynamicCallbacks.Callbacks.ResultCallback {

    public PublishDynamicViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected BaseRepository createModel() {
        return newRepository();
    }

    protected PublishDynamicRepository newRepository() {
        return new PublishDynamicRepository();
    }

    /**
     * The user id is read from shared preferences under "user_id".
     */
    public void publishDynamic(String desc, String img) {
        ((PublishDynamicRepository) getRepository()).publishDynamic(SharedPrefUtils.getInstance().getString("user_id"), desc, img, getDeviceInfo(), this);
    }

    @Override
    public void onPublishSuccess(DataNullBean.DataBean data) {
        notifyComplete();
        liveData.setValue(data);
    }

    @Override
    public void onRefused(String msg) {
        notifyComplete();
        ToastUtils.getInstance().showToast(msg);
    }

    @Override
    public void onServerError(int code, String msg) {
        // This branch calls neither notifyComplete nor notifyError. The activity ends its spinner
        // when handleState receives the posted event.
        if (code == 500) {
            //被禁言
            postEvent(new MessageEvent("prohibition", msg));
            SharedPrefUtils.getInstance().put("prohibition", 1);
            SharedPrefUtils.getInstance().put("prohibition_reason", msg);
        } else {
            notifyError(code,msg);
        }
    }
}
