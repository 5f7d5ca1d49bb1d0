/*
 * Popup-window base that also implements LifecycleObserver, so instances can be registered with a
 * lifecycle owner.
 */
package com.zentetor.zhenxinhua.lib_common.base;

import android.arch.lifecycle.LifecycleObserver;
import android.content.Context;

import razerdp.basepopup.BasePopupWindow;

public abstract class MyBasePopupWindow extends BasePopupWindow implements LifecycleObserver {

    protected MyBasePopupWindow(Context context) {
        super(context);
    }
}
