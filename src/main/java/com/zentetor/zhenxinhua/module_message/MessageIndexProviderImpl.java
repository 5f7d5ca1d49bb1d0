/*
 * Exposes the message tab to other modules through ARouter under the /message/index_provider path,
 * building a new fragment on every request.
 */
package com.zentetor.zhenxinhua.module_message;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zentetor.zhenxinhua.common_server.provider.MessageIndexProvider;

/**
 * 说明：提供“消息”页面
 */
@Route(path = "/message/index_provider")
public class MessageIndexProviderImpl implements MessageIndexProvider {

    @Override
    public Fragment getMessageIndexFragment() {
        return MessageIndexFragment.newInstance();
    }

    /**
     * Nothing needs setting up, so init does nothing.
     */
    @Override
    public void init(Context context) {
    }
}
