/*
 * Shows a short toast centered on screen with a view built from the current ToastConfig: a rounded
 * background, an optional icon and the message text. The config lives in the single instance, and
 * init replaces it, so the change shows from the next toast on. The view is built with
 * StringUtils.getContext().
 */
package com.example.fansonlib.utils.toast;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.fansonlib.base.StringUtils;

/**
 * 说明：按配置的样式显示吐司
 */
public class ToastUtils {

    private static final ToastUtils INSTANCE = new ToastUtils();

    private ToastConfig config = new ToastConfig.Builder().build();

    public static void init(ToastConfig toastConfig) {
        // Changes the config for every caller, because the instance is shared.
        INSTANCE.config = toastConfig;
    }

    public static ToastUtils getInstance() {
        return INSTANCE;
    }

    public void show(String msg) {
        Context context = StringUtils.getContext();
        // Sizes are given in dp and scaled by density: padding 10dp is 30 px at density 3.
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (10 * density);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(config.getBackgroundColor());
        // The corner radius is 6dp in pixels.
        background.setCornerRadius(6 * density);
        layout.setBackground(background);
        if (config.getIcon() != 0) {
            ImageView icon = new ImageView(context);
            icon.setImageResource(config.getIcon());
            // The icon is a 16dp square placed before the text.
            layout.addView(icon, new LinearLayout.LayoutParams((int) (16 * density), (int) (16 * density)));
        }
        TextView text = new TextView(context);
        text.setText(msg);
        text.setTextColor(config.getTextColor());
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.getTextSize());
        // Half of the padding separates the text from the icon.
        text.setPadding(padding / 2, 0, 0, 0);
        layout.addView(text);

        // The Toast constructor needs a thread with a Looper, normally the main thread.
        Toast toast = new Toast(context);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public void showToast(String msg) {
        show(msg);
    }

    public void showMessage(String msg) {
        show(msg);
    }
}
