/*
 * Adds a fragment to a container view in a transaction of its own, with an optional tag.
 */
package com.zentetor.zhenxinhua.lib_common.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * 说明：把 Fragment 加进界面的容器
 */
public class FragmentHelper {

    public static void addFragment(FragmentManager manager, int containerId, Fragment fragment) {
        addFragment(manager, containerId, fragment, null);
    }

    public static void addFragment(FragmentManager manager, int containerId, Fragment fragment, String tag) {
        // commit runs asynchronously and throws IllegalStateException if the host's state has
        // already been saved.
        manager.beginTransaction().add(containerId, fragment, tag).commit();
    }
}
