/*
 * Binds only the toolbar of the received likes screen, looked up once by id from the inflated root
 * into a final field.
 */
package com.zentetor.zhenxinhua.module_message.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.LayoutBinding;
import android.view.View;

import com.zentetor.zhenxinhua.common_ui.MyToolbar;
import com.zentetor.zhenxinhua.module_message.R;

/**
 * 说明：dynamic_activity_like_list 的绑定（收到的赞）
 */
public class DynamicActivityLikeListBinding extends LayoutBinding {

    public final MyToolbar toolbar;

    public DynamicActivityLikeListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // A layout without a toolbar id leaves this field null.
        toolbar = root.findViewById(R.id.toolbar);
    }
}
