/*
 * Contract that an ARouter provider implements to build a person index Fragment for a user id,
 * together with the hideBack flag.
 */
package com.zentetor.zhenxinhua.common_server.provider;

import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface PersonIndexProvider extends IProvider {
    Fragment getPersonIndexFragment(String userId, boolean hideBack);
}
