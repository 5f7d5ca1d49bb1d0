package com.example.fansonlib.widget.dialogfragment.base;

/**
 * 说明：弹窗点了确定（同 OnConfirmListener）
 */
public interface DialogCallback extends OnConfirmListener {
}
