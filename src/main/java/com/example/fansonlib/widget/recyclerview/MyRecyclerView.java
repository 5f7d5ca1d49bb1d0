/*
 * A RecyclerView for paged lists on a BaseQuickAdapter, whose footer FrameLayout shows at most one
 * of the empty view, the retry view or the load-state layout. Scrolling down to the end calls
 * loadNextPage, which asks LoadMoreListener for page + 1. The caller answers with addList or
 * showErrorView; these clear loading, count the page, decide hasMore and choose the footer.
 * setRefresh(true) resets paging and blocks load-more until it is set back to false.
 */
package com.example.fansonlib.widget.recyclerview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.example.fansonlib.R;

import java.util.List;

/**
 * 说明：分页列表。滑到底部时通过 LoadMoreListener 请求下一页；每页数据交给 setList/addList，
 * 不足一页即没有更多。底部依次显示：空数据视图、加载失败重试视图或加载状态视图
 */
public class MyRecyclerView<T, A extends BaseQuickAdapter<T, BaseViewHolder>> extends RecyclerView {

    /**
     * A page shorter than this ends paging: 10 items keeps hasMore true, while 9 sets it false.
     */
    private static final int DEFAULT_PAGE_SIZE = 10;

    private A adapter;
    private final FrameLayout footer;
    private View noDataView;
    private View errorView;
    private LoadMoreView loadStateView;
    private View loadStateLayout;

    private LoadMoreListener loadMoreListener;
    private RefreshListener refreshListener;
    private RetryListener retryListener;

    private boolean refresh;
    /**
     * Set when a next-page request goes out and cleared by addList or showErrorView, so repeated
     * scroll events send only one request.
     */
    private boolean loading;
    private boolean hasMore = true;
    private boolean clickEmptyLoadEnable = true;
    /**
     * Off by default, so a failed first load falls back to the load-state footer.
     */
    private boolean retryLoadViewEnable;
    /**
     * 刷新后已加载的页数
     */
    private int page;

    public MyRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public MyRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        footer = new FrameLayout(context);
        footer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Every downward scroll that reaches the bottom, or has the footer on screen, tries the
        // next page; the guards in loadNextPage keep this to one request.
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // a grid's scroll range is estimated per item, not per row: the footer shown is the end too
                if (dy > 0 && (!recyclerView.canScrollVertically(1) || footer.isShown())) {
                    loadNextPage();
                }
            }
        });
    }

    public void setRvAdapter(A adapter) {
        // RecyclerView lays out nothing without a layout manager, so a vertical
        // LinearLayoutManager is the default.
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(getContext()));
        }
        this.adapter = adapter;
        // A view can have only one parent. When the adapter is replaced, the footer is detached
        // from the old one before addFooterView takes it.
        if (footer.getParent() != null) {
            ((ViewGroup) footer.getParent()).removeView(footer);
        }
        adapter.addFooterView(footer);
        setAdapter(adapter);
    }

    public void setRvAdapter(A adapter, RecyclerViewConfig config) {
        // Config values are applied before setRvAdapter, so a config layout manager wins over the
        // linear default. Each call adds its decoration again.
        if (config.getLayoutManager() != null) {
            setLayoutManager(config.getLayoutManager());
        }
        if (config.getItemDecoration() != null) {
            addItemDecoration(config.getItemDecoration());
        }
        setHasFixedSize(config.hasFixedSize());
        setRvAdapter(adapter);
    }

    public A getRvAdapter() {
        return adapter;
    }

    public List<T> getList() {
        return adapter.getData();
    }

    /**
     * 一页数据到达（刷新时调用者已清空旧数据）
     */
    public void setList(List<T> list) {
        addList(DEFAULT_PAGE_SIZE, list);
    }

    public void addList(List<T> list) {
        addList(DEFAULT_PAGE_SIZE, list);
    }

    /**
     * Example with pageSize 10: a list of 10 counts the page, keeps hasMore and shows the loading
     * footer. A list of 4 sets hasMore false and shows the end footer. A null or empty first page
     * leaves the data empty and shows noDataView.
     */
    public void addList(int pageSize, List<T> list) {
        loading = false;
        page++;
        hasMore = list != null && list.size() >= pageSize;
        if (list != null) {
            adapter.getData().addAll(list);
        }
        adapter.notifyDataSetChanged();
        // The refresh flag stays set here, so loadNextPage remains blocked until the caller calls
        // setRefresh(false).
        if (refresh && refreshListener != null) {
            refreshListener.onCompleteRefresh();
        }
        showFooter(adapter.getData().isEmpty() ? noDataView : stateView(hasMore ? LoadState.LOADING : LoadState.END));
    }

    /**
     * 请求失败：列表为空时显示可点击重试的视图，否则底部显示加载失败
     */
    public void showErrorView() {
        // Clearing loading allows the page to be asked for again. page is not counted, so a retry
        // asks for the same number.
        loading = false;
        if (refresh && refreshListener != null) {
            refreshListener.onCompleteRefresh();
        }
        if (adapter.getData().isEmpty() && retryLoadViewEnable) {
            if (errorView == null) {
                errorView = LayoutInflater.from(getContext()).inflate(R.layout.fansonlib_rv_error, footer, false);
                errorView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (retryListener != null) {
                            retryListener.onRetry();
                        }
                    }
                });
            }
            showFooter(errorView);
        } else {
            // When data is already shown or the retry view is off, the failure goes into the
            // load-state layout, whose fail view retries when tapped.
            showFooter(stateView(LoadState.FAIL));
        }
    }

    private void loadNextPage() {
        // An empty list also returns, so scrolling never fetches the first page.
        if (loadMoreListener == null || loading || refresh || !hasMore || adapter == null || adapter.getData().isEmpty()) {
            return;
        }
        loading = true;
        showFooter(stateView(LoadState.LOADING));
        // Example: after two pages have arrived, page is 2, so this asks for page 3.
        loadMoreListener.onLoadMore(page + 1);
    }

    private enum LoadState {
        LOADING, FAIL, END
    }

    /**
     * Returns null, leaving the footer empty, when no LoadMoreView is set. Otherwise one layout is
     * inflated once and reused, toggling which of its loading, fail and end views is visible.
     */
    private View stateView(LoadState state) {
        if (loadStateView == null) {
            return null;
        }
        if (loadStateLayout == null) {
            loadStateLayout = LayoutInflater.from(getContext()).inflate(loadStateView.getLayoutId(), footer, false);
            loadStateLayout.findViewById(loadStateView.getLoadFailViewId()).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping fail forces hasMore back on, so the guard in loadNextPage lets the
                    // retry through.
                    hasMore = true;
                    loadNextPage();
                }
            });
        }
        loadStateLayout.findViewById(loadStateView.getLoadingViewId()).setVisibility(state == LoadState.LOADING ? VISIBLE : GONE);
        loadStateLayout.findViewById(loadStateView.getLoadFailViewId()).setVisibility(state == LoadState.FAIL ? VISIBLE : GONE);
        loadStateLayout.findViewById(loadStateView.getLoadEndViewId()).setVisibility(state == LoadState.END ? VISIBLE : GONE);
        return loadStateLayout;
    }

    private void showFooter(View view) {
        // Skipping when the view is already the only child avoids removing and re-adding it on
        // every state update.
        if (footer.getChildCount() == 1 && footer.getChildAt(0) == view) {
            return;
        }
        footer.removeAllViews();
        if (view != null) {
            footer.addView(view);
        }
    }

    public void setNoDataView(int layoutRes) {
        noDataView = LayoutInflater.from(getContext()).inflate(layoutRes, footer, false);
        noDataView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickEmptyLoadEnable && retryListener != null) {
                    retryListener.onRetry();
                }
            }
        });
    }

    public View getNoDataView() {
        return noDataView;
    }

    public void setLoadStateBottomView(LoadMoreView loadStateView) {
        this.loadStateView = loadStateView;
        // Dropping the inflated layout makes stateView inflate the new LoadMoreView's layout the
        // next time it is used.
        this.loadStateLayout = null;
    }

    /**
     * Passing true resets paging; passing false only lifts the block on load-more.
     */
    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
        if (refresh) {
            setRefreshOpinion();
        }
    }

    public boolean getRefresh() {
        return refresh;
    }

    /**
     * 开始刷新：分页从头开始
     */
    public void setRefreshOpinion() {
        page = 0;
        hasMore = true;
        loading = false;
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setRetryListener(RetryListener retryListener) {
        this.retryListener = retryListener;
    }

    public void setClickEmptyLoadEnable(boolean clickEmptyLoadEnable) {
        this.clickEmptyLoadEnable = clickEmptyLoadEnable;
    }

    public void setRetryLoadViewEnable(boolean retryLoadViewEnable) {
        this.retryLoadViewEnable = retryLoadViewEnable;
    }
}
