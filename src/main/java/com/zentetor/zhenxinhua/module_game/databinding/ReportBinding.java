package com.zentetor.zhenxinhua.module_game.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.LayoutBinding;
import android.view.View;

/**
 * 说明：game_activity_report 的绑定
 */
public class ReportBinding extends LayoutBinding {

    public ReportBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
