/*
 * Caches the bind phone number screen's toolbar, tip and get-code texts, phone and code inputs,
 * and confirm control, each found once by id from the root.
 */
package com.zentetor.zhenxinhua.module_person.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.LayoutBinding;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zentetor.zhenxinhua.common_ui.MyToolbar;
import com.zentetor.zhenxinhua.module_person.R;

/**
 * 说明：person_activity_bind_phone_num 的绑定
 */
public class PersonActivityBindPhoneNumBinding extends LayoutBinding {

    public final MyToolbar toolbar;
    /**
     * Paired declarations share a type; every field, including each one on a shared line, must
     * still be assigned exactly once in the constructor because all are final.
     */
    public final TextView tvTip, tvGetVerifyCode;
    public final EditText etPhoneNum, etVerifyCode;
    public final View btnConfirm;

    public PersonActivityBindPhoneNumBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        toolbar = root.findViewById(R.id.toolbar);
        tvTip = root.findViewById(R.id.tv_tip);
        tvGetVerifyCode = root.findViewById(R.id.tv_get_verify_code);
        etPhoneNum = root.findViewById(R.id.et_phone_num);
        etVerifyCode = root.findViewById(R.id.et_verify_code);
        btnConfirm = root.findViewById(R.id.btn_confirm);
    }
}
