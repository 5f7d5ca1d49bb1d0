/*
 * Contract that an ARouter provider implements to supply the dynamic index screen as a Fragment.
 */
package com.zentetor.zhenxinhua.common_server.provider;

import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface DynamicIndexProvider extends IProvider {
    Fragment getDynamicIndexFragment();
}
