/*
 * Binds the toolbar layout's back button by looking it up once in the given root view at
 * construction.
 */
package com.zentetor.zhenxinhua.lib_common.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.LayoutBinding;
import android.view.View;
import android.widget.ImageView;

import com.zentetor.zhenxinhua.lib_common.R;

/**
 * 说明：layout_toolbar 的绑定
 */
public class ToolbarBinding extends LayoutBinding {

    public final ImageView ivToolbarBack;

    public ToolbarBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // Null if the root holds no view with the iv_toolbar_back id.
        ivToolbarBack = root.findViewById(R.id.iv_toolbar_back);
    }
}
