/*
 * Caches the edit profile screen's views: six row containers, the avatar image, five value texts
 * and two switches for QQ and WeChat, each found once by id from the root.
 */
package com.zentetor.zhenxinhua.module_person.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.LayoutBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentetor.zhenxinhua.common_ui.MyToolbar;
import com.zentetor.zhenxinhua.common_ui.SwitchButton;
import com.zentetor.zhenxinhua.module_person.R;

/**
 * 说明：person_activity_edit_info 的绑定
 */
public class PersonActivityEditInfoBinding extends LayoutBinding {

    public final MyToolbar toolbar;
    /**
     * Rows are plain Views; layoutAvatar pairs by name with ivAvatar, and each other row pairs
     * with the tv* field of the same suffix.
     */
    public final View layoutAvatar, layoutNickname, layoutGender, layoutBirthday, layoutSignature, layoutPhone;
    public final ImageView ivAvatar;
    public final TextView tvNickname, tvGender, tvBirthday, tvSignature, tvPhone;
    /**
     * The two switches use the project's SwitchButton widget, so switch_qq and switch_wechat must
     * be that class in the layout.
     */
    public final SwitchButton switchQq, switchWechat;

    public PersonActivityEditInfoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // Because every field is final, removing any of these assignments stops the class from
        // compiling.
        toolbar = root.findViewById(R.id.toolbar);
        layoutAvatar = root.findViewById(R.id.layout_avatar);
        layoutNickname = root.findViewById(R.id.layout_nickname);
        layoutGender = root.findViewById(R.id.layout_gender);
        layoutBirthday = root.findViewById(R.id.layout_birthday);
        layoutSignature = root.findViewById(R.id.layout_signature);
        layoutPhone = root.findViewById(R.id.layout_phone);
        ivAvatar = root.findViewById(R.id.iv_avatar);
        tvNickname = root.findViewById(R.id.tv_nickname);
        tvGender = root.findViewById(R.id.tv_gender);
        tvBirthday = root.findViewById(R.id.tv_birthday);
        tvSignature = root.findViewById(R.id.tv_signature);
        tvPhone = root.findViewById(R.id.tv_phone);
        switchQq = root.findViewById(R.id.switch_qq);
        switchWechat = root.findViewById(R.id.switch_wechat);
    }
}
