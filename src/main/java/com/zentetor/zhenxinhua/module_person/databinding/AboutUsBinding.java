/*
 * Caches the about screen's toolbar and its four text views for the version, the service phone and
 * two QQ groups, each found once by id from the root.
 */
package com.zentetor.zhenxinhua.module_person.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.LayoutBinding;
import android.view.View;
import android.widget.TextView;

import com.zentetor.zhenxinhua.common_ui.MyToolbar;
import com.zentetor.zhenxinhua.module_person.R;

/**
 * 说明：person_activity_about_us 的绑定
 */
public class AboutUsBinding extends LayoutBinding {

    public final MyToolbar toolbar;
    public final TextView tvVersion;
    public final TextView tvServicePhone;
    /**
     * The QQ group fields lack the tv prefix but are still TextViews, under the ids qq_group_one
     * and qq_group_two.
     */
    public final TextView qqGroupOne;
    public final TextView qqGroupTwo;

    public AboutUsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        toolbar = root.findViewById(R.id.toolbar);
        tvVersion = root.findViewById(R.id.tv_version);
        tvServicePhone = root.findViewById(R.id.tv_service_phone);
        qqGroupOne = root.findViewById(R.id.qq_group_one);
        qqGroupTwo = root.findViewById(R.id.qq_group_two);
    }
}
