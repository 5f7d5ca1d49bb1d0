/*
 * Runs the appeal screen: initData shows a loading indicator and asks AppealTypeViewModel for
 * appeal types, whose LiveData fills AppealAdapter and hides the indicator. Tapping a row records
 * selectedPosition and swaps the check icons. The submit button checks the selection and a trimmed
 * reason, lazily creates AppealViewModel with one observer, and on any emitted result shows a
 * dialog whose cancel closes the activity.
 */
package com.zentetor.zhenxinhua.appeal;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.fansonlib.base.BaseViewModel;
import com.example.fansonlib.utils.DensityUtils;
import com.example.fansonlib.utils.SpannableBuilder;
import com.example.fansonlib.utils.toast.ToastUtils;
import com.zentetor.zhenxinhua.common_mvm.appeal.AppealViewModel;
import com.zentetor.zhenxinhua.common_mvm.appeal_type.AppealTypeViewModel;
import com.zentetor.zhenxinhua.common_server.bean.AppealTypeBean;
import com.zentetor.zhenxinhua.common_server.bean.DataNullBean;
import com.zentetor.zhenxinhua.common_ui.MyToolbar;
import com.zentetor.zhenxinhua.common_ui.dialog.LoadingDialog;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseVmActivity;
import com.zentetor.zhenxinhua.lib_common.decoration.GridSpacingItemDecoration;
import com.zentetor.zhenxinhua.module_message.R;
import com.zentetor.zhenxinhua.module_message.databinding.AppealBinding;

/**
 * 说明：申诉
 */
@Route(path = "/message/prohibition")
public class AppealActivity extends MyBaseVmActivity implements BaseQuickAdapter.OnItemClickListener {

    private LoadingDialog dialog;
    private AppealAdapter adapter;
    /**
     * -1 means no appeal type is chosen yet; otherwise an index into the adapter's data.
     */
    private int selectedPosition = -1;
    /**
     * Stays null until the first submit that passes validation.
     */
    private AppealViewModel appealViewModel;

    @Override
    protected BaseViewModel createViewModel() {
        // The base class keeps this type view model, which getViewModel returns and which is cast
        // back in observeViewModel and initData.
        return getTypeViewModel();
    }

    protected AppealTypeViewModel getTypeViewModel() {
        return ViewModelProviders.of(this).get(AppealTypeViewModel.class);
    }

    @Override
    protected void observeViewModel() {
        ((AppealTypeViewModel) getViewModel()).getLiveData().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                // The emitted value is cast to DataBean; a null still hides the loading indicator
                // but leaves the list unchanged.
                showAppealTypes((AppealTypeBean.DataBean) o);
            }

            public void showAppealTypes(@Nullable AppealTypeBean.DataBean dataBean) {
                hideLoading();

                if (dataBean != null) {
                    adapter.setNewData(dataBean.getList());
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.message_activity_appeal;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The superclass setup runs first, then ARouter injects any route fields into this
        // activity.
        super.initView(savedInstanceState);
        /*路由注入*/
        ARouter.getInstance().inject(this);

        // The label part of each text is drawn in font_4 and the hint part in font_2.
        @ColorInt int blueColor = getResources().getColor(R.color.font_4);
        @ColorInt int greyColor = getResources().getColor(R.color.font_2);

        // 被禁言原因
        SpannableStringBuilder spannableWhy = SpannableBuilder.from(getString(R.string.message_appeal_problem)).setForegroundColor(blueColor)
                .append(getString(R.string.message_appeal_problem_is)).setForegroundColor(greyColor)
                .build();

        // 理由
        SpannableStringBuilder spannableReason = SpannableBuilder.from(getString(R.string.message_appeal_reason)).setForegroundColor(blueColor)
                .append(getString(R.string.message_appeal_reason_limit)).setForegroundColor(greyColor)
                .build();

        ((AppealBinding) binding).tvProblem.setText(spannableWhy);
        ((AppealBinding) binding).tvReason.setText(spannableReason);

        setupList();
    }

    private void setupList() {
        // The 0.5 dp divider width is converted to pixels for the current screen density before
        // being handed to the decoration.
        GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(DensityUtils.dip2px(this, 0.5f), Color.parseColor("#eeeeee"), 3);
        adapter = new AppealAdapter();
        adapter.setOnItemClickListener(this);
        ((AppealBinding) binding).recyclerView.setAdapter(adapter);
        ((AppealBinding) binding).recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ((AppealBinding) binding).recyclerView.addItemDecoration(itemDecoration);
    }

    @Override
    protected void initData() {
        // The indicator shown here is hidden only when the type LiveData emits.
        showLoading();
        ((AppealTypeViewModel) getViewModel()).loadAppealTypes();
    }

    @Override
    protected void initListener() {
        ((AppealBinding) binding).toolbar.setOnClickLeftListener(new MyToolbar.OnClickLeftListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ((AppealBinding) binding).btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitAppeal();
            }
        });
    }

    private void submitAppeal() {
        // The selection is checked before the reason, so with neither given only the select-type
        // message appears.
        if (selectedPosition == -1) {
            ToastUtils.getInstance().showMessage(getString(R.string.message_select_appeal));
            return;
        }
        // The id is read from the adapter's current data at the recorded index.
        String id = adapter.getData().get(selectedPosition).getId();
        String reason = ((AppealBinding) binding).etReason.getText().toString().trim();
        // The reason was trimmed above, so input of only spaces counts as empty.
        if (TextUtils.isEmpty(reason)) {
            ToastUtils.getInstance().showMessage(getString(R.string.message_input_appeal_reason));
            return;
        }
        // Creating the view model and observer only once keeps repeated submit taps from adding
        // more observers.
        if (appealViewModel == null) {
            appealViewModel = (AppealViewModel) obtainViewModel(AppealViewModel.class);
            appealViewModel.getLiveData().observe(this, new Observer() {
                @Override
                public void onChanged(@Nullable Object o) {
                    handleSubmitResult((DataNullBean.DataBean) o);
                }

                public void handleSubmitResult(@Nullable DataNullBean.DataBean dataBean) {
                    // Any emitted value, null included, is shown as a success.
                    showResultDialog(true, getString(R.string.message_submit_success));
                }
            });
        }
        appealViewModel.submitAppeal(id, reason);
    }

    private void showResultDialog(boolean isSuccess, String content) {
        // The dialog is created once and reused; its cancel listener and contents are set again on
        // every call.
        if (dialog == null) {
            dialog = new LoadingDialog(this);
        }
        dialog.setOnCancelListener(new LoadingDialog.OnCancelListener() {
            @Override
            public void onCancel() {
                // Cancelling the result dialog closes the whole activity.
                finish();
            }
        });
        dialog.setSuccess(isSuccess);
        dialog.setMessage(content);
        dialog.show();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Example: with row 0 selected, tapping row 2 gives lastItem 0 and selectedPosition 2, so
        // row 2 gets the selected icon and row 0 the unselected one; on the first tap lastItem is
        // -1.
        int lastItem = selectedPosition;
        selectedPosition = position;
        this.adapter.selectItem(((AppealBinding) binding).recyclerView, selectedPosition);
        // Tapping the already selected row skips deselecting, so its icon stays selected.
        if (lastItem != selectedPosition) {
            this.adapter.deselectItem(((AppealBinding) binding).recyclerView, lastItem);
        }
    }
}
