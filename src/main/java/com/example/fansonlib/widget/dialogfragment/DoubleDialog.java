/*
 * A two-button prompt dialog built on BaseDialogFragment. newInstance stores the title and content
 * in the arguments Bundle, and convertView reads them back when the base class inflates the
 * layout. Confirm runs the listener set through setDialogCallback and then dismisses; cancel only
 * dismisses.
 */
package com.example.fansonlib.widget.dialogfragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.example.fansonlib.R;
import com.example.fansonlib.widget.dialogfragment.base.BaseDialogFragment;
import com.example.fansonlib.widget.dialogfragment.base.DialogCallback;
import com.example.fansonlib.widget.dialogfragment.base.DialogViewHolder;

/**
 * 说明：取消、确定两个按钮的提示弹窗；确定时回调监听再关闭，取消只关闭
 */
public class DoubleDialog extends BaseDialogFragment {

    /**
     * The 40 dp margin takes effect because width stays 0, so onStart sizes the window as the
     * screen width minus 40 dp on each side.
     */
    public DoubleDialog() {
        setMargin(40);
        setAnimStyle(R.style.DialogScaleAnim);
    }

    public static DoubleDialog newInstance(String content) {
        return newInstance(null, content);
    }

    /**
     * @param title 为空时不显示标题
     */
    public static DoubleDialog newInstance(String title, String content) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", content);
        DoubleDialog dialog = new DoubleDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fansonlib_dialog_double;
    }

    public DoubleDialog setDialogCallback(DialogCallback callback) {
        setOnConfirmListener(callback);
        return this;
    }

    @Override
    public void convertView(DialogViewHolder holder, final BaseDialogFragment dialog) {
        // Arguments are absent when the no-arg constructor is used without newInstance. Both
        // strings then fall back to null, which hides the title and leaves the content empty.
        String title = getArguments() == null ? null : getArguments().getString("title");
        String content = getArguments() == null ? null : getArguments().getString("content");
        holder.setText(R.id.tv_title, title);
        holder.getView(R.id.tv_title).setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        holder.setText(R.id.tv_content, content);
        holder.setOnClickListener(R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        holder.setOnClickListener(R.id.tv_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, confirm behaves just like cancel.
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
                dialog.dismiss();
            }
        });
    }
}
