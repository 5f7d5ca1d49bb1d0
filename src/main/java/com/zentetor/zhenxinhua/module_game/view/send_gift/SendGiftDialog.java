/*
 * Bottom sheet that lets the user pick another player in the room, a reward or diss gift, and a
 * count, then passes the choice to a send listener. newInstance packs the gift data and the room
 * into arguments. convertView reads them, binds the views, fills the avatar slots from the room's
 * players minus the current user, and wires the tabs, the count panel and the confirm button. The
 * handlers share the selected tab, the selected player slot and whether the count panel is open.
 * The chosen count itself exists only as the text of the count view.
 */
package com.zentetor.zhenxinhua.module_game.view.send_gift;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.fansonlib.base.StringUtils;
import com.example.fansonlib.image.ImageLoader;
import com.example.fansonlib.utils.DensityUtils;
import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.example.fansonlib.utils.toast.ToastUtils;
import com.example.fansonlib.widget.dialogfragment.base.BaseDialogFragment;
import com.example.fansonlib.widget.dialogfragment.base.DialogViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zentetor.zhenxinhua.common_server.bean.GiftInfoBean;
import com.zentetor.zhenxinhua.common_server.bean.JoinRoomBean;
import com.zentetor.zhenxinhua.common_ui.dialog.NumKeyboardDialog;
import com.zentetor.zhenxinhua.module_game.R;

import java.util.ArrayList;
import java.util.List;

public class SendGiftDialog extends BaseDialogFragment implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Flipped by toggleNumPanel; it starts false, so the first toggle shows the panel.
     */
    private boolean numPanelVisible = false;
    /**
     * True for the reward tab and false for diss; it decides which gift id is sent and which
     * preset list is shown and indexed.
     */
    private boolean rewardSelected = true;
    /**
     * Indexes players as well as avatarViews and selectMarks, because avatar slot i shows player
     * i.
     */
    private int selectedPlayerIndex = 0;

    private TextView numText;
    private TextView rewardTab;
    private TextView dissTab;
    private View rewardTabLine;
    private View dissTabLine;
    private TextView tipText;
    private TextView giftNameText;
    private TextView beanNumText;
    private ImageView giftImage;
    private LinearLayout numLayout;
    private RecyclerView numRecycler;
    private TextView myBeanText;

    private GiftNumAdapter numAdapter;

    private GiftInfoBean.DataBean giftInfo;
    private JoinRoomBean.DataBean roomInfo;
    /**
     * The other players shown in the avatar slots, in room order, without the current user or
     * entries lacking a user id.
     */
    private List<JoinRoomBean.DataBean.PlayersBean> players;

    private List<RoundedImageView> avatarViews;
    private List<ImageView> selectMarks;
    /**
     * The avatar and mark highlighted now, kept so that the next selection can clear them.
     */
    private RoundedImageView selectedAvatar;
    private ImageView selectedMark;

    private GiftSendListener sendListener;

    /**
     * Sets a bottom-anchored sheet with a slide animation, no margin, a fixed height and dismissal
     * on an outside touch.
     */
    public SendGiftDialog() {
        setAnimStyle(R.style.BottomEnterAnimation);
        setShowBottom(true);
        setOutCancel(true);
        setMargin(0);
        setHeight(288);
    }

    /**
     * These keys must match the ones read in convertView; the gift data is stored as Serializable
     * and the room as Parcelable.
     */
    public static SendGiftDialog newInstance(GiftInfoBean.DataBean giftInfo, JoinRoomBean.DataBean room) {
        Bundle args = new Bundle();
        args.putSerializable("gift_info", giftInfo);
        args.putParcelable("room", room);

        SendGiftDialog fragment = new SendGiftDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.game_dialog_send_gift;
    }

    @Override
    public void convertView(DialogViewHolder holder, BaseDialogFragment dialog) {
        // If the gift info is missing, the method returns before binding anything else, so the
        // tabs, player slots and confirm button stay unwired.
        if (getArguments() != null) {
            GiftInfoBean.DataBean info = (GiftInfoBean.DataBean) getArguments().getSerializable("gift_info");
            if (info != null) {
                giftInfo = info;
                myBeanText = holder.getView(R.id.tv_num);
                myBeanText.setText(String.valueOf(giftInfo.getMy_bean()));
                // Draws avatars only if players was already filled by an earlier build of this
                // view; on a first build players is null and nothing is drawn here.
                loadAvatars();
            } else {
                return;
            }
            roomInfo = getArguments().getParcelable("room");
            if (roomInfo != null) {
                // The lists are cleared rather than appended to, so a rebuilt view does not keep
                // stale slots from the previous one.
                if (avatarViews == null) {
                    avatarViews = new ArrayList<>();
                } else {
                    avatarViews.clear();
                }
                if (selectMarks == null) {
                    selectMarks = new ArrayList<>();
                } else {
                    selectMarks.clear();
                }
                // This slot order fixes the mapping: slot index i is player index i and mark index
                // i.
                avatarViews.add(holder.getView(R.id.iv_avatar_1));
                avatarViews.add(holder.getView(R.id.iv_avatar_2));
                avatarViews.add(holder.getView(R.id.iv_avatar_3));
                avatarViews.add(holder.getView(R.id.iv_avatar_4));
                avatarViews.add(holder.getView(R.id.iv_avatar_5));

                selectMarks.add(holder.getView(R.id.iv_select_1));
                selectMarks.add(holder.getView(R.id.iv_select_2));
                selectMarks.add(holder.getView(R.id.iv_select_3));
                selectMarks.add(holder.getView(R.id.iv_select_4));
                selectMarks.add(holder.getView(R.id.iv_select_5));

                tipText = holder.getView(R.id.tv_tip);
                giftNameText = holder.getView(R.id.tv_gift_name);
                beanNumText = holder.getView(R.id.tv_bean_num);
                giftImage = holder.getView(R.id.iv_gift);
                numLayout = holder.getView(R.id.ll_num);
                numRecycler = holder.getView(R.id.recycler_view);
                rewardTab = holder.getView(R.id.tv_reward_gift);
                dissTab = holder.getView(R.id.tv_diss_gift);
                rewardTabLine = holder.getView(R.id.v_reward_gift);
                dissTabLine = holder.getView(R.id.v_diss_gift);
                numText = holder.getView(R.id.tv_gift_num);

                // Order matters: the views above must be bound before showRewardGift writes to
                // them, numAdapter must exist before any tab switch, and the avatar lists must be
                // filled before the listeners and the selection.
                showRewardGift();
                initNumRecycler();
                setupPlayerAvatars();
                setListeners();

                // Highlights the first slot by default, which matches the initial value of
                // selectedPlayerIndex.
                selectPlayer(0);

                // Opens the number keyboard and flips the count panel; the typed value arrives
                // later through the keyboard callback.
                holder.setOnClickListener(R.id.tv_other_num, v -> {
                    showNumKeyboard();
                    toggleNumPanel();
                });
                holder.setOnClickListener(R.id.tv_confirm, v -> {
                    // Slot 0 is selected even when no other player is in the room, and the count
                    // stays empty until a preset row or the keyboard sets it
                    if (players == null || selectedPlayerIndex >= players.size() || TextUtils.isEmpty(numText.getText())) {
                        ToastUtils.getInstance().show(getString(R.string.game_you_have_not_choose));
                    } else if (sendListener != null) {
                        // This class sets the count text only from int values, and the check above
                        // rules out empty text, so the text parses as a number.
                        int num = Integer.valueOf(numText.getText().toString());
                        // Each tab sends the first gift in its own list; the tab flag picks which
                        // one, whatever preset row was tapped.
                        String giftId = rewardSelected ? giftInfo.getReward_gift().get(0).getGoods_id() : giftInfo.getDiss_gift().get(0).getGoods_id();

                        String userId = players.get(selectedPlayerIndex).getUser_id();
                        Log.e("=====", giftId + "  ---  " + String.valueOf(rewardSelected));
                        sendListener.onGiftSend(userId, giftId, num);
                    }
                });
            }
        }
    }

    private void setupPlayerAvatars() {
        // If the room has no player list, players stays as it was, possibly null, and confirm then
        // rejects every send.
        if (roomInfo.getPlayers() != null) {
            if (players == null) {
                players = new ArrayList<>();
            } else {
                players.clear();
            }
            // Collect the other players in the room, skipping the current user
            for (int i = 0; i < roomInfo.getPlayers().size(); i++) {
                // Example: room players [A, me, B] give players [A, B], shown in slots 0 and 1;
                // null entries and entries with empty ids are dropped as well.
                if (roomInfo.getPlayers().get(i) != null &&
                        !TextUtils.isEmpty(roomInfo.getPlayers().get(i).getUser_id()) &&
                        !TextUtils.equals(roomInfo.getPlayers().get(i).getUser_id(), SharedPrefUtils.getInstance().getString("user_id"))) {
                    players.add(roomInfo.getPlayers().get(i));
                }
            }
            for (int i = 0; i < players.size(); i++) {
                // Only the filled slots are made visible; the other slots keep their visibility
                // from the layout.
                avatarViews.get(i).setVisibility(View.VISIBLE);
                ImageLoader.getInstance().loadImage(getContext(), avatarViews.get(i), players.get(i).getUser_avatar_url());
            }
        }
    }

    private void setListeners() {
        for (int i = 0; i < avatarViews.size(); i++) {
            // The loop counter is copied to a local so that each lambda captures its own slot
            // number.
            int index = i;
            avatarViews.get(i).setOnClickListener(v -> selectPlayer(index));
        }
        rewardTab.setOnClickListener(v -> switchGiftTab(true));
        dissTab.setOnClickListener(v -> switchGiftTab(false));
        numText.setOnClickListener(v -> toggleNumPanel());
    }

    private void toggleNumPanel() {
        // Flips the state first and then shows it; taps on the count view, preset picks and the
        // other-amount button all go through here.
        numPanelVisible = !numPanelVisible;
        numLayout.setVisibility(numPanelVisible ? View.VISIBLE : View.GONE);
    }

    private void showNumKeyboard() {
        NumKeyboardDialog dialog = new NumKeyboardDialog();
        dialog.setListener(new NumKeyboardDialog.NumKeyboardListener() {
            @Override
            public void onConfirm(int num) {
                // Writes the typed number straight into the count view, which the confirm handler
                // parses later.
                numText.setText(String.valueOf(num));
            }
        });
        dialog.show(getFragmentManager());
    }

    private void selectPlayer(int i) {
        selectedPlayerIndex = i;
        // Clears the previous highlight before the new one is applied; on the first call both
        // fields are null and nothing is cleared.
        if (selectedAvatar != null) {
            selectedAvatar.setBorderColor(ContextCompat.getColor(StringUtils.getAppContext(), R.color.transparent));
        }
        if (selectedMark != null) {
            selectedMark.setVisibility(View.GONE);
        }
        // A selection is shown by a cyan border on the avatar plus that slot's select mark.
        avatarViews.get(i).setBorderColor(ContextCompat.getColor(StringUtils.getAppContext(), R.color.app_cyan));
        selectMarks.get(i).setVisibility(View.VISIBLE);

        selectedAvatar = avatarViews.get(i);
        selectedMark = selectMarks.get(i);
    }

    /**
     * Updates the tab colours and underlines, the shown gift details and the preset rows, then
     * resizes the list to the new row count.
     */
    private void switchGiftTab(boolean isReward) {
        rewardSelected = isReward;
        int colorCyan = ContextCompat.getColor(StringUtils.getAppContext(), R.color.app_cyan);
        int colorWhite = ContextCompat.getColor(StringUtils.getAppContext(), R.color.white);
        rewardTab.setTextColor(rewardSelected ? colorCyan : colorWhite);
        dissTab.setTextColor(rewardSelected ? colorWhite : colorCyan);
        rewardTabLine.setVisibility(rewardSelected ? View.VISIBLE : View.GONE);
        dissTabLine.setVisibility(rewardSelected ? View.GONE : View.VISIBLE);

        if (rewardSelected) {
            showRewardGift();
            numAdapter.setNewData(giftInfo.getBean_list_reward());
        } else {
            showDissGift();
            numAdapter.setNewData(giftInfo.getBean_list_diss());
        }
        adjustNumRecyclerHeight();
    }

    private void showRewardGift() {
        // Shows only the first reward gift; a null list leaves the previous details on screen.
        if (giftInfo.getReward_gift() != null) {
            tipText.setText(giftInfo.getReward_gift().get(0).getDesc());
            giftNameText.setText(giftInfo.getReward_gift().get(0).getName());
            beanNumText.setText(giftInfo.getReward_gift().get(0).getBean_num());
            ImageLoader.getInstance().loadImage(getContext(), giftImage, giftInfo.getReward_gift().get(0).getImg_url());
        }
    }

    private void showDissGift() {
        // Same as showRewardGift but for the first diss gift.
        if (giftInfo.getDiss_gift() != null) {
            tipText.setText(giftInfo.getDiss_gift().get(0).getDesc());
            giftNameText.setText(giftInfo.getDiss_gift().get(0).getName());
            beanNumText.setText(giftInfo.getDiss_gift().get(0).getBean_num());
            ImageLoader.getInstance().loadImage(getContext(), giftImage, giftInfo.getDiss_gift().get(0).getImg_url());
        }
    }

    private void loadAvatars() {
        if (players != null) {
            for (int i = 0; i < players.size(); i++) {
                ImageLoader.getInstance().loadImage(getContext(), avatarViews.get(i), players.get(i).getUser_avatar_url());
            }
        }
    }
    /**
     * Starts with the reward presets, matching the initial true of rewardSelected, and sends row
     * taps to onItemClick in this class.
     */
    private void initNumRecycler() {
        numAdapter = new GiftNumAdapter();
        numAdapter.setNewData(giftInfo.getBean_list_reward());
        numAdapter.setOnItemClickListener(this);
        numRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        numRecycler.setAdapter(numAdapter);
        adjustNumRecyclerHeight();
    }

    // Sizes the list to its items, at most 5.5 rows of 30dp
    private void adjustNumRecyclerHeight() {
        // Example: 3 rows give 3 × 30dp = 90dp. An int count reaches 5.5 only from 6 upward, so 6
        // or more rows give 5.5 × 30dp = 165dp.
        int itemSize = numAdapter.getData().size();
        float itemCount = itemSize >= 5.5f ? 5.5f : itemSize;
        // The cast assumes that the parent of the list is a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) numRecycler.getLayoutParams();
        params.height = (int) (itemCount * DensityUtils.dp2px(StringUtils.getAppContext(), 30f));
        numRecycler.setLayoutParams(params);
    }

    /**
     * Callers can update the bean balance after a send; the null check covers calls made before
     * the view is built or after the early return for missing gift info.
     */
    public void setMyBeanText(int bean) {
        if (myBeanText != null) {
            myBeanText.setText(String.valueOf(bean));
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes the list of the current tab, which is the same list that
        // switchGiftTab or initNumRecycler put into numAdapter.
        if (rewardSelected) {
            numText.setText(String.valueOf(giftInfo.getBean_list_reward().get(position).getGift_num()));
        } else {
            numText.setText(String.valueOf(giftInfo.getBean_list_diss().get(position).getGift_num()));
        }
        // Flips the panel after a pick; since the row was tapped on a visible panel, this hides
        // it.
        toggleNumPanel();
    }


    public void setSendListener(GiftSendListener listener) {
        this.sendListener = listener;
    }

    /**
     * Receives the user id of the selected player, the gift id of the selected tab and the parsed
     * count.
     */
    public interface GiftSendListener {

        void onGiftSend(String userId, String giftId, int count);

    }

}
