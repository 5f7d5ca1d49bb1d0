/*
 * Chat pane of an online game room: it shows chat and room-event messages received from the event
 * bus in a recycler list, and sends the user's own text, image and voice messages to the room's
 * group. Incoming events reach two @Subscribe handlers. These wrap each event in a MessageInfo,
 * pick a display type, and either append it or merge a repeated gift into the last row. Outgoing
 * messages are appended locally first, and the row at the recorded position is updated with the
 * returned message once the send succeeds. Sender names and avatars come from the players in
 * roomData, and the fragment is on the bus only between createView and onDestroyView.
 */
package com.zentetor.zhenxinhua.module_game.online;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.example.fansonlib.base.StringUtils;
import com.example.fansonlib.callback.OnSingleClickListener;
import com.example.fansonlib.rxbus.MyRxbus2;
import com.example.fansonlib.rxbus.annotation.Subscribe;
import com.example.fansonlib.utils.log.LogHelper;
import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.example.fansonlib.utils.toast.ToastUtils;
import com.example.fansonlib.widget.recyclerview.MyRecyclerView;
import com.example.fansonlib.widget.recyclerview.RecyclerViewConfig;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.tencent.qcloud.tim.uikit.component.face.Emoji;
import com.tencent.qcloud.tim.uikit.component.face.FaceManager;
import com.zentetor.zhenxinhua.bean.GameRoomTimBean;
import com.zentetor.zhenxinhua.bean.MessageInfo;
import com.zentetor.zhenxinhua.bean.RxTimMessage;
import com.zentetor.zhenxinhua.decoration.ChatItemDecoration;
import com.zentetor.zhenxinhua.chat.ChatSender;
import com.zentetor.zhenxinhua.chat.callback.AudioSendCallback;
import com.zentetor.zhenxinhua.chat.callback.ImageSendCallback;
import com.zentetor.zhenxinhua.chat.callback.TextSendCallback;
import com.zentetor.zhenxinhua.constant.TIMConstant;
import com.zentetor.zhenxinhua.common_server.bean.JoinRoomBean;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseFragment;
import com.zentetor.zhenxinhua.module_game.R;
import com.zentetor.zhenxinhua.module_game.listener.ChatToolbarListener;
import com.zentetor.zhenxinhua.module_game.listener.CommentListener;
import com.zentetor.zhenxinhua.module_game.callback.GameActionCallback;
import com.zentetor.zhenxinhua.module_game.listener.GameModeListener;
import com.zentetor.zhenxinhua.module_game.databinding.RoomChatBinding;
import com.zentetor.zhenxinhua.module_game.view.VoiceRecordDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the adapter's row callbacks (vote, game mode, comment, item) and the voice dialog's
 * RecordStateListener, so taps inside chat rows and finished recordings come back to this
 * fragment.
 */
public class RoomChatFragment extends MyBaseFragment<RoomChatBinding> implements GameModeListener, CommentListener, ChatToolbarListener, RoomChatAdapter.ChatItemListener
        , VoiceRecordDialog.RecordStateListener {
    private static final String TAG = RoomChatFragment.class.getSimpleName();

    // data
    private MyRecyclerView<MessageInfo, RoomChatAdapter> messageList;
    /**
     * Read from the arguments in initView and used as the target of every outgoing message; it
     * stays null if no arguments were set.
     */
    private String groupId;
    /**
     * Handed to the adapter when it is built, so this list holds the adapter's rows.
     */
    private List<MessageInfo> messages = new ArrayList<>();
    /**
     * Non-null only between startVoteTimer and cancelVoteTimer; the null check there keeps a
     * second vote event from starting a second countdown.
     */
    private CountDownTimer voteTimer;

    // audio
    private float touchStartY = 0f;
    /**
     * A new dialog is created on each press of the voice button and reused by the move and release
     * branches of the same gesture.
     */
    private VoiceRecordDialog recordDialog;
    /**
     * Set when a swipe up cancels the recording and cleared on the following release, so that
     * release does not stop the recording or dismiss the dialog a second time.
     */
    private boolean cancelRecording = false;

    // listener
    private GameActionCallback gameListener;
    private ChatViewListener chatListener;

    /**
     * Its player list supplies the name and avatar for every row through attachUserInfo; while it
     * is null, rows carry only the message itself.
     */
    private JoinRoomBean.DataBean roomData;

    @Subscribe(eventTag = TIMConstant.RX_CHAT_C2C)
    public void receiveRxChat(RxTimMessage rxTimMessage) {
        // Nothing is added until the list and its adapter exist.
        if (messageList == null || messageList.getRvAdapter() == null)
            return;
        TIMElemType type = null;
        String message = null;
        if (rxTimMessage != null && rxTimMessage.getTimMessage() != null && rxTimMessage.getTimMessage().getElement(0) != null) {
            type = rxTimMessage.getTimMessage().getElement(0).getType();
            TIMElem elem = rxTimMessage.getTimMessage().getElement(0);
            if (elem instanceof TIMTextElem) {
                message = ((TIMTextElem) elem).getText();
            }
        }


        // Both stay null when the event, its message or its first element is missing, so such
        // events end here.
        if (type == null && TextUtils.isEmpty(message)) {
            return;
        }
        if (!(type == TIMElemType.Text || type == TIMElemType.Image || type == TIMElemType.Sound || type == TIMElemType.Face))
            return;

        // 过滤以 JSON 形式发送的系统消息
        if (type == TIMElemType.Text) {
            // Any text containing the marker is dropped, including ordinary chat text that happens
            // to contain it.
            if (message != null && message.contains("{\"code\":"))
                return;
        }

        MessageInfo messageInfo = new MessageInfo();
        messageInfo.setTIMMessage(rxTimMessage.getTimMessage());
        messageInfo.setMsgType(rxTimMessage.getMsgType());
        // The same check appears before every append in this class: the list's footer views are
        // removed just before its first row is added.
        if (messageList.getRvAdapter().getData().size() == 0)
            messageList.getRvAdapter().removeAllFooterView();

        // A sender not found among the room's players keeps an empty name and avatar.
        messageInfo = attachUserInfo(rxTimMessage.getTimMessage().getSender(), messageInfo);
        messageList.getRvAdapter().setSelfInfo(messageInfo);
        messageList.getRvAdapter().addData(messageInfo);
        // A full refresh follows the append, then the list scrolls to its last item.
        messageList.getRvAdapter().notifyDataSetChanged();
        messageList.scrollToPosition(messageList.getRvAdapter().getItemCount() - 1);
    }

    public void setRoomData(JoinRoomBean.DataBean roomData) {
        this.roomData = roomData;
    }

    @Subscribe(eventTag = TIMConstant.RX_ROOM)
    public void receiveRxSystem(GameRoomTimBean gameRoomTimBean) {
        if (messageList == null || messageList.getRvAdapter() == null)
            return;
        MessageInfo messageInfo = new MessageInfo();
        messageInfo.setGameRoomTimBean(gameRoomTimBean);
        switch (gameRoomTimBean.getCode()) {
            case TIMConstant.RX_ROOM_HAVE_JOIN:
                messageInfo.setMsgType(MessageInfo.MSG_TYPE_TIPS);
                break;
            case TIMConstant.RX_ROOM_GIFT:
                messageInfo.setMsgType(153);
                break;
            case TIMConstant.RX_ROOM_HAVE_LEAVE:
            case TIMConstant.RX_ROOM_SYSTEM:
            case TIMConstant.RX_COMPLETE:
            case TIMConstant.RX_RESET:
                messageInfo.setMsgType(MessageInfo.MSG_TYPE_TIPS);
                break;
            case TIMConstant.RX_ROOM_VOTE:
                // Only when the vote flag equals 1 is the countdown started; other vote events are
                // shown as plain tips.
                if (gameRoomTimBean.getData().getDelete().getIs_vote() == 1) {
                    messageInfo.setMsgType(277);
                    startVoteTimer();
                } else {
                    messageInfo.setMsgType(MessageInfo.MSG_TYPE_TIPS);
                }
                break;
            case TIMConstant.RX_ROOM_PUNISHMENT:
                messageInfo.setMsgType(276);
                break;
            case TIMConstant.RX_VOTE_RESULT:
                cancelVoteTimer();
                messageInfo.setMsgType(MessageInfo.MSG_TYPE_TIPS);
                break;
            case TIMConstant.RX_PREPARE_STATUS:
                return;
            case TIMConstant.RX_SUBJECT:
                messageInfo.setMsgType(278);
                break;
        }

        // Events whose code set no type above still have type 0 here and are not shown.
        if (messageInfo.getMsgType() == 0)
            return;

        if (messageList.getRvAdapter().getData().size() == 0)
            messageList.getRvAdapter().removeAllFooterView();

        // With no previous row there is nothing to merge into, so the event is simply appended.
        if (messageList.getList().size() == 0) {
            messageList.getRvAdapter().addData(messageInfo);
            messageList.scrollToPosition(messageList.getRvAdapter().getItemCount() - 1);
        } else {
            int lastIndex = messageList.getList().size() - 1;
            GameRoomTimBean localGameRoomTimBean = messageList.getList().get(lastIndex).getGameRoomTimBean();

            GameRoomTimBean.DataBean.GiftBean localGiftBean = messageInfo.getGameRoomTimBean().getData().getGift();
            // 与上一条相同的礼物消息合并数量
            if (gameRoomTimBean.getCode() == TIMConstant.RX_ROOM_GIFT) {
                // A gift merges into the last row only if that row has the same type, gift id,
                // sender and receiver.
                if (messageList.getList().get(lastIndex).getMsgType() == messageInfo.getMsgType() &&
                        TextUtils.equals(localGameRoomTimBean.getData().getGift().getGift_id(), localGiftBean.getGift_id())
                        && TextUtils.equals(localGameRoomTimBean.getData().getGift().getUser_id_send(), localGiftBean.getUser_id_send())
                        && TextUtils.equals(localGameRoomTimBean.getData().getGift().getUser_id_revd(), localGiftBean.getUser_id_revd())) {
                    // Example: the last row shows 2 of a gift and the new event carries 3, so the
                    // new message is set to 5 and replaces the last row. The row count does not
                    // change, so no scroll is needed.
                    messageInfo.getGameRoomTimBean().getData().getGift().setGift_num(localGameRoomTimBean.getData().getGift().getGift_num() + messageInfo.getGameRoomTimBean().getData().getGift().getGift_num());
                    messageList.getRvAdapter().setData(lastIndex, messageInfo);
                } else {
                    messageList.getRvAdapter().addData(messageInfo);
                    messageList.scrollToPosition(messageList.getRvAdapter().getItemCount() - 1);
                }
            } else {
                messageList.getRvAdapter().addData(messageInfo);
                messageList.scrollToPosition(messageList.getRvAdapter().getItemCount() - 1);
            }
        }
    }

    /**
     * 说明: 设置游戏监听
     */
    public void setGameActionCallback(GameActionCallback gameListener) {
        this.gameListener = gameListener;
    }

    /**
     * 说明: 设置 chat 相关 view 的监听
     */
    public void setChatViewListener(ChatViewListener chatViewListener) {
        this.chatListener = chatViewListener;
    }

    /**
     * 说明: 创建实例
     */
    public static RoomChatFragment newInstance(String groupId) {
        // The id is stored under the key that initView reads back into groupId.
        Bundle args = new Bundle();
        args.putString("tencent_group_id", groupId);
        RoomChatFragment fragment = new RoomChatFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.game_fragment_room_chat;
    }

    @Override
    protected View createView(View view, LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.createView(view, inflater, container, savedInstanceState);
        // The list and adapter are built before the fragment registers on the bus, so events
        // delivered after registration find the adapter set.
        setupRecyclerView();

        //接收消息
        MyRxbus2.getInstance().register(this);
        return rootView;
    }

    /**
     * 说明: 设置recycler view 的 adapter
     */
    private void setupRecyclerView() {
        messageList = findView(R.id.recyclerView);
        messageList.setClickEmptyLoadEnable(false);
        // The adapter works on the fragment's own messages list, so rows added through the adapter
        // also appear in that field.
        RoomChatAdapter adapter = new RoomChatAdapter(messages);
        messageList.setNoDataView(R.layout.layout_null);
        // All four row listeners point to this fragment, which forwards vote taps to chatListener
        // and mode choices to gameListener.
        adapter.setVoteListener(this);
        adapter.setGameModeListener(this);
        adapter.setItemListener(this);
        adapter.setCommentListener(this);
        RecyclerViewConfig config = new RecyclerViewConfig.Builder()
                .setItemDecoration(new ChatItemDecoration())
                .build();
        messageList.setRvAdapter(adapter, config);
    }

    // ---- lifecycle funcs ----

    @Override
    protected void initView() {
        super.initView();
        // Without arguments groupId stays null, and sends are then made with a null group id.
        if (getArguments() != null) {
            groupId = getArguments().getString("tencent_group_id");
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initData() {
        super.initData();

        binding.etInput.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // A tap on the input box only reports this code through the base fragment's
                // callback; the box itself takes no other action here.
                callback.onCallback(843);
            }
        });

        // 按住说话
        binding.btnVoice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A press opens the record dialog and starts recording. Dragging up more than 200
                // pixels cancels it, for example a press at rawY 900 moved to 650 (a 250-pixel
                // drag). A release or cancel that follows no such drag stops the recording and
                // closes the dialog.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchStartY = event.getRawY();
                        binding.btnVoice.setText(StringUtils.getString(R.string.over_speak));
                        recordDialog = new VoiceRecordDialog(activity);
                        recordDialog.setRecordStateListener(RoomChatFragment.this);
                        recordDialog.showDialog();
                        recordDialog.startRecording();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // 上滑超过 200 像素取消录音
                        if (touchStartY - event.getRawY() > 200) {
                            cancelRecording = true;
                            recordDialog.cancelRecording();
                            recordDialog.dismissDialog();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        binding.btnVoice.setText(StringUtils.getString(R.string.press_speak));
                        if (cancelRecording) {
                            cancelRecording = false;
                            break;
                        }
                        // The recording is stopped through the shared AudioPlayer, and only after
                        // that is the dialog closed.
                        AudioPlayer.getInstance().stopRecord();
                        recordDialog.dismissDialog();
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event unconsumed, so the button's own touch handling
                // still runs.
                return false;
            }
        });

        // 发送文字
        binding.btnSend.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // The raw input text is passed along unchanged; sendText rejects an empty string.
                sendText(getInputText());
            }
        });

        binding.ivEmoji.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
            }
        });
    }

    // ---- text -----

    /**
     * 说明: 获取输入框的文字
     */
    private String getInputText() {
        return binding.etInput.getText().toString();
    }

    /**
     * 说明: 给输入的用户信息附上详细 (用到了 roomData 的players )
     */
    private MessageInfo attachUserInfo(String userId, MessageInfo messageInfo) {
        // Finds the first player whose user id matches and copies that player's id, name and
        // avatar onto the given object. The same object is returned whether or not a match was
        // found, and a null id never matches.
        if (roomData != null && roomData.getPlayers().size() > 0)
            for (int i = 0; i < roomData.getPlayers().size(); i++) {
                if (userId != null && userId.equals(roomData.getPlayers().get(i).getUser_id())) {
                    messageInfo.setUserId(userId);
                    messageInfo.setUserName(roomData.getPlayers().get(i).getUser_name());
                    messageInfo.setUserAvatar(roomData.getPlayers().get(i).getUser_avatar_url());
                    return messageInfo;
                }
            }
        return messageInfo;
    }

    /**
     * 说明: 发送文字
     */
    private void sendText(String text) {
        // Empty text only shows a toast and leaves the input as it is.
        if (TextUtils.isEmpty(text)) {
            ToastUtils.getInstance().showToast(StringUtils.getString(R.string.can_not_send_null));
        } else {
            MessageInfo messageInfo = new MessageInfo();
            messageInfo.setMsgType(MessageInfo.MSG_TYPE_TEXT);
            messageInfo.setExtra(text);
            if (messageList.getRvAdapter().getData().size() == 0)
                messageList.getRvAdapter().removeAllFooterView();
            messageInfo = attachUserInfo(SharedPrefUtils.getInstance().getString("user_id"), messageInfo);
            messageList.getRvAdapter().addData(messageInfo);
            // The index of the new row is captured before sending so the callback can update that
            // row later. If rows are added or merged before the send completes, the index can
            // point to a different row.
            int position = messageList.getRvAdapter().getData().size() - 1;
            messageList.scrollToPosition(messageList.getRvAdapter().getItemCount() - 1);
            // The input is cleared as soon as the row is added locally, before the send result is
            // known.
            binding.etInput.setText("");

            ChatSender.getInstance().sendTextMessage(groupId, text, new TextSendCallback() {
                @Override
                public void onSuccess(TIMMessage timMessage) {
                    Log.d(TAG, "Send Text Success");
                    LogHelper.getInstance().log("sagdgadogn, 2, " + position);
                    // On success the row at the captured index receives the returned message; the
                    // log text is left as it stands.
                    messageList.getRvAdapter().updateMessage(position, timMessage);
                }

                @Override
                public void onError(String msg) {
                    ToastUtils.getInstance().showToast(msg);
                    Log.e(TAG, "Send Text Failure : " + msg);
                    // The raw error text is always shown; a message containing "no permission"
                    // adds a second toast after it.
                    if (msg.contains("no permission"))
                        ToastUtils.getInstance().showToast(StringUtils.getString(R.string.game_system_kick_you_quiz_room));
                }
            });
        }
    }
    // ---- image -----

    /**
     * 说明: 发送图片消息
     */
    public void sendImage(String url) {
        // Same steps as sendText: append the row locally, remember its index, send to groupId,
        // then update that row on success. The URL is stored for display before the upload.
        MessageInfo msgInfo = new MessageInfo();
        msgInfo.setImgUrl(url);
        msgInfo.setMsgType(MessageInfo.MSG_TYPE_IMAGE);
        if (messageList.getRvAdapter().getData().size() == 0)
            messageList.getRvAdapter().removeAllFooterView();
        msgInfo = attachUserInfo(SharedPrefUtils.getInstance().getString("user_id"), msgInfo);
        messageList.getRvAdapter().addData(msgInfo);
        int position = messageList.getRvAdapter().getData().size() - 1;
        messageList.scrollToPosition(messageList.getRvAdapter().getItemCount() - 1);
        ChatSender.getInstance().sendImageMessage(groupId, url, new ImageSendCallback() {
            @Override
            public void onSuccess(TIMMessage timMessage) {
                Log.d(TAG, "Send Image Success");
                messageList.getRvAdapter().updateMessage(position, timMessage);
            }

            @Override
            public void onError(String msg) {
                ToastUtils.getInstance().showToast(msg);
                Log.e(TAG, "Send Image Failure : " + msg);
                if (msg.contains("no permission"))
                    ToastUtils.getInstance().showToast(StringUtils.getString(R.string.game_system_kick_you_quiz_room));
            }
        });
    }

    // ---- audio ----

    public void sendAudio(String path, int time) {
        // Called from onRecordComplete with the file path and duration; the row is added locally
        // and updated at its captured index once the send succeeds.
        MessageInfo msgInfo = new MessageInfo();
        msgInfo.setMsgType(MessageInfo.MSG_TYPE_AUDIO);
        msgInfo.setDataPath(path);
        msgInfo.setAudioTime(time);
        if (messageList.getRvAdapter().getData().size() == 0)
            messageList.getRvAdapter().removeAllFooterView();
        msgInfo = attachUserInfo(SharedPrefUtils.getInstance().getString("user_id"), msgInfo);
        messageList.getRvAdapter().addData(msgInfo);
        int position = messageList.getRvAdapter().getData().size() - 1;
        messageList.scrollToPosition(messageList.getRvAdapter().getItemCount() - 1);
        ChatSender.getInstance().sendAudioMessage(groupId, path, time, new AudioSendCallback() {
            @Override
            public void onSuccess(TIMMessage timMessage) {
                Log.d(TAG, "Send Audio Success");
                messageList.getRvAdapter().updateMessage(position, timMessage);
            }

            @Override
            public void onError(String msg) {
                ToastUtils.getInstance().showToast(msg);
                Log.e(TAG, "Send Audio Failure : " + msg);
                if (msg.contains("no permission"))
                    ToastUtils.getInstance().showToast(StringUtils.getString(R.string.game_system_kick_you_quiz_room));
            }
        });
    }

    // ---- emoji -----

    /**
     * 说明: 表情框 删除键
     */
    public void deleteEmoji() {
        // Deletes the character before the cursor, or the whole bracketed face code that ends
        // there. Example: in "ab[xy]" with the cursor at 6, the ']' at 5 starts a scan back to the
        // '[' at 2. If FaceManager accepts "[xy]", positions 2 to 6 are removed; otherwise only
        // the ']' is removed.
        int start = binding.etInput.getSelectionStart();
        Editable editable = binding.etInput.getText();
        boolean deleted = false;

        // With the cursor at the start there is nothing to delete.
        if (start > 0) {
            if (editable.charAt(start - 1) == ']') {
                // The scan stops at the nearest '['; if no '[' is found, only one character is
                // deleted.
                for (int i = start - 2; i >= 0; i--) {
                    if (editable.charAt(i) == '[') {
                        String face = editable.subSequence(i, start).toString();
                        if (FaceManager.isFaceChar(face)) {
                            editable.delete(i, start);
                            deleted = true;
                        }
                        break;
                    }
                }
            }
            if (!deleted) {
                editable.delete(start - 1, start);
            }
        }
    }

    /**
     * 说明: 语言文字输入模式切换
     */
    public boolean toggleInputMode() {
        // Swaps the text input and the voice button. Returns true when the voice button is now
        // showing and false when the text input is.
        boolean result = true;
        if (binding.layoutInput.getVisibility() == View.VISIBLE) {
            binding.btnVoice.setVisibility(View.VISIBLE);
            binding.layoutInput.setVisibility(View.INVISIBLE);
            result = true;
        } else {
            binding.btnVoice.setVisibility(View.INVISIBLE);
            binding.layoutInput.setVisibility(View.VISIBLE);
            result = false;
        }
        return result;
    }

    public void showTextInput() {
        binding.btnVoice.setVisibility(View.INVISIBLE);
        binding.layoutInput.setVisibility(View.VISIBLE);
    }

    public void scrollToBottom() {
        messageList.scrollToPosition(messageList.getRvAdapter().getItemCount() - 1);
    }

    /**
     * 说明: 向编辑框 插入表情
     */
    public void insertEmoji(Emoji key) {
        int start = binding.etInput.getSelectionStart();
        Editable editable = binding.etInput.getText();
        // The emoji's filter text is inserted at the cursor, and the whole text is then passed to
        // FaceManager.handlerEmojiText together with the edit box.
        editable.insert(start, key.getFilter());

        FaceManager.handlerEmojiText(binding.etInput, editable.toString(), false);
    }

    /**
     * 说明: 发送音频
     *
     * @param path : 音频路径
     * @param time : 音频时长
     */
    @Override
    public void onRecordComplete(String path, int time) {
        // The recorded path and duration go straight to sendAudio.
        sendAudio(path, time);
    }

    @Override
    public void onGameModeChanged() {
    }

    @Override
    public void onChooseAdventure() {
        // Mode choices reach the game only when a GameActionCallback has been set; the mode is
        // passed as a fixed string.
        if(gameListener!=null)
            gameListener.selectMode("adventure");
    }

    @Override
    public void onChooseReal() {
        if(gameListener!=null)
            gameListener.selectMode("true_words");
    }

    public void focusInput() {
        // The box is made focusable before requestFocus, because a view that cannot take focus
        // does not accept it.
        binding.etInput.setFocusable(true);
        binding.etInput.setFocusableInTouchMode(true);
        binding.etInput.requestFocus();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The countdown is stopped and the fragment leaves the bus together with its view, so no
        // event reaches a list that has been torn down.
        cancelVoteTimer();
        MyRxbus2.getInstance().unRegister(this);
    }

    @Override
    public void onGameEnded() {
    }

    @Override
    public void onSupportVote() {
        // Vote taps are dropped when no ChatViewListener has been set.
        if (chatListener != null) {
            chatListener.onSupportVote();
        }
    }

    @Override
    public void onOpposeVote() {
        if (chatListener != null) {
            chatListener.onOpposeVote();
        }
    }

    /**
     * 说明: 15 秒后通过 RxBus 发送 1006 事件
     */
    private void startVoteTimer() {
        if (voteTimer == null) {
            // The countdown lasts 15,000 ms with 1,000 ms ticks, and the ticks do nothing.
            voteTimer = new CountDownTimer(15 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    MyRxbus2.getInstance().send(1006);
                }
            };
            voteTimer.start();
        }
    }

    public void cancelVoteTimer() {
        if (voteTimer != null) {
            voteTimer.cancel();
            // Clearing the field lets the next vote event start a new countdown.
            voteTimer = null;
        }
    }

    /**
     * Implemented by the host so that the support and oppose taps of a kick vote reach it. Without
     * it those taps do nothing.
     */
    public interface ChatViewListener {
        void onSupportVote();

        void onOpposeVote();
    }
}
