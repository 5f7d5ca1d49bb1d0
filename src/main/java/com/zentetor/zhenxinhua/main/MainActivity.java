/*
 * Home screen with four bottom tabs whose pages are fetched lazily from ARouter providers and kept
 * in the fragments array, indexed like the tabs array. selectTab hides the current page and shows
 * or adds the chosen one in one immediate transaction, then records the index in current. onResume
 * and the bus events tagged 1002 and 1003 log into Tencent IM when needed and rebuild the person
 * tab when the stored user_id no longer matches the one its page was built for. The bus
 * registration made in initView is undone in onDestroy.
 */
package com.zentetor.zhenxinhua.main;

import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.example.fansonlib.rxbus.MyRxbus2;
import com.example.fansonlib.rxbus.annotation.Subscribe;
import com.example.fansonlib.utils.log.LogHelper;
import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.tim.uikit.TUIKitImpl;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.zentetor.zhenxinhua.R;
import com.zentetor.zhenxinhua.common_server.provider.DynamicIndexProvider;
import com.zentetor.zhenxinhua.common_server.provider.GameIndexProvider;
import com.zentetor.zhenxinhua.common_server.provider.MessageIndexProvider;
import com.zentetor.zhenxinhua.common_server.provider.PersonIndexProvider;
import com.zentetor.zhenxinhua.common_ui.dialog.UappDialog;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseActivity;
import com.zentetor.zhenxinhua.signature.UserSigGenerator;

/**
 * 说明：首页，底部四个标签（动态、游戏、消息、我的），各标签的页面由模块的 Provider 提供
 */
@Route(path = "/main/index")
public class MainActivity extends MyBaseActivity<ViewDataBinding> {

    /**
     * Slots 0 to 3 follow the tab order: dynamic, game, message, person. A slot stays null until
     * its tab is first selected, and also stays null when that tab's provider is missing.
     */
    private final Fragment[] fragments = new Fragment[4];
    private TextView[] tabs;
    /**
     * -1 means no page is shown yet, so the next selectTab call skips the hide step and does not
     * return early.
     */
    private int current = -1;
    /**
     * “我的”标签页面所属的 user_id
     */
    private String personUserId;

    @Override
    protected int getLayoutId() {
        return R.layout.main_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tabs = new TextView[]{findViewById(R.id.tab_dynamic), findViewById(R.id.tab_game),
                findViewById(R.id.tab_message), findViewById(R.id.tab_person)};
        // tabs must be filled before this call, because selectTab sets the selected state on each
        // tab.
        selectTab(0);
        MyRxbus2.getInstance().register(this);
    }

    /**
     * 已登录而腾讯IM未登录时登录IM；“我的”标签跟随当前登录的用户
     */
    @Override
    protected void onResume() {
        super.onResume();
        loginIm();
        renewPersonTab();
    }

    /**
     * Logs in only when a user_id is stored and the IM SDK reports no logged-in user, so later
     * resumes do nothing once login has succeeded; both outcomes are only logged and nothing is
     * retried.
     */
    private void loginIm() {
        String userId = SharedPrefUtils.getInstance().getString("user_id");
        if (!TextUtils.isEmpty(userId) && TextUtils.isEmpty(TIMManager.getInstance().getLoginUser())) {
            TUIKitImpl.login(userId, UserSigGenerator.genUserSig(userId), new IUIKitCallBack() {
                @Override
                public void onSuccess(Object data) {
                    LogHelper.getInstance().info("Tencent Login Success");
                }

                @Override
                public void onError(String module, int errCode, String errMsg) {
                    LogHelper.getInstance().error("Tencent Login Failure");
                }
            });
        }
    }

    /**
     * Repeats the onResume work as soon as the event arrives, without waiting for the next resume.
     */
    @Subscribe(eventTag = 1002)
    public void receiveLogin() {
        loginIm();
        renewPersonTab();
    }

    /**
     * Only the person tab is checked against the stored user_id here.
     */
    @Subscribe(eventTag = 1003)
    public void receiveLogout() {
        renewPersonTab();
    }

    /**
     * “我的”标签的页面属于另一个用户（或未登录）时换成当前用户的
     */
    private void renewPersonTab() {
        // There is nothing to rebuild if the person page was never created. The page is also kept
        // while the stored user_id equals the one it was built for; TextUtils.equals treats two
        // nulls as equal.
        if (fragments[3] == null || TextUtils.equals(personUserId, SharedPrefUtils.getInstance().getString("user_id"))) {
            return;
        }
        // The removal is committed at once, so the slot can be cleared and a new page added in the
        // next transaction without the old page still attached.
        getSupportFragmentManager().beginTransaction().remove(fragments[3]).commitNowAllowingStateLoss();
        fragments[3] = null;
        // When the person tab is on screen, current is reset so selectTab(3) does not return early
        // and builds a page for the new user right away; otherwise the page is rebuilt on the next
        // selection. Example: the page was built for user A, the stored id is now B and current is
        // 3, so the A page is removed and a B page is added.
        if (current == 3) {
            current = -1;
            selectTab(3);
        }
    }

    /**
     * 用户协议还没有答复时弹出同意弹窗
     */
    @Override
    protected void initData() {
        // The dialog appears on every start until some value is stored under agree_agreement; this
        // method never stores it.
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

    /**
     * Navigates to the shared web view route, passing the title and link as string extras.
     */
    private void openWebPage(String title, String link) {
        ARouter.getInstance().build("/common/web_view")
                .withString("title", title)
                .withString("link", link)
                .navigation();
    }

    @Override
    protected void initListener() {
        for (int i = 0; i < tabs.length; i++) {
            // The loop index is copied into a final local so that each listener keeps its own tab
            // number.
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
            // The default branch covers index 3 and any other index. personUserId is recorded
            // before the provider check, so renewPersonTab can later compare it with the stored
            // user_id.
            default:
                PersonIndexProvider person = ARouter.getInstance().navigation(PersonIndexProvider.class);
                personUserId = SharedPrefUtils.getInstance().getString("user_id");
                return person == null ? null : person.getPersonIndexFragment(personUserId, true);
        }
    }

    public void selectTab(int index) {
        if (index == current) {
            return;
        }
        // Hiding, showing and adding all go into one transaction that is committed immediately, so
        // the new page is attached before its visible hint is set.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0 && fragments[current] != null) {
            transaction.hide(fragments[current]);
            // hide and show do not change the user-visible hint, so the hint is set by hand here
            // and again after the commit.
            fragments[current].setUserVisibleHint(false);
        }
        if (fragments[index] == null) {
            fragments[index] = createFragment(index);
            if (fragments[index] != null) {
                // The tag is the slot index as text; for example, the person page gets "3". A null
                // result is not added, so the next selection tries to create it again.
                transaction.add(R.id.fl_content, fragments[index], String.valueOf(index));
            }
        } else {
            transaction.show(fragments[index]);
        }
        transaction.commitNowAllowingStateLoss();
        if (fragments[index] != null) {
            fragments[index].setUserVisibleHint(true);
        }
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
        }
        // current is updated even when the slot is null, so the tab shows as selected above an
        // empty content area.
        current = index;
    }

    /**
     * Returns -1 only before the first selection, or for the moment inside renewPersonTab between
     * the reset and the new selection.
     */
    public int getCurrentTab() {
        return current;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyRxbus2.getInstance().unRegister(this);
    }
}
