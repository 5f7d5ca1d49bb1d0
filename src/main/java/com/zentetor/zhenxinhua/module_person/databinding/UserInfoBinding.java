/*
 * Exposes only the back button of the user info layout, found by id under the root.
 */
package com.zentetor.zhenxinhua.module_person.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.LayoutBinding;
import android.view.View;

import com.zentetor.zhenxinhua.module_person.R;

/**
 * 说明：person_activity_user_info 的绑定（他人的个人信息页）
 */
public class UserInfoBinding extends LayoutBinding {

    /**
     * Typed as plain View, so its view in the layout can be of any class.
     */
    public final View backButton;

    public UserInfoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        backButton = root.findViewById(R.id.back_button);
    }
}
