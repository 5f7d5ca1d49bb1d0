/*
 * Holds the one matching image of the online header layout, found under the root when the binding
 * is constructed. Its field is null if the layout lacks that id.
 */
package com.zentetor.zhenxinhua.module_game.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.LayoutBinding;
import android.view.View;
import android.widget.ImageView;

import com.zentetor.zhenxinhua.module_game.R;

/**
 * 说明：game_layout_online_header 的绑定
 */
public class GameLayoutOnlineHeaderBinding extends LayoutBinding {

    public final ImageView ivMatching;

    public GameLayoutOnlineHeaderBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        ivMatching = root.findViewById(R.id.iv_matching);
    }
}
