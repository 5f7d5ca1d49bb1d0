/*
 * Bottom sheet offering male and female. Each tap passes "male" or "female" to GenderListener
 * without closing the dialog, and the cancel button only dismisses. The "male" value is the string
 * that GenderAgeView.setGender matches.
 */
package com.zentetor.zhenxinhua.common_ui.dialog;

import android.view.View;

import com.example.fansonlib.widget.dialogfragment.base.BaseDialogFragment;
import com.example.fansonlib.widget.dialogfragment.base.DialogViewHolder;
import com.zentetor.zhenxinhua.common_ui.R;

public class SelectGenderDialog extends BaseDialogFragment {
    private GenderListener listener;

    public SelectGenderDialog() {
        setAnimStyle(R.style.BottomEnterAnimation);
        setShowBottom(true);
        setOutCancel(true);
        setMargin(0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.login_dialog_select_gender;
    }

    @Override
    public void convertView(DialogViewHolder holder, BaseDialogFragment dialog) {
        //男
        holder.setOnClickListener(R.id.tv_male, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Nothing is sent when no listener is set. The dialog stays open after a
                    // choice, so the host must dismiss it after handling the result.
                    listener.onGenderSelected("male");
                }
            }
        });
        //女
        holder.setOnClickListener(R.id.tv_female, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onGenderSelected("female");
                }
            }
        });
        //取消
        holder.setOnClickListener(R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setListener(GenderListener listener) {
        this.listener = listener;
    }

    public interface GenderListener {
        void onGenderSelected(String gender);
    }
}
