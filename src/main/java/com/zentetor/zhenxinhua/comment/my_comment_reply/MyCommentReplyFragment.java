/*
 * Shows a paged, pull-to-refresh list of comments, either the user's own or, when the type
 * argument is "reply", the comments they received, and handles taps on its rows. loadData reads
 * the type, builds the adapter and list, and starts the first load. Refresh, load-more and retry
 * all end in MyCommentReplyViewModel.loadComments, and the observer set in initContent passes each
 * result list into the list. A like tap disables the row's like buttons and sends a like or cancel
 * request tagged with the row index; the buttons are re-enabled when a result or a failure event
 * comes back with that index. A delete tap stores the row and asks for confirmation; the delete is
 * then sent, and the row is removed when the result arrives.
 */
package com.zentetor.zhenxinhua.comment.my_comment_reply;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.fansonlib.event.MessageEvent;
import com.example.fansonlib.base.BaseViewModel;
import com.example.fansonlib.utils.DensityUtils;
import com.example.fansonlib.widget.dialogfragment.DoubleDialog;
import com.example.fansonlib.widget.dialogfragment.base.DialogCallback;
import com.example.fansonlib.widget.recyclerview.LoadMoreListener;
import com.example.fansonlib.widget.recyclerview.RetryListener;
import com.zentetor.zhenxinhua.comment.detail.CommentDetailActivity;
import com.zentetor.zhenxinhua.common_mvm.comment.delete.DeleteCommentViewModel;
import com.zentetor.zhenxinhua.common_mvm.dynamic_like.add.DynamicLikeViewModel;
import com.zentetor.zhenxinhua.common_mvm.dynamic_like.delete.DynamicCancelLikeViewModel;
import com.zentetor.zhenxinhua.common_server.bean.DataNullBean;
import com.zentetor.zhenxinhua.common_server.bean.MyCommentBean;
import com.zentetor.zhenxinhua.common_server.bean.PositionBean;
import com.zentetor.zhenxinhua.common_ui.refresh_recycler_view.RefreshRecyclerListener;
import com.zentetor.zhenxinhua.common_ui.refresh_recycler_view.RefreshRecyclerView;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseVmFragment;
import com.zentetor.zhenxinhua.lib_common.decoration.GridSpacingItemDecoration;
import com.zentetor.zhenxinhua.module_message.R;

// 我的评论/我收到的评论碎片
public class MyCommentReplyFragment extends MyBaseVmFragment implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener, LoadMoreListener, RetryListener, RefreshRecyclerListener {

    /**
     * Every tap handler reads its row from this list through getItem, and each handler treats a
     * null item as nothing to do.
     */
    private RefreshRecyclerView<MyCommentBean.DataBean.ListBean, MyCommentReplyAdapter> recyclerView;
    /**
     * Set in loadData from the arguments, so it is null before then or when no arguments were
     * given; the same value goes to the adapter and to every page request.
     */
    private String type; // 列表类型，"reply" 为收到的评论
    /**
     * Row index of the last like tap. It stays -1 until the first such tap; the like results
     * carry their own position back.
     */
    private int position = -1;
    /**
     * Row index of the last delete tap, read by the confirm and the delete result.
     */
    private int deletePosition = -1;
    /**
     * Like button last tapped: tv_like for the row's own comment, tv_comment_like for the entry
     * returned by getComment(). Read by toggleLike.
     */
    private int viewId;
    /**
     * The like button tapped on each row, read by both like observers for the row their result
     * carries back.
     */
    private final SparseIntArray likeViewIds = new SparseIntArray();
    /**
     * The like and cancel view models are created on first use, and each gets its one observer at
     * that moment, so later taps reuse that observer.
     */
    private DynamicLikeViewModel likeViewModel;
    private DynamicCancelLikeViewModel cancelLikeViewModel;
    /**
     * Created on the first confirmed delete through ViewModelProviders, not obtainViewModel.
     */
    private DeleteCommentViewModel deleteCommentViewModel;
    /**
     * Built once and reused for every delete; its callback is replaced each time it is shown.
     */
    private DoubleDialog deleteCommentDialog;

    /**
     * Stores type under "type", the key loadData reads back; for example newInstance("reply")
     * gives the received-comments list, and any other value gives the user's own comments.
     */
    public static MyCommentReplyFragment newInstance(String type) {
        Bundle args = new Bundle();
        args.putString("type", type);
        MyCommentReplyFragment fragment = new MyCommentReplyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * ViewModelProviders.of(this) scopes the instance to this fragment, so it is kept across
     * configuration changes for as long as the fragment lives.
     */
    protected MyCommentReplyViewModel createViewModel() {
        return ViewModelProviders.of(this).get(MyCommentReplyViewModel.class);
    }

    @Override
    protected void initContent() {
        MyCommentReplyViewModel viewModel = (MyCommentReplyViewModel) getViewModel();
        // Every non-null page result goes to setList, and the recyclerView check drops a result
        // that arrives before loadData has looked up the list.
        viewModel.getLiveData().observe(this, new Observer<MyCommentBean.DataBean>() {
            @Override
            public void onChanged(@Nullable MyCommentBean.DataBean dataBean) {
                if (dataBean != null) {
                    if (recyclerView != null) {
                        recyclerView.setList(dataBean.getList());
                    }
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_refresh_recycler_view;
    }

    @Override
    protected void loadData() {
        super.loadData();
        if (getArguments() != null) {
            type = getArguments().getString("type");
        }
        // Looked up in the layout returned by getLayoutId.
        recyclerView = rootView.findViewById(R.id.refresh_recycler_view);
        // The adapter gets the same type so it can render either list kind, and both of its click
        // listeners point back to this fragment.
        MyCommentReplyAdapter adapter = new MyCommentReplyAdapter(type);
        adapter.setOnItemChildClickListener(this);
        adapter.setOnItemClickListener(this);
        // The spacing is 10 dp converted to pixels for the current screen density and is drawn in
        // #eeeeee.
        GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(
                DensityUtils.dp2px(activity, 10),
                Color.parseColor("#eeeeee"), 3);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setOnRvRefreshListener(this);
        recyclerView.setOnRvLoadMore(this);
        // Turns on a retry view whose tap calls onRetry.
        recyclerView.getRecyclerView().setRetryLoadViewEnable(true);
        recyclerView.getRecyclerView().setRetryListener(this);
        // Only the exact string "reply" selects the received-comments empty text; null or any
        // other type gets the own-comments text.
        if (TextUtils.equals(type, "reply")){
            TextView emptyView = recyclerView.getRecyclerView().getNoDataView().findViewById(R.id.tv_empty);
            emptyView.setText(getString(R.string.message_no_receive_comment));
        } else {
            TextView emptyView = recyclerView.getRecyclerView().getNoDataView().findViewById(R.id.tv_empty);
            emptyView.setText(getString(R.string.message_no_my_comment));
        }
        // 首次加载
        recyclerView.setRefreshing();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Dispatches on the id of the tapped child view, and does nothing when no item exists at
        // that position.
        MyCommentBean.DataBean.ListBean item = recyclerView.getItem(position);
        if (item == null) {
            return;
        }
        int viewId = view.getId();
        if (viewId == R.id.iv_avatar) { // 用户头像
            openUserInfo(item.getUser_id());
        } else if (viewId == R.id.tv_like || viewId == R.id.tv_comment_like) { // 点赞、取消点赞
            // The position and the button both go into fields because toggleLike and the like
            // methods read them. likeViewIds keeps the button per row, so a result for row 3 still
            // updates the button tapped on row 3 even if row 5 was tapped after it.
            this.position = position;
            this.viewId = viewId;
            likeViewIds.put(position, viewId);
            toggleLike(item);
        } else if (viewId == R.id.tv_dynamic_content) { // 动态内容
            openDynamicDetail(item.getDynamic_id());
        } else if (viewId == R.id.iv_delete) { // 删除评论
            // Only the delete position is stored here. The dialog confirm and the delete result
            // read it later.
            deletePosition = position;
            deleteMyComment();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The deleted flag comes from the nested comment when that comment has an id, and from the
        // row otherwise. The detail screen opens only when there is a dynamic id and neither the
        // dynamic nor that comment has is_delete 1. Example: the nested comment id is empty, the
        // row's is_delete is 0, dynamic_is_delete is 0 and the dynamic id is "42", so the detail
        // screen opens for "42".
        MyCommentBean.DataBean.ListBean item = recyclerView.getItem(position);
        if (item != null) {
            int isDelete;
            if (TextUtils.isEmpty(item.getComment().getId())) {
                isDelete = item.getIs_delete();
            } else {
                isDelete = item.getComment().getIs_delete();
            }
            if (!TextUtils.isEmpty(item.getDynamic_id()) && item.getDynamic_is_delete() != 1 && isDelete != 1) { // 评论正常
                CommentDetailActivity.start(activity, item.getDynamic_id(), item.getMain_comment_id());
            }
        }
    }

    /**
     * Both navigation helpers skip a null or empty id, so tapping a row that has no user or
     * dynamic id does nothing.
     */
    private void openUserInfo(String userId) {
        if (!TextUtils.isEmpty(userId)) {
            ARouter.getInstance().build("/person/user_info")
                    .withString("user_id", userId)
                    .navigation();
        }
    }

    private void openDynamicDetail(String dynamicId) {
        if (!TextUtils.isEmpty(dynamicId)) {
            ARouter.getInstance().build("/dynamic/detail")
                    .withString("dynamic_id", dynamicId)
                    .navigation();
        }
    }

    /**
     * tv_like acts on the row's own comment, and any other button acts on getComment(). A request
     * is sent only if neither that comment nor the dynamic has is_delete 1; is_like 0 means like,
     * and any other value means cancel. Example: a tap on tv_comment_like with a nested is_delete
     * of 0 and is_like of 1 calls cancelLikeComment with the nested comment's id. When nothing is
     * sent, the buttons are not disabled.
     */
    private void toggleLike(MyCommentBean.DataBean.ListBean item) {
        int isDelete;
        if (viewId == R.id.tv_like) {
            isDelete = item.getIs_delete();
        } else {
            isDelete = item.getComment().getIs_delete();
        }
        if (isDelete != 1 && item.getDynamic_is_delete() != 1) {
            int isLike;
            if (viewId == R.id.tv_like) {
                isLike = item.getIs_like();
            } else {
                isLike = item.getComment().getIs_like();
            }
            String commentId;
            if (viewId == R.id.tv_like) {
                commentId = item.getId();
            } else {
                commentId = item.getComment().getId();
            }
            if (isLike == 0) { // 可点赞
                likeComment(commentId);
            } else {
                cancelLikeComment(commentId);
            }
        }
    }

    // 点赞评论
    private void likeComment(String commentId) {
        // The row's buttons stay disabled until the observer below, or a failure event in
        // handleState, re-enables them at the same position.
        recyclerView.getAdapter().disableLikeButtons(position);
        if (likeViewModel == null) {
            // The observer is registered only on the first like, with this fragment as its
            // lifecycle owner.
            likeViewModel = (DynamicLikeViewModel) obtainViewModel(DynamicLikeViewModel.class);
            likeViewModel.getLiveData().observe(this, new Observer<PositionBean.DataBean>() {
                @Override
                public void onChanged(@Nullable PositionBean.DataBean likeBean) {
                    if (likeBean != null) {
                        // A negative position ties the result to no row, so nothing in the list is
                        // touched.
                        if (likeBean.getPosition() >= 0) {
                            // 更新数据状态
                            recyclerView.getAdapter().enableLikeButtons(likeBean.getPosition());
                            // Uses the position carried back in the result, so the row sent with
                            // the request is the one updated, setting state 1 for the button
                            // tapped on it.
                            recyclerView.getAdapter().updateLikeState(likeBean.getPosition(), likeViewIds.get(likeBean.getPosition()), 1);
                        }
                    }
                }
            });
        }
        // The position travels with the request and comes back in PositionBean; the observer uses
        // that copy, not the field, which a later tap may have changed.
        likeViewModel.likeDynamic(commentId, "comment",position);
    }

    // 取消点赞
    private void cancelLikeComment(String commentId) {
        // Same flow as likeComment, run against the cancel view model.
        recyclerView.getAdapter().disableLikeButtons(position);
        if (cancelLikeViewModel == null) {
            cancelLikeViewModel = (DynamicCancelLikeViewModel) obtainViewModel(DynamicCancelLikeViewModel.class);
            cancelLikeViewModel.getLiveData().observe(this, new Observer<PositionBean.DataBean>() {
                @Override
                public void onChanged(@Nullable PositionBean.DataBean likeBean) {
                    if (likeBean != null) {
                        if (likeBean.getPosition() >= 0) {
                            // 更新数据状态
                            recyclerView.getAdapter().enableLikeButtons(likeBean.getPosition());
                            // Uses the position carried back in the result, setting state 0 for
                            // the button tapped on it.
                            recyclerView.getAdapter().updateLikeState(likeBean.getPosition(), likeViewIds.get(likeBean.getPosition()), 0);
                        }
                    }
                }
            });
        }
        // Sent with type "comment" and the tapped row's position, as in likeComment.
        cancelLikeViewModel.cancelLikeDynamic(commentId, "comment", position);
    }

    /**
     * Nothing is deleted here; the request starts only from onConfirm.
     */
    private void deleteMyComment() {
        if (deleteCommentDialog == null) {
            deleteCommentDialog = DoubleDialog.newInstance(getString(R.string.tip), getString(R.string.message_define_delete_comments));
        }
        // The callback is set on every show. deleteComment reads deletePosition at confirm time.
        deleteCommentDialog.setDialogCallback(new DialogCallback() {
            @Override
            public void onConfirm() {
                deleteComment();
            }
        });
        deleteCommentDialog.showDialog(getFragmentManager());
    }

    private void deleteComment() {
        // deletePosition is read at confirm time, and when no item is there no request is sent and
        // no loader is shown.
        MyCommentBean.DataBean.ListBean item = recyclerView.getItem(deletePosition);
        if (item != null) {
            if (deleteCommentViewModel == null) {
                deleteCommentViewModel = ViewModelProviders.of(this).get(DeleteCommentViewModel.class);
                // Registered on the first delete. Every result, including a null one, hides the
                // loader and removes the row at the value deletePosition holds when the result
                // arrives.
                deleteCommentViewModel.getLiveData().observe(this, new Observer<DataNullBean.DataBean>() {
                    @Override
                    public void onChanged(@Nullable DataNullBean.DataBean dataBean) {
                        hideLoading();
                        // Hides the loader shown before the request and removes the row at the
                        // delete position.
                        recyclerView.getAdapter().remove(deletePosition);
                    }
                });
            }
            // The loader is shown only when a request is actually sent, which pairs it with the
            // hideLoading in the observer.
            showLoading();
            deleteCommentViewModel.deleteComment(item.getId());
        }
    }

    @Override
    public void onLoadMore(int page) {
        // The page number comes from the list's load-more callback, while a refresh always asks
        // for page 1.
        loadPage(page);
    }

    private void loadPage(int page) {
        // viewModel is cast to MyCommentReplyViewModel, the type that createViewModel supplies.
        MyCommentReplyViewModel replyViewModel = (MyCommentReplyViewModel) viewModel;
        replyViewModel.loadComments(page, type);
    }

    @Override
    public void onRefresh() {
        loadPage(1);
    }

    @Override
    public void onRetry() {
        // A retry goes through the same setRefreshing entry as the first load in loadData.
        recyclerView.setRefreshing();
    }

    @Override
    protected void handleState(MessageEvent event) {
        // Events named after the like view models re-enable the buttons at the event's position;
        // negative positions are ignored. Without this, buttons disabled in likeComment or
        // cancelLikeComment stay disabled when no data arrives. "error" comes from
        // MyCommentReplyViewModel.onFailure and stops the refresh indicator.
        super.handleState(event);
        // Any other event type gets only the handling from super.handleState.
        switch (event.getType()) {
            case "DynamicLikeViewModel":
                if (event.getPosition() >= 0) {
                    recyclerView.getAdapter().enableLikeButtons(event.getPosition());
                }
                break;
            case "DynamicCancelLikeViewModel":
                if (event.getPosition() >= 0) {
                    recyclerView.getAdapter().enableLikeButtons(event.getPosition());
                }
                break;
            case "error":
                if (recyclerView != null) {
                    recyclerView.setRefreshing(false);
                }
                break;
        }
    }

}
