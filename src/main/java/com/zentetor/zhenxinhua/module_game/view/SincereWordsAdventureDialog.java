/*
 * Offers three buttons, truth, dare and cancel, and forwards each tap to a listener that may be
 * left unset.
 */
package com.zentetor.zhenxinhua.module_game.view;

import android.view.View;

import com.example.fansonlib.widget.dialogfragment.base.BaseDialogFragment;
import com.example.fansonlib.widget.dialogfragment.base.DialogViewHolder;
import com.zentetor.zhenxinhua.module_game.R;

/**
 * 说明：选择真心话或大冒险
 */
public class SincereWordsAdventureDialog extends BaseDialogFragment {

    /**
     * May stay null; every click checks it before calling.
     */
    private AdventureListener adventureListener;

    public SincereWordsAdventureDialog() {
        setMargin(40);
    }

    @Override
    public int getLayoutId() {
        return R.layout.game_dialog_adventure;
    }

    @Override
    public void convertView(DialogViewHolder holder, BaseDialogFragment dialog) {
        // The truth and dare taps leave the dialog open, so closing it after a choice is up to the
        // listener.
        holder.setOnClickListener(R.id.tv_true_words, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adventureListener != null) adventureListener.onTrueWords();
            }
        });
        holder.setOnClickListener(R.id.tv_adventure, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adventureListener != null) adventureListener.onAdventure();
            }
        });
        holder.setOnClickListener(R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog first and then notifies, and the dialog still closes
                // when no listener was set.
                dismiss();
                if (adventureListener != null) adventureListener.onCancel();
            }
        });
    }

    public void setAdventureListener(AdventureListener adventureListener) {
        this.adventureListener = adventureListener;
    }

    public interface AdventureListener {
        void onTrueWords();

        void onAdventure();

        void onCancel();
    }
}
