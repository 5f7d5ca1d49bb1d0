/*
 * Looks up the mall toolbar, the bean list entry and the refreshing list by id once, when the
 * binding is built.
 */
package com.zentetor.zhenxinhua.module_goods.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.LayoutBinding;
import android.view.View;

import com.zentetor.zhenxinhua.common_ui.MyToolbar;
import com.zentetor.zhenxinhua.common_ui.refresh_recycler_view.RefreshRecyclerView;
import com.zentetor.zhenxinhua.module_goods.R;

/**
 * 说明：goods_activity_shopping_mall 的绑定
 */
public class ShoppingMallBinding extends LayoutBinding {

    public final MyToolbar toolbar;
    public final View beanListEntry;
    public final RefreshRecyclerView refreshRecyclerView;

    public ShoppingMallBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        toolbar = root.findViewById(R.id.toolbar);
        // Typed as a plain View, so callers can use only View methods, such as setting a click
        // listener, on it.
        beanListEntry = root.findViewById(R.id.bean_list_entry);
        refreshRecyclerView = root.findViewById(R.id.refresh_recycler_view);
    }
}
