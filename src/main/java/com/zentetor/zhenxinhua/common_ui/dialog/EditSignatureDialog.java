/*
 * Bottom sheet for editing a signature, prefilled from the "signature" argument. The determine
 * button hands non-empty text to SignatureListener without closing the dialog, and there is no
 * callback for dismissal.
 */
package com.zentetor.zhenxinhua.common_ui.dialog;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.example.fansonlib.widget.dialogfragment.base.BaseDialogFragment;
import com.example.fansonlib.widget.dialogfragment.base.DialogViewHolder;
import com.zentetor.zhenxinhua.common_ui.R;
import com.zentetor.zhenxinhua.lib_common.utils.filter.TextInputFilter;

public class EditSignatureDialog extends BaseDialogFragment {
    private EditText signatureEt;
    private SignatureListener listener;

    public static EditSignatureDialog newInstance(String signature) {
        Bundle bundle = new Bundle();
        bundle.putString("signature", signature);
        EditSignatureDialog dialog = new EditSignatureDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    public EditSignatureDialog() {
        setAnimStyle(R.style.BottomEnterAnimation);
        setShowBottom(true);
        setOutCancel(true);
        setMargin(0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.login_dialog_edit_signature;
    }

    @Override
    public void convertView(DialogViewHolder holder, BaseDialogFragment dialog) {
        //确定
        holder.setOnClickListener(R.id.tv_determine, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // An empty field sends nothing, and with no listener the tap does nothing.
                    String signature = signatureEt.getText().toString();
                    if (!TextUtils.isEmpty(signature)) {
                        listener.onConfirm(signature);
                    }
                }
            }
        });

        signatureEt = (EditText) holder.getView(R.id.et_signature);
        // The layout's first filter is kept, so the field must carry one, and TextInputFilter is
        // added after it.
        signatureEt.setFilters(new InputFilter[]{signatureEt.getFilters()[0], new TextInputFilter()});
        if (getArguments() != null) {
            signatureEt.setText(getArguments().getString("signature"));
        }
    }

    public void setListener(SignatureListener listener) {
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        // The listener is dropped only when dismiss is called on this object, after the base class
        // has closed the dialog.
        super.dismiss();
        listener = null;
    }

    public interface SignatureListener {
        void onConfirm(String signature);
    }
}
