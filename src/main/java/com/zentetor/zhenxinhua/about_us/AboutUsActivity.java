/*
 * Shows the About Us screen reached through the router path /person/about_us: it fills in the app
 * version and a customer service phone number, closes on the toolbar's left action, and opens one
 * of two QQ groups through QqHelper.
 */
package com.zentetor.zhenxinhua.about_us;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.fansonlib.base.StringUtils;
import com.zentetor.qq.QqHelper;
import com.zentetor.zhenxinhua.common_ui.MyToolbar;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseActivity;
import com.zentetor.zhenxinhua.module_person.R;
import com.zentetor.zhenxinhua.module_person.databinding.AboutUsBinding;

/**
 * 说明：关于我们
 */
@Route(path = "/person/about_us")
public class AboutUsActivity extends MyBaseActivity<AboutUsBinding> {

    @Override
    protected int getLayoutId() {
        return R.layout.person_activity_about_us;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The version name is read through StringUtils using this activity as context.
        binding.tvVersion.setText(StringUtils.getVersionName(this));

        String servicePhone = "0123-4567890";
        // String.format inserts the number into the placeholder of the
        // person_customer_service_phone string resource.
        String phoneStr = String.format(getString(R.string.person_customer_service_phone), servicePhone);
        binding.tvServicePhone.setText(phoneStr);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        binding.toolbar.setOnClickLeftListener(new MyToolbar.OnClickLeftListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // qq群
        binding.qqGroupOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button passes this activity and its own group identifier to QqHelper.
                QqHelper.getInstance().openQq(AboutUsActivity.this, "10000001");
            }
        });
        binding.qqGroupTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QqHelper.getInstance().openQq(AboutUsActivity.this, "10000002");
            }
        });

    }

}
