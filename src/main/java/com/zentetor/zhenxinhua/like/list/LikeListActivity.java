/*
 * Shows a paged list of like records for the stored user and lets the user like or unlike the
 * comment in each row. initData wires the RefreshRecyclerView, and refresh, retry and load-more
 * all go through loadList into LikeListViewModel, whose LiveData result is handed to
 * recyclerView.setList. A like-button tap records selectedPosition, disables that row's button and
 * sends a like or unlike through one of two lazily created view models. Their LiveData results
 * update the row's count and icon, and handleState re-enables the button when their events arrive.
 * A row tap opens the dynamic detail or the comment detail, depending on whether the row has a
 * main comment id.
 */
package com.zentetor.zhenxinhua.like.list;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.fansonlib.base.BaseViewModel;
import com.example.fansonlib.event.MessageEvent;
import com.example.fansonlib.utils.DensityUtils;
import com.example.fansonlib.utils.StatusBarUtils;
import com.example.fansonlib.widget.recyclerview.LoadMoreListener;
import com.example.fansonlib.widget.recyclerview.RetryListener;
import com.zentetor.zhenxinhua.comment.detail.CommentDetailActivity;
import com.zentetor.zhenxinhua.common_mvm.dynamic_like.add.DynamicLikeViewModel;
import com.zentetor.zhenxinhua.common_mvm.dynamic_like.delete.DynamicCancelLikeViewModel;
import com.zentetor.zhenxinhua.common_server.bean.LikeListBean;
import com.zentetor.zhenxinhua.common_server.bean.PositionBean;
import com.zentetor.zhenxinhua.common_ui.MyToolbar;
import com.zentetor.zhenxinhua.common_ui.refresh_recycler_view.RefreshRecyclerListener;
import com.zentetor.zhenxinhua.common_ui.refresh_recycler_view.RefreshRecyclerView;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseVmActivity;
import com.zentetor.zhenxinhua.lib_common.decoration.GridSpacingItemDecoration;
import com.zentetor.zhenxinhua.module_message.R;
import com.zentetor.zhenxinhua.module_message.databinding.DynamicActivityLikeListBinding;

@Route(path = "/message/like/list")
public class LikeListActivity extends MyBaseVmActivity implements
        BaseQuickAdapter.OnItemChildClickListener,
        BaseQuickAdapter.OnItemClickListener,
        LoadMoreListener, RetryListener,
        RefreshRecyclerListener {

    private LikeListAdapter adapter;
    private RefreshRecyclerView<LikeListBean.DataBean.ListBean, LikeListAdapter> recyclerView;
    private DynamicLikeViewModel dynamicLikeViewModel;
    private DynamicCancelLikeViewModel dynamicCancelLikeViewModel;
    /**
     * Adapter position of the last tapped like button, -1 until a tap. It is sent with each like
     * request and comes back in PositionBean and MessageEvent, so results land on that row. A
     * later tap overwrites it, but a request already sent carries its own value.
     */
    private int selectedPosition = -1;

    @Override
    protected BaseViewModel createViewModel() {
        // ViewModelProviders.of(this) returns the same instance for this activity across
        // configuration changes, so the list state survives rotation.
        return getViewModel();
    }

    protected LikeListViewModel getViewModel() {
        return ViewModelProviders.of(this).get(LikeListViewModel.class);
    }

    @Override
    protected void observeViewModel() {
        ((LikeListViewModel) viewModel).getLiveData().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                // The observer is raw, so the value arrives as Object and is cast here. A null
                // value is ignored and the list keeps its current content.
                updateList((LikeListBean.DataBean) o);
            }

            public void updateList(@Nullable LikeListBean.DataBean data) {
                if (data != null) {
                    recyclerView.setList(data.getList());
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dynamic_activity_like_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        StatusBarUtils.setColor(this, ContextCompat.getColor(this, R.color.white), 0);
        StatusBarUtils.setLightMode(this);
        applyToolbarTopMargin();
    }

    private void applyToolbarTopMargin() {
        LinearLayout.LayoutParams params =
                (LinearLayout.LayoutParams) ((DynamicActivityLikeListBinding) binding).toolbar.getLayoutParams();
        // The status bar is given its own colour above, so the toolbar is pushed down by the
        // status bar height to avoid drawing under it. The cast needs the toolbar's parent to be a
        // LinearLayout.
        params.topMargin = DensityUtils.getStatusBarHeight(context);
        ((DynamicActivityLikeListBinding) binding).toolbar.setLayoutParams(params);
    }

    @Override
    protected void initData() {
        recyclerView = findViewById(R.id.refresh_recycler_view);
        adapter = new LikeListAdapter();
        adapter.setOnItemChildClickListener(this);
        adapter.setOnItemClickListener(this);
        GridSpacingItemDecoration divider = new GridSpacingItemDecoration(
                DensityUtils.dp2px(this, 10.0F),
                Color.parseColor("#eeeeee"), 3);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(divider);
        recyclerView.setOnRvRefreshListener(this);
        recyclerView.setOnRvLoadMore(this);
        // With the retry view enabled, its button calls onRetry, which reloads page 1.
        recyclerView.getRecyclerView().setRetryLoadViewEnable(true);
        recyclerView.getRecyclerView().setRetryListener(this);
        TextView tvEmpty = recyclerView.getRecyclerView().getNoDataView().findViewById(R.id.tv_empty);
        tvEmpty.setText(getString(R.string.message_no_like));
        // This runs last, so the adapter, listeners and empty-view text are all in place before
        // the first load starts.
        recyclerView.setRefreshing();
    }

    @Override
    protected void initListener() {
        ((DynamicActivityLikeListBinding) binding).toolbar.setOnClickLeftListener(new MyToolbar.OnClickLeftListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void loadList(int page) {
        ((LikeListViewModel) viewModel).loadList(page);
    }

    /**
     * A like is only sent when the row has a comment, the comment is not deleted (is_delete != 1)
     * and the dynamic is not deleted.
     */
    private void toggleLike(LikeListBean.DataBean.ListBean item) {
        // A request is only possible when a comment exists and its is_delete is not 1. For
        // example, a null comment or is_delete == 1 returns early, with no request and the button
        // left enabled.
        boolean like = item.getComment() != null;
        if (item.getComment() != null) {
            like = item.getComment().getIs_delete() != 1;
        }
        if (!like)
            return;
        if (like && item.getDynamic_is_delete() == 1)
            return;
        // Disabling first stops repeated taps from sending a second request for the same row. The
        // button is turned back on by updateLikeState or by handleState.
        adapter.disableLikeButton(selectedPosition);
        String commentId = item.getComment().getId();
        // An is_like of 0 sends a like, and any other value sends an unlike.
        if (item.getComment().getIs_like() == 0) {
            likeComment(commentId);
        } else {
            cancelLikeComment(commentId);
        }
    }

    private void likeComment(String commentId) {
        // The view model and its observer are created once, on the first like. Later likes reuse
        // them, so exactly one observer applies results.
        if (dynamicLikeViewModel == null) {
            dynamicLikeViewModel = (DynamicLikeViewModel) obtainViewModel(DynamicLikeViewModel.class);
            dynamicLikeViewModel.getLiveData().observe(this, new Observer() {
                @Override
                public void onChanged(@Nullable Object o) {
                    onLiked((PositionBean.DataBean) o);
                }

                public void onLiked(@Nullable PositionBean.DataBean data) {
                    if (data != null) {
                        // A position below zero, such as the initial -1, is not applied to any
                        // row.
                        if (data.getPosition() >= 0) {
                            adapter.updateLikeState(data.getPosition(), 1);
                        }
                    }
                }
            });
        }
        // The "comment" type and selectedPosition are passed along, so the result can be matched
        // back to the tapped row.
        dynamicLikeViewModel.likeDynamic(commentId, "comment", selectedPosition);
    }

    private void cancelLikeComment(String commentId) {
        if (dynamicCancelLikeViewModel == null) {
            dynamicCancelLikeViewModel = (DynamicCancelLikeViewModel) obtainViewModel(DynamicCancelLikeViewModel.class);
            dynamicCancelLikeViewModel.getLiveData().observe(this, new Observer() {
                @Override
                public void onChanged(@Nullable Object o) {
                    onCancelLiked((PositionBean.DataBean) o);
                }

                public void onCancelLiked(@Nullable PositionBean.DataBean data) {
                    if (data != null) {
                        if (data.getPosition() >= 0) {
                            adapter.updateLikeState(data.getPosition(), 0);
                        }
                    }
                }
            });
        }
        dynamicCancelLikeViewModel.cancelLikeDynamic(commentId, "comment", selectedPosition);
    }

    @Override
    protected void handleState(MessageEvent event) {
        super.handleState(event);
        // Keys are the simple class names of the two like view models. Any such event with a
        // position of 0 or more re-enables that row's button.
        switch (event.getKey()) {
            case "DynamicLikeViewModel":
            case "DynamicCancelLikeViewModel":
                if (event.getPosition() >= 0) {
                    adapter.enableLikeButton(event.getPosition());
                }
                break;
            case "error":
                // This guard covers an "error" event that arrives before initData has assigned the
                // view.
                if (recyclerView != null) {
                    recyclerView.setRefreshing(false);
                }
                break;
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // getItem may return null for a position outside the list, and such taps are ignored.
        LikeListBean.DataBean.ListBean item = recyclerView.getItem(position);
        if (item != null) {
            int id = view.getId();
            if (id == R.id.tv_comment_like) { //点赞
                // The position must be stored before toggleLike, which uses it both to disable the
                // button and to tag the request.
                selectedPosition = position;
                toggleLike(item);
            } else if (id == R.id.tv_dynamic_content) { //帖子详情
                openDynamicDetail(item.getDynamic_id());
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        LikeListBean.DataBean.ListBean item = recyclerView.getItem(position);
        if (item != null) {
            // An empty main_comment_id means the like is not tied to a comment thread, so the
            // dynamic itself is opened.
            if (TextUtils.isEmpty(item.getMain_comment_id())) {
                openDynamicDetail(item.getDynamic_id());
            } else {
                openCommentDetail(item);
            }
        }
    }

    private void openDynamicDetail(String dynamicId) {
        // An empty or null id leads to no navigation.
        if (!TextUtils.isEmpty(dynamicId)) {
            ARouter.getInstance()
                    .build("/dynamic/detail")
                    .withString("dynamic_id", dynamicId)
                    .navigation();
        }
    }

    private void openCommentDetail(LikeListBean.DataBean.ListBean item) {
        // Navigation happens only when both delete flags are exactly 0. Any other value makes the
        // tap do nothing.
        if(item.getDynamic_is_delete() == 0 && item.getMain_comment_is_delete() == 0) {
            CommentDetailActivity.start(this, item.getDynamic_id(), item.getMain_comment_id());
        }
    }

    @Override
    public void onLoadMore(int page) {
        // Paging is driven by the listener's page number.
        loadList(page);
    }

    @Override
    public void onRetry() {
        // Retry restarts from page 1, the same as a pull-to-refresh.
        loadList(1);
    }

    @Override
    public void onRefresh() {
        loadList(1);
    }
}
