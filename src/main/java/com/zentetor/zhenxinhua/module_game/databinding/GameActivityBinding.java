/*
 * Gives a screen's views to callers as plain fields, so they are not searched for in the view tree
 * each time. The constructor first passes the binding component and root to the parent. It then
 * looks up each field once by id under that root. An id that the inflated layout lacks leaves its
 * field null, because findViewById returns null for it.
 */
package com.zentetor.zhenxinhua.module_game.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.LayoutBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.zentetor.zhenxinhua.common_ui.gift.RewardLayout;

import com.zentetor.zhenxinhua.module_game.R;

/**
 * 说明：game_activity_prepare 的绑定
 */
public class GameActivityBinding extends LayoutBinding {

    public final TextView tvRoomId;
    public final ImageView ivExit;
    public final ImageView ivReport;
    public final ImageView ivInvite;
    public final ImageView ivMusic;
    public final ImageView ivVoice;
    public final ImageView ivMike;
    public final ImageView ivKick;
    public final ImageView ivAction;
    /**
     * This field has a custom type from the shared UI module. The view with this id must be that
     * class, or the implicit cast in the constructor throws ClassCastException.
     */
    public final RewardLayout rewardLayout;

    public GameActivityBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        tvRoomId = root.findViewById(R.id.tv_room_id);
        ivExit = root.findViewById(R.id.iv_exit);
        ivReport = root.findViewById(R.id.iv_report);
        ivInvite = root.findViewById(R.id.iv_invite);
        ivMusic = root.findViewById(R.id.iv_music);
        ivVoice = root.findViewById(R.id.iv_voice);
        ivMike = root.findViewById(R.id.iv_mike);
        ivKick = root.findViewById(R.id.iv_kick);
        ivAction = root.findViewById(R.id.iv_action);
        rewardLayout = root.findViewById(R.id.reward_layout);
    }
}
