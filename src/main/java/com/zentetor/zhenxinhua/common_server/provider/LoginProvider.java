/*
 * Contract that an ARouter provider implements to run a login status check.
 */
package com.zentetor.zhenxinhua.common_server.provider;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface LoginProvider extends IProvider {
    void checkLoginStatus();
}
