/*
 * Binds only the toolbar of the system notice screen, looked up once by id from the inflated root
 * into a final field.
 */
package com.zentetor.zhenxinhua.module_message.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.LayoutBinding;
import android.view.View;

import com.zentetor.zhenxinhua.common_ui.MyToolbar;
import com.zentetor.zhenxinhua.module_message.R;

/**
 * 说明：message_activity_system_notice 的绑定（系统通知）
 */
public class SystemNoticeBinding extends LayoutBinding {

    public final MyToolbar toolbar;

    public SystemNoticeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // This field stays null if the layout has no toolbar id.
        toolbar = root.findViewById(R.id.toolbar);
    }
}
