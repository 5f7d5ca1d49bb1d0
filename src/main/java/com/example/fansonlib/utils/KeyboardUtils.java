/*
 * Hides and shows the soft keyboard through InputMethodManager. The Activity overloads target the
 * focused view, or the window's decor view when nothing has focus, so a window token is always
 * available. hideKeyboard gives the same result as hideSoftInput.
 */
package com.example.fansonlib.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 说明：显示、隐藏软键盘
 */
public class KeyboardUtils {

    public static void hideSoftInput(Activity activity) {
        hideSoftInput(focusOf(activity));
    }

    public static void hideSoftInput(View view) {
        // Any view attached to the window works, because only its window token is used.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(Activity activity) {
        hideSoftInput(activity);
    }

    public static void hideKeyboard(View view) {
        hideSoftInput(view);
    }

    /**
     * 给当前有焦点的输入框弹出键盘
     */
    public static void showSoftInput(Activity activity) {
        View view = focusOf(activity);
        // Focus is requested first so the keyboard opens for this view; with no focused view the
        // decor view gets the request.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT is a soft request that the system may decline.
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 有焦点的 View，没有时为窗口的根 View
     */
    private static View focusOf(Activity activity) {
        View view = activity.getCurrentFocus();
        return view != null ? view : activity.getWindow().getDecorView();
    }
}
