package com.zentetor.zhenxinhua.module_game.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.LayoutBinding;
import android.view.View;

/**
 * 说明：game_fragment_chat_func 的绑定
 */
public class ChatFuncLayout extends LayoutBinding {

    public ChatFuncLayout(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
