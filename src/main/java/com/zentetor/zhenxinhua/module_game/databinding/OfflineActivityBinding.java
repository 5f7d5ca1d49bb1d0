/*
 * Collects the offline screen's controls in final fields, each resolved once under the root after
 * the parent constructor. The controls are start, back, explain, subject switch and the game
 * drawing view. Callers use these fields instead of searching the layout again.
 */
package com.zentetor.zhenxinhua.module_game.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.LayoutBinding;
import android.view.View;
import android.widget.ImageView;

import com.zentetor.zhenxinhua.module_game.R;
import com.zentetor.zhenxinhua.module_game.offline.game_view.OfflineGameView;

/**
 * 说明：game_activity_offline 的绑定
 */
public class OfflineActivityBinding extends LayoutBinding {

    public final ImageView ivStart;
    public final ImageView ivBack;
    public final ImageView ivExplain;
    public final ImageView ivSubjectSwitch;
    /**
     * This field has a custom game view type. The layout's view with this id must be an
     * OfflineGameView, or the assignment's cast throws ClassCastException.
     */
    public final OfflineGameView gameView;

    public OfflineActivityBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        ivStart = root.findViewById(R.id.iv_start);
        ivBack = root.findViewById(R.id.iv_back);
        ivExplain = root.findViewById(R.id.iv_explain);
        ivSubjectSwitch = root.findViewById(R.id.iv_subject_switch);
        gameView = root.findViewById(R.id.game_view);
    }
}
