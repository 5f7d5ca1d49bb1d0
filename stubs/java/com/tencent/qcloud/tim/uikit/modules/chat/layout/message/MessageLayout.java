package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMSoundElem;
import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.tencent.qcloud.tim.uikit.component.face.FaceManager;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.DateTimeUtil;
import com.tencent.qcloud.tim.uikit.utils.TUIKitConstants;
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for TUIKit's message list (TUIKit is not served): a RecyclerView whose rows are built in
 * code. Positions handed to the listener count one header row, so callers subtract one.
 */
public class MessageLayout extends RecyclerView {

    public interface OnItemClickListener {
        void onMessageLongClick(View view, int position, MessageInfo messageInfo);

        void onUserIconClick(View view, int position, MessageInfo messageInfo);
    }

    private final List<MessageInfo> messages = new ArrayList<>();
    private OnItemClickListener listener;

    public MessageLayout(Context context) {
        this(context, null);
    }

    public MessageLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new MessageAdapter());
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public List<MessageInfo> getMessages() {
        return messages;
    }

    public void setMessages(List<MessageInfo> list) {
        messages.clear();
        messages.addAll(list);
        refresh();
    }

    public void addMessage(MessageInfo info) {
        messages.add(info);
        refresh();
    }

    public void refresh() {
        getAdapter().notifyDataSetChanged();
        if (!messages.isEmpty()) {
            scrollToPosition(messages.size() - 1);
        }
    }

    /** Copy (text only) and delete for the message at index. */
    public void showItemPopMenu(int index, final MessageInfo info, View anchor) {
        if (info == null || anchor == null) {
            return;
        }
        // Delete here only drops the row from this list, and there is no revoke item; in TUIKit
        // the menu also offers revoke and hands each action to the chat's pop-action listener,
        // which removes the message from the conversation.
        PopupMenu menu = new PopupMenu(getContext(), anchor);
        if (info.getMsgType() == MessageInfo.MSG_TYPE_TEXT) {
            menu.getMenu().add(0, 1, 0, "复制");
        }
        menu.getMenu().add(0, 2, 1, "删除");
        menu.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == 1) {
                ClipboardManager clipboard =
                        (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("message", String.valueOf(info.getExtra())));
            } else {
                messages.remove(info);
                refresh();
            }
            return true;
        });
        menu.show();
    }

    private void play(final MessageInfo info) {
        AudioPlayer player = AudioPlayer.getInstance();
        if (player.isPlaying()) {
            player.stopPlay();
            return;
        }
        if (info.getDataPath() != null && new File(info.getDataPath()).exists()) {
            player.startPlay(info.getDataPath(), null);
            return;
        }
        TIMElem elem = info.getTIMMessage() == null ? null : info.getTIMMessage().getElement(0);
        if (!(elem instanceof TIMSoundElem)) {
            return;
        }
        final String path = TUIKitConstants.RECORD_DOWNLOAD_DIR + ((TIMSoundElem) elem).getUuid();
        ((TIMSoundElem) elem).getSoundToFile(path, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                TUIKitLog.e("MessageLayout", "getSoundToFile failed " + code + ": " + desc);
            }

            @Override
            public void onSuccess() {
                info.setDataPath(path);
                AudioPlayer.getInstance().startPlay(path, null);
            }
        });
    }

    private class MessageAdapter extends RecyclerView.Adapter<Row> {

        @Override
        public Row onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Row(parent.getContext());
        }

        @Override
        public void onBindViewHolder(Row row, int position) {
            row.bind(messages.get(position));
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }
    }

    private class Row extends RecyclerView.ViewHolder {

        private final LinearLayout line;
        private final ImageView leftAvatar;
        private final ImageView rightAvatar;
        private final TextView status;
        private final TextView text;
        private final ImageView image;
        private final int dp;

        Row(Context context) {
            super(new LinearLayout(context));
            dp = Math.round(context.getResources().getDisplayMetrics().density);
            line = (LinearLayout) itemView;
            line.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            line.setPadding(8 * dp, 6 * dp, 8 * dp, 6 * dp);
            leftAvatar = avatar(context);
            status = new TextView(context);
            status.setPadding(0, 0, 4 * dp, 0);
            text = new TextView(context);
            text.setTextSize(15);
            text.setTextColor(Color.BLACK);
            text.setMaxWidth(240 * dp);
            text.setPadding(10 * dp, 8 * dp, 10 * dp, 8 * dp);
            image = new ImageView(context);
            image.setAdjustViewBounds(true);
            image.setMaxWidth(160 * dp);
            image.setMaxHeight(200 * dp);
            rightAvatar = avatar(context);
            line.addView(leftAvatar);
            line.addView(status);
            line.addView(text);
            line.addView(image);
            line.addView(rightAvatar);
        }

        private ImageView avatar(Context context) {
            ImageView view = new ImageView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(40 * dp, 40 * dp);
            lp.setMargins(4 * dp, 0, 4 * dp, 0);
            view.setLayoutParams(lp);
            return view;
        }

        void bind(final MessageInfo info) {
            boolean self = info.isSelf();
            line.setGravity((self ? Gravity.END : Gravity.START) | Gravity.TOP);
            ImageView shown = self ? rightAvatar : leftAvatar;
            leftAvatar.setVisibility(self ? GONE : VISIBLE);
            rightAvatar.setVisibility(self ? VISIBLE : GONE);
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(self ? Color.parseColor("#6FA8DC") : Color.parseColor("#BBBBBB"));
            shown.setImageDrawable(dot);
            if (!TextUtils.isEmpty(info.getUserAvatar())) {
                Glide.with(shown.getContext().getApplicationContext()).load(info.getUserAvatar()).into(shown);
            }
            status.setText(info.getStatus() == MessageInfo.MSG_STATUS_SENDING ? "…"
                    : info.getStatus() == MessageInfo.MSG_STATUS_SEND_FAIL ? "!" : "");
            status.setVisibility(self ? VISIBLE : GONE);
            GradientDrawable bubble = new GradientDrawable();
            bubble.setCornerRadius(6 * dp);
            bubble.setColor(self ? Color.parseColor("#A0E75A") : Color.WHITE);
            text.setBackground(bubble);
            boolean isImage = info.getMsgType() == MessageInfo.MSG_TYPE_IMAGE;
            text.setVisibility(isImage ? GONE : VISIBLE);
            image.setVisibility(isImage ? VISIBLE : GONE);
            text.setOnClickListener(null);
            if (isImage) {
                Glide.with(image.getContext().getApplicationContext()).load(info.getImgUrl()).into(image);
            } else if (info.getMsgType() == MessageInfo.MSG_TYPE_AUDIO) {
                text.setText("\uD83D\uDD0A " + DateTimeUtil.formatSeconds(info.getAudioTime() / 1000));
                text.setOnClickListener(v -> play(info));
            } else {
                FaceManager.handlerEmojiText(text, String.valueOf(info.getExtra()), false);
            }
            View.OnLongClickListener longClick = v -> {
                if (listener != null) {
                    listener.onMessageLongClick(v, getAdapterPosition() + 1, info);
                }
                return true;
            };
            text.setOnLongClickListener(longClick);
            image.setOnLongClickListener(longClick);
            shown.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onUserIconClick(v, getAdapterPosition() + 1, info);
                }
            });
        }
    }
}
