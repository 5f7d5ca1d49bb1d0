/*
 * Shows room-name suggestions as a list capped at six rows, each displaying one name and handing
 * that name to the listener supplied through setListener when tapped. convert delegates every bind
 * to bindItem, which sets the text and attaches the click handler.
 */
package com.zentetor.zhenxinhua.module_game.create_room.create.roomname;

import android.support.annotation.NonNull;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.fansonlib.callback.OnSingleClickListener;
import com.zentetor.zhenxinhua.common_server.bean.GameRoomNameBean;
import com.zentetor.zhenxinhua.module_game.R;

public class RoomNameAdapter extends BaseQuickAdapter<GameRoomNameBean.DataBean.ListBean, BaseViewHolder> {

    private OnNameClickListener listener;

    public RoomNameAdapter() {
        // mLayoutResId
        super(R.layout.game_item_room_name);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, GameRoomNameBean.DataBean.ListBean item) {
        bindItem(helper, item);
    }

    @Override
    public int getItemCount() {
        // Caps the row count at six: with ten names only the first six are shown, with four all
        // four are.
        return Math.min(super.getItemCount(), 6);
    }

    protected void bindItem(@NonNull BaseViewHolder helper, final GameRoomNameBean.DataBean.ListBean item) {
        helper.setText(R.id.tv_name, item.getName());
        helper.setOnClickListener(R.id.cl_item, new OnSingleClickListener() {

            @Override
            public void onSingleClick(View v) {
                // The field is read at tap time, so a listener set after binding still receives
                // taps, and taps made with no listener set are dropped.
                if (listener != null) {
                    listener.onNameClick(item.getName());
                }
            }
        });
    }

    public void setListener(OnNameClickListener listener) {
        this.listener = listener;
    }

    public interface OnNameClickListener {
        void onNameClick(String name);
    }

}
