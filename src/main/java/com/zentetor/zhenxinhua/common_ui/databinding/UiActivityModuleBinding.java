/*
 * Binding for a layout with no views to expose, so it only passes its arguments to the base class.
 */
package com.zentetor.zhenxinhua.common_ui.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.LayoutBinding;
import android.view.View;

/**
 * 说明：ui_activity_module 的绑定（模块单独运行时的空白宿主页）
 */
public class UiActivityModuleBinding extends LayoutBinding {

    public UiActivityModuleBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
