/*
 * Implemented by BaseActivity, which sends the back key to the registered fragment first.
 */
package com.example.fansonlib.callback;

import com.example.fansonlib.base.BaseFragment;

/**
 * 说明：宿主记录当前选中的 Fragment，返回键先交给它
 */
public interface FragmentRegistry {

    void setSelectedFragment(BaseFragment fragment);
}
