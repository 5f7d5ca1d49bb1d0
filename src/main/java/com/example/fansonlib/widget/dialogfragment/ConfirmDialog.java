/*
 * Confirmation dialog with a title, a message and an optional confirm label, handed out as one
 * shared static instance. getInstance stores the texts as fragment arguments, onCreate reads them
 * back, and convertView writes them into the layout and wires the confirm button to the listener
 * and dismissal. The instance is cleared on confirm and on any dismissal, and only then can new
 * texts take effect.
 */
package com.example.fansonlib.widget.dialogfragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.example.fansonlib.R;
import com.example.fansonlib.widget.dialogfragment.base.BaseDialogFragment;
import com.example.fansonlib.widget.dialogfragment.base.DialogViewHolder;

public class ConfirmDialog extends BaseDialogFragment {

    private String title;
    private String content;
    private String confirmTip;

    /**
     * One shared dialog for all callers until it is closed.
     */
    private static ConfirmDialog instance;

    public ConfirmDialog() {
        setAnimStyle(R.style.DialogScaleAnim);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_confirm_layout;
    }

    /**
     * Only builds or returns the shared instance with the layout's default button text; showing it
     * is up to the caller.
     */
    public static ConfirmDialog show(String title, String content) {
        return getInstance(title, content, null);
    }

    /**
     * Arguments apply only when a new instance is made: getInstance("A", ...) then
     * getInstance("B", ...) before closing returns the first dialog, still titled A.
     */
    public static ConfirmDialog getInstance(String title, String content, String confirmTip) {
        if (instance == null) {
            instance = new ConfirmDialog();
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("content", content);
            bundle.putString("confirmTip", confirmTip);
            instance.setArguments(bundle);
        }
        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Texts come from the arguments, which the framework restores with the fragment, so they
        // survive recreation.
        Bundle arguments = getArguments();
        if (arguments != null) {
            title = arguments.getString("title");
            content = arguments.getString("content");
            confirmTip = arguments.getString("confirmTip");
        }
    }

    @Override
    public void convertView(DialogViewHolder holder, final BaseDialogFragment fragment) {
        holder.setText(R.id.title, title);
        holder.setText(R.id.message, content);
        // A null or empty label keeps the button text from the layout.
        if (!TextUtils.isEmpty(confirmTip)) {
            holder.setText(R.id.ok, confirmTip);
        }
        holder.setOnClickListener(R.id.ok, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
                fragment.dismiss();
                // Clears the instance at once; onDismiss clears it too, so the next getInstance
                // builds a dialog with new text however this one was closed.
                instance = null;
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        instance = null;
    }
}
