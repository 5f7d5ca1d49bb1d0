package com.zentetor.zhenxinhua.common_ui.dialog.report;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zentetor.zhenxinhua.common_ui.R;

import java.util.List;

/**
 * One row per reason string. A selection icon in each row is toggled by the dialog, and rows bound
 * again (scrolled back into sight) show it for the last row selected only.
 */
public class ReportAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private int selectedPosition = -1;

    public ReportAdapter(List<String> dataList) {
        super(R.layout.item_report, dataList);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        setContentText(helper, item);
        helper.getView(R.id.iv_select).setVisibility(
                helper.getLayoutPosition() - getHeaderLayoutCount() == selectedPosition ? View.VISIBLE : View.GONE);
    }

    /**
     * convert delegates here, so overriding this changes only how the row text is bound.
     */
    protected void setContentText(@NonNull BaseViewHolder helper, String item) {
        //内容文本
        helper.setText(R.id.tv_content, item);
    }

    /**
     * getViewByPosition can return null, and the null check then skips the icon change.
     */
    public void showSelectIcon(int lastDataPosition, RecyclerView recyclerView) {
        selectedPosition = lastDataPosition;
        ImageView iv_select = (ImageView) getViewByPosition(recyclerView, lastDataPosition, R.id.iv_select);
        if (iv_select != null) iv_select.setVisibility(View.VISIBLE);
    }

    /**
     * The ReportDialog calls this with -1 when nothing was selected before. A row out of sight,
     * which may be kept without being bound again, is marked changed instead.
     */
    public void hideSelectIcon(int dataPosition, RecyclerView recyclerView) {
        ImageView iv_select = (ImageView) getViewByPosition(recyclerView, dataPosition, R.id.iv_select);
        if (iv_select != null) iv_select.setVisibility(View.GONE);
        else if (dataPosition >= 0) notifyItemChanged(dataPosition);
    }
}
