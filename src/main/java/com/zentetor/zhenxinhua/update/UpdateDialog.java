/*
 * A title-less dialog built from a version record. The constructor fills in the version name and
 * content; cancel closes the dialog, and confirm calls the listener if one is set. Confirm does
 * not close the dialog, so that is left to the listener.
 */
package com.zentetor.zhenxinhua.update;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zentetor.zhenxinhua.R;
import com.zentetor.zhenxinhua.common_server.bean.CheckVersionBean;

/**
 * 说明：新版本弹窗，显示版本号与更新内容；点立即更新时回调
 */
public class UpdateDialog extends Dialog {

    private OnUpdateConfirmListener confirmListener;

    public UpdateDialog(Context context, CheckVersionBean.DataBean data) {
        super(context);
        // This must come before setContentView: requesting a window feature after the content is
        // set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.update_dialog);
        TextView tvVersion = findViewById(R.id.tv_version_name);
        // The version name fills the placeholder of the update_new_version string.
        tvVersion.setText(context.getString(R.string.update_new_version, data.getVersion_name()));
        TextView tvContent = findViewById(R.id.tv_content);
        tvContent.setText(data.getContent());
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping confirm before a listener is set does nothing.
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
            }
        });
    }

    public void setOnConfirmListener(OnUpdateConfirmListener listener) {
        confirmListener = listener;
    }

    public interface OnUpdateConfirmListener {
        void onConfirm();
    }
}
