/*
 * Lists report reasons in a RecyclerView through ReportAdapter and passes the index of the chosen
 * reason to an OnReasonSubmitListener. Reasons come from setReasons or, when none were set, from
 * the "content" list that newInstance puts in the arguments. A row tap moves the selection icon
 * from the old row to the new one and records the position in selectedIndex. Submit forwards that
 * index only when a row is picked and a listener is set. Dismissing clears both, so a reused
 * instance needs setListener again.
 */
package com.zentetor.zhenxinhua.common_ui.dialog.report;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.fansonlib.utils.DensityUtils;
import com.example.fansonlib.widget.dialogfragment.base.BaseDialogFragment;
import com.example.fansonlib.widget.dialogfragment.base.DialogViewHolder;
import com.zentetor.zhenxinhua.common_ui.R;
import com.zentetor.zhenxinhua.lib_common.decoration.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class ReportDialog extends BaseDialogFragment implements BaseQuickAdapter.OnItemClickListener {

    private RecyclerView recyclerView;
    private ReportAdapter adapter;
    private List<String> reasons;
    private Context context;
    /**
     * Minus one means nothing is picked; the first tap passes this value to hideSelectIcon as the
     * old row.
     */
    private int selectedIndex = -1;

    private OnReasonSubmitListener listener;

    public interface OnReasonSubmitListener {
        void onReasonSubmitted(int index);
    }

    public ReportDialog() {
        setMargin(20);
        setAnimStyle(R.style.DialogBottomAnim);
    }

    public static ReportDialog newInstance(ArrayList<String> content) {
        Bundle args = new Bundle();
        args.putStringArrayList("content", content);
        ReportDialog dialog = new ReportDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_report;
    }

    @Override
    public void convertView(DialogViewHolder holder, BaseDialogFragment dialog) {
        context = getContext();
        recyclerView = (RecyclerView) holder.getView(R.id.recycler_view);
        holder.setOnClickListener(R.id.iv_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        holder.setOnClickListener(R.id.tv_submit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submitting does not dismiss the dialog, and with no row picked the tap does
                // nothing.
                if (listener != null && selectedIndex != -1) listener.onReasonSubmitted(selectedIndex);
            }
        });
        // A list given through setReasons takes precedence; the arguments are read only while
        // reasons is still null.
        if (getArguments() != null && reasons == null) reasons = getArguments().getStringArrayList("content");
        setupRecycler();
    }

    private void setupRecycler() {
        //分割线
        GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(DensityUtils.dp2px(context, .5F), Color.parseColor("#eeeeee"), 3);
        // The adapter uses the reasons list directly, and a null list is passed on unchanged.
        adapter = new ReportAdapter(reasons);
        adapter.setOnItemClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);
        adjustRecyclerHeight();
    }

    // Shows at most 6 rows; longer lists scroll
    private void adjustRecyclerHeight() {
        // With no reasons, the height from the layout file is left as it is.
        if (reasons != null) {
            // The cast requires the RecyclerView's parent in dialog_report to be a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            // Each row counts as 40.5dp. For 4 reasons the height is four rows; for 10 it is
            // capped at six rows.
            if (reasons.size() <= 6) {
                layoutParams.height = DensityUtils.dp2px(context, 40.5F) * reasons.size();
            } else {
                layoutParams.height = DensityUtils.dp2px(context, 40.5F) * 6;
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The old index is saved before it is overwritten so the icon is hidden on the row that
        // was selected. Hiding runs before showing, so tapping the same row twice leaves its icon
        // visible.
        int lastDataPosition = selectedIndex;
        selectedIndex = position;
        this.adapter.hideSelectIcon(lastDataPosition, recyclerView);
        this.adapter.showSelectIcon(selectedIndex, recyclerView);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        listener = null;
        // Resetting the selection means a shown-again dialog starts with nothing picked.
        selectedIndex = -1;
    }

    public void setReasons(List<String> reasons) {
        this.reasons = reasons;
    }

    public void setListener(OnReasonSubmitListener listener) {
        this.listener = listener;
    }
}
