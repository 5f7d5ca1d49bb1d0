/*
 * Small fixed-size dialog that shows an animated loading indicator in a chosen color. convertView
 * tints and starts the indicator and takes over key handling so Back dismisses it; dismissal hides
 * the indicator and drops the view.
 */
package com.example.fansonlib.view;

import android.content.DialogInterface;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;

import com.example.fansonlib.R;
import com.example.fansonlib.widget.dialogfragment.base.BaseDialogFragment;
import com.example.fansonlib.widget.dialogfragment.base.DialogViewHolder;
import com.wang.avi.AVLoadingIndicatorView;

public class LoadingDialog extends BaseDialogFragment implements DialogInterface.OnKeyListener {

    private static final String TAG = LoadingDialog.class.getSimpleName();

    private AVLoadingIndicatorView loadingView;
    private int indicatorColor;

    public LoadingDialog() {
        setWidth(120);
        setHeight(120);
        setOutCancel(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_loading;
    }

    /**
     * The color is applied only in convertView, so it must be set before the dialog builds its
     * view.
     */
    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
    }

    @Override
    public void convertView(DialogViewHolder holder, BaseDialogFragment fragment) {
        loadingView = holder.getView(R.id.loadingView);
        loadingView.setIndicatorColor(indicatorColor);
        loadingView.show();
        getDialog().setOnKeyListener(this);
    }

    public void removeDialog(FragmentManager fm) {
        // Removes the fragment only when it is acting as a dialog.
        if (getShowsDialog()) {
            fm.beginTransaction().remove(this).commit();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (loadingView != null) {
            loadingView.hide();
            loadingView = null;
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Consuming Back here dismisses the dialog; other keys return false and keep their default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        }
        return false;
    }
}
