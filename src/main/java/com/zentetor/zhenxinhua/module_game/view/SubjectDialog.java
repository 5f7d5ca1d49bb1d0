/*
 * Shows a question with next, reselect and close buttons that call a listener that may be left
 * unset; the text comes from newInstance and can be replaced through refreshSubject before or
 * after the view exists.
 */
package com.zentetor.zhenxinhua.module_game.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.fansonlib.widget.dialogfragment.base.BaseDialogFragment;
import com.example.fansonlib.widget.dialogfragment.base.DialogViewHolder;
import com.zentetor.zhenxinhua.module_game.R;

/**
 * 说明：显示题目，可换一题、重新选择或关闭
 */
public class SubjectDialog extends BaseDialogFragment {

    private static final String SUBJECT = "subject";
    private SubjectListener subjectListener;
    private TextView tvSubject;
    /**
     * Holds the latest text given to refreshSubject; when set, it wins over the argument from
     * newInstance.
     */
    private String subject;

    public SubjectDialog() {
        setMargin(40);
        setOutCancel(false);
    }

    public static SubjectDialog newInstance(String subject) {
        SubjectDialog dialog = new SubjectDialog();
        Bundle bundle = new Bundle();
        bundle.putString(SUBJECT, subject);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.game_dialog_subject;
    }

    @Override
    public void convertView(DialogViewHolder holder, BaseDialogFragment dialog) {
        // The view is kept so that refreshSubject can change the text after the dialog is built.
        tvSubject = holder.getView(R.id.tv_subject);
        // For example, newInstance("A") followed by refreshSubject("B") before the dialog is shown
        // displays B.
        tvSubject.setText(subject != null ? subject : getArguments().getString(SUBJECT));
        holder.setOnClickListener(R.id.tv_next, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (subjectListener != null) subjectListener.onNext();
            }
        });
        holder.setOnClickListener(R.id.tv_reselect, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (subjectListener != null) subjectListener.onReselect();
            }
        });
        holder.setOnClickListener(R.id.iv_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close does not dismiss the dialog here; the listener decides, and with no
                // listener the dialog stays open.
                if (subjectListener != null) subjectListener.onClose();
            }
        });
    }

    /**
     * 弹窗未建好时先记下，建好时显示
     */
    public void refreshSubject(String subject) {
        this.subject = subject;
        // Before the first convertView the view is null, so the text waits in the field until the
        // view is built.
        if (tvSubject != null) {
            tvSubject.setText(subject);
        }
    }

    public void setSubjectListener(SubjectListener subjectListener) {
        this.subjectListener = subjectListener;
    }

    public interface SubjectListener {
        void onClose();

        void onNext();

        void onReselect();
    }
}
