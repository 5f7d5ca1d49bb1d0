/*
 * Lets the user browse head hanger items in a three-column grid, preview one on the avatar, and
 * either wear it or exchange it. HeadHangerViewModel pages the items into liveData, and the first
 * non-empty response selects item 0 and previews it. Taps move the selection through selectedIndex
 * and previousIndex, which redraws both affected rows and the wear button. The wear button either
 * calls WearViewModel, whose success clears every is_wear flag, marks the requested item and posts
 * its frame URL on the bus, or opens PhotoFrameDetailsActivity for an item that is not owned.
 */
package com.zentetor.zhenxinhua.module_goods.head_hanger;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.fansonlib.base.BaseViewModel;
import com.example.fansonlib.rxbus.MyRxbus2;
import com.example.fansonlib.widget.recyclerview.LoadMoreListener;
import com.example.fansonlib.widget.recyclerview.MyRecyclerView;
import com.example.fansonlib.widget.recyclerview.RecyclerViewConfig;
import com.zentetor.zhenxinhua.common_server.bean.DataNullBean;
import com.zentetor.zhenxinhua.common_server.bean.HeadHangerBean;
import com.zentetor.zhenxinhua.common_ui.MyToolbar;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseVmActivity;
import com.zentetor.zhenxinhua.module_goods.R;
import com.zentetor.zhenxinhua.module_goods.databinding.HeadHangerBinding;
import com.zentetor.zhenxinhua.common_ui.LoadStateBottomView;
import com.zentetor.zhenxinhua.module_goods.details.PhotoFrameDetailsActivity;
import com.zentetor.zhenxinhua.module_goods.wear.WearViewModel;

import java.util.List;

@Route(path = "/goods/head_hanger")
public class HeadHangerActivity extends MyBaseVmActivity implements BaseQuickAdapter.OnItemClickListener {


    private MyRecyclerView<HeadHangerBean.Item, HeadHangerAdapter> recyclerView;
    private HeadHangerAdapter adapter;
    private WearViewModel wearViewModel;
    /**
     * Position of the highlighted item. It starts at 0 to match the item that selectFirstItem
     * marks.
     */
    private int selectedIndex = 0;
    /**
     * Position selected before the last tap, kept so refreshSelection can redraw that row as well.
     * It equals selectedIndex when the same item is tapped again.
     */
    private int previousIndex = 0;
    /**
     * The list position whose wear request is on its way; the selection may move meanwhile.
     */
    private int wearIndex;
    /**
     * Holds the latest response's list; the other handlers read the adapter's list through
     * recyclerView.getList() instead.
     */
    private List<HeadHangerBean.Item> items;
    /**
     * Only the first response with items selects item 0. Later responses replace the list and
     * keep the selection flags from the server data.
     */
    private boolean firstLoad = true;


    @Override
    protected BaseViewModel createViewModel() {
        return obtainViewModel();
    }

    protected HeadHangerViewModel obtainViewModel() {
        return (HeadHangerViewModel) obtainViewModel(HeadHangerViewModel.class);
    }

    @Override
    protected void observeViewModel() {
        ((HeadHangerViewModel) getCurrentViewModel()).getLiveData().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object data) {
                onDataChanged((HeadHangerBean.DataBean) data);
            }

            public void onDataChanged(@Nullable HeadHangerBean.DataBean data) {
                // A null value is ignored, and the list and preview stay as they were.
                if (data != null) {
                    items = data.getList();
                    ((HeadHangerBinding) binding).headView.setHead(data.getAvatar_url());
                    // selectFirstItem reads the item at selectedIndex, so an empty first response
                    // is only listed.
                    if (firstLoad && !items.isEmpty()) {
                        selectFirstItem();
                        updateWearButton();
                    } else {
                        // Later responses, including load-more pages, go to setList without
                        // changing selectedIndex.
                        recyclerView.setList(data.getList());
                    }
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.goods_activity_head_hanger;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        recyclerView = findViewById(R.id.recycler_view);
        initAdapter();
    }


    @Override
    protected void initData() {
        // Loading starts at page 1; further pages come from the load-more listener set in
        // initAdapter.
        showLoading();
        ((HeadHangerViewModel) getCurrentViewModel()).loadHeadHangers(1);
    }


    @Override
    protected void initListener() {
        //返回
        ((HeadHangerBinding) binding).toolbar.setOnClickLeftListener(new MyToolbar.OnClickLeftListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((HeadHangerBinding) binding).toolbar.setOnClickRightListener(new MyToolbar.OnClickRightListener() {
            @Override
            public void onClick(View view) {

            }
        });

    }

    /**
     * Clears firstLoad, marks item 0 as selected and every other item as not, then lists them and
     * previews the item at selectedIndex, which still holds its starting value of 0 on the first
     * load.
     */
    private void selectFirstItem() {
        firstLoad = false;
        for (int i = 0; i < items.size(); i++) {
            if (i != 0) {
                items.get(i).setSelect(false);
            } else {
                items.get(i).setSelect(true);
            }
        }
        recyclerView.setList(items);
        showPreview(items.get(selectedIndex).getPhoto_frame_url(), items.get(selectedIndex).getName());
    }

    private void showPreview(String headHangerUrl, String name) {
        ((HeadHangerBinding) binding).headView.setHeadHanger(headHangerUrl);
        ((HeadHangerBinding) binding).tvName.setText(name);
    }


    /**
     * Rebinds only the two rows whose flags changed, through the adapter's setData, and then
     * previews the selected item. Both indexes must be valid positions in the current list.
     */
    private void refreshSelection() {
        adapter.setData(previousIndex, recyclerView.getList().get(previousIndex));
        adapter.setData(selectedIndex, recyclerView.getList().get(selectedIndex));
        showPreview(recyclerView.getList().get(selectedIndex).getPhoto_frame_url(), recyclerView.getList().get(selectedIndex).getName());
    }

    private void initAdapter() {
        adapter = new HeadHangerAdapter();
        adapter.setOnItemClickListener(this);
        //设置RecyclerView的layoutManager
        RecyclerViewConfig layoutConfig = new RecyclerViewConfig.Builder()
                .setLayoutManager(new GridLayoutManager(context, 3))
                .setHasFixedSize(true)
                .build();
        recyclerView.setRvAdapter(adapter, layoutConfig);
        // Each load-more page goes to the view model with the page number the list view supplies,
        // and its response arrives through the same liveData observer as the first page.
        recyclerView.setLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore(int page) {
                ((HeadHangerViewModel) getCurrentViewModel()).loadHeadHangers(page);
            }
        });
        recyclerView.setLoadStateBottomView(new LoadStateBottomView());
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Example: with item 2 selected, tapping item 5 sets previousIndex to 2 and selectedIndex
        // to 5, clears the flag on 2, sets it on 5 and redraws both rows. Tapping the selected
        // item again leaves it selected, because its flag is cleared and then set.
        previousIndex = selectedIndex;
        selectedIndex = position;
        recyclerView.getList().get(previousIndex).setSelect(false);
        recyclerView.getList().get(selectedIndex).setSelect(true);
        refreshSelection();
        // The button is rebuilt on every tap because its listener keeps the flags that were read
        // at that moment.
        updateWearButton();
    }

    /**
     * Reads is_have and is_wear of the selected item once. An owned, worn item shows the worn
     * label and its click does nothing; an owned item not worn shows wear-now and its click starts
     * wearHeadHanger; an item not owned shows exchange and its click opens the details screen. The
     * flags are captured when this runs but the id is read at click time, so this must run again
     * whenever the selection or the flags change.
     */
    private void updateWearButton() {
        boolean ownResult = recyclerView.getList().get(selectedIndex).getIs_have() == 1;
        boolean wearResult = recyclerView.getList().get(selectedIndex).getIs_wear() == 1;
        if (ownResult) {
            //穿戴-已拥有
            if (wearResult) {
                ((HeadHangerBinding) binding).wearButton.setText(getString(R.string.goods_weared));
            } else {
                ((HeadHangerBinding) binding).wearButton.setText(getString(R.string.goods_wear_immediately));
            }
        } else {
            //立即兑换-未拥有
            ((HeadHangerBinding) binding).wearButton.setText(getString(R.string.goods_immediately_exchange));
        }
        ((HeadHangerBinding) binding).wearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ownResult) {
                    if (!wearResult) {
                        wearHeadHanger();
                    }
                } else {
                    PhotoFrameDetailsActivity.start(HeadHangerActivity.this,
                            recyclerView.getList().get(selectedIndex).getId());
                }
            }
        });
    }

    private void wearHeadHanger() {
        // The WearViewModel and its observer are created on the first wear only, so later wears do
        // not register more observers on the same liveData.
        if (null == wearViewModel) {
            wearViewModel = (WearViewModel) obtainViewModel(WearViewModel.class);
            wearViewModel.getLiveData().observe(this, new Observer() {
                @Override
                public void onChanged(@Nullable Object data) {
                    onDataChanged((DataNullBean.DataBean) data);
                }

                public void onDataChanged(@Nullable DataNullBean.DataBean data) {
                    // Only one item can be worn at a time, so every flag is cleared before the
                    // requested item is set to 1.
                    for (int i = 0; i < recyclerView.getList().size(); i++) {
                        recyclerView.getList().get(i).setIs_wear(0);
                    }
                    // Example: wearing item 3 and then selecting item 6 before the reply marks
                    // item 3 as worn, and updateWearButton then redraws the button for item 6.
                    recyclerView.getList().get(wearIndex).setIs_wear(1);
                    updateWearButton();
                    //通知我的头像换成佩戴的头像框
                    MyRxbus2.getInstance().send(1008, recyclerView.getList().get(wearIndex).getPhoto_frame_url());
                }
            });
        }
        // wearIndex is set before the request starts, so the response handler reads the position
        // that was asked for.
        wearIndex = selectedIndex;
        wearViewModel.loadWearData(recyclerView.getList().get(selectedIndex).getId());
    }
}
