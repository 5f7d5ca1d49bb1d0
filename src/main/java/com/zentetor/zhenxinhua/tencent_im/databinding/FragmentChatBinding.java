/*
 * Gives the chat fragment typed access to the IM UI kit's ChatLayout, found by id under the root
 * when the binding is built.
 */
package com.zentetor.zhenxinhua.tencent_im.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.LayoutBinding;
import android.view.View;

import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.zentetor.zhenxinhua.tencent_im.R;

/**
 * 说明：fragment_chat 的绑定
 */
public class FragmentChatBinding extends LayoutBinding {

    public final ChatLayout chatLayout;

    public FragmentChatBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // The view with this id must be a ChatLayout, or this assignment throws
        // ClassCastException.
        chatLayout = root.findViewById(R.id.chat_layout);
    }
}
