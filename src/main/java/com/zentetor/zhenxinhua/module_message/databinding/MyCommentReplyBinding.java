/*
 * Binds the back control, sliding tab strip and ViewPager of the my comments and replies screen,
 * each looked up once by id from the root.
 */
package com.zentetor.zhenxinhua.module_message.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.LayoutBinding;
import android.view.View;
import android.support.v4.view.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.zentetor.zhenxinhua.module_message.R;

/**
 * 说明：dynamic_activity_my_comment_reply 的绑定（我的评论、回复我的）
 */
public class MyCommentReplyBinding extends LayoutBinding {

    /**
     * ivBack is held as a plain View, so the view under iv_back need not be an ImageView.
     */
    public final View ivBack;
    public final SlidingTabLayout tabLayout;
    public final ViewPager viewPager;

    public MyCommentReplyBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        ivBack = root.findViewById(R.id.iv_back);
        tabLayout = root.findViewById(R.id.tab_layout);
        viewPager = root.findViewById(R.id.view_pager);
    }
}
