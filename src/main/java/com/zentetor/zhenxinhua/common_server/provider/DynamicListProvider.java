/*
 * Contract that an ARouter provider implements to build a dynamic list Fragment for a given user
 * id.
 */
package com.zentetor.zhenxinhua.common_server.provider;

import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface DynamicListProvider extends IProvider {
    Fragment getDynamicListFragment(String userId);
}
