/*
 * A title-less dialog showing a reward amount and text, closed by its confirm view.
 */
package com.zentetor.zhenxinhua.common_ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zentetor.zhenxinhua.common_ui.R;

/**
 * 说明：领取奖励成功的提示，显示“+数量”和说明，点确定关闭
 */
public class ConfirmRewardDialog extends Dialog {

    public ConfirmRewardDialog(Context context, int num, String desc) {
        super(context);
        // Must come before setContentView; requesting a window feature after content is set throws
        // an AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The three views looked up below must exist in this layout. For num 5, the amount reads
        // "+5".
        setContentView(R.layout.ui_dialog_confirm_reward);
        ((TextView) findViewById(R.id.tv_reward_num)).setText("+" + num);
        ((TextView) findViewById(R.id.tv_reward_desc)).setText(desc);
        findViewById(R.id.tv_reward_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Only calls show(); the content is fixed at construction.
     */
    public void showDialog() {
        show();
    }
}
