/*
 * Dialog showing sign-in activity info: a cumulative count, a description and a four-column reward
 * grid. All of it is read from a serializable bean that newInstance stores in the arguments under
 * "sign_in_info". Tapping a reward whose is_receive is 0 reports its id through
 * OnRewardClickListener, and the dialog does nothing more itself. Without arguments, or with a
 * null bean, nothing is filled in and the close button is not wired.
 */
package com.zentetor.zhenxinhua.module_dynamic.sign_in;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.fansonlib.widget.dialogfragment.base.BaseDialogFragment;
import com.example.fansonlib.widget.dialogfragment.base.DialogViewHolder;
import com.zentetor.zhenxinhua.common_server.bean.SignInInfoBean;
import com.zentetor.zhenxinhua.module_dynamic.R;

import java.util.List;

/**
 * 描述：签到活动信息
 *
 */
public class SignInInfoDialog extends BaseDialogFragment implements BaseQuickAdapter.OnItemClickListener {

    private TextView cumulativeText, descText;
    private RecyclerView recyclerView;
    private SignInInfoAdapter adapter;
    /**
     * Kept so a click position can be mapped back to its reward.
     */
    private List<SignInInfoBean.DataBean.ListBean> rewardList;
    /**
     * May be null, in which case reward taps are ignored.
     */
    private OnRewardClickListener listener;

    public interface OnRewardClickListener {
        /**
         * Receives the id of a reward that has not been received yet.
         */
        void onRewardClick(String rewardId);
    }

    public void setListener(OnRewardClickListener listener) {
        this.listener = listener;
    }

    public SignInInfoDialog() {
        setMargin(22);
        setAnimStyle(R.style.DialogScaleAnim);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dynamic_dialog_sign;
    }

    @Override
    public void convertView(DialogViewHolder holder, BaseDialogFragment dialog) {
        // With no arguments the layout is left unfilled, including the close button.
        if (getArguments() == null)
            return;
        SignInInfoBean.DataBean signInInfo = (SignInInfoBean.DataBean) getArguments().getSerializable("sign_in_info");
        if (signInInfo != null) {
            holder.setOnClickListener(R.id.iv_close, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            cumulativeText = holder.getView(R.id.tv_cumulative_sign_in);
            // The cumulative value is formatted into a localised template.
            cumulativeText.setText(String.format(getString(R.string.dynamic_cumulative_sign_), signInInfo.getCumulative()));
            descText = holder.getView(R.id.tv_desc);
            descText.setText(signInInfo.getDesc());
            recyclerView = holder.getView(R.id.recycler_view);
            rewardList = signInInfo.getList();
            setupRewardList();
        }
    }

    /**
     * With no list the grid is left without an adapter.
     */
    private void setupRewardList() {
        if (rewardList != null) {
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
            recyclerView.setLayoutManager(layoutManager);
            adapter = new SignInInfoAdapter();
            adapter.setOnItemClickListener(this);
            recyclerView.setAdapter(adapter);
            adapter.setNewData(rewardList);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The size check skips positions beyond the list. A reward with any is_receive other than
        // 0 is ignored, which stops claimed rewards from being reported again.
        if (listener != null && rewardList != null && rewardList.size() > position) {
            if (rewardList.get(position).getIs_receive() == 0) {
                listener.onRewardClick(rewardList.get(position).getId());
            }
        }
    }

    /**
     * The bean is passed through the arguments because convertView reads it from there.
     */
    public static SignInInfoDialog newInstance(SignInInfoBean.DataBean signInInfo) {
        Bundle args = new Bundle();
        args.putSerializable("sign_in_info", signInInfo);
        SignInInfoDialog fragment = new SignInInfoDialog();
        fragment.setArguments(args);
        return fragment;
    }
}
