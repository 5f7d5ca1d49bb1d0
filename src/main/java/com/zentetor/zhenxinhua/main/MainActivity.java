package com.zentetor.zhenxinhua.main;

import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.zentetor.zhenxinhua.R;
import com.zentetor.zhenxinhua.common_server.provider.DynamicIndexProvider;
import com.zentetor.zhenxinhua.common_server.provider.GameIndexProvider;
import com.zentetor.zhenxinhua.common_server.provider.MessageIndexProvider;
import com.zentetor.zhenxinhua.common_server.provider.PersonIndexProvider;
import com.zentetor.zhenxinhua.common_ui.dialog.UappDialog;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseActivity;

/**
 * 说明：首页，底部四个标签（动态、游戏、消息、我的），各标签的页面由模块的 Provider 提供
 */
@Route(path = "/main/index")
public class MainActivity extends MyBaseActivity<ViewDataBinding> {

    private final Fragment[] fragments = new Fragment[4];
    private TextView[] tabs;
    private int current = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.main_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tabs = new TextView[]{findViewById(R.id.tab_dynamic), findViewById(R.id.tab_game),
                findViewById(R.id.tab_message), findViewById(R.id.tab_person)};
        selectTab(0);
    }

    /**
     * 用户协议还没有答复时弹出同意弹窗
     */
    @Override
    protected void initData() {
        if (SharedPrefUtils.getInstance().getValue("agree_agreement") == null) {
            UappDialog dialog = new UappDialog();
            dialog.setAgreementListener(new UappDialog.AgreementClickListener() {
                @Override
                public void onUserAgreementClick() {
                    openWebPage(getString(R.string.login_user_agreement), "http://app.example/user/privacy");
                }

                @Override
                public void onPrivacyPolicyClick() {
                    openWebPage(getString(R.string.login_privacy_policy), "http://app.example/member/agreement");
                }
            });
            dialog.show(getSupportFragmentManager());
        }
    }

    private void openWebPage(String title, String link) {
        ARouter.getInstance().build("/common/web_view")
                .withString("title", title)
                .withString("link", link)
                .navigation();
    }

    @Override
    protected void initListener() {
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
        }
    }

    /**
     * 第一次选中时向 Provider 取页面；没有 Provider 的标签为空白
     */
    private Fragment createFragment(int index) {
        switch (index) {
            case 0:
                DynamicIndexProvider dynamic = ARouter.getInstance().navigation(DynamicIndexProvider.class);
                return dynamic == null ? null : dynamic.getDynamicIndexFragment();
            case 1:
                GameIndexProvider game = ARouter.getInstance().navigation(GameIndexProvider.class);
                return game == null ? null : game.getGameIndexFragment();
            case 2:
                MessageIndexProvider message = ARouter.getInstance().navigation(MessageIndexProvider.class);
                return message == null ? null : message.getMessageIndexFragment();
            default:
                PersonIndexProvider person = ARouter.getInstance().navigation(PersonIndexProvider.class);
                return person == null ? null
                        : person.getPersonIndexFragment(SharedPrefUtils.getInstance().getString("user_id"), true);
        }
    }

    public void selectTab(int index) {
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0 && fragments[current] != null) {
            transaction.hide(fragments[current]);
            fragments[current].setUserVisibleHint(false);
        }
        if (fragments[index] == null) {
            fragments[index] = createFragment(index);
            if (fragments[index] != null) {
                transaction.add(R.id.fl_content, fragments[index], String.valueOf(index));
            }
        } else {
            transaction.show(fragments[index]);
        }
        transaction.commitNow();
        if (fragments[index] != null) {
            fragments[index].setUserVisibleHint(true);
        }
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
        }
        current = index;
    }

    public int getCurrentTab() {
        return current;
    }
}
