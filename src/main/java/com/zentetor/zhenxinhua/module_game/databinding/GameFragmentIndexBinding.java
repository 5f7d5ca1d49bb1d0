/*
 * Keeps three text views of the index layout in final fields: offline, search and create room.
 * They are found under the root once, after the parent constructor runs, so the screen can attach
 * click handlers to them. Any id missing from the layout leaves its field null.
 */
package com.zentetor.zhenxinhua.module_game.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.LayoutBinding;
import android.view.View;
import android.widget.TextView;

import com.zentetor.zhenxinhua.module_game.R;

/**
 * 说明：game_fragment_index 的绑定
 */
public class GameFragmentIndexBinding extends LayoutBinding {

    public final TextView offline;
    public final TextView search;
    public final TextView createRoom;

    public GameFragmentIndexBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        offline = root.findViewById(R.id.offline);
        search = root.findViewById(R.id.search);
        createRoom = root.findViewById(R.id.create_room);
    }
}
