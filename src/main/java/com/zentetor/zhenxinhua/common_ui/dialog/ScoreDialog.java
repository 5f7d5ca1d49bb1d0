/*
 * A centred dialog asking the user to rate the app. The close button only dismisses. The score
 * button dismisses first and then hands this app's package name to MarketUtils.openMarket, with ""
 * as the second argument.
 */
package com.zentetor.zhenxinhua.common_ui.dialog;

import android.view.View;

import com.example.fansonlib.base.StringUtils;
import com.example.fansonlib.widget.dialogfragment.base.BaseDialogFragment;
import com.example.fansonlib.widget.dialogfragment.base.DialogViewHolder;
import com.zentetor.zhenxinhua.common_ui.R;
import com.zentetor.zhenxinhua.lib_common.utils.MarketUtils;

public class ScoreDialog extends BaseDialogFragment {
    public ScoreDialog() {
        setShowBottom(false);
        setMargin(40);
        setAnimStyle(R.style.DialogScaleAnim);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_score;
    }

    @Override
    public void convertView(DialogViewHolder holder, BaseDialogFragment dialog) {
        //关闭
        holder.setOnClickListener(R.id.iv_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        //评分
        holder.setOnClickListener(R.id.tv_score, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before opening the market means the dialog is already gone when the
                // user comes back.
                dismiss();
                MarketUtils.openMarket(StringUtils.getAppContext().getPackageName(), "");
            }
        });
    }
}
