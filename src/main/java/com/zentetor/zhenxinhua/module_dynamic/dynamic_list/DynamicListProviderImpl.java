/*
 * ARouter service that builds the dynamic list page for one user, always passing "user" as the
 * first argument and the given user id as the second. init does nothing.
 */
package com.zentetor.zhenxinhua.module_dynamic.dynamic_list;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zentetor.zhenxinhua.common_server.provider.DynamicListProvider;

/**
 * 说明：提供某个用户的动态列表
 */
@Route(path = "/dynamic/list_provider")
public class DynamicListProviderImpl implements DynamicListProvider {

    @Override
    public Fragment getDynamicListFragment(String userId) {
        return DynamicListFragment.newInstance("user", userId);
    }

    @Override
    public void init(Context context) {
    }
}
