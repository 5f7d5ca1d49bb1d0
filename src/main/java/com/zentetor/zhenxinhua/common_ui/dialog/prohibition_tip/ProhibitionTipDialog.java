/*
 * Shows a tip with a caller-supplied message and an appeal button that closes the dialog and opens
 * the "/system/notice" route through ARouter. The message is read only when convertView builds the
 * view, so it must be set first, usually as newInstance().setMessage(text). The constructor sets a
 * margin and turns on cancelling from outside.
 */
package com.zentetor.zhenxinhua.common_ui.dialog.prohibition_tip;

import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.fansonlib.widget.dialogfragment.base.BaseDialogFragment;
import com.example.fansonlib.widget.dialogfragment.base.DialogViewHolder;
import com.zentetor.zhenxinhua.common_ui.R;

@SuppressWarnings("unused")
public class ProhibitionTipDialog extends BaseDialogFragment {

    private String message; //内容

    public ProhibitionTipDialog() {
        setMargin(40);
        setOutCancel(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_prohibition_tip;
    }

    @Override
    public void convertView(DialogViewHolder holder, BaseDialogFragment dialog) {
        holder.setOnClickListener(R.id.tv_appeal, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                ARouter.getInstance().build("/system/notice").navigation();
            }
        });
        TextView tvTip = (TextView) holder.getView(R.id.tv_tip);
        // If no message was set, the field is null and the tip shows empty.
        tvTip.setText(message);
    }

    public static ProhibitionTipDialog newInstance() {
        return new ProhibitionTipDialog();
    }

    public ProhibitionTipDialog setMessage(String message) {
        // Returns this so the call can be chained after newInstance.
        this.message = message;
        return this;
    }

}
