package com.tencent.qcloud.tim.uikit.modules.chat;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for TUIKit's chat screen layout (TUIKit is not served), built in code: title bar,
 * message list and input bar. It shows the conversation's history and new messages from the IM
 * hub, and sends what the input bar (or a caller) gives it to the chat peer.
 */
public class ChatLayout extends LinearLayout {

    private final TitleBarLayout titleBar;
    private final MessageLayout messageLayout;
    private final InputLayout inputLayout;
    private ChatInfo chatInfo;
    private TIMConversation conversation;

    private final TIMMessageListener listener = new TIMMessageListener() {
        @Override
        public boolean onNewMessages(List<TIMMessage> msgs) {
            for (TIMMessage msg : msgs) {
                TIMConversation from = msg.getConversation();
                if (conversation != null && from.getType() == conversation.getType()
                        && TextUtils.equals(from.getPeer(), conversation.getPeer())) {
                    MessageInfo info = MessageInfoUtil.fromTIMMessage(msg);
                    info.setRead(true);
                    messageLayout.addMessage(info);
                }
            }
            return false;
        }
    };

    public ChatLayout(Context context) {
        this(context, null);
    }

    public ChatLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#F2F2F2"));
        titleBar = new TitleBarLayout(context);
        messageLayout = new MessageLayout(context);
        inputLayout = new InputLayout(context);
        addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(messageLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(inputLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Back finishes the activity; the input bar sends through this layout. */
    public void initDefault() {
        titleBar.setOnLeftClickListener(v -> {
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        });
        inputLayout.setMessageHandler(msg -> sendMessage(msg, false));
    }

    public void setChatInfo(ChatInfo info) {
        chatInfo = info;
        if (info == null) {
            return;
        }
        titleBar.getMiddleTitle().setText(TextUtils.isEmpty(info.getChatName()) ? info.getId() : info.getChatName());
        conversation = TIMManager.getInstance().getConversation(info.getType(), info.getId());
        List<MessageInfo> history = new ArrayList<>();
        // The last 100 messages are loaded once, with no paging, unlike TUIKit's chat layout,
        // which loads history a page at a time as the list is scrolled back.
        for (TIMMessage msg : conversation.getLastMsgs(100)) {
            MessageInfo item = MessageInfoUtil.fromTIMMessage(msg);
            item.setRead(true);
            history.add(item);
        }
        messageLayout.setMessages(history);
        TIMManager.getInstance().addMessageListener(listener);
    }

    public ChatInfo getChatInfo() {
        return chatInfo;
    }

    public TitleBarLayout getTitleBar() {
        return titleBar;
    }

    public MessageLayout getMessageLayout() {
        return messageLayout;
    }

    public InputLayout getInputLayout() {
        return inputLayout;
    }

    /** Sends msg to the chat peer; retry resends a message already in the list. */
    public void sendMessage(final MessageInfo msg, boolean retry) {
        if (msg == null || msg.getTIMMessage() == null || conversation == null) {
            return;
        }
        msg.setStatus(MessageInfo.MSG_STATUS_SENDING);
        if (retry) {
            messageLayout.refresh();
        } else {
            messageLayout.addMessage(msg);
        }
        conversation.sendMessage(msg.getTIMMessage(), new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                TUIKitLog.e("ChatLayout", "send failed " + code + ": " + desc);
                msg.setStatus(MessageInfo.MSG_STATUS_SEND_FAIL);
                messageLayout.refresh();
            }

            @Override
            public void onSuccess(TIMMessage sent) {
                msg.setStatus(MessageInfo.MSG_STATUS_SEND_SUCCESS);
                msg.setUserId(sent.getSender());
                msg.setMsgTime(sent.timestamp());
                messageLayout.refresh();
            }
        });
    }

    public void exitChat() {
        TIMManager.getInstance().removeMessageListener(listener);
        AudioPlayer.getInstance().stopPlay();
    }
}
