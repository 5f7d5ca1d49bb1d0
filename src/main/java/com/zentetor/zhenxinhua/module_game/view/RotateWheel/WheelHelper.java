/*
 * Builds a dialog with a wheel image and a name label, spins the wheel for three seconds to the
 * chosen seat, then shows that player's name and notifies the listener; show starts the spin and
 * dismiss stops it.
 */
package com.zentetor.zhenxinhua.module_game.view.RotateWheel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.zentetor.zhenxinhua.common_server.bean.JoinRoomBean;
import com.zentetor.zhenxinhua.module_game.R;

/**
 * 说明：转盘：6 个座位各占 60°，转几圈后停在受罚者的座位（position 从 0 起）
 */
public class WheelHelper {

    private final Dialog dialog;
    private final ObjectAnimator animator;

    public WheelHelper(Activity activity, JoinRoomBean.DataBean room, int position, final WheelListener listener) {
        dialog = new Dialog(activity);
        dialog.setContentView(R.layout.game_dialog_wheel);
        final TextView name = dialog.findViewById(R.id.tv_name);
        // Falls back to an empty name when the player list is null, the position is out of range
        // or that slot is null, so the end step never fails on a bad position.
        final String player = room.getPlayers() != null && position >= 0 && position < room.getPlayers().size()
                && room.getPlayers().get(position) != null ? room.getPlayers().get(position).getUser_name() : "";
        // The end angle is four full turns plus 60 degrees per seat: for position 2, 1440 + 120 =
        // 1560 degrees.
        animator = ObjectAnimator.ofFloat(dialog.findViewById(R.id.iv_wheel), "rotation", 0f, 360f * 4 + 60f * position);
        animator.setDuration(3000);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                name.setText(player);
                listener.onWheelFinished();
            }
        });
    }

    public void show() {
        dialog.show();
        animator.start();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        // Cancelling a running animator still calls onAnimationEnd, so dismissing mid-spin sets
        // the name and fires onWheelFinished.
        animator.cancel();
        dialog.dismiss();
    }

    public interface WheelListener {
        void onWheelFinished();
    }
}
