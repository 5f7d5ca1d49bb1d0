package com.zentetor.zhenxinhua.module_game.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.LayoutBinding;
import android.view.View;

/**
 * 说明：game_fragment_room_chat 的绑定
 */
public class RoomChatBinding extends LayoutBinding {

    public RoomChatBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
