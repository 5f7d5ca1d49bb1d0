/*
 * Binding with no view fields that only passes the component and the root to LayoutBinding.
 */
package com.zentetor.zhenxinhua.module_game.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.LayoutBinding;
import android.view.View;

/**
 * 说明：game_activity_create_room 的绑定
 */
public class CreateRoomBinding extends LayoutBinding {

    public CreateRoomBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
