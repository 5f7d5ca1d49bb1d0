/*
 * Shows the invite text passed in and, on share, closes itself and then asks the listener for the
 * share panel.
 */
package com.zentetor.zhenxinhua.module_game.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zentetor.zhenxinhua.module_game.R;

/**
 * 说明：邀请好友，显示邀请语，分享打开分享面板
 */
public class InviteDialog extends Dialog {

    private final String content;
    private final InviteListener listener;

    public InviteDialog(Activity activity, String content, InviteListener listener) {
        super(activity);
        this.content = content;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_dialog_invite);
        ((TextView) findViewById(R.id.tv_content)).setText(content);
        findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing first means this dialog is already going away when showSharePanel runs;
                // the listener is called without a null check.
                dismiss();
                listener.showSharePanel();
            }
        });
    }

    public interface InviteListener {
        void showSharePanel();
    }
}
