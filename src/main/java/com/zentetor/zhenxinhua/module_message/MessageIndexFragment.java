/*
 * Shows the message tab and opens one of three screens when its rows are tapped: comments and
 * replies, received likes, or system notices.
 */
package com.zentetor.zhenxinhua.module_message;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zentetor.zhenxinhua.comment.my_comment_reply.MyCommentReplyActivity;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseFragment;
import com.zentetor.zhenxinhua.module_message.databinding.MessageIndexBinding;

/**
 * 说明：首页的消息标签：评论和回复、收到的赞、系统通知
 */
public class MessageIndexFragment extends MyBaseFragment<MessageIndexBinding> {

    public static MessageIndexFragment newInstance() {
        return new MessageIndexFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.message_fragment_index;
    }

    @Override
    protected View createView(View rootView, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No extra views are built; the root passed in is returned as is.
        return rootView;
    }

    @Override
    protected void initView() {
        // The comment and reply row starts its activity directly by class, with an explicit Intent
        // from the hosting activity.
        binding.layoutCommentReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MyCommentReplyActivity.class));
            }
        });
        binding.layoutLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The like and notice rows navigate through ARouter by path string, so these paths
                // must match the route registered for each target screen.
                ARouter.getInstance().build("/message/like/list").navigation();
            }
        });
        binding.layoutNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/system/notice").navigation();
            }
        });
    }
}
