/*
 * Holds direct references to the views of the phone login screen, looked up once by id when the
 * binding is built from the inflated root view.
 */
package com.zentetor.zhenxinhua.module_login.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.LayoutBinding;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentetor.zhenxinhua.common_ui.MyToolbar;
import com.zentetor.zhenxinhua.common_ui.SelectImageView;
import com.zentetor.zhenxinhua.module_login.R;

/**
 * 说明：login_activity_login 的绑定
 */
public class LoginActivityBindingImpl extends LayoutBinding {

    public final MyToolbar toolbar;
    public final EditText etPhone;
    public final EditText etVerifyCode;
    public final TextView tvSendCode;
    public final TextView btnLogin;
    public final SelectImageView cbAgreement;
    public final TextView tvUserAgreement;
    public final TextView tvPrivacyPolicy;
    public final ImageView ivWxLogin;
    public final ImageView ivQqLogin;

    /**
     * Each lookup below casts to its field's type at assignment, so a view whose layout type
     * differs throws ClassCastException here; a missing id leaves the field null instead.
     */
    public LoginActivityBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The base class receives the component and root before any lookup, since Java requires
        // the super call to come first.
        super(bindingComponent, root);
        toolbar = root.findViewById(R.id.toolbar);
        etPhone = root.findViewById(R.id.et_phone);
        etVerifyCode = root.findViewById(R.id.et_verify_code);
        tvSendCode = root.findViewById(R.id.tv_send_code);
        btnLogin = root.findViewById(R.id.btn_login);
        cbAgreement = root.findViewById(R.id.cb_agreement);
        tvUserAgreement = root.findViewById(R.id.tv_user_agreement);
        tvPrivacyPolicy = root.findViewById(R.id.tv_privacy_policy);
        ivWxLogin = root.findViewById(R.id.iv_wx_login);
        ivQqLogin = root.findViewById(R.id.iv_qq_login);
    }
}
