/*
 * Binds room entries to game_item_room cards for the home-screen grid, showing the host's name,
 * framed avatar, gender and age, the room id, name, occupancy and a state label. Each card gets a
 * background that cycles through four colors counting from the first row after the header, and a
 * height fixed from the screen width. Taps are not handled here but reach whatever item click
 * listener is set on the adapter.
 */
package com.zentetor.zhenxinhua.module_game.index;

import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.fansonlib.utils.DensityUtils;
import com.example.fansonlib.utils.SpanBuilder;
import com.zentetor.zhenxinhua.common_server.bean.RoomListBean;
import com.zentetor.zhenxinhua.common_ui.HeadHangerView;
import com.zentetor.zhenxinhua.common_ui.comment_view.ga_view.GenderAgeView;
import com.zentetor.zhenxinhua.lib_common.utils.AgeCalculator;
import com.zentetor.zhenxinhua.module_game.R;

public class OnlineAdapter extends BaseQuickAdapter<RoomListBean.DataBean.ListBean, BaseViewHolder> {
    public OnlineAdapter() {
        // mLayoutResId
        super(R.layout.game_item_room);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, RoomListBean.DataBean.ListBean item) {
        bindItem(helper, item);
    }


    protected void bindItem(@NonNull BaseViewHolder helper, final RoomListBean.DataBean.ListBean item) {
        // Occupancy text: for example, 2 current and 8 total gives "2/8人".
        SpannableStringBuilder builder = SpanBuilder.of(String.valueOf(item.getCurr_num())).append("/")
                .append(String.valueOf(item.getTotal_num())).append("人")
                .build();

        helper.setText(R.id.tv_user_name, item.getUser_name())
                .setText(R.id.tv_room_num, "【" + item.getId() + "】")
                .setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_num, builder);
        GenderAgeView ageView = helper.getView(R.id.gender_age_view);
        ageView.setAge(String.format(mContext.getResources().getString(R.string.s_after),
                AgeCalculator.calculateAge(item.getUser_birthday())));
        ageView.setGender(item.getUser_gender());
        setStateText(helper.getView(R.id.tv_state), item.getState());
        HeadHangerView headView = helper.getView(R.id.iv_avatar);
        headView.setHead(item.getUser_avatar_url());
        headView.setHeadHanger(item.getPhoto_frame());
        setBackground(helper);

        ConstraintLayout layout = helper.getView(R.id.cl_main);
        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        // Card height is the screen width divided by 24 in integer math, times 15: a 1080px screen
        // gives 1080 / 24 = 45, then 45 * 15 = 675px.
        layoutParams.height = DensityUtils.getScreenWidth(mContext) / 24 * 15;
        layout.setLayoutParams(layoutParams);
    }

    private void setBackground(BaseViewHolder helper) {
        int background;
        // Offsets by one so that, with one header at position 0, the first room at position 1 gets
        // 0, which is green, and position 6 gets 5 % 4 = 1, which is blue.
        switch ((helper.getLayoutPosition() - 1) % 4) {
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
            // Reached for negative remainders, such as position 0 with no header giving -1 % 4 =
            // -1, which falls back to green.
            default:
                background = R.mipmap.game_room_green_bg;
                break;
        }
        helper.setImageResource(R.id.iv_bg, background);
    }

    private void setStateText(TextView tvState, int state) {
        // States 1, 2 and 3 set the join, full and playing labels in green, red and orange, with
        // colors resolved through ContextCompat; any other value leaves the label unchanged.
        switch (state) {
            case 1:
                tvState.setText(mContext.getResources().getString(R.string.game_room_join));
                tvState.setTextColor(ContextCompat.getColor(mContext, R.color.game_room_tx_green));
                break;
            case 2:
                tvState.setText(mContext.getResources().getString(R.string.game_room_full));
                tvState.setTextColor(ContextCompat.getColor(mContext, R.color.game_room_tx_red));
                break;
            case 3:
                tvState.setText(mContext.getResources().getString(R.string.game_room_playing));
                tvState.setTextColor(ContextCompat.getColor(mContext, R.color.game_room_tx_orange));
                break;
        }
    }
}
