/*
 * Shows four share buttons and reports the tapped one to the listener as a number from 1 to 4,
 * following the order of IDS.
 */
package com.zentetor.zhenxinhua.module_game.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.zentetor.zhenxinhua.module_game.R;

/**
 * 说明：分享面板：1 QQ 文字，2 QQ 卡片，3 微信会话，4 微信朋友圈
 */
public class SharePanelDialog extends Dialog {

    private static final int[] IDS = {R.id.tv_qq, R.id.tv_qq_card, R.id.tv_wechat, R.id.tv_timeline};
    private SharePanelListener listener;

    public SharePanelDialog(Activity activity) {
        super(activity);
    }

    public void setListener(SharePanelListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_dialog_share);
        for (int i = 0; i < IDS.length; i++) {
            // A fresh final copy for each pass lets each click handler keep its own number;
            // tv_wechat at index 2 reports 3.
            final int platform = i + 1;
            findViewById(IDS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setListener must be called before any tap, since this call has no null
                    // check; the panel stays open after a choice.
                    listener.onShareChosen(platform);
                }
            });
        }
    }

    public interface SharePanelListener {
        void onShareChosen(int platform);
    }
}
