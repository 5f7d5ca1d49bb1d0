/*
 * Looks up the toolbar, the head frame preview, the name and the wear button by id on the root
 * once and keeps them as final fields.
 */
package com.zentetor.zhenxinhua.module_goods.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.LayoutBinding;
import android.view.View;
import android.widget.TextView;

import com.zentetor.zhenxinhua.common_ui.HeadHangerView;
import com.zentetor.zhenxinhua.common_ui.MyToolbar;
import com.zentetor.zhenxinhua.module_goods.R;

/**
 * 说明：goods_activity_head_hanger 的绑定
 */
public class HeadHangerBinding extends LayoutBinding {

    public final MyToolbar toolbar;
    public final HeadHangerView headView;
    public final TextView tvName;
    public final TextView wearButton;

    public HeadHangerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        toolbar = root.findViewById(R.id.toolbar);
        // Typed as HeadHangerView, so the view with this id must be of that type or the assignment
        // fails.
        headView = root.findViewById(R.id.head_view);
        tvName = root.findViewById(R.id.tv_name);
        wearButton = root.findViewById(R.id.wear_button);
    }
}
