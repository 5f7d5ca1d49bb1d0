/*
 * Shows a result prompt whose confirm button closes the dialog and then tells the listener to go
 * on.
 */
package com.zentetor.zhenxinhua.module_game.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.zentetor.zhenxinhua.module_game.R;

/**
 * 说明：本轮结果已出，点开转盘看谁受罚
 */
public class GameResultDialog extends Dialog {

    private final GameResultListener listener;

    /**
     * The listener must not be null, since the confirm click calls it without a check.
     */
    public GameResultDialog(Activity activity, GameResultListener listener) {
        super(activity);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_dialog_result);
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before onResultReady runs, so it is already closing when
                // the listener acts.
                dismiss();
                listener.onResultReady();
            }
        });
    }

    public interface GameResultListener {
        void onResultReady();
    }
}
