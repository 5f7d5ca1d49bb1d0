/*
 * Caches the views of the profile completion screen, looked up by id from the inflated root once
 * at construction; the fields are final and never reassigned.
 */
package com.zentetor.zhenxinhua.module_login.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.LayoutBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentetor.zhenxinhua.common_ui.MyToolbar;
import com.zentetor.zhenxinhua.module_login.R;

/**
 * 说明：login_activity_perfect_info 的绑定
 */
public class LoginActivityPerfectInfoBinding extends LayoutBinding {

    public final MyToolbar toolbar;
    public final ImageView ivAvatar;
    /**
     * Each layout* field is held only as a plain View and pairs by name with the tv* TextView that
     * follows it.
     */
    public final View layoutNickname;
    public final TextView tvNickname;
    public final View layoutGender;
    public final TextView tvGender;
    public final View layoutBirthday;
    public final TextView tvBirthday;
    public final View layoutSignature;
    public final TextView tvSignature;
    public final TextView btnSubmit;

    public LoginActivityPerfectInfoBinding(DataBindingComponent bindingComponent, View root) {
        // Lookups run against the root passed in, so ids missing from that layout leave the
        // matching fields null, and a view of another type fails with ClassCastException at
        // assignment.
        super(bindingComponent, root);
        toolbar = root.findViewById(R.id.toolbar);
        ivAvatar = root.findViewById(R.id.iv_avatar);
        layoutNickname = root.findViewById(R.id.layout_nickname);
        tvNickname = root.findViewById(R.id.tv_nickname);
        layoutGender = root.findViewById(R.id.layout_gender);
        tvGender = root.findViewById(R.id.tv_gender);
        layoutBirthday = root.findViewById(R.id.layout_birthday);
        tvBirthday = root.findViewById(R.id.tv_birthday);
        layoutSignature = root.findViewById(R.id.layout_signature);
        tvSignature = root.findViewById(R.id.tv_signature);
        btnSubmit = root.findViewById(R.id.btn_submit);
    }
}
