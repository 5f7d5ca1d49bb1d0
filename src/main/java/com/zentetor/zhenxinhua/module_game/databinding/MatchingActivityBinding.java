/*
 * Keeps the cancel button of the matching screen in a final field, found under the root at
 * construction. The field is null if the id is absent.
 */
package com.zentetor.zhenxinhua.module_game.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.LayoutBinding;
import android.view.View;
import android.widget.Button;

import com.zentetor.zhenxinhua.module_game.R;

/**
 * 说明：game_activity_matching 的绑定
 */
public class MatchingActivityBinding extends LayoutBinding {

    public final Button btnCancel;

    public MatchingActivityBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        btnCancel = root.findViewById(R.id.btn_cancel);
    }
}
