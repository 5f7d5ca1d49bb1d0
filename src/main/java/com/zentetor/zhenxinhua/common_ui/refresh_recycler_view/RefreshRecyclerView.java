/*
 * Puts a MyRecyclerView inside a SwipeRefreshLayout so a list supports pull-to-refresh and
 * load-more paging. A pull reaches onRefresh, which marks the inner list as refreshing and calls
 * the RefreshRecyclerListener. The caller then loads data and passes it to setList, which stops
 * the spinner and, while the refresh flag is set, clears the adapter's data before handing the
 * list on. The inner list is registered to report back through onCompleteRefresh, which hides the
 * spinner and clears the flag.
 */
package com.zentetor.zhenxinhua.common_ui.refresh_recycler_view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.fansonlib.utils.log.LogHelper;
import com.example.fansonlib.widget.recyclerview.LoadMoreListener;
import com.example.fansonlib.widget.recyclerview.MyRecyclerView;
import com.example.fansonlib.widget.recyclerview.RecyclerViewConfig;
import com.example.fansonlib.widget.recyclerview.RefreshListener;
import com.zentetor.zhenxinhua.common_ui.LoadStateBottomView;
import com.zentetor.zhenxinhua.common_ui.R;

import java.util.List;

/**
 * 带下拉刷新的列表,下拉刷新时回调[RefreshRecyclerListener.onRefresh]
 */
public class RefreshRecyclerView<T, A extends BaseQuickAdapter<T, BaseViewHolder>> extends SwipeRefreshLayout implements SwipeRefreshLayout.OnRefreshListener, RefreshListener {

    /**
     * Created once in initView and never replaced; all list, adapter and load-more calls are
     * delegated to it.
     */
    private MyRecyclerView<T, A> mRecyclerView;
    /**
     * Called on user pulls and on programmatic setRefreshing(); may be null, in which case both
     * paths skip it.
     */
    private RefreshRecyclerListener mOnRvRefreshListener;

    public RefreshRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public RefreshRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setColorSchemeColors(ContextCompat.getColor(context, R.color.app_theme));
        initView();
    }

    private void initView() {
        mRecyclerView = new MyRecyclerView<>(getContext());
        // Turns off tap-to-reload and the retry view on the inner list, and uses the shared empty
        // layout when there is no data.
        mRecyclerView.setClickEmptyLoadEnable(false);
        mRecyclerView.setRetryLoadViewEnable(false);
        mRecyclerView.setNoDataView(R.layout.layout_rv_empty);

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mRecyclerView, lp);

        // Registers this view as the layout's pull listener and as the inner list's
        // RefreshListener, which is how both onRefresh and onCompleteRefresh get called.
        setOnRefreshListener(this);
        mRecyclerView.setRefreshListener(this);
    }

    public void addList(int pageSize, List<T> list) {
        mRecyclerView.addList(pageSize, list);
    }

    public void addList(List<T> list) {
        mRecyclerView.addList(list);
    }

    public void setList(List<T> list) {
        if (mRecyclerView == null) {
            LogHelper.getInstance().log("RefreshRecyclerView - mRecyclerView为空");
            return;
        }

        // Stops the spinner once data arrives; the inner list's refresh flag, not the spinner,
        // decides whether old items are dropped.
        if (isRefreshing()) {
            setRefreshing(false);
        }
        // During a refresh the adapter's data is cleared first, so items from before the refresh
        // are gone before the new list is set.
        if (mRecyclerView.getRefresh()) {
            getAdapter().setNewData(null);
        }

        mRecyclerView.setList(list);
    }

    public List<T> getList() {
        return mRecyclerView.getList();
    }

    /**
     * 从Rv的List中获取item数据
     */
    public T getItem(int positon) {
        // Returns null, not an exception, for any position that checkListItem rejects.
        return checkListItem(positon) ? getList().get(positon) : null;
    }

    /**
     * 判断列表的position是否合格
     */
    public boolean checkListItem(int positon) {
        // True only for an index from 0 to size-1 whose entry is non-null; for a list of 3, both
        // -1 and 3 fail, and a null list fails every index.
        return positon >= 0 && mRecyclerView.getList() != null && positon < mRecyclerView.getList().size() && mRecyclerView.getList().get(positon) != null;
    }

    /**
     * 适配器
     *
     * @param adapter
     */
    public void setAdapter(A adapter) {
        mRecyclerView.setRvAdapter(adapter);
        // Only this overload attaches a LoadStateBottomView; the config overload does not set one
        // here.
        mRecyclerView.setLoadStateBottomView(new LoadStateBottomView());
    }

    /**
     * 适配器
     *
     * @param adapter
     */
    public void setAdapter(A adapter, RecyclerViewConfig config) {
        mRecyclerView.setRvAdapter(adapter, config);
    }

    /**
     * 获取适配器
     */
    public A getAdapter() {
        return mRecyclerView.getRvAdapter();
    }

    public MyRecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * Starts a refresh from code in the same way a pull does: it shows the spinner, flags the
     * inner list and notifies the listener, but it skips setRefreshOpinion.
     */
    public void setRefreshing() {
        setRefreshing(true);
        mRecyclerView.setRefresh(true);

        if (mOnRvRefreshListener != null) {
            mOnRvRefreshListener.onRefresh();
        }
    }

    public void addItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        mRecyclerView.addItemDecoration(itemDecoration);
    }

    public void setOnRvLoadMore(LoadMoreListener onRvLoadMore) {
        mRecyclerView.setLoadMoreListener(onRvLoadMore);
    }

    public void setOnRvRefreshListener(RefreshRecyclerListener onRvRefreshListener) {
        this.mOnRvRefreshListener = onRvRefreshListener;
    }

    @Override
    public void onRefresh() {
        mRecyclerView.setRefreshOpinion();

        if (mRecyclerView != null) {
            // Sets the flag that makes the next setList clear the adapter first.
            mRecyclerView.setRefresh(true);
        }

        if (mOnRvRefreshListener != null) {
            mOnRvRefreshListener.onRefresh();
        }
    }

    /**
     * 结束一次刷新
     */
    @Override
    public void onCompleteRefresh() {
        // Hides the spinner and clears the flag, so later setList calls no longer clear the
        // adapter before setting data.
        setRefreshing(false);

        if (mRecyclerView != null) {
            mRecyclerView.setRefresh(false);
        }
    }

    public void onStartRefresh() {

    }

}
