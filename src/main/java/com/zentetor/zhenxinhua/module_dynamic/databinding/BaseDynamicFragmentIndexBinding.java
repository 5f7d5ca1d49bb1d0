/*
 * Binding for the dynamic home layout that looks up the tab strip, the publish view and the
 * sign-in view once in its constructor and keeps them in final fields.
 */
package com.zentetor.zhenxinhua.module_dynamic.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.LayoutBinding;
import android.view.View;

import com.flyco.tablayout.SlidingTabLayout;
import com.zentetor.zhenxinhua.module_dynamic.R;

/**
 * 说明：dynamic_fragment_index 的绑定
 */
public class BaseDynamicFragmentIndexBinding extends LayoutBinding {

    /**
     * A field is null when the layout has no view with the matching id, because findViewById
     * returns null in that case.
     */
    public final SlidingTabLayout tabLayout;
    public final View ivPub;
    public final View ivSignIn;

    public BaseDynamicFragmentIndexBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        tabLayout = root.findViewById(R.id.tab_layout);
        ivPub = root.findViewById(R.id.iv_pub);
        ivSignIn = root.findViewById(R.id.iv_sign_in);
    }
}
