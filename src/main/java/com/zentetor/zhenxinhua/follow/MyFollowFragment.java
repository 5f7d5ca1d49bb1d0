/*
 * Shows one paged list of users for a type (attention, fans or friend) and a user id, both taken
 * from the fragment arguments. Refresh, retry and load more all go through loadFollowList. The
 * result arrives through the list view model's LiveData and is handed to the recycler view.
 * Tapping a row's follow button records its position and, if someone is logged in, sends a follow
 * or cancel request based on the row's state; the response restyles that row. Tapping the row
 * itself opens the user info screen with request 10001, and the host activity passes that result
 * back through handleActivityResult.
 */
package com.zentetor.zhenxinhua.follow;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.fansonlib.event.MessageEvent;
import com.example.fansonlib.base.BaseViewModel;
import com.example.fansonlib.utils.DensityUtils;
import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.example.fansonlib.widget.recyclerview.LoadMoreListener;
import com.example.fansonlib.widget.recyclerview.OnRetryListener;
import com.zentetor.zhenxinhua.common_mvm.follow.add.FollowViewModel;
import com.zentetor.zhenxinhua.common_mvm.follow.cancel.CancelFollowViewModel;
import com.zentetor.zhenxinhua.common_mvm.follow.list.MyFollowViewModel;
import com.zentetor.zhenxinhua.common_server.bean.FollowBean;
import com.zentetor.zhenxinhua.common_server.bean.MyFollowBean;
import com.zentetor.zhenxinhua.common_ui.refresh_recycler_view.RefreshRecyclerListener;
import com.zentetor.zhenxinhua.common_ui.refresh_recycler_view.RefreshRecyclerView;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseVmFragment;
import com.zentetor.zhenxinhua.lib_common.decoration.GridSpacingItemDecoration;
import com.zentetor.zhenxinhua.module_person.R;

public class MyFollowFragment extends MyBaseVmFragment implements BaseQuickAdapter.OnItemChildClickListener,
		BaseQuickAdapter.OnItemClickListener, LoadMoreListener, OnRetryListener, RefreshRecyclerListener {
	private RefreshRecyclerView<MyFollowBean.DataBean.ListBean, MyFollowAdapter> recyclerView;
	private String type;
	/**
	 * The row of the last follow-button tap, -1 until the first one. Both result observers read it
	 * when the response arrives, so it names the latest tap, not the row of the request being
	 * answered.
	 */
	private int clickedPosition = -1;
	/**
	 * The row last opened in the user info screen; handleActivityResult updates this row.
	 */
	private int clickedItemPosition = -1;
	/**
	 * These two are created on first use, so each observer is registered only once per fragment.
	 */
	private FollowViewModel followViewModel;
	private CancelFollowViewModel cancelFollowViewModel;
	private String userId;
	
	@Override
	protected BaseViewModel createViewModel() {
		// The base fragment's view model is the list view model, which the casts on getViewModel()
		// rely on.
		return obtainMyFollowViewModel();
	}
	
	public static MyFollowFragment newInstance(String type, String userId) {
		Bundle args = new Bundle();
		args.putString("type", type);
		args.putString("user_id", userId);
		MyFollowFragment fragment = new MyFollowFragment();
		fragment.setArguments(args);
		return fragment;
	}
	
	protected MyFollowViewModel obtainMyFollowViewModel() {
		return ViewModelProviders.of(this).get(MyFollowViewModel.class);
	}
	
	@Override
	protected void initContent() {
		((MyFollowViewModel) getViewModel()).getLiveData().observe(this, new Observer() {
			@Override
			public void onChanged(@Nullable Object object) {
				// Each emission passes the data's list to setList; a null payload or a missing
				// recycler view is ignored.
				applyList((MyFollowBean.DataBean) object);
			}
			
			public void applyList(@Nullable MyFollowBean.DataBean dataBean) {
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
		// Without arguments, type stays null and the string switch below throws a
		// NullPointerException.
		if (getArguments() != null) {
			type = getArguments().getString("type");
			userId = getArguments().getString("user_id");
		}
		
		recyclerView = rootView.findViewById(R.id.refresh_recycler_view);
		MyFollowAdapter adapter = new MyFollowAdapter();
		adapter.setOnItemClickListener(this);
		adapter.setOnItemChildClickListener(this);
		GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(DensityUtils.dp2px(activity, 1), Color.parseColor("#eeeeee"), 3);
		recyclerView.setAdapter(adapter);
		recyclerView.addItemDecoration(decoration);
		recyclerView.setOnRvRefreshListener(this);
		recyclerView.setOnRvLoadMore(this);
		recyclerView.getRecyclerView().setRetryLoadViewEnable(true);
		recyclerView.getRecyclerView().setRetryListener(this);
		recyclerView.setRefreshing();
		
		// Only the empty-state text depends on type; any other type keeps the layout's own text.
		switch (type) {
			case "attention":
				((TextView) recyclerView.getRecyclerView().getNoDataView().findViewById(R.id.tv_empty)).setText(getString(R.string.ui_no_follow));
				break;
			case "fans":
				((TextView) recyclerView.getRecyclerView().getNoDataView().findViewById(R.id.tv_empty)).setText(getString(R.string.person_no_fans));
				break;
			case "friend":
				((TextView) recyclerView.getRecyclerView().getNoDataView().findViewById(R.id.tv_empty)).setText(getString(R.string.person_no_friends));
				break;
		}
	}
	
	/**
	 * Page 1 for refresh and retry, and the requested page for load more, always with the list
	 * owner's userId and type.
	 */
	private void loadFollowList(int pageNo) {
		((MyFollowViewModel) getViewModel()).loadMyFollows(userId, type, pageNo);
	}
	
	public void onFollowClick() {
		// 如果未登录则先进入登录界面
		if (TextUtils.isEmpty(SharedPrefUtils.getInstance().getString("user_id", null))) {
			ARouter.getInstance().build("/login/index").navigation();
		} else {
			// Returns early when the index is past the end of the list or the item is null.
			if (clickedPosition == -1 && recyclerView.getList() == null) {
				return;
			}
			if (clickedPosition >= recyclerView.getList().size()) {
				return;
			}
			if (recyclerView.getList().get(clickedPosition) == null) {
				return;
			}
			String followState = recyclerView.getList().get(clickedPosition).getState();
			String targetId = recyclerView.getList().get(clickedPosition).getId();
			// Not following yet leads to a follow request, and following leads to a cancel. An
			// empty or unknown state sends nothing.
			if (!TextUtils.isEmpty(followState)) {
				switch (followState) {
					case "no_each_follow":
					case "follow_me":
						followUser(targetId);
						break;
					case "follow":
					case "each_follow":
						cancelFollow(targetId);
						break;
					default:
						break;
				}
			}
		}
	}
	
	/**
	 * The parameter is the target user's id and hides the userId field. showLoading runs before
	 * every request, and the observer hides it and restyles the row at clickedPosition with the
	 * state the server returned.
	 */
	private void followUser(String userId) {
		if (followViewModel == null) {
			followViewModel = (FollowViewModel) obtainViewModel(FollowViewModel.class);
			followViewModel.getLiveData().observe(this, new Observer() {
				@Override
				public void onChanged(@Nullable Object object) {
					applyFollowResult((FollowBean.DataBean) object);
				}
				
				public void applyFollowResult(@Nullable FollowBean.DataBean dataBean) {
					hideLoading();
					if (dataBean != null) {
						if (recyclerView != null && recyclerView.getAdapter() != null) {
							recyclerView.getAdapter().updateFollowState(clickedPosition, dataBean.getState());
						}
					}
				}
			});
		}
		showLoading();
		followViewModel.followUser(userId);
	}
	
	/**
	 * Same flow as followUser but with the cancel view model; the new styling comes from the state
	 * in the response, not from an assumed value.
	 */
	private void cancelFollow(String userId) {
		if (cancelFollowViewModel == null) {
			cancelFollowViewModel = (CancelFollowViewModel) obtainViewModel(CancelFollowViewModel.class);
			cancelFollowViewModel.getLiveData().observe(this, new Observer() {
				@Override
				public void onChanged(@Nullable Object object) {
					applyFollowResult((FollowBean.DataBean) object);
				}
				
				public void applyFollowResult(@Nullable FollowBean.DataBean dataBean) {
					hideLoading();
					if (dataBean != null) {
						if (recyclerView != null && recyclerView.getAdapter() != null) {
							recyclerView.getAdapter().updateFollowState(clickedPosition, dataBean.getState());
						}
					}
				}
			});
		}
		showLoading();
		cancelFollowViewModel.cancelFollowUser(userId);
	}
	
	@Override
	public void onLoadMore(int pageNo) {
		loadFollowList(pageNo);
	}
	
	@Override
	public void onRetry() {
		loadFollowList(1);
	}
	
	@Override
	public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
		// The adapter registers only the follow button as a child click view.
		if (view.getId() == R.id.tv_follow) {
			clickedPosition = position;
			onFollowClick();
		}
	}
	
	@Override
	public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
		MyFollowBean.DataBean.ListBean bean = recyclerView.getItem(position);
		// Rows without an id are not opened. Because navigation goes through the activity, the
		// result returns to the host activity under 10001.
		if (bean != null && !TextUtils.isEmpty(bean.getId())) {
			clickedItemPosition = position;
			ARouter.getInstance().build("/person/user_info")
					.withString("user_id", bean.getId())
					.navigation(activity, 10001);
		}
	}
	
	/**
	 * 处理用户详情页面传递过来的Activity Result，更新关注状态
	 */
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			switch (requestCode) {
				case 10001:
					// A missing extra gives null. When the row is on screen, null is stored in the
					// item and the button keeps its look.
					String followState = data.getStringExtra("follow_state");
					if (recyclerView != null && recyclerView.getAdapter() != null) {
						recyclerView.getAdapter().updateFollowState(clickedItemPosition, followState);
					}
					break;
				default:
					break;
			}
		}
	}
	
	@Override
	public void onRefresh() {
		loadFollowList(1);
	}
	
	@Override
	protected void handleState(MessageEvent state) {
		super.handleState(state);
		switch (state.getType()) {
			// Besides the base handling, an error stops the refresh indicator so it does not keep
			// spinning.
			case "error":
				if (recyclerView != null) {
					recyclerView.setRefreshing(false);
				}
				break;
			default:
				break;
		}
	}
}
