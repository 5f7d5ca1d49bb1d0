/*
 * Gives callers typed access to the layout's toolbar, looked up once by id under the inflated root
 * when the binding is built.
 */
package com.zentetor.zhenxinhua.module_person.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.LayoutBinding;
import android.view.View;

import com.zentetor.zhenxinhua.common_ui.MyToolbar;
import com.zentetor.zhenxinhua.module_person.R;

/**
 * 说明：person_activity_my_exchange 的绑定
 */
public class PersonActivityMyExchangeBinding extends LayoutBinding {

    public final MyToolbar toolbar;

    public PersonActivityMyExchangeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // If the layout has no view with this id, the field is null.
        toolbar = root.findViewById(R.id.toolbar);
    }
}
