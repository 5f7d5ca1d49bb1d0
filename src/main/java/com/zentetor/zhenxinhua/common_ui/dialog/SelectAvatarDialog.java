/*
 * Bottom sheet whose single tappable area reports onSelected to AvatarListener. It does not close
 * itself on that tap, so the host decides whether to dismiss.
 */
package com.zentetor.zhenxinhua.common_ui.dialog;

import android.content.DialogInterface;
import android.view.View;

import com.example.fansonlib.widget.dialogfragment.base.BaseDialogFragment;
import com.example.fansonlib.widget.dialogfragment.base.DialogViewHolder;
import com.zentetor.zhenxinhua.common_ui.R;

public class SelectAvatarDialog extends BaseDialogFragment {
    private AvatarListener listener;

    public SelectAvatarDialog() {
        setAnimStyle(R.style.BottomEnterAnimation);
        setShowBottom(true);
        setOutCancel(true);
        setMargin(0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.login_dialog_select_avatar;
    }

    @Override
    public void convertView(DialogViewHolder holder, BaseDialogFragment dialog) {
        holder.setOnClickListener(R.id.ll, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSelected();
                }
            }
        });
    }

    public void setListener(AvatarListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Because the listener is dropped on dismissal, setListener must be called again if the
        // same dialog object is shown again.
        listener = null;
    }

    public interface AvatarListener {
        void onSelected();
    }
}
