/*
 * Shows a paged, pull-to-refresh list of dynamics in a RefreshRecyclerView fed by
 * DynamicListViewModel, and handles likes, deletion, image preview, and opening profiles or detail
 * pages from its rows. initView reads the type and user id from the arguments and builds the
 * adapter, starting the first refresh itself for the "user" type, while loadData starts it for
 * every other type. Both refresh and load-more go through loadDynamicList. clickedPosition is
 * shared state: like, delete and detail clicks store the row first, and later responses and
 * onActivityResult act on that stored row. Bus events, registered in createView and unregistered
 * in onDestroy, trigger reloads.
 */
package com.zentetor.zhenxinhua.module_dynamic.dynamic_list;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.fansonlib.base.BaseViewModel;
import com.example.fansonlib.event.MessageEvent;
import com.example.fansonlib.rxbus.MyRxbus2;
import com.example.fansonlib.rxbus.annotation.Subscribe;
import com.example.fansonlib.utils.DensityUtils;
import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.example.fansonlib.widget.dialogfragment.DoubleDialog;
import com.example.fansonlib.widget.dialogfragment.base.OnConfirmListener;
import com.example.fansonlib.widget.recyclerview.LoadMoreListener;
import com.example.fansonlib.widget.recyclerview.RetryListener;
import com.previewlibrary.GPreviewBuilder;
import com.zentetor.zhenxinhua.common_mvm.dynamic_like.add.DynamicLikeViewModel;
import com.zentetor.zhenxinhua.common_mvm.dynamic_like.delete.DynamicCancelLikeViewModel;
import com.zentetor.zhenxinhua.common_mvm.dynamic_list.DynamicListViewModel;
import com.zentetor.zhenxinhua.common_server.bean.DataNullBean;
import com.zentetor.zhenxinhua.common_server.bean.DynamicListBean;
import com.zentetor.zhenxinhua.common_server.bean.PositionBean;
import com.zentetor.zhenxinhua.common_ui.refresh_recycler_view.RefreshRecyclerListener;
import com.zentetor.zhenxinhua.common_ui.refresh_recycler_view.RefreshRecyclerView;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseVmFragment;
import com.zentetor.zhenxinhua.lib_common.bean.EditInfo;
import com.zentetor.zhenxinhua.lib_common.bean.PreviewPicBean;
import com.zentetor.zhenxinhua.lib_common.decoration.GridSpacingItemDecoration;
import com.zentetor.zhenxinhua.module_dynamic.R;
import com.zentetor.zhenxinhua.module_dynamic.delete.DeleteDynamicViewModel;
import com.zentetor.zhenxinhua.module_dynamic.dynamic_detail.DynamicDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class DynamicListFragment extends MyBaseVmFragment implements BaseQuickAdapter.OnItemChildClickListener
        , BaseQuickAdapter.OnItemClickListener, LoadMoreListener, RetryListener
        , RefreshRecyclerListener {
    /**
     * Wraps the list, adapter, refresh state and no-data/error views; it is assigned in
     * createView, so callers must run after the view exists.
     */
    private RefreshRecyclerView<DynamicListBean.DataBean.DynamicBean, DynamicListAdapter> recyclerView;
    /**
     * Read from the "type" argument; "user" selects a per-user list, and "follow" is the only type
     * that reloads on the tags 1002 and 1003.
     */
    private String dynamicType;
    /**
     * For the "user" type this is the profile owner from the arguments; otherwise it is the stored
     * login id, which is re-read on tags 1002 and 1003 for "follow".
     */
    private String userId;
    //当前列表点击的item的位置,便于刷新该条item数据
    private int clickedPosition = -1;
    //确认删除的item的位置
    private int deletePosition = -1;
    //是否为个人中心的"我的动态"或者"TA的动态"
    private boolean isUserType = false;
    /**
     * These view models are created lazily on first use, so each observer is attached exactly
     * once.
     */
    private DynamicLikeViewModel likeViewModel;
    private DynamicCancelLikeViewModel cancelLikeViewModel;
    private DeleteDynamicViewModel deleteViewModel;

    @Override
    protected BaseViewModel createViewModel() {
        // The list view model becomes the fragment's main view model, which initContent and
        // loadDynamicList cast back from getViewModel().
        return getListViewModel();
    }

    /**
     * initView reads the arguments; userId only matters when dynamicType is "user", because other
     * types use the stored login id.
     */
    public static DynamicListFragment newInstance(String dynamicType, String userId) {
        Bundle bundle = new Bundle();
        bundle.putString("type", dynamicType);
        bundle.putString("userId", userId);
        DynamicListFragment fragment = new DynamicListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Subscribe(eventTag = 1004)
    public void receivePublishDynamic() {
        // Starts a refresh without scrolling back to the top.
        recyclerView.setRefreshing();
    }

    @Subscribe(eventTag = 1003)
    public void receiveLogout() {
        // Only the follow list depends on who is logged in, so only it re-reads the stored id and
        // reloads.
        if (TextUtils.equals(dynamicType, "follow")) {
            userId = SharedPrefUtils.getInstance().getValue("user_id");
            refreshToTop();
        }
    }

    @Subscribe(eventTag = 1002)
    public void receiveLogin() {
        if (TextUtils.equals(dynamicType, "follow")) {
            userId = SharedPrefUtils.getInstance().getValue("user_id");
            refreshToTop();
        }
    }

    /**
     * 佩戴挂件后,刷新个人中心的动态列表
     */
    @Subscribe(eventTag = 1008)
    public void receiveWearHeadHanger() {
        if (isUserType)
            refreshToTop();
    }

    @Subscribe(eventTag = 1001)
    public void receiveEditInfo(final EditInfo editInfo) {
        // Only per-user lists react to this event, and the EditInfo payload itself is not read.
        if (isUserType)
            refreshToTop();
    }

    @Override
    protected View createView(View view, LayoutInflater inflater, @Nullable ViewGroup container,
                              Bundle savedInstanceState) {
        super.createView(view, inflater, container, savedInstanceState);
        // Registering lets the @Subscribe methods receive bus events; onDestroy unregisters the
        // fragment again.
        MyRxbus2.getInstance().register(this);
        recyclerView = rootView.findViewById(R.id.refresh_recycler_view);
        return rootView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_refresh_recycler_view;
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The "user" type already started its refresh in initView, so skipping it here avoids a
        // second request.
        if (!isUserType)
            recyclerView.setRefreshing();
    }

    @Override
    protected void initView() {
        super.initView();
        if (getArguments() != null) {
            dynamicType = getArguments().getString("type");
            //动态类型为'user'时加载"我的动态"或"TA的动态"
            if (TextUtils.equals(dynamicType, "user")) {
                userId = getArguments().getString("userId");
                //是否为当前登录用户
                setupRecyclerView(TextUtils.equals(userId, SharedPrefUtils.getInstance().getValue("user_id")));
                recyclerView.setRefreshing();
                // loadData checks this flag to avoid starting a second refresh.
                isUserType = true;
            } else {
                // Non-user lists always load as the logged-in user, with own-list mode off.
                userId = SharedPrefUtils.getInstance().getValue("user_id");
                setupRecyclerView(false);
            }
        }
    }

    protected DynamicListViewModel getListViewModel() {
        return ViewModelProviders.of(this).get(DynamicListViewModel.class);
    }

    @Override
    protected void initContent() {
        ((DynamicListViewModel) getViewModel()).getLiveData().observe(this, new Observer<DynamicListBean.DataBean>() {
            @Override
            public void onChanged(@Nullable DynamicListBean.DataBean dataBean) {
                // A null payload leaves the current rows untouched.
                if (dataBean != null)
                    recyclerView.setList(dataBean.getList());
            }
        });
    }

    private void setupRecyclerView(boolean isOwnList) {
        // isOwnList is handed to the adapter, and below it also picks the empty-list text.
        DynamicListAdapter adapter = new DynamicListAdapter(new ArrayList<DynamicListBean.DataBean.DynamicBean>(), isOwnList);
        adapter.setOnItemChildClickListener(this);
        adapter.setOnItemClickListener(this);
        GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(
                DensityUtils.dp2px(activity, 10.0F), Color.parseColor("#eeeeee"), 3);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnRvLoadMore(this);
        recyclerView.setOnRvRefreshListener(this);
        // Enabling the retry view lets onRetry restart loading after an error.
        recyclerView.getRecyclerView().setRetryLoadViewEnable(true);
        recyclerView.getRecyclerView().setRetryListener(this);
        // Only the own "user" list can get isOwnList true, so it shows the no-dynamics text and
        // every other list shows the no-follow text.
        if (TextUtils.equals(dynamicType, "user") && isOwnList) {
            ((TextView) recyclerView.getRecyclerView().getNoDataView().findViewById(R.id.tv_empty)).setText(getString(R.string.no_dynamic_data));
        }
        if (!isOwnList) {
            ((TextView) recyclerView.getRecyclerView().getNoDataView().findViewById(R.id.tv_empty)).setText(getString(R.string.ui_no_follow));
        }
    }

    public void refreshToTop() {
        // This check matters because bus events can arrive before createView has set up the list.
        if (recyclerView != null && recyclerView.getRecyclerView() != null) {
            recyclerView.getRecyclerView().scrollToPosition(0);
            recyclerView.setRefreshing();
        }
    }

    private void loadDynamicList(int page) {
        // If userId is the logged-in user, it is sent as the requester with an empty target;
        // otherwise the login id is the requester and userId is the target. For example, user A
        // viewing B's list sends (A, B, "user", page).
        if (TextUtils.equals(SharedPrefUtils.getInstance().getString("user_id", null), userId)) {
            ((DynamicListViewModel) getViewModel()).loadDynamics(userId
                    , "", dynamicType, page);
        } else {
            ((DynamicListViewModel) getViewModel()).loadDynamics(SharedPrefUtils.getInstance().getString("user_id", null)
                    , userId, dynamicType, page);
        }
    }

    /**
     * 动态点赞或者取消点赞
     */
    public void toggleLike(final DynamicListBean.DataBean.DynamicBean dynamicBean) {
        // Without a stored login id, the login route opens instead of a request being sent.
        if (TextUtils.isEmpty(SharedPrefUtils.getInstance().getString("user_id", null))) {
            ARouter.getInstance().build("/login/index").navigation();
        } else {
            // The like button is disabled before the request. A failure re-enables it in
            // handleState() using the position sent with the request.
            recyclerView.getAdapter().changeLikeStatus(clickedPosition);
            final String dynamicId = dynamicBean.getId();
            // is_like 0 means not yet liked, so a like is sent; any other value sends an unlike.
            if (dynamicBean.getIs_like() == 0) {
                likeDynamic(dynamicId);
            } else {
                cancelLikeDynamic(dynamicId);
            }
        }
    }

    public void likeDynamic(String dynamicId) {
        // The observer marks the row at the position echoed back by the response as liked, and
        // ignores a negative position.
        if (likeViewModel == null) {
            likeViewModel = (DynamicLikeViewModel) obtainViewModel(DynamicLikeViewModel.class);
            likeViewModel.getLiveData().observe(this, new Observer<PositionBean.DataBean>() {
                @Override
                public void onChanged(@Nullable PositionBean.DataBean dataBean) {
                    if (dataBean != null && dataBean.getPosition() >= 0)
                        recyclerView.getAdapter().setLikeStatus(dataBean.getPosition(), 1);
                }
            });
        }
        // clickedPosition travels with the request, so the response and handleState still find the
        // right row even if another row is clicked meanwhile.
        likeViewModel.likeDynamic(dynamicId, "dynamic", clickedPosition);
    }

    public void cancelLikeDynamic(String dynamicId) {
        // This follows the same flow as likeDynamic, but a successful response sets the row's
        // status to 0.
        if (cancelLikeViewModel == null) {
            cancelLikeViewModel = (DynamicCancelLikeViewModel) obtainViewModel(DynamicCancelLikeViewModel.class);
            cancelLikeViewModel.getLiveData().observe(this, new Observer<PositionBean.DataBean>() {
                @Override
                public void onChanged(@Nullable PositionBean.DataBean dataBean) {
                    if (dataBean != null && dataBean.getPosition() >= 0)
                        recyclerView.getAdapter().setLikeStatus(dataBean.getPosition(), 0);
                }
            });
        }
        cancelLikeViewModel.cancelLikeDynamic(dynamicId, "dynamic", clickedPosition);
    }

    private void deleteCurrentDynamic() {
        // Reads the row chosen before the dialog opened; if getItem returns null, the delete ends
        // without any request.
        DynamicListBean.DataBean.DynamicBean dynamicBean = recyclerView.getItem(clickedPosition);
        if (dynamicBean != null) {
            String dynamicId = dynamicBean.getId();
            // Copying the position into deletePosition keeps the removal on this row even if
            // clickedPosition changes before the response.
            deletePosition = clickedPosition;
            if (deleteViewModel == null) {
                deleteViewModel = (DeleteDynamicViewModel) obtainViewModel(DeleteDynamicViewModel.class);
                deleteViewModel.getLiveData().observe(this, new Observer<DataNullBean.DataBean>() {
                    @Override
                    public void onChanged(@Nullable DataNullBean.DataBean dataBean) {
                        // Removes the row confirmed for deletion, whatever the response holds.
                        recyclerView.getAdapter().remove(deletePosition);
                    }
                });
            }
            // An empty id sends no request, although deletePosition has already been set.
            if (!TextUtils.isEmpty(dynamicId))
                deleteViewModel.deleteDynamic(dynamicId);
        }
    }

    private DoubleDialog deleteDialog;
    private void showDeleteDialog() {
        // One dialog instance is reused, and its confirm listener is set again on each show.
        if (deleteDialog == null) {
            deleteDialog = DoubleDialog.newInstance(getString(R.string.dynamic_delete_tip));
        }
        deleteDialog.setOnConfirmListener(new OnConfirmListener() {
            @Override
            public void onConfirm() {
                deleteCurrentDynamic();
            }
        });
        deleteDialog.show(getFragmentManager());
    }

    @Override
    public void onLoadMore(int page) {
        loadDynamicList(page);
    }

    @Override
    public void onRefresh() {
        // A refresh always asks for page 1; later pages come through onLoadMore.
        loadDynamicList(1);
    }

    @Override
    public void onRetry() {
        // Retry scrolls to the top and reloads from page 1.
        refreshToTop();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        DynamicListBean.DataBean.DynamicBean dynamicItem = recyclerView.getItem(position);
        // Clicks on positions that no longer map to a row are ignored.
        if (dynamicItem == null)
            return;
        int viewId = view.getId();
        // Like and delete store the row in clickedPosition before acting, because their later
        // callbacks read it.
        if (viewId == R.id.tv_like) {
            clickedPosition = position;
            toggleLike(dynamicItem);
        } else if (viewId == R.id.iv_delete) {
            clickedPosition = position;
            showDeleteDialog();
        } else if (viewId == R.id.iv_avatar || viewId == R.id.tv_name) {
            openUserInfo(dynamicItem.getUser_id());
        } else if (viewId == R.id.iv_pic || viewId == R.id.iv_pic_1) {
            previewImages(position, 0);
        } else if (viewId == R.id.iv_pic_2) {
            previewImages(position, 1);
        } else if (viewId == R.id.iv_pic_3) {
            previewImages(position, 2);
        } else if (viewId == R.id.iv_pic_4) {
            previewImages(position, 3);
        } else if (viewId == R.id.iv_pic_5) {
            previewImages(position, 4);
        } else if (viewId == R.id.iv_pic_6) {
            previewImages(position, 5);
        } else if (viewId == R.id.iv_pic_7) {
            previewImages(position, 6);
        } else if (viewId == R.id.iv_pic_8) {
            previewImages(position, 7);
        } else if (viewId == R.id.iv_pic_9) {
            previewImages(position, 8);
        }
    }

    private void previewImages(int position, int currentIndex) {
        // Positions outside the current list are ignored.
        if (!recyclerView.checkListItem(position))
            return;
        List<DynamicListBean.DataBean.Img> imgList = recyclerView.getList().get(position).getImgs();
        List<PreviewPicBean> list = new ArrayList<>();
        for (int i = 0; i < imgList.size(); i++) {
            DynamicListBean.DataBean.Img imgInfo = imgList.get(i);
            // Null entries are skipped and null URLs become empty strings, so the index counts
            // only non-null images; with images [null, a, b], tapping iv_pic_2 (index 1) shows b.
            if (imgInfo != null) {
                String url = imgInfo.getUrl();
                if (url == null)
                    url = "";
                PreviewPicBean previewPicBean = new PreviewPicBean(url);
                list.add(previewPicBean);
            }
        }
        // Opens the preview at the tapped image, with a number indicator and dragging disabled.
        GPreviewBuilder
                .from(DynamicListFragment.this)
                .setData(list)
                .setCurrentIndex(currentIndex)
                .setSingleFling(true)
                .setDrag(false)
                .setType(GPreviewBuilder.IndicatorType.Number)
                .start();
    }

    private void openUserInfo(String userId) {
        // Avatar and name taps do nothing on per-user lists, and empty ids are ignored.
        if (!TextUtils.equals(dynamicType, "user")) {
            if (!TextUtils.isEmpty(userId)) {
                // Request code 10001 is the code that onActivityResult checks.
                ARouter.getInstance().build("/person/user_info")
                        .withString("user_id", userId)
                        .navigation(activity, 10001);
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (!recyclerView.checkListItem(position))
            return;
        String dynamicId = recyclerView.getList().get(position).getId();
        if (!TextUtils.isEmpty(dynamicId)) {
            // Storing the row lets onActivityResult apply the detail page's like and comment
            // changes to it.
            clickedPosition = position;
            DynamicDetailActivity.start(this, dynamicId);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with request 10001 and result 10002 carry changes, and missing extras
        // default to 0.
        if (data != null
                && 10001 == requestCode
                && 10002 == resultCode) {
            int isLike = data.getIntExtra("isLike", 0);
            int commentNum = data.getIntExtra("add_comment_num", 0);
            //判断是否是当前点击的item
            if (clickedPosition >= 0 && recyclerView.getList() != null
                    && recyclerView.getList().size() > clickedPosition) {
                // The like state is written only when it changed, while the comment delta is
                // always passed to addCommentNum, including 0 when the detail page added no
                // comments.
                if (recyclerView.getList().get(clickedPosition).getIs_like() != isLike) {
                    recyclerView.getAdapter().setLikeStatus(clickedPosition, isLike);
                }
                recyclerView.getAdapter().addCommentNum(clickedPosition, commentNum);
            }
        }
    }

    @Override
    protected void handleState(MessageEvent state) {
        super.handleState(state);
        // Tags match the view model class names. A failed like or unlike re-enables the like
        // button at the sent position.
        switch (state.getType()) {
            case "DynamicLikeViewModel":
            case "DynamicCancelLikeViewModel":
                if (state.getPosition() >= 0) {
                    recyclerView.getAdapter().resetLikeStatus(state.getPosition());
                }
                break;
            // A general error stops the refresh spinner; recyclerView may still be null if the
            // error arrives early.
            case "error":
                if (recyclerView != null)
                    recyclerView.setRefreshing(false);
                break;
        }
    }

    @Override
    protected void showError(String errorMsg) {
        super.showError(errorMsg);
        // Shows the list's error view, whose retry leads to onRetry, and stops the spinner.
        recyclerView.getRecyclerView().showErrorView();
        recyclerView.setRefreshing(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from calling into a destroyed fragment.
        MyRxbus2.getInstance().unRegister(this);
    }
}
