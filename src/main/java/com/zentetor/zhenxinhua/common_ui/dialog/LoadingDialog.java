/*
 * A result dialog with an icon, message and confirm view. It maps the platform's cancel and
 * dismiss callbacks onto the class's own listener interfaces. The constructor wires the platform
 * listeners once, to inner handlers that forward to whichever listeners are set later, so
 * listeners may be set or replaced at any time before the event.
 */
package com.zentetor.zhenxinhua.common_ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentetor.zhenxinhua.common_ui.R;

/**
 * 说明：操作结果弹窗：成功或失败的图标、提示文字和确定按钮
 */
public class LoadingDialog extends Dialog {

    public interface OnConfirmListener {
        void onConfirm();
    }

    public interface OnCancelListener {
        void onCancel();
    }

    public interface DismissListener {
        void onDismiss();
    }

    /**
     * Looked up once in the constructor; the layout must contain both ids, or setSuccess and
     * setMessage fail with a null pointer.
     */
    private final ImageView resultIv;
    private final TextView messageTv;
    private OnConfirmListener confirmListener;
    private OnCancelListener cancelListener;
    private DismissListener dismissListener;

    public LoadingDialog(Context context) {
        super(context);
        setContentView(R.layout.ui_dialog_result);
        resultIv = findViewById(R.id.iv_result);
        messageTv = findViewById(R.id.tv_message);
        // The dialog is dismissed before onConfirm runs, so the listener sees it already closing,
        // and the dismiss listener fires as well.
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
            }
        });
        // Calls super explicitly because this class overloads setOnCancelListener with its own
        // interface. A cancel, by back press or touching outside, also dismisses, so both
        // cancelListener and dismissListener fire.
        super.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
            }
        });
        // Fires on every close: confirm, cancel, or dismiss() called from code.
        super.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
    }

    /**
     * true shows the success icon and false the failure icon; until called, the icon is whatever
     * the layout sets.
     */
    public void setSuccess(boolean success) {
        resultIv.setImageResource(success ? R.mipmap.ic_result_success : R.mipmap.ic_result_fail);
    }

    public void setMessage(String message) {
        messageTv.setText(message);
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.confirmListener = listener;
    }

    /**
     * Passing a DialogInterface.OnCancelListener resolves to Dialog's own method and replaces the
     * wiring set in the constructor, which stops this listener being called.
     */
    public void setOnCancelListener(OnCancelListener listener) {
        this.cancelListener = listener;
    }

    /**
     * Likewise, passing a DialogInterface.OnDismissListener replaces the constructor's wiring and
     * stops this listener being called.
     */
    public void setOnDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }
}
