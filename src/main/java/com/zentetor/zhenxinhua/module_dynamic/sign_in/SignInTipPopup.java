/*
 * Popup whose whole content is a TextView created in the constructor; tapping the text dismisses
 * the popup. show defers display to a post on the activity's decor view.
 */
package com.zentetor.zhenxinhua.module_dynamic.sign_in;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zentetor.zhenxinhua.module_dynamic.R;

/**
 * 说明：签到气泡提示，点一下就关闭
 */
public class SignInTipPopup extends PopupWindow {

    private final Activity activity;

    public SignInTipPopup(Activity activity) {
        // The content view is built here, so the later cast of getContentView() to TextView always
        // holds.
        super(new TextView(activity), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.activity = activity;
        TextView tip = (TextView) getContentView();
        tip.setText(R.string.dynamic_sign_in_tip);
        tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 在屏幕左上角偏移 (x, y) 处显示；窗口就绪后才显示
     */
    public void show(final int x, final int y) {
        final View decorView = activity.getWindow().getDecorView();
        decorView.post(new Runnable() {
            @Override
            public void run() {
                // Skips the popup if the activity started finishing between the call to show and
                // the moment the posted task runs.
                if (!activity.isFinishing()) {
                    // With top-start gravity, x and y are offsets from the top-left of the window;
                    // in right-to-left layouts, start is the right edge.
                    showAtLocation(decorView, Gravity.TOP | Gravity.START, x, y);
                }
            }
        });
    }
}
