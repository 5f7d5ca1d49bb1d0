/*
 * Callback run when the user taps a dialog's confirm button.
 */
package com.example.fansonlib.widget.dialogfragment.base;

/**
 * 说明：弹窗点了确定
 */
public interface OnConfirmListener {

    void onConfirm();
}
