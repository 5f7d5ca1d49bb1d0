/*
 * Styles the status bar. setColor sets a solid color, darkened by an optional black alpha.
 * setTranslucent lays content under the bar and makes the bar black at a given alpha. setLightMode
 * switches to dark icons. Below Lollipop, or below Marshmallow for light mode, these return
 * without changing the window. The offsetView overloads add the status bar height to that view's
 * top padding, and the other setters give the same result as these three.
 */
package com.example.fansonlib.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 说明：状态栏的颜色、透明（内容延伸到状态栏下）与浅色模式（深色图标）
 */
public class StatusBarUtils {

    public static void setColor(Activity activity, int color) {
        setColor(activity, color, 0);
    }

    /**
     * @param alpha 0-255，叠在颜色上的黑色的透明度
     */
    public static void setColor(Activity activity, int color, int alpha) {
        // setStatusBarColor does not exist before API 21, so older versions return here; the
        // offsetView overloads still pad their view.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // Clearing the translucent flag and adding the system bar backgrounds flag are both needed
        // for setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(darken(color, alpha));
    }

    /**
     * @param offsetView 不为 null 时顶部让出状态栏的高度
     */
    public static void setColor(Activity activity, int color, View offsetView) {
        setColor(activity, color, 0);
        offset(offsetView);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        setColor(activity, color, 0);
    }

    public static void setStatusBarColor(Activity activity, int color, int alpha) {
        setColor(activity, color, alpha);
    }

    public static void setStatusBarColor(Activity activity, int color, View offsetView) {
        setColor(activity, color, offsetView);
    }

    /**
     * 内容延伸到状态栏下，状态栏为 alpha（0-255）的黑色
     */
    public static void setTranslucent(Activity activity, int alpha) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        // ORs the layout flags into the current ones, so an earlier light mode flag is kept.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // Alpha 0 gives a fully transparent bar.
        setColor(activity, Color.argb(alpha, 0, 0, 0), 0);
    }

    public static void setTranslucent(Activity activity, int alpha, View offsetView) {
        setTranslucent(activity, alpha);
        // Padding is added on each call, so calling this twice pads the view twice.
        offset(offsetView);
    }

    public static void setStatusBarTranslucent(Activity activity) {
        setTranslucent(activity, 0);
    }

    /**
     * 状态栏图标与文字为深色，用于浅色背景
     */
    public static void setLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        // Only adds the flag; nothing in this class clears it.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static void setStatusBarLightMode(Activity activity) {
        setLightMode(activity);
    }

    public static void setLightStatusBar(Activity activity) {
        setLightMode(activity);
    }

    private static int darken(int color, int alpha) {
        // a scales each channel: alpha 0 keeps the color, 255 turns it black, and 51 gives 0.8, so
        // red 200 becomes 160. The color's own alpha is kept.
        float a = 1 - alpha / 255f;
        return Color.argb(Color.alpha(color), (int) (Color.red(color) * a),
                (int) (Color.green(color) * a), (int) (Color.blue(color) * a));
    }

    private static void offset(View view) {
        if (view != null) {
            // Adds to the existing top padding instead of replacing it.
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + DensityUtils.getStatusBarHeight(view.getContext()),
                    view.getPaddingRight(), view.getPaddingBottom());
        }
    }
}
