/*
 * Shows one of three game explanations chosen by a type argument and records in preferences that
 * this explanation has been shown.
 */
package com.zentetor.zhenxinhua.module_game.view;

import android.os.Bundle;
import android.view.View;

import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.example.fansonlib.widget.dialogfragment.base.BaseDialogFragment;
import com.example.fansonlib.widget.dialogfragment.base.DialogViewHolder;
import com.zentetor.zhenxinhua.module_game.R;

/**
 * 说明：游戏说明弹窗。type 1 线下，2 匹配房间，3 创建/加入的房间；看过后记下，不再自动弹出
 */
public class GameExplainDialog extends BaseDialogFragment {

    private static final String TYPE = "type";
    /**
     * PREFS and TEXTS are parallel arrays indexed by type minus one: 0 offline, 1 match, 2 create,
     * so both must keep the same order and length.
     */
    private static final String[] PREFS = {"is_show_game_explain_offline", "is_show_game_explain_match",
            "is_show_game_explain_create"};
    private static final int[] TEXTS = {R.string.game_explain_offline, R.string.game_explain_match,
            R.string.game_explain_create};

    public GameExplainDialog() {
        setMargin(40);
    }

    /**
     * Use this factory: convertView reads the type from the arguments, which the plain constructor
     * leaves unset.
     */
    public static GameExplainDialog newInstance(int type) {
        GameExplainDialog dialog = new GameExplainDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE, type);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.game_dialog_explain;
    }

    @Override
    public void convertView(DialogViewHolder holder, BaseDialogFragment dialog) {
        // Type 1 to 3 maps to index 0 to 2, and a missing type counts as 1; type 2 picks the match
        // text and flag, and a type outside 1 to 3 throws on the array lookup.
        int index = getArguments().getInt(TYPE, 1) - 1;
        holder.setText(R.id.tv_content, getString(TEXTS[index]));
        // The shown flag is written as soon as the view is built, before the user taps confirm.
        SharedPrefUtils.getInstance().putBoolean(PREFS[index], true);
        holder.setOnClickListener(R.id.tv_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
