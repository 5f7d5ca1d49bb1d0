/*
 * Detects the soft keyboard by comparing the decor view's height with the bottom of the window's
 * visible frame on each global layout pass, and reports changes to a listener. A separate hit test
 * tells whether a touch landed outside an EditText.
 */
package com.zentetor.zhenxinhua.lib_common.keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;

/**
 * 说明：软键盘的显示与高度（由窗口可见区域的变化得出）
 */
public class KeyboardHeightHelper {

    public interface KeyboardListener {
        void onKeyboardShow(int keyboardHeight);

        void onKeyboardHide(int keyboardHeight);
    }

    /**
     * 可见区域比根视图少出屏幕高度的 1/4 以上时视为键盘弹出
     */
    public static void observe(Activity activity, final KeyboardListener listener) {
        final View root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // -1 matches no real height, so the first layout pass always reports either a show or
            // a hide.
            private int lastHeight = -1;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                // Clamped at 0 for the case where the visible frame reaches past the view's
                // bottom.
                int keyboardHeight = Math.max(0, root.getHeight() - visible.bottom);
                // The threshold is a quarter of the decor height. On a 2000-pixel view, a
                // 400-pixel gap counts as hidden and a 600-pixel gap as shown.
                boolean shown = keyboardHeight > root.getHeight() / 4;
                int height = shown ? keyboardHeight : 0;
                // Every hidden state maps to 0. Gaps below the threshold therefore don't fire
                // repeated hides; only a show/hide switch or a new shown height fires.
                if (height == lastHeight) {
                    return;
                }
                lastHeight = height;
                if (shown) {
                    listener.onKeyboardShow(keyboardHeight);
                } else {
                    // Passes the raw gap, which may be nonzero but below the threshold.
                    listener.onKeyboardHide(keyboardHeight);
                }
            }
        });
    }

    /**
     * 触摸点是否落在输入框之外（用于点空白处收起键盘）
     */
    public static boolean isTouchOutsideView(View view, MotionEvent event) {
        // Any view that is not an EditText counts as not outside.
        if (!(view instanceof EditText)) {
            return false;
        }
        int[] location = new int[2];
        // The event's coordinates must be in the window's coordinate space to compare with
        // getLocationInWindow, as they are for events reaching the activity's dispatchTouchEvent.
        view.getLocationInWindow(location);
        float x = event.getX();
        float y = event.getY();
        return x < location[0] || x > location[0] + view.getWidth()
                || y < location[1] || y > location[1] + view.getHeight();
    }
}
