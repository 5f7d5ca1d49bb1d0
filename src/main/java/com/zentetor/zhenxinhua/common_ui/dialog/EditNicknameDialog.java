/*
 * Bottom sheet for editing a nickname, prefilled from the "NAME" argument that newInstance sets.
 * The determine button passes non-empty text to NicknameListener and leaves dismissing to the
 * host. When the dialog is dismissed, the listener is told once and then dropped.
 */
package com.zentetor.zhenxinhua.common_ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.example.fansonlib.widget.dialogfragment.base.BaseDialogFragment;
import com.example.fansonlib.widget.dialogfragment.base.DialogViewHolder;
import com.zentetor.zhenxinhua.common_ui.R;
import com.zentetor.zhenxinhua.lib_common.utils.filter.TextInputFilter;

public class EditNicknameDialog extends BaseDialogFragment {
    private EditText nicknameEt;
    private NicknameListener listener;

    public static EditNicknameDialog newInstance(String name) {
        Bundle bundle = new Bundle();
        bundle.putString("NAME", name);
        EditNicknameDialog dialog = new EditNicknameDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    public EditNicknameDialog() {
        setAnimStyle(R.style.BottomEnterAnimation);
        setShowBottom(true);
        setOutCancel(true);
        setMargin(0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.login_dialog_edit_nickname;
    }

    @Override
    public void convertView(DialogViewHolder holder, BaseDialogFragment dialog) {
        //确定
        holder.setOnClickListener(R.id.tv_determine, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the field at tap time, by which point convertView has already set
                // nicknameEt below. Empty text or a missing listener means nothing happens.
                if (listener != null) {
                    String nickname = nicknameEt.getText().toString();
                    if (!TextUtils.isEmpty(nickname)) {
                        listener.onConfirm(nickname);
                    }
                }
            }
        });

        nicknameEt = (EditText) holder.getView(R.id.et_nickname);
        // Keeps the first filter the layout gives the field, so the field must have one, and adds
        // TextInputFilter after it.
        nicknameEt.setFilters(new InputFilter[]{nicknameEt.getFilters()[0], new TextInputFilter()});
        if (getArguments() != null) {
            nicknameEt.setText(getArguments().getString("NAME"));
        }
    }

    public void setListener(NicknameListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // onDismissed fires at most once per listener, because the listener is cleared right
        // after. If the dialog is shown again, a new listener must be set with setListener first.
        if (listener != null) {
            listener.onDismissed();
            listener = null;
        }
    }

    public interface NicknameListener {
        void onConfirm(String nickname);

        void onDismissed();
    }
}
