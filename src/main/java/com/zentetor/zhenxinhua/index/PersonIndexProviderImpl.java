/*
 * Registered under an ARouter path, so other modules can get the personal-page fragment through
 * PersonIndexProvider without referencing this module.
 */
package com.zentetor.zhenxinhua.index;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zentetor.zhenxinhua.common_server.provider.PersonIndexProvider;

/**
 * 说明：提供“我的”页面
 */
@Route(path = "/person/index_provider")
public class PersonIndexProviderImpl implements PersonIndexProvider {

    @Override
    public Fragment getPersonIndexFragment(String userId, boolean hideBack) {
        return PersonIndexFragment.newInstance(userId, hideBack);
    }

    /**
     * Nothing is set up when ARouter initializes the provider.
     */
    @Override
    public void init(Context context) {
    }
}
