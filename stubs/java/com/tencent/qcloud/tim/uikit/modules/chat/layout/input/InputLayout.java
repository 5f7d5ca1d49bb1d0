package com.tencent.qcloud.tim.uikit.modules.chat.layout.input;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.tencent.qcloud.tim.uikit.modules.chat.base.BaseInputFragment;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

/**
 * Stand-in for TUIKit's chat input bar (TUIKit is not served), built in code: text with a send
 * button, hold-to-talk voice, and a "+" panel that shows the fragment given to replaceMoreInput.
 * There are no video or file actions, so disabling them only records the wish.
 */
public class InputLayout extends LinearLayout {

    public interface MessageHandler {
        void sendMessage(MessageInfo msg);
    }

    private final EditText input;
    private final Button holdToTalk;
    private final TextView more;
    private final FrameLayout morePanel;
    private MessageHandler messageHandler;
    private BaseInputFragment moreInput;
    private boolean videoRecordDisabled;
    private boolean sendFileDisabled;

    public InputLayout(Context context) {
        this(context, null);
    }

    public InputLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("ClickableViewAccessibility")
    public InputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int dp = Math.round(getResources().getDisplayMetrics().density);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#F6F6F6"));
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(6 * dp, 6 * dp, 6 * dp, 6 * dp);
        TextView voice = button(context, "\uD83C\uDFA4");
        input = new EditText(context);
        input.setHint("输入消息");
        holdToTalk = new Button(context);
        holdToTalk.setText("按住 说话");
        holdToTalk.setVisibility(GONE);
        // The "+" starts hidden and has no actions of its own, unlike TUIKit's bar, which shows it
        // from the start with built-in photo, camera, video and file actions.
        more = button(context, "+");
        more.setVisibility(GONE);
        TextView send = button(context, "发送");
        bar.addView(voice);
        bar.addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(holdToTalk, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(more);
        bar.addView(send);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        morePanel = new FrameLayout(context);
        morePanel.setId(View.generateViewId());
        morePanel.setVisibility(GONE);
        addView(morePanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        voice.setOnClickListener(v -> {
            boolean toVoice = holdToTalk.getVisibility() != VISIBLE;
            holdToTalk.setVisibility(toVoice ? VISIBLE : GONE);
            input.setVisibility(toVoice ? GONE : VISIBLE);
            voice.setText(toVoice ? "\u2328" : "\uD83C\uDFA4");
        });
        send.setOnClickListener(v -> {
            String text = input.getText().toString();
            if (!TextUtils.isEmpty(text.trim())) {
                input.setText("");
                handle(MessageInfoUtil.buildTextMessage(text));
            }
        });
        // Only press, release and cancel are read, so sliding off the button does not discard a
        // take, unlike TUIKit's bar, which cancels the recording when the finger moves up away
        // from it.
        holdToTalk.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                AudioPlayer.getInstance().startRecord(success -> {
                    AudioPlayer player = AudioPlayer.getInstance();
                    if (success && player.getDuration() >= 1000) {
                        handle(MessageInfoUtil.buildAudioMessage(player.getPath(), player.getDuration()));
                    }
                });
            } else if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL) {
                AudioPlayer.getInstance().stopRecord();
            }
            return false;
        });
        more.setOnClickListener(v -> toggleMore());
    }

    private TextView button(Context context, String label) {
        int dp = Math.round(getResources().getDisplayMetrics().density);
        TextView view = new TextView(context);
        view.setText(label);
        view.setTextSize(16);
        view.setGravity(Gravity.CENTER);
        view.setPadding(8 * dp, 8 * dp, 8 * dp, 8 * dp);
        return view;
    }

    private void handle(MessageInfo msg) {
        if (messageHandler != null) {
            messageHandler.sendMessage(msg);
        }
    }

    private void toggleMore() {
        if (morePanel.getVisibility() == VISIBLE) {
            morePanel.setVisibility(GONE);
            return;
        }
        if (moreInput != null && !moreInput.isAdded() && getContext() instanceof FragmentActivity) {
            ((FragmentActivity) getContext()).getSupportFragmentManager().beginTransaction()
                    .replace(morePanel.getId(), moreInput).commitAllowingStateLoss();
        }
        morePanel.setVisibility(VISIBLE);
    }

    public void setMessageHandler(MessageHandler handler) {
        this.messageHandler = handler;
    }

    public EditText getInputText() {
        return input;
    }

    /** Shows fragment in the "+" panel instead of the default (none). */
    public void replaceMoreInput(BaseInputFragment fragment) {
        moreInput = fragment;
        more.setVisibility(fragment == null ? GONE : VISIBLE);
    }

    public void disableVideoRecordAction(boolean disable) {
        videoRecordDisabled = disable;
    }

    public void disableSendFileAction(boolean disable) {
        sendFileDisabled = disable;
    }

    public boolean isVideoRecordDisabled() {
        return videoRecordDisabled;
    }

    public boolean isSendFileDisabled() {
        return sendFileDisabled;
    }
}
