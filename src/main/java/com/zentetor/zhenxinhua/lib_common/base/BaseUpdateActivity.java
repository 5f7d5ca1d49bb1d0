/*
 * Activity base that, on destroy, unregisters an update broadcast receiver if one is held. Its
 * receiver only logs each update broadcast.
 */
package com.zentetor.zhenxinhua.lib_common.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.databinding.ViewDataBinding;

import com.example.fansonlib.utils.log.LogHelper;

public abstract class BaseUpdateActivity<D extends ViewDataBinding> extends MyBaseActivity<D> {
    private final static String LOG_TAG = BaseUpdateActivity.class.getSimpleName();

    /**
     * 更新接收器
     */
    private UpdateReceiver updateReceiver;

    /**
     * 更新是否启用
     */
    private boolean updateEnabled = true;


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregistering a receiver that was never registered throws IllegalArgumentException. Only
        // that case, recognised by its message, is swallowed, and any other one is rethrown.
        if (updateReceiver != null) {
            try {
                unregisterReceiver(updateReceiver);
            } catch (IllegalArgumentException exception) {
                if (exception.getMessage().contains("Receiver not registered")) {
                    // Ignore this exception. This is exactly what is desired anyway
                } else {
                    throw exception;
                }
            }
        }
    }

    /**
     * Logs a fixed message on each broadcast and reads nothing from the intent.
     */
    private class UpdateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogHelper.getInstance().log("BaseUpdateActivity - 接收到版本更新的广播");
        }
    }
}
