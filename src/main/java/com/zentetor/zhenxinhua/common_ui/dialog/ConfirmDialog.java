/*
 * Shows a message with a confirm button and a cancel button that can be hidden. newInstance puts
 * the message into the arguments, and convertView reads it back when the view is bound, together
 * with the hidden-cancel flag. A tap goes to a listener when one is set; otherwise each button
 * only dismisses.
 */
package com.zentetor.zhenxinhua.common_ui.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.example.fansonlib.widget.dialogfragment.base.BaseDialogFragment;
import com.example.fansonlib.widget.dialogfragment.base.DialogViewHolder;
import com.example.fansonlib.widget.dialogfragment.base.OnConfirmListener;
import com.zentetor.zhenxinhua.common_ui.R;

public class ConfirmDialog extends BaseDialogFragment {

    /**
     * Set by every newInstance call.
     */
    private static ConfirmDialog instance;

    private OnConfirmListener cancelListener;

    public ConfirmDialog() {
        setMargin(30);
        setAnimStyle(R.style.DialogScaleAnim);
    }

    public static ConfirmDialog newInstance(String content) {
        instance = new ConfirmDialog();

        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        instance.setArguments(bundle);

        return instance;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_confirm;
    }

    /**
     * Read in bindView, so hideCancel must be called before the view is bound; kept in the
     * arguments too, so a recreated dialog hides it again.
     */
    private boolean cancelHidden = false;

    /**
     * 隐藏取消按钮（默认取消按钮是显示的）
     */
    public ConfirmDialog hideCancel() {
        cancelHidden = true;
        if (getArguments() != null) getArguments().putBoolean("cancelHidden", true);

        return this;
    }

    @Override
    public void convertView(DialogViewHolder holder, BaseDialogFragment dialog) {
        if (getArguments() != null) {
            String content = getArguments().getString("content");
            holder.setText(R.id.tv_content, content);
            // A value stored in the arguments overrides the field; when the key is missing, the
            // field keeps its value.
            cancelHidden = getArguments().getBoolean("cancelHidden", cancelHidden);
        }

        final TextView tvContent = (TextView) holder.getView(R.id.tv_content);
        // Runs once, before the first draw, when the line count is known, and centres the text if
        // it fits on one line. Returning false cancels that draw pass so the text is drawn again
        // with the new gravity. The listener then removes itself so later draws are not affected.
        tvContent.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                //如果只有一行，显示居中
                if (tvContent.getLineCount() == 1) {
                    tvContent.setGravity(Gravity.CENTER_HORIZONTAL);
                }
                tvContent.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });
        //隐藏取消按钮
        holder.getView(R.id.tv_cancel).setVisibility(cancelHidden ? View.GONE : View.VISIBLE);
        //取消
        holder.setOnClickListener(R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When cancelListener is set, the tap goes to it alone and the dialog is not
                // dismissed here. The confirm button below follows the same rule with
                // confirmListener.
                if (cancelListener != null) {
                    cancelListener.onConfirm();
                } else {
                    dismiss();
                }
            }
        });
        //确定
        holder.setOnClickListener(R.id.tv_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                } else {
                    dismiss();
                }
            }
        });
    }
}
