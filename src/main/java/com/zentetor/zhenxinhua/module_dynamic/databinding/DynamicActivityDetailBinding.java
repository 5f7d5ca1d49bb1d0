/*
 * Binding for the dynamic detail screen. The constructor finds the toolbar and the comment view in
 * the root once and stores them in final fields; a missing id leaves its field null.
 */
package com.zentetor.zhenxinhua.module_dynamic.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.LayoutBinding;
import android.view.View;

import com.zentetor.zhenxinhua.common_ui.MyToolbar;
import com.zentetor.zhenxinhua.common_ui.comment_view.CommentView;
import com.zentetor.zhenxinhua.module_dynamic.R;

/**
 * 说明：dynamic_activity_detail 的绑定
 */
public class DynamicActivityDetailBinding extends LayoutBinding {

    public final MyToolbar toolbar;
    public final CommentView commentView;

    public DynamicActivityDetailBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        toolbar = root.findViewById(R.id.toolbar);
        commentView = root.findViewById(R.id.comment_view);
    }
}
