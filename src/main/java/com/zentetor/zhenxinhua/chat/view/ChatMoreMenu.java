/*
 * Builds a popup from the chat_popup_more layout whose two rows forward taps to an optional
 * listener, and shows it anchored below or beside a given view. The listener can be set before or
 * after showing, because each tap reads the field at click time.
 */
package com.zentetor.zhenxinhua.chat.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zentetor.zhenxinhua.tencent_im.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * 说明：私聊标题栏右上角的更多菜单（个人资料、举报）
 */
public class ChatMoreMenu extends BasePopupWindow {

    private OnMenuClickListener listener;

    public interface OnMenuClickListener {
        void onUserInfoClick();

        void onReportClick();
    }

    public ChatMoreMenu(Context context) {
        super(context);
    }

    public void setListener(OnMenuClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateContentView() {
        // Inflated with no parent, so any layout params on the root element of the XML are not
        // applied.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.chat_popup_more, null);
        view.findViewById(R.id.tv_user_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the tap does nothing.
                if (listener != null) {
                    listener.onUserInfoClick();
                }
            }
        });
        view.findViewById(R.id.tv_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onReportClick();
                }
            }
        });
        return view;
    }

    public void show(View anchor) {
        showPopupWindow(anchor);
    }
}
