/*
 * Binds room-list entries to game_item_room cards showing the host's name, avatar, gender and age,
 * the room id and name, the occupancy and a state label, with a background that cycles through
 * four colors by position. A tap on a card passes the room id to the listener set through
 * setRoomClickListener. convert delegates every bind to bindItem, which calls setStateText and
 * setBackground for the parts that are chosen by value.
 */
package com.zentetor.zhenxinhua.module_game.create_room.list;

import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.fansonlib.callback.OnSingleClickListener;
import com.example.fansonlib.image.ImageLoader;
import com.example.fansonlib.utils.SpanBuilder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zentetor.zhenxinhua.common_server.bean.RoomListBean;
import com.zentetor.zhenxinhua.common_ui.HeadHangerView;
import com.zentetor.zhenxinhua.common_ui.comment_view.ga_view.GenderAgeView;
import com.zentetor.zhenxinhua.lib_common.utils.AgeCalculator;
import com.zentetor.zhenxinhua.module_game.R;

public class RoomListAdapter extends BaseQuickAdapter<RoomListBean.DataBean.ListBean, BaseViewHolder> {

    public static String MALE_GENDER = "male";
    private OnRoomClickListener roomClickListener;

    public RoomListAdapter() {
        // mLayoutResId
        super(R.layout.game_item_room);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, RoomListBean.DataBean.ListBean item) {
        bindItem(helper, item);
    }

    protected void bindItem(@NonNull BaseViewHolder helper, final RoomListBean.DataBean.ListBean item) {
        // Builds the occupancy text: for example, 3 current and 6 total gives "3/6人".
        SpannableStringBuilder builder = SpanBuilder.of(String.valueOf(item.getCurr_num())).append("/")
                .append(String.valueOf(item.getTotal_num())).append("人")
                .build();

        helper.setText(R.id.tv_user_name, item.getUser_name())
                .setText(R.id.tv_room_num, "【" + item.getId() + "】")
                .setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_num, builder);
        GenderAgeView ageView = helper.getView(R.id.gender_age_view);
        // The age computed from the birthday is inserted into the s_after format string.
        ageView.setAge(String.format(mContext.getResources().getString(R.string.s_after),
                AgeCalculator.calculateAge(item.getUser_birthday())));
        ageView.setGender(item.getUser_gender());
        ((HeadHangerView) helper.getView(R.id.iv_avatar)).setHead(item.getUser_avatar_url());
        setStateText(helper.getView(R.id.tv_state), item.getState());

        helper.setOnClickListener(R.id.cl_main, new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Reads the field when tapped, so a listener set later still applies; with none
                // set the tap does nothing.
                if (roomClickListener != null) {
                    roomClickListener.onRoomClick(item.getId());
                }
            }
        });
        setBackground(helper);
    }

    private void setBackground(BaseViewHolder helper) {
        int background;
        // Colors repeat every four positions: 0 green, 1 blue, 2 orange, 3 pink, so position 5
        // gives 5 % 4 = 1, which is blue.
        switch (helper.getLayoutPosition() % 4) {
            case 0:
                background = R.mipmap.game_room_green_bg;
                break;
            case 1:
                background = R.mipmap.game_room_blue_bg;
                break;
            case 2:
                background = R.mipmap.game_room_orange_bg;
                break;
            case 3:
                background = R.mipmap.game_room_pink_bg;
                break;
            // Reached only for a negative position such as RecyclerView's -1, because Java's %
            // then yields a negative remainder.
            default:
                background = R.mipmap.game_room_green_bg;
                break;
        }
        helper.setImageResource(R.id.iv_bg, background);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void setRoomClickListener(OnRoomClickListener listener) {
        this.roomClickListener = listener;
    }

    private void setStateText(TextView tvState, int state) {
        // States 1, 2 and 3 map to join in green, full in red and playing in orange; any other
        // value leaves the text and color as they were.
        switch (state) {
            case 1:
                tvState.setText(mContext.getResources().getString(R.string.game_room_join));
                tvState.setTextColor(mContext.getResources().getColor(R.color.game_room_tx_green));
                break;
            case 2:
                tvState.setText(mContext.getResources().getString(R.string.game_room_full));
                tvState.setTextColor(mContext.getResources().getColor(R.color.game_room_tx_red));
                break;
            case 3:
                tvState.setText(mContext.getResources().getString(R.string.game_room_playing));
                tvState.setTextColor(mContext.getResources().getColor(R.color.game_room_tx_orange));
                break;
        }
    }

    public interface OnRoomClickListener {
        /**
         * Receives the id of the tapped room as returned by the entry's getId.
         */
        void onRoomClick(String roomId);
    }
}
