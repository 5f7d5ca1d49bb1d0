/*
 * Shows each ReportUserBean's user name as a rounded label in a RecyclerView grid and styles it as
 * selected or unselected. Selection lives in a list of positions. selectItem and deselectItem
 * update that list and restyle the row at once if it is on screen. bindItem reads the same list,
 * so a row that is rebound later shows the same state. The two backgrounds are built once on first
 * use and then given to every row.
 */
package com.zentetor.zhenxinhua.module_game.report;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.fansonlib.utils.DensityUtils;
import com.noober.background.drawable.DrawableCreator;
import com.zentetor.zhenxinhua.module_game.R;
import com.zentetor.zhenxinhua.module_game.bean.ReportUserBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of reportable user names. The activity tracks selected positions and restyles rows through
 * selectItem and deselectItem, which the adapter remembers so a row bound again keeps its look.
 */
public class NameAdapter extends BaseQuickAdapter<ReportUserBean, BaseViewHolder> {

    /**
     * Positions currently shown as selected, matched against each row's layout position during
     * bind. selectItem adds with no duplicate check; the activity's click handler checks its own
     * list first, so each selection adds a position once.
     */
    private List<Integer> selectedPositions = new ArrayList<>();

    public NameAdapter(@Nullable List<ReportUserBean> data) {
        super(R.layout.game_item_report_name, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ReportUserBean item) {
        bindItem(helper, item);
    }

    /**
     * Every bind styles the row as selected or not, as selectItem and deselectItem left it.
     */
    protected void bindItem(@NonNull BaseViewHolder helper, ReportUserBean item) {
        TextView tvName = helper.getView(R.id.tv_name);
        helper.setText(R.id.tv_name, item.getUserName());
        // Rows are matched by position, not by item, so the selected look belongs to a slot in the
        // grid.
        boolean selected = selectedPositions.contains(helper.getLayoutPosition());
        tvName.setBackground(selected ? getSelectedBackground() : getNormalBackground());
        tvName.setTextColor(Color.parseColor(selected ? "#ffffff" : "#333333"));
    }

    /**
     * When no view is found for the position, the null check leaves the rows untouched.
     */
    public void selectItem(int position, RecyclerView recyclerView) {
        // The position is recorded before the view lookup, so a row that is off screen now still
        // binds as selected when it scrolls back in.
        selectedPositions.add(position);
        TextView tvName = (TextView) getViewByPosition(recyclerView, position, R.id.tv_name);
        if (tvName != null) {
            tvName.setBackground(getSelectedBackground());
            tvName.setTextColor(Color.parseColor("#ffffff"));
        }
    }


    public void deselectItem(int position, RecyclerView recyclerView) {
        // Integer.valueOf makes this remove(Object) rather than remove(int index); with a plain
        // int, deselecting position 5 in a two-element list would throw instead of removing the
        // value 5.
        selectedPositions.remove(Integer.valueOf(position));
        TextView tvName = (TextView) getViewByPosition(recyclerView, position, R.id.tv_name);
        if (tvName != null) {
            tvName.setBackground(getNormalBackground());
            tvName.setTextColor(Color.parseColor("#333333"));
        }
    }

    /**
     * select drawable
     */
    private Drawable selectedDrawable;

    /**
     * Built on the first call and returned for every selected row after that; the 20 dp corner
     * radius is converted to pixels for the current screen density.
     */
    private Drawable getSelectedBackground() {
        if (selectedDrawable == null) {
            selectedDrawable = new DrawableCreator.Builder()
                    .setCornersRadius(DensityUtils.dpToPx(mContext, 20))
                    .setSolidColor(ContextCompat.getColor(mContext, R.color.app_theme))
                    .build();
        }
        return selectedDrawable;
    }

    /**
     * normal drawable
     */
    private Drawable normalDrawable;

    /**
     * Built once like the selected background, with the same 20 dp corners, and reused for every
     * unselected row.
     */
    private Drawable getNormalBackground() {
        if (normalDrawable == null) {
            normalDrawable = new DrawableCreator.Builder()
                    .setCornersRadius(DensityUtils.dpToPx(mContext, 20))
                    .setSolidColor(Color.parseColor("#eeeeee"))
                    .build();
        }
        return normalDrawable;
    }

}
