/*
 * Runs the game home screen: a two-column grid of online rooms with a matching banner as its
 * header, plus buttons for offline play, room search and room creation. The room list is paged
 * through RoomListViewModel, whose liveData hands each loaded page to the RefreshRecyclerView; a
 * refresh asks for page 1 and load-more asks for the page the view reports. Matching, creating and
 * joining a room all pass the same gate: no stored user id sends the user to the login route, a
 * prohibition flag of 1 shows the stored reason in a dialog, and only otherwise does the action go
 * ahead. Joining uses a second ViewModel created on the first tap and opens OnlineActivity with
 * the returned data.
 */
package com.zentetor.zhenxinhua.module_game.index;

import android.arch.lifecycle.Observer;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.fansonlib.base.BaseViewModel;
import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.example.fansonlib.utils.DensityUtils;
import com.example.fansonlib.widget.recyclerview.LoadMoreListener;
import com.zentetor.zhenxinhua.common_server.bean.JoinRoomBean;
import com.zentetor.zhenxinhua.common_server.bean.RoomListBean;
import com.zentetor.zhenxinhua.common_ui.dialog.prohibition_tip.ProhibitionTipDialog;
import com.zentetor.zhenxinhua.common_ui.refresh_recycler_view.RefreshRecyclerListener;
import com.zentetor.zhenxinhua.common_ui.refresh_recycler_view.RefreshRecyclerView;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseVmFragment;
import com.zentetor.zhenxinhua.module_game.R;
import com.zentetor.zhenxinhua.module_game.databinding.GameFragmentIndexBinding;
import com.zentetor.zhenxinhua.module_game.databinding.GameLayoutOnlineHeaderBinding;
import com.zentetor.zhenxinhua.module_game.create_room.CreateRoomActivity;
import com.zentetor.zhenxinhua.module_game.create_room.join.JoinRoomViewModel;
import com.zentetor.zhenxinhua.module_game.create_room.list.RoomListViewModel;
import com.zentetor.zhenxinhua.module_game.matching.MatchingActivity;
import com.zentetor.zhenxinhua.module_game.offline.OfflineGameActivity;
import com.zentetor.zhenxinhua.module_game.online.OnlineActivity;
import com.zentetor.zhenxinhua.module_game.search.SearchRoomActivity;

/**
 * 游戏首页
 */
public class GameIndexFragment extends MyBaseVmFragment implements BaseQuickAdapter.OnItemClickListener,
        LoadMoreListener, RefreshRecyclerListener {

    /**
     * Wraps the recycler view with refresh and load-more handling; it is assigned in
     * setupRecyclerView, so it is null until createView has run.
     */
    private RefreshRecyclerView<RoomListBean.DataBean.ListBean, OnlineAdapter> refreshRecyclerView;
    private OnlineAdapter onlineAdapter;
    /**
     * Created lazily by joinRoom so that its observer is registered only once, however many rooms
     * are tapped.
     */
    private JoinRoomViewModel joinRoomViewModel;

    @Override
    protected BaseViewModel createViewModel() {
        // The fragment's main ViewModel is the room-list one, which is why getViewModel() is cast
        // to RoomListViewModel in initContent and loadRooms.
        return getRoomListViewModel();
    }

    public static GameIndexFragment newInstance() {
        return new GameIndexFragment();
    }

    protected RoomListViewModel getRoomListViewModel() {
        return (RoomListViewModel) obtainViewModel(RoomListViewModel.class);
    }

    @Override
    protected void initContent() {
        ((RoomListViewModel) getViewModel()).getLiveData().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                onRoomsChanged((RoomListBean.DataBean) o);
            }

            public void onRoomsChanged(@Nullable RoomListBean.DataBean response) {
                // A null page is ignored, leaving the current list on screen.
                if (response != null) {
                    refreshRecyclerView.setList(response.getList());
                }

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.game_fragment_index;
    }

    @Override
    protected View createView(View view, LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.createView(view, inflater, container, savedInstanceState);
        // The recycler view must be set up first, because setupHeader adds its header to the
        // onlineAdapter created there.
        setupRecyclerView();
        setupHeader();

        return rootView;
    }

    private void setupHeader() {
        // The header is inflated against the recycler view for its layout params but not attached
        // to it; the adapter adds it as its header instead.
        GameLayoutOnlineHeaderBinding headerBinding = DataBindingUtil.bind(
                getLayoutInflater().inflate(R.layout.game_layout_online_header, refreshRecyclerView, false));
        if (headerBinding != null) {
            headerBinding.ivMatching.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startMatching();
                }
            });
            adjustImageSize(headerBinding.ivMatching);
            onlineAdapter.addHeaderView(headerBinding.getRoot());
        }
    }

    private void adjustImageSize(ImageView iv) {
        // The banner fills the screen width less 26dp, with a 4dp margin on each side, and keeps
        // an 83:334 height-to-width ratio. For a 1080px screen where 26dp is 78px, the width is
        // 1002px and the height is 1002 * 83 / 334 = 249px.
        int horizontalMargin = DensityUtils.dp2px(activity, 4);

        // Assumes the banner's parent is a LinearLayout; params from any other parent would fail
        // this cast.
        LinearLayout.LayoutParams newLayoutParams = (LinearLayout.LayoutParams) iv.getLayoutParams();
        newLayoutParams.setMargins(horizontalMargin, 0, horizontalMargin, 0);
        newLayoutParams.height = (DensityUtils.getScreenWidth(activity) - DensityUtils.dp2px(activity, 26)) * 83 / 334;
        newLayoutParams.width = DensityUtils.getScreenWidth(activity) - DensityUtils.dp2px(activity, 26);
        iv.setLayoutParams(newLayoutParams);
    }

    private void startMatching() {
        // A missing id defaults to null, and isEmpty treats null and an empty string alike, so
        // both lead to the login route.
        String userId = SharedPrefUtils.getInstance().getString("user_id", null);
        if (TextUtils.isEmpty(userId)) {
            ARouter.getInstance().build("/login/index").navigation();
        } else if (SharedPrefUtils.getInstance().getInt("prohibition", 0) == 1) {
            // Reached only when the stored prohibition value is exactly 1, with a missing value
            // counting as 0; the stored reason is shown in the dialog.
            String reason = SharedPrefUtils.getInstance().getString("prohibition_reason");
            ProhibitionTipDialog.newInstance().setMessage(reason)
                    .showDialog(getFragmentManager());
        } else {
            openActivity(MatchingActivity.class);
        }
    }

    private void setupRecyclerView() {
        refreshRecyclerView = (RefreshRecyclerView) findView(R.id.refresh_recycler_view);
        refreshRecyclerView.setOnRvRefreshListener(this);
        refreshRecyclerView.setOnRvLoadMore(this);
        // 创建适配器
        onlineAdapter = new OnlineAdapter();
        onlineAdapter.setOnItemClickListener(this);
        refreshRecyclerView.setAdapter(onlineAdapter);
        // Two columns; the lookup below decides which positions take both.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // header and last item take the whole row
                if (isHeaderPosition(position)) {
                    // With one header and an adapter count of 6, position 0 spans 2, positions 1
                    // to 4 span 1 each, and position 5, the last, spans 2.
                    return 2;
                } else return position == refreshRecyclerView.getAdapter().getItemCount() - 1 ? 2 : 1;
            }
        });
        refreshRecyclerView.getRecyclerView().setLayoutManager(layoutManager);
    }

    private boolean isHeaderPosition(int position) {
        // Header positions run from 0 up to, but not including, the adapter's header count; with
        // one header only position 0 qualifies.
        return position >= 0 && position < onlineAdapter.getHeaderLayoutCount();
    }

    @Override
    protected void initData() {
        super.initData();
        ((GameFragmentIndexBinding) binding).offline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(OfflineGameActivity.class);
            }
        });
        ((GameFragmentIndexBinding) binding).search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(SearchRoomActivity.class);
            }
        });
        ((GameFragmentIndexBinding) binding).createRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same gate as startMatching: an empty user id goes to login, a prohibition flag
                // of 1 shows the reason, and only otherwise does room creation open.
                String userId = SharedPrefUtils.getInstance().getString("user_id", null);
                if (TextUtils.isEmpty(userId)) {
                    ARouter.getInstance().build("/login/index").navigation();
                } else if (SharedPrefUtils.getInstance().getInt("prohibition", 0) == 1) {
                    String reason = SharedPrefUtils.getInstance().getString("prohibition_reason");
                    ProhibitionTipDialog.newInstance().setMessage(reason)
                            .showDialog(getFragmentManager());
                } else {
                    openActivity(CreateRoomActivity.class);
                }
            }
        });
    }


    @Override
    protected void initView() {
        // Shows the refreshing state on first display; the pages themselves are requested through
        // onRefresh and onLoadMore.
        refreshRecyclerView.setRefreshing();
    }

    private void loadRooms(int page_no) {
        ((RoomListViewModel) getViewModel()).loadRooms(page_no);
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts from page 1.
        loadRooms(1);
    }

    @Override
    public void onLoadMore(int currentPage) {
        // The page number is taken as the recycler view reports it and forwarded unchanged.
        loadRooms(currentPage);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        onRoomItemClick(position);
    }

    private void onRoomItemClick(int position) {
        // Joining passes the same login and prohibition gate as matching and room creation.
        String userId = SharedPrefUtils.getInstance().getString("user_id", null);
        if (TextUtils.isEmpty(userId)) {
            ARouter.getInstance().build("/login/index").navigation();
        } else if (SharedPrefUtils.getInstance().getInt("prohibition", 0) == 1) {
            String reason = SharedPrefUtils.getInstance().getString("prohibition_reason");
            ProhibitionTipDialog.newInstance().setMessage(reason)
                    .showDialog(getFragmentManager());
        } else if (refreshRecyclerView.checkListItem(position)) {
            // getItem is used only after checkListItem has accepted the position.
            joinRoom(refreshRecyclerView.getItem(position).getId());
        }

    }

    private void joinRoom(String roomId) {
        // The loading indicator is shown before the request and hidden in the observer when a
        // result arrives.
        showLoading();
        if (joinRoomViewModel == null) {
            joinRoomViewModel = (JoinRoomViewModel) obtainViewModel(JoinRoomViewModel.class);
            joinRoomViewModel.getLiveData().observe(this, new Observer() {
                @Override
                public void onChanged(@Nullable Object o) {
                    onJoinChanged((JoinRoomBean.DataBean) o);
                }

                public void onJoinChanged(@Nullable JoinRoomBean.DataBean response) {
                    hideLoading();
                    // A null result still hides the loading indicator but opens nothing.
                    if (response != null) {
                        OnlineActivity.start(activity, response.getRoom_name(),
                                response.getRoom_id(), response.getGroup_id(), true, 0, response);
                    }
                }
            });
        }
        // Room type 0 is sent for every room joined from this list.
        joinRoomViewModel.joinRoom(roomId, 0);
    }

    @Override
    protected void showError(String msg) {
        super.showError(msg);
        // Stops the refresh indicator only once the list and its inner recycler view exist.
        if (refreshRecyclerView != null && refreshRecyclerView.getRecyclerView() != null) refreshRecyclerView.setRefreshing(false);
    }
}
