/*
 * Binds the chat rows of a game room to list views: the constructor registers one layout per item
 * type, and bindMessage sends each MessageInfo to the bind method for its type. Plain chat rows
 * read the IM message's first element. Rows whose TIMMessage is still null are drawn from local
 * data, with a progress view and the stored user name. Game rows read the parsed GameRoomTimBean.
 * Button taps go to the listeners installed through the setters, and audio rows download the sound
 * to a local file before toggling the shared AudioPlayer.
 */
package com.zentetor.zhenxinhua.module_game.online;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.fansonlib.base.StringUtils;
import com.example.fansonlib.callback.OnSingleClickListener;
import com.example.fansonlib.image.ImageLoader;
import com.example.fansonlib.utils.SpanBuilder;
import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.example.fansonlib.utils.toast.ToastUtils;
import com.previewlibrary.GPreviewBuilder;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMImage;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMSoundElem;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.tencent.qcloud.tim.uikit.component.face.FaceManager;
import com.tencent.qcloud.tim.uikit.utils.DateTimeUtil;
import com.tencent.qcloud.tim.uikit.utils.TUIKitConstants;
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog;
import com.zentetor.zhenxinhua.bean.GameRoomTimBean;
import com.zentetor.zhenxinhua.bean.MessageInfo;
import com.zentetor.zhenxinhua.constant.TIMConstant;
import com.zentetor.zhenxinhua.lib_common.bean.PreviewPicBean;
import com.zentetor.zhenxinhua.module_game.R;
import com.zentetor.zhenxinhua.module_game.listener.ChatToolbarListener;
import com.zentetor.zhenxinhua.module_game.listener.CommentListener;
import com.zentetor.zhenxinhua.module_game.listener.GameModeListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * APP房间聊天列表
 */
public class RoomChatAdapter extends BaseMultiItemQuickAdapter<MessageInfo, BaseViewHolder> {
    private static final String TAG = RoomChatAdapter.class.getSimpleName();

    public static interface ChatItemListener {
    }

    /**
     * Receives onChooseAdventure or onChooseReal from punishment rows; while it is null, taps on
     * those buttons do nothing at all, not even show a toast.
     */
    private GameModeListener punishmentListener;
    /**
     * Gets support and oppose taps from vote rows; while it is null, those buttons do nothing.
     */
    private ChatToolbarListener voteListener;
    /**
     * Its user id is matched against each bound message in bindMessage; a null id turns the
     * override off.
     */
    private MessageInfo selfInfo;//用户自己的属性主要是头像
    private ChatItemListener itemListener;
    /**
     * Gets good and bad taps from comment rows; each tap calls it again, because no per-row state
     * is kept.
     */
    private CommentListener commentListener;
    @Override
    protected void convert(@NonNull BaseViewHolder holder, MessageInfo info) {
        bindMessage(holder, info);
    }

    public void setSelfInfo(MessageInfo selfInfo) {
        this.selfInfo = selfInfo;
    }

    public void setGameModeListener(GameModeListener punishmentListener) {
        this.punishmentListener = punishmentListener;
    }

    public void setItemListener(ChatItemListener listener) {
        this.itemListener = listener;
    }

    public void setCommentListener(CommentListener commentListener) {
        this.commentListener = commentListener;
    }

    public void setVoteListener(ChatToolbarListener listener) {
        this.voteListener = listener;
    }

    /**
     * The data list is handed to the base adapter as the rows themselves. Each type registered
     * here has a matching case in bindMessage, so a new type needs both a layout here and a case
     * there.
     */
    public RoomChatAdapter(List data) {
        super(data);
        addItemType(MessageInfo.MSG_TYPE_TEXT, R.layout.item_game_chat_text);
        addItemType(MessageInfo.MSG_TYPE_IMAGE, R.layout.item_game_chat_image);
        addItemType(MessageInfo.MSG_TYPE_AUDIO, R.layout.item_game_chat_audio);
        addItemType(MessageInfo.MSG_TYPE_TIPS, R.layout.item_game_chat_system);
        addItemType(276, R.layout.game_item_chat_choose_punishment);
        addItemType(277, R.layout.game_item_chat_vote);
        addItemType(278, R.layout.game_item_subject);
        addItemType(279, R.layout.game_item_comment);
        addItemType(153, R.layout.item_game_system_text);
    }

    /**
     * Attaches the sent IM message to the row at position, which must index getData(), then
     * rebinds it. A row created with a null TIMMessage thereby moves from its pending form, with
     * progress shown, to the sent form with avatar and real content.
     */
    public void updateMessage(int position, TIMMessage msg) {
        MessageInfo messageInfo = getData().get(position);
        messageInfo.setTIMMessage(msg);
        notifyItemChanged(position);
    }

    /**
     * 绑定消息
     */
    protected void bindMessage(@NonNull BaseViewHolder holder, MessageInfo info) {
        //修改自己的头像为业务服务器获取地头像
        if (selfInfo != null && selfInfo.getUserId() != null && selfInfo.getUserId().equals(info.getUserId())) {
            // The override writes into the MessageInfo itself, so the list keeps the local avatar
            // and name after this bind.
            info.setUserAvatar(selfInfo.getUserAvatar());
            info.setUserName(selfInfo.getUserName());
        }
        // A type with no case here leaves the inflated view unbound.
        switch (info.getItemType()) {
            case MessageInfo.MSG_TYPE_TEXT:
                bindTextItem(holder, info);
                break;
            case MessageInfo.MSG_TYPE_IMAGE:
                bindImageItem(holder, info);
                break;
            case MessageInfo.MSG_TYPE_AUDIO:
                bindAudioItem(holder, info);
                break;
            case MessageInfo.MSG_TYPE_TIPS:
                bindSystemItem(holder, info);
                break;
            case 276:
                bindPunishmentChoiceItem(holder, info);
                break;
            case 277:
                bindVoteItem(holder, info);
                break;
            case 278:
                bindSubjectItem(holder, info);
                break;
            case 279:
                bindCommentItem(holder, info);
                break;
            case 153:
                bindGiftItem(holder, info);
                break;
        }
    }

    private void bindCommentItem(BaseViewHolder holder, MessageInfo info) {
        // Shows the punished player's name styled in the yellow game color, followed by a fixed
        // string. The good and bad buttons are stateless, so every tap reaches commentListener
        // again.
        GameRoomTimBean.DataBean.PunishmentBean pulishment = info.getGameRoomTimBean().getData().getPulishment();
        holder.setText(R.id.tv_content, SpanBuilder.from(pulishment.getName()).setForegroundColor(ContextCompat.getColor(mContext, R.color.game_yellow))
                .append(StringUtils.getString(R.string.game_comment_punishment)).create());
        holder.setOnClickListener(R.id.btn_good, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commentListener != null) {
                    commentListener.onGood();
                }
            }
        });
        holder.setOnClickListener(R.id.btn_bad, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commentListener != null) {
                    commentListener.onBad();
                }
            }
        });
    }

    private void bindGiftItem(BaseViewHolder holder, MessageInfo info) {
        GameRoomTimBean.DataBean.GiftBean gift = info.getGameRoomTimBean().getData().getGift();
        // Any type other than "reward" is labelled diss. For sender A, receiver B, gift rose and
        // count 3, the row reads "@A  打赏 @B  rose×3", with the color calls following the sender
        // and receiver segments.
        String gift_name="diss";
        if (TextUtils.equals(gift.getType(),"reward")){
            gift_name="打赏";
        }
        SpannableStringBuilder span = SpanBuilder.from("@" + gift.getUser_name_send()).setForegroundColor(ContextCompat.getColor(mContext, R.color.game_yellow))
                .append("  "+gift_name).append(" @" + gift.getUser_name_revd()).setForegroundColor(ContextCompat.getColor(mContext, R.color.game_yellow))
                .append("  " + gift.getGift_name() + "×" + gift.getGift_num()).create();
        holder.setText(R.id.tv_text, span);
    }

    private void bindSubjectItem(BaseViewHolder holder, MessageInfo info) {
        GameRoomTimBean.DataBean.SubjectBean subject = info.getGameRoomTimBean().getData().getSubject();
        holder.setText(R.id.tv_content, subject.getContent());
        // The topic is formatted into a string resource template, so that template must expect a
        // single argument.
        holder.setText(R.id.tv_subject, String.format(StringUtils.getString(R.string.game_please_listen_subject), subject.getTopic()));
        holder.setText(R.id.tv_tip, SpanBuilder.from(StringUtils.getString(R.string.game_complete_subject_click))
                .append(StringUtils.getString(R.string.game_receive_punishment)).setForegroundColor(ContextCompat.getColor(mContext, R.color.game_yellow))
                .append(StringUtils.getString(R.string.game_button_game_over)).create());
    }

    private void bindVoteItem(BaseViewHolder holder, MessageInfo info) {
        GameRoomTimBean.DataBean.DeleteBean delete = info.getGameRoomTimBean().getData().getDelete();
        // Builds "@initiator launch-text @target vote-text". Each @ and each name are colored as
        // separate segments, the two resource strings stay plain, and a space follows each name.
        holder.setText(R.id.tv_content, SpanBuilder.from("@").setForegroundColor(ContextCompat.getColor(mContext, R.color.game_yellow)).append(delete.getInit_name())
                .setForegroundColor(ContextCompat.getColor(mContext, R.color.game_yellow)).append(" ")
                .append(mContext.getString(R.string.game_launch_delete_player))
                .append("@").setForegroundColor(ContextCompat.getColor(mContext, R.color.game_yellow)).append(delete.getDel_name())
                .setForegroundColor(ContextCompat.getColor(mContext, R.color.game_yellow)).append(" ")
                .append(mContext.getString(R.string.game_please_vote_in_rule_time))
                .create());
        // Support and oppose taps go straight to voteListener with no record of an earlier vote,
        // so repeated taps each reach the listener.
        holder.setOnClickListener(R.id.btn_support, new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (voteListener != null)
                    voteListener.onSupportVote();
            }
        });
        holder.setOnClickListener(R.id.btn_oppose, new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (voteListener != null)
                    voteListener.onOpposeVote();
            }
        });
    }

    private void bindPunishmentChoiceItem(BaseViewHolder holder, MessageInfo info) {
        // punishment is captured by both click listeners, so its chose flag is shared between them
        // and lives on the bean for as long as this MessageInfo is kept.
        GameRoomTimBean.DataBean.PunishmentBean punishment = info.getGameRoomTimBean().getData().getPulishment();
        holder.setText(R.id.tv_content, "@" + punishment.getName() + " 接受惩罚，请选择");
        holder.setOnClickListener(R.id.btn_adventure, new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (punishmentListener != null) {
                    // Only the player whose stored user_id equals the punishment id may choose;
                    // any other player gets the not-receive toast.
                    if (SharedPrefUtils.getInstance().getString("user_id").equals(punishment.getId())) {
                        if (punishment.isChose()) {
                            ToastUtils.getInstance().show(StringUtils.getString(R.string.game_you_has_chose));
                        } else {
                            // The flag is set after the listener call, so one tap on either button
                            // uses up the choice, and later taps on both show the has-chosen
                            // toast.
                            punishmentListener.onChooseAdventure();
                            punishment.setChose(true);
                        }
                    } else ToastUtils.getInstance().show(StringUtils.getString(R.string.game_you_not_receive_punishment));
                }
            }
        });
        holder.setOnClickListener(R.id.btn_real, new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (punishmentListener != null) {
                    if (SharedPrefUtils.getInstance().getString("user_id").equals(punishment.getId())) {
                        if (punishment.isChose()) {
                            ToastUtils.getInstance().show(StringUtils.getString(R.string.game_you_has_chose));
                        } else {
                            punishmentListener.onChooseReal();
                            punishment.setChose(true);
                        }
                    } else ToastUtils.getInstance().show(StringUtils.getString(R.string.game_you_not_receive_punishment));
                }
            }
        });
    }


    private void bindSystemItem(BaseViewHolder holder, MessageInfo info) {
        // Join and leave codes show the player's name with a fixed suffix, complete and
        // vote-result codes show their own content, and every other code falls back to the
        // top-level data content.
        switch (info.getGameRoomTimBean().getCode()) {
            case TIMConstant.RX_ROOM_HAVE_JOIN://加入群
                holder.setText(R.id.tv_system, info.getGameRoomTimBean().getData().getJoin().getName() + " - 加入了房间");
                break;
            case TIMConstant.RX_ROOM_HAVE_LEAVE://退群
                holder.setText(R.id.tv_system, info.getGameRoomTimBean().getData().getExit().getName() + " - 离开了房间");
                break;

            case TIMConstant.RX_COMPLETE://全部完成
                holder.setText(R.id.tv_system, info.getGameRoomTimBean().getData().getComplete().getContent());
                break;
            case TIMConstant.RX_VOTE_RESULT://投票结果
                holder.setText(R.id.tv_system, info.getGameRoomTimBean().getData().getVote_result().getContent());
                break;
            default:
                holder.setText(R.id.tv_system, info.getGameRoomTimBean().getData().getContent());
        }
    }

    private void bindTextItem(@NonNull BaseViewHolder holder, MessageInfo info) {
        // Any exception while binding is printed and swallowed, so a malformed message leaves the
        // row partly bound instead of crashing the list.
        try {
            if (info.getTIMMessage() == null) {//消息未发送,使用临时数据
                holder.setVisible(R.id.progress, true);
                holder.setText(R.id.tv_name, SharedPrefUtils.getInstance().getString("user_name"));
                // Pending rows carry their text in extra, which must be a String; it is rendered
                // through FaceManager the same way as sent text.
                FaceManager.handlerEmojiText(holder.getView(R.id.tv_content), (String) info.getExtra(), false);
                return;
            }
            // Only a first element of type Text is shown; any other element type leaves the row's
            // views as they were from an earlier bind.
            if (info.getTIMMessage().getElement(0).getType() == TIMElemType.Text) {
                loadAvatar(info.getUserAvatar(), holder.getView(R.id.iv_photo));
                holder.setText(R.id.tv_name, info.getUserName());
                holder.setVisible(R.id.progress, false);
                TIMTextElem textElem = (TIMTextElem) info.getTIMMessage().getElement(0);
                FaceManager.handlerEmojiText(holder.getView(R.id.tv_content), textElem.getText(), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Reused across previews: previewImage clears and refills it on each call.
     */
    private List<PreviewPicBean> previewPics;
    private void bindImageItem(BaseViewHolder holder, MessageInfo info) {
        try {
            String imageUrl=null;
            if (info.getTIMMessage() == null) {//消息未发送,使用临时数据
                holder.setVisible(R.id.progress, true);
                holder.setText(R.id.tv_name, SharedPrefUtils.getInstance().getString("user_name"));
                 imageUrl = info.getImgUrl();
                // Clearing the listener stops a recycled view from previewing an older image while
                // this one is still pending.
                holder.setOnClickListener(R.id.iv_picture, null);
            } else {
                loadAvatar(info.getUserAvatar(), holder.getView(R.id.iv_photo));
                holder.setText(R.id.tv_name, info.getUserName());
                holder.setVisible(R.id.progress, false);
                TIMImageElem imageElem = (TIMImageElem) info.getTIMMessage().getElement(0);
                // Only the first entry of the first element's image list is used, both for display
                // and for the preview tap.
                TIMImage timImage = imageElem.getImageList().get(0);
                final String url = timImage.getUrl();

                holder.setOnClickListener(R.id.iv_picture, new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        previewImage(url);
                    }
                });
                imageUrl = url;
            }
          // Both branches reach this load, so pending rows show the local image and sent rows show
          // the remote URL.
          ImageLoader.getInstance().load(mContext,holder.getView(R.id.iv_picture),imageUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindAudioItem(BaseViewHolder holder, MessageInfo info) {
        if (info.getTIMMessage() == null) {//消息未发送,使用临时数据
            holder.setVisible(R.id.progress, true);
            // getAudioTime is divided by 1000 with integer arithmetic, so 4500 ms shows as 4
            // seconds, while the sent branch passes the sound element's duration unchanged.
            holder.setText(R.id.tv_time, DateTimeUtil.formatSeconds(info.getAudioTime() / 1000L));
            holder.setText(R.id.tv_name, SharedPrefUtils.getInstance().getString("user_name"));
            return;
        }
        loadAvatar(info.getUserAvatar(), holder.getView(R.id.iv_photo));
        holder.setText(R.id.tv_name, info.getUserName());
        holder.setVisible(R.id.progress, false);
        final TIMSoundElem soundElem = (TIMSoundElem) info.getTIMMessage().getElement(0);
        holder.setText(R.id.tv_time, DateTimeUtil.formatSeconds(soundElem.getDuration()));
        // The unread dot follows isRead at each bind; a tap only hides the view.
        holder.setVisible(R.id.iv_read, !info.isRead());
        holder.setOnClickListener(R.id.ll_audio, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVoiceMessage(holder, info, soundElem);
            }
        });
    }

    private void playVoiceMessage(BaseViewHolder holder, final MessageInfo info, TIMSoundElem soundElem) {
        // The dot is looked up by current layout position, which can yield null when the row is
        // off screen, hence the check.
        View unreadDot = getViewByPosition(holder.getLayoutPosition(), R.id.iv_read);
        if (unreadDot != null) {
            unreadDot.setVisibility(View.GONE);
        }
        // iv_audio's background must be an AnimationDrawable, or this cast throws.
        final AnimationDrawable drawable = (AnimationDrawable) holder.getView(R.id.iv_audio).getBackground();

        // Sounds are cached by uuid in the record download dir. An existing file plays at once;
        // otherwise it is downloaded first and played only on success, and a failure is only
        // logged.
        String path = TUIKitConstants.RECORD_DOWNLOAD_DIR + soundElem.getUuid();
        File file = new File(path);
        if (!file.exists()) {
            soundElem.getSoundToFile(path, new TIMCallBack() {
                @Override
                public void onError(int code, String desc) {
                    TUIKitLog.e("getSoundToFile failed code = ", code + ", info = " + desc);
                }

                @Override
                public void onSuccess() {
                    info.setDataPath(path);
                    playAudioFile(path, drawable);
                }
            });
        } else {
            info.setDataPath(path);
            playAudioFile(path, drawable);
        }
    }

    private void loadAvatar(String url, ImageView view) {
        // The placeholder goes in first, so a recycled view does not keep a previous user's avatar
        // while the new one loads.
        view.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_person));
        ImageLoader.getInstance().load(mContext, view, url);
    }

    private void playAudioFile(String path, final AnimationDrawable drawable) {
        // Playback toggles globally: if any clip is playing, a tap on any audio row stops it and
        // resets only this row's animation to frame 0, without starting the tapped clip.
        if (AudioPlayer.getInstance().isPlaying()) {
            AudioPlayer.getInstance().stopPlay();
            drawable.stop();
            drawable.selectDrawable(0);
        } else {
            // The animation runs only while the clip plays.
            drawable.start();
            // Completion resets the animation whatever value success carries.
            AudioPlayer.getInstance().startPlay(path, new AudioPlayer.Callback() {
                @Override
                public void onCompletion(Boolean success) {
                    Log.d(TAG, "播放完毕");
                    drawable.stop();
                    drawable.selectDrawable(0);
                }
            });
        }
    }

    private void previewImage(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (previewPics==null){
            previewPics = new ArrayList<>();
        }else {
            previewPics.clear();
        }

        int index=0;
        // Collects every sent image row in list order and records where url sits; for rows [text,
        // image a, image b], tapping b gives pics [a, b] and index 1.
        for (int i = 0; i < getData().size(); i++) {
            MessageInfo info = getData().get(i);
            if (info!=null&&info.getTIMMessage() != null && info.getTIMMessage().getElement(0).getType() == TIMElemType.Image) {
                TIMImageElem imageElem = (TIMImageElem) info.getTIMMessage().getElement(0);
                TIMImage timImage = imageElem.getImageList().get(0);
                String imageUrl = timImage.getUrl();
                PreviewPicBean previewPicBean = new PreviewPicBean(imageUrl);
                previewPics.add(previewPicBean);
                // If url appears more than once, the last match wins; if none matches, the preview
                // opens at index 0.
                if (url.equals(imageUrl)){
                    index=previewPics.size()-1;
                }
            }
        }


        // mContext must be an Activity for this cast to succeed.
        GPreviewBuilder.from((Activity)mContext).setData(previewPics)
                .setCurrentIndex(index)
                .setSingleFling(true)
                .setDrag(false)
                .setType(GPreviewBuilder.IndicatorType.Number)
                .start();

    }
}
