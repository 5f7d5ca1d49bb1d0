/*
 * Shows a dialog of preset gift amounts and reports either the amount of the tapped row or a tap
 * on the "other amount" control to listeners set by the caller. The caller passes the rows with
 * setGifts before the dialog view is built. convertView wires the click handler and builds the
 * list from that field once, so later setGifts calls do not change the rows on screen. The same
 * list feeds both the adapter and the tap lookup, which keeps positions aligned.
 */
package com.zentetor.zhenxinhua.module_game.view.send_gift;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.fansonlib.widget.dialogfragment.base.BaseDialogFragment;
import com.example.fansonlib.widget.dialogfragment.base.DialogViewHolder;
import com.zentetor.zhenxinhua.common_server.bean.GiftInfoBean;
import com.zentetor.zhenxinhua.module_game.R;

import java.util.List;

public class GiftNumDialog extends BaseDialogFragment implements BaseQuickAdapter.OnItemClickListener {

    private RecyclerView recyclerView;

    private List<GiftInfoBean.DataBean.BeanListBean> gifts;

    private NumSelectListener numListener;

    private OtherNumListener otherNumListener;

    @Override
    public int getLayoutId() {
        return R.layout.game_dialog_select_gift_num;
    }

    @Override
    public void convertView(DialogViewHolder holder, BaseDialogFragment dialog) {
        holder.setOnClickListener(R.id.tv_other_num, view -> {
            // Both listeners are optional; if none is set, taps are ignored.
            if (otherNumListener != null) {
                otherNumListener.onOtherNumClick();
            }
        });
        recyclerView = holder.getView(R.id.recycler_view);
        initRecyclerView();
    }

    private void initRecyclerView() {
        GiftNumAdapter adapter = new GiftNumAdapter();
        adapter.setNewData(gifts);
        adapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (numListener != null) {
            // The position indexes the gifts field directly, because the adapter was filled with
            // that same list in initRecyclerView.
            numListener.onNumSelected(gifts.get(position).getGift_num());
        }
    }

    public void setGifts(List<GiftInfoBean.DataBean.BeanListBean> gifts) {
        this.gifts = gifts;
    }

    public void setNumListener(NumSelectListener listener) {
        this.numListener = listener;
    }

    public void setOtherNumListener(OtherNumListener listener) {
        this.otherNumListener = listener;
    }

    public interface OtherNumListener {
        void onOtherNumClick();
    }

    public interface NumSelectListener {
        void onNumSelected(int num);
    }
}
