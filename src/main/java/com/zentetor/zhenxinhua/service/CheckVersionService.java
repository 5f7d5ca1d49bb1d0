/*
 * Service that runs a version check each time it is started and reports the result over a local
 * broadcast. onStartCommand calls checkVersion, which creates the CheckVersionViewModel and its
 * observer on the first call and then requests the version on every call. A non-null result is put
 * in an intent under the update action, broadcast locally, and then the service stops itself.
 */
package com.zentetor.zhenxinhua.service;

import android.arch.lifecycle.LifecycleService;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.LifecycleObserver;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;

import com.example.fansonlib.utils.log.LogHelper;
import com.zentetor.zhenxinhua.common_server.bean.CheckVersionBean;
import com.zentetor.zhenxinhua.update.CheckVersionViewModel;

/**
 * <pre>
 * desc   : 检查版本
 * </pre>
 */
public class CheckVersionService extends LifecycleService implements LifecycleObserver {

    private static final String TAG = CheckVersionService.class.getSimpleName();

    private CheckVersionViewModel viewModel;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        checkVersion();
        return super.onStartCommand(intent, flags, startId);
    }

    public void checkVersion() {
        // Only the first start builds the ViewModel and observer, so repeated starts do not stack
        // observers that would each broadcast the same result.
        if (viewModel == null) {
            viewModel = new CheckVersionViewModel(getApplication());
            // The service itself is the lifecycle owner, so the observer is removed when the
            // service is destroyed.
            viewModel.getData().observe(this, new Observer<CheckVersionBean.DataBean>() {
                @Override
                public void onChanged(@Nullable CheckVersionBean.DataBean result) {
                    handleResult(result);
                }

                public void handleResult(@Nullable CheckVersionBean.DataBean result) {
                    if (result != null) {
                        notifyUpdateResult(result);
                    }
                }
            });
        }
        viewModel.requestVersion();
    }

    public void notifyUpdateResult(CheckVersionBean.DataBean result) {
        LogHelper.getInstance().logD(TAG + " - 检测成功");
        Intent intent = new Intent();
        intent.putExtra("param_check_update", result);
        // The action string must match the filter registered by the receiving screen, or the
        // result is never delivered.
        intent.setAction("com.zentetor.zhenxinhua.update");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        // The service stops only after a non-null result; a null result leaves it running.
        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (viewModel != null) {
            viewModel = null;
        }
    }
}
