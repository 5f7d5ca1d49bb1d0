/*
 * ARouter service that builds a new dynamic home page on each call; MainActivity looks it up by
 * its interface for the first tab. init does nothing.
 */
package com.zentetor.zhenxinhua.module_dynamic;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zentetor.zhenxinhua.common_server.provider.DynamicIndexProvider;

/**
 * 说明：提供动态首页
 */
@Route(path = "/dynamic/index_provider")
public class DynamicIndexProviderImpl implements DynamicIndexProvider {

    @Override
    public Fragment getDynamicIndexFragment() {
        return DynamicIndexFragment.newInstance();
    }

    @Override
    public void init(Context context) {
    }
}
