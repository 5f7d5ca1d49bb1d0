/*
 * Opened by route /person/user_info. It reads the "user_id" extra and adds a PersonIndexFragment
 * for that user into fl_main. Both the back button and the system back key go through
 * submitResult, which returns the fragment's follow state with result code 10001 and closes the
 * activity.
 */
package com.zentetor.zhenxinhua.user_info;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.fansonlib.utils.StatusBarUtils;
import com.zentetor.zhenxinhua.index.PersonIndexFragment;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseActivity;
import com.zentetor.zhenxinhua.module_person.R;
import com.zentetor.zhenxinhua.module_person.databinding.UserInfoBinding;

@Route(path = "/person/user_info")
public class UserInfoActivity extends MyBaseActivity<UserInfoBinding> {
    private String userId;
    private PersonIndexFragment personFragment;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        StatusBarUtils.setStatusBarColor(this,0,null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.person_activity_user_info;
    }

    @Override
    protected void initData() {
        // A missing or empty user_id leaves userId null, and no fragment is added.
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("user_id"))) {
            userId = getIntent().getStringExtra("user_id");
            getSupportFragmentManager().beginTransaction().add(R.id.fl_main,getPersonFragment()).commit();
        }
    }

    @Override
    protected void initListener() {
        binding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitResult();
            }
        });
    }

    /**
     * Creates the fragment once and then reuses the same instance. It must run after userId is
     * set, because userId is passed to newInstance.
     */
    private PersonIndexFragment getPersonFragment() {
        if (personFragment == null) {
            personFragment = PersonIndexFragment.newInstance(userId,false);
        }
        return personFragment;
    }

    /**
     * 提交结果
     */
    private void submitResult() {
        Intent intent = new Intent();
        // The follow state is read at the moment of leaving, so the caller sees any follow change
        // made on this screen.
        intent.putExtra("follow_state", getPersonFragment().getFollowStatus());
        // The caller tells this result apart by the fixed code 10001, with the state carried in
        // the "follow_state" extra.
        setResult(10001, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called. Closing goes through submitResult, so the result is
        // set before finish.
        submitResult();
    }
}
