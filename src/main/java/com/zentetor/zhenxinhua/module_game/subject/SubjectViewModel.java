/*
 * Fetches one question through SubjectRepository and publishes it; the model is its own callback,
 * so each load ends in either onSuccess or onError.
 */
package com.zentetor.zhenxinhua.module_game.subject;

import android.app.Application;

import com.example.fansonlib.base.BaseRepository;
import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.zentetor.zhenxinhua.common_server.bean.SubjectBean;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseViewModel;

import io.reactivex.annotations.NonNull;

/**
 * 说明：取一道题。mode 为 true_words（真心话）或 adventure（大冒险），type 为 offline 或 online
 */
public class SubjectViewModel extends MyBaseViewModel implements SubjectRepository.ApiCallback {

    public SubjectViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected BaseRepository createRepository() {
        return new SubjectRepository();
    }

    /**
     * The user id is read from shared preferences under user_id; the cast relies on
     * createRepository returning a SubjectRepository.
     */
    public void loadSubject(String mode, String type) {
        ((SubjectRepository) getRepository()).getSubject(SharedPrefUtils.getInstance().getString("user_id"),
                mode, type, getDeviceInfo(), this);
    }

    @Override
    public void onSuccess(SubjectBean.DataBean data) {
        // Completion is signalled first, and only then is the question set on liveData.
        notifyComplete();
        liveData.setValue(data);
    }

    @Override
    public void onError(int code, String msg) {
        // Both server failures and request errors arrive here with their code.
        notifyError(code, msg);
    }
}
