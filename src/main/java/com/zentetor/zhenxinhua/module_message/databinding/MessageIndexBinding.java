/*
 * Holds the three tappable rows of the message tab, found by id in the root; MessageIndexFragment
 * attaches a click listener to each.
 */
package com.zentetor.zhenxinhua.module_message.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.LayoutBinding;
import android.view.View;

import com.zentetor.zhenxinhua.module_message.R;

/**
 * 说明：message_fragment_index 的绑定（消息标签页）
 */
public class MessageIndexBinding extends LayoutBinding {

    /**
     * The rows are plain Views, so any view type under these ids binds.
     */
    public final View layoutCommentReply;
    public final View layoutLike;
    public final View layoutNotice;

    public MessageIndexBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        layoutCommentReply = root.findViewById(R.id.layout_comment_reply);
        layoutLike = root.findViewById(R.id.layout_like);
        layoutNotice = root.findViewById(R.id.layout_notice);
    }
}
