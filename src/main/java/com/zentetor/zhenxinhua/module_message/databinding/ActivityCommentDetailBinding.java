/*
 * Binds the toolbar and the comment list view of the comment detail screen by id from the inflated
 * root, once, into final fields.
 */
package com.zentetor.zhenxinhua.module_message.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.LayoutBinding;
import android.view.View;

import com.zentetor.zhenxinhua.common_ui.MyToolbar;
import com.zentetor.zhenxinhua.common_ui.comment_view.CommentView;
import com.zentetor.zhenxinhua.module_message.R;

/**
 * 说明：dynamic_activity_comment_detail 的绑定（评论详情）
 */
public class ActivityCommentDetailBinding extends LayoutBinding {

    public final MyToolbar toolbar;
    public final CommentView commentView;

    public ActivityCommentDetailBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        toolbar = root.findViewById(R.id.toolbar);
        // The view with this id must be a CommentView, or the assignment throws
        // ClassCastException.
        commentView = root.findViewById(R.id.comment_view);
    }
}
