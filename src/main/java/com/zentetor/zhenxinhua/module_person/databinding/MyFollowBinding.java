/*
 * Binds the back control, sliding tab strip, content container and ViewPager of the follow, fans
 * and friends screen by id from the root.
 */
package com.zentetor.zhenxinhua.module_person.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.LayoutBinding;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.flyco.tablayout.SlidingTabLayout;
import com.zentetor.zhenxinhua.module_person.R;

/**
 * 说明：person_activity_my_follow 的绑定（关注、粉丝、好友列表）
 */
public class MyFollowBinding extends LayoutBinding {

    public final View ivBack;
    public final SlidingTabLayout tabLayout;
    /**
     * contentView and ivBack are plain Views, so this binding does not constrain their layout
     * types.
     */
    public final View contentView;
    public final ViewPager viewPager;

    public MyFollowBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        ivBack = root.findViewById(R.id.iv_back);
        tabLayout = root.findViewById(R.id.tab_layout);
        contentView = root.findViewById(R.id.content_view);
        viewPager = root.findViewById(R.id.view_pager);
    }
}
