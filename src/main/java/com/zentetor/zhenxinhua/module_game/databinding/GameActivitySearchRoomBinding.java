/*
 * Looks up the back view under the root once, when the binding is built, and keeps it in a final
 * field for the screen. If the layout has no such id, the field is null.
 */
package com.zentetor.zhenxinhua.module_game.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.LayoutBinding;
import android.view.View;
import android.widget.TextView;

import com.zentetor.zhenxinhua.module_game.R;

/**
 * 说明：game_activity_search_room 的绑定
 */
public class GameActivitySearchRoomBinding extends LayoutBinding {

    public final TextView ivBack;

    public GameActivitySearchRoomBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        ivBack = root.findViewById(R.id.iv_back);
    }
}
