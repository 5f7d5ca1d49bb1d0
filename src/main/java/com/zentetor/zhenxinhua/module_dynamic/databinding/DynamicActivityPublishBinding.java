/*
 * Binding for the publish screen that resolves the toolbar, the publish button, the text input and
 * the list from the root in its constructor.
 */
package com.zentetor.zhenxinhua.module_dynamic.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.LayoutBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.zentetor.zhenxinhua.common_ui.MyToolbar;
import com.zentetor.zhenxinhua.module_dynamic.R;

/**
 * 说明：dynamic_activity_publish 的绑定
 */
public class DynamicActivityPublishBinding extends LayoutBinding {

    public final MyToolbar toolbar;
    public final View publishButton;
    /**
     * These fields are typed as EditText and RecyclerView, so the views with these ids must be of
     * those classes, or the assignment throws ClassCastException.
     */
    public final EditText contentEdit;
    public final RecyclerView recyclerView;

    public DynamicActivityPublishBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        toolbar = root.findViewById(R.id.toolbar);
        publishButton = root.findViewById(R.id.publish_button);
        contentEdit = root.findViewById(R.id.content_edit);
        recyclerView = root.findViewById(R.id.recycler_view);
    }
}
