/*
 * Searches for rooms by keyword, shows paged results in a two-column grid, and joins a room when
 * one is tapped. Pressing search stores the keyword and asks SearchRoomViewModel for page 1.
 * Load-more asks for later pages with the same stored keyword. Results come back through the view
 * model's LiveData, which replaces or extends the list and updates the result count. Tapping a
 * room asks a lazily obtained JoinRoomViewModel to join it, and a non-null join result opens
 * OnlineActivity.
 */
package com.zentetor.zhenxinhua.module_game.search;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.fansonlib.base.BaseViewModel;
import com.example.fansonlib.base.StringUtils;
import com.example.fansonlib.callback.OnSingleClickListener;
import com.example.fansonlib.utils.KeyboardUtils;
import com.example.fansonlib.utils.toast.ToastUtils;
import com.example.fansonlib.widget.recyclerview.LoadMoreListener;
import com.example.fansonlib.widget.recyclerview.MyRecyclerView;
import com.zentetor.zhenxinhua.common_server.bean.JoinRoomBean;
import com.zentetor.zhenxinhua.common_server.bean.RoomListBean;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseVmFragment;
import com.zentetor.zhenxinhua.module_game.R;
import com.zentetor.zhenxinhua.module_game.databinding.GameFragmentSearchRoomBinding;
import com.zentetor.zhenxinhua.module_game.create_room.join.JoinRoomViewModel;
import com.zentetor.zhenxinhua.module_game.create_room.list.RoomListAdapter;
import com.zentetor.zhenxinhua.module_game.online.OnlineActivity;

public class SearchRoomFragment extends MyBaseVmFragment implements RoomListAdapter.OnRoomClickListener {

    private JoinRoomViewModel joinRoomViewModel;
    private MyRecyclerView<RoomListBean.DataBean.ListBean, RoomListAdapter> recyclerView;
    private RoomListAdapter roomListAdapter;
    /**
     * The last searched text. Load-more pages reuse it, so later edits to the input do not change
     * the query until search is pressed again.
     */
    private String keyword;

    @Override
    protected int getLayoutId() {
        return R.layout.game_fragment_search_room;
    }

    @Override
    protected BaseViewModel createViewModel() {
        return createSearchViewModel();
    }


    /**
     * Scoped to this fragment through ViewModelProviders.of(this). The casts to
     * SearchRoomViewModel in initContent and searchRooms expect getViewModel() to yield this
     * instance.
     */
    protected SearchRoomViewModel createSearchViewModel() {
        return ViewModelProviders.of(this).get(SearchRoomViewModel.class);
    }

    @Override
    protected View createView(View rootView, LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.createView(rootView, inflater, container, savedInstanceState);
        // The recycler view must be set up here, before initContent's observer or the search
        // button can touch it.
        initRecyclerView();
        ((GameFragmentSearchRoomBinding) binding).etSearch.requestFocus();
        return this.rootView;
    }

    @Override
    protected void initContent() {
        ((SearchRoomViewModel) getViewModel()).getLiveData().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object dataBean) {
                showResults((RoomListBean.DataBean) dataBean);
            }

            // A null result leaves the list and count untouched. When the refresh flag was set by
            // a new search, it is cleared and the old rows are emptied first, so a new keyword
            // does not mix with the previous results. The count shown is the list size after
            // setList, for example 10 after page 1 and 20 after a second page of 10.
            public void showResults(@Nullable RoomListBean.DataBean result) {
                if (result != null) {
                    if (recyclerView.getRefresh()) {
                        recyclerView.setRefresh(false);
                        recyclerView.getList().clear();
                    }
                    recyclerView.setList(result.getList());
                    ((GameFragmentSearchRoomBinding) binding).tvResultNum.setText(String.format(StringUtils.getString(R.string.game_search_result_num), recyclerView.getList().size()));
                }
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void initData() {
        super.initData();
        ((GameFragmentSearchRoomBinding) binding).tvSearch.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Empty input only shows a prompt and sends no request.
                if (TextUtils.isEmpty(((GameFragmentSearchRoomBinding) binding).etSearch.getText().toString())) {
                    ToastUtils.getInstance().showToast(StringUtils.getString(R.string.please_input));
                } else {
                    // Setting refresh before the request lets showResults clear the old list when
                    // page 1 arrives.
                    recyclerView.setRefresh(true);
                    keyword = ((GameFragmentSearchRoomBinding) binding).etSearch.getText().toString();
                    // A new search always starts from page 1, whatever page load-more had reached.
                    searchRooms(1, ((GameFragmentSearchRoomBinding) binding).etSearch.getText().toString());
                    KeyboardUtils.hideKeyboard(((GameFragmentSearchRoomBinding) binding).etSearch);
                }
            }
        });
    }

    private void initRecyclerView() {
        recyclerView = (MyRecyclerView) findView(R.id.recycler_view);
        roomListAdapter = new RoomListAdapter();
        roomListAdapter.setRoomClickListener(this);
        // Retry-on-failure views are turned off for this list.
        recyclerView.setRetryLoadViewEnable(false);
        recyclerView.setLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore(int pageNo) {
                searchRooms(pageNo, keyword);
            }
        });
        recyclerView.setRvAdapter(roomListAdapter);
        final GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);
        // The last item (footer) spans both columns
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Only the last adapter position spans 2 columns and all others span 1. With
                // getItemCount() of 5, position 4 fills a full row while positions 0 to 3 sit in
                // pairs.
                return position == roomListAdapter.getItemCount() - 1 ? 2 : 1;
            }
        });
        recyclerView.setLayoutManager(mLayoutManager);

    }

    @Override
    public void onRoomClick(String roomId) {
        joinRoom(roomId);
    }


    /**
     * The loading indicator is shown before each request and hidden only in the observer.
     */
    private void joinRoom(String roomId) {
        showLoading();
        // The view model is obtained and observed only once, on the first tap. Later taps reuse
        // the same observer instead of registering duplicates.
        if (joinRoomViewModel == null) {
            joinRoomViewModel = (JoinRoomViewModel) obtainViewModel(JoinRoomViewModel.class);
            joinRoomViewModel.getLiveData().observe(this, new Observer() {
                @Override
                public void onChanged(@Nullable Object dataBean) {
                    onRoomJoined((JoinRoomBean.DataBean) dataBean);
                }

                // Loading is hidden even when the result is null, but OnlineActivity opens only
                // for a non-null result, with the room name, room id, group id, true, 0 and the
                // full result.
                public void onRoomJoined(@Nullable JoinRoomBean.DataBean dataBean) {
                    hideLoading();
                    if (dataBean != null) {
                        OnlineActivity.start(activity, dataBean.getRoom_name(), dataBean.getRoom_id(), dataBean.getGroup_id(), true, 0, dataBean);
                    }
                }
            });
        }
        joinRoomViewModel.joinRoom(roomId, 0);
    }


    private void searchRooms(int pageNo, String keyword) {
        ((SearchRoomViewModel) getViewModel()).searchRooms(pageNo, keyword);

    }

}
