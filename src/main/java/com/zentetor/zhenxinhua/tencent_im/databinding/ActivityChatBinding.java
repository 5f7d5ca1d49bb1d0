/*
 * Holds the fl_empty container of the chat activity's layout, looked up by id when the binding is
 * created from its root.
 */
package com.zentetor.zhenxinhua.tencent_im.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.LayoutBinding;
import android.view.View;
import android.widget.FrameLayout;

import com.zentetor.zhenxinhua.tencent_im.R;

/**
 * 说明：activity_chat 的绑定
 */
public class ActivityChatBinding extends LayoutBinding {

    public final FrameLayout flEmpty;

    public ActivityChatBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // Null if the layout has no view with this id.
        flEmpty = root.findViewById(R.id.fl_empty);
    }
}
