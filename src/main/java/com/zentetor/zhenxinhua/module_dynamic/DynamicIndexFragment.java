/*
 * Hosts the dynamic feed screen: a ViewPager with two list pages, follow and newest, whose tab
 * titles grow and shrink during swipes, plus a publish button and a sign-in button. The fragment's
 * own view model is UserInfoViewModel; loadData requests user info, and initContent caches the ban
 * flag and reason it returns. Sign-in takes two steps through view models created on first use.
 * showSignInInfo loads the info and opens SignInInfoDialog, and a reward click there calls signIn,
 * whose result closes that dialog and shows ConfirmRewardDialog. An RxBus subscription made in
 * initData and dropped in onDestroy refreshes the current list on event tag 1005.
 */
package com.zentetor.zhenxinhua.module_dynamic;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.fansonlib.base.BaseViewModel;
import com.example.fansonlib.rxbus.MyRxbus2;
import com.example.fansonlib.rxbus.annotation.Subscribe;
import com.example.fansonlib.utils.DensityUtils;
import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.zentetor.zhenxinhua.common_mvm.user_info.UserInfoViewModel;
import com.zentetor.zhenxinhua.common_server.bean.SignInBean;
import com.zentetor.zhenxinhua.common_server.bean.SignInInfoBean;
import com.zentetor.zhenxinhua.common_server.bean.UserInfoBean;
import com.zentetor.zhenxinhua.common_ui.dialog.ConfirmRewardDialog;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseVmFragment;
import com.zentetor.zhenxinhua.module_dynamic.databinding.BaseDynamicFragmentIndexBinding;
import com.zentetor.zhenxinhua.module_dynamic.dynamic_list.DynamicListFragment;
import com.zentetor.zhenxinhua.module_dynamic.dynamic_list.FragmentPagerAdapter;
import com.zentetor.zhenxinhua.module_dynamic.publish.PublishDynamicActivity;
import com.zentetor.zhenxinhua.module_dynamic.sign_in.SignInInfoDialog;
import com.zentetor.zhenxinhua.module_dynamic.sign_in.SignInInfoViewModel;
import com.zentetor.zhenxinhua.module_dynamic.sign_in.SignInTipPopup;
import com.zentetor.zhenxinhua.module_dynamic.sign_in.SignInViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态首页
 */
public class DynamicIndexFragment extends MyBaseVmFragment {
    /**
     * Built once by getFragments; index 0 is follow and 1 is newest, matching the tab title order
     * and the indices that currentPage and onActivityResult use.
     */
    private List<DynamicListFragment> dynamicFragments;
    private List<TextView> tabTitleViews;
    private SignInTipPopup signInTipPopup; //签到气泡提示
    /**
     * Page indices kept up to date by updateTabScale; they start at 0 and 1 so the first change
     * has a distinct previous tab to shrink.
     */
    private int currentPage = 0, previousPage = 1;
    private SignInInfoViewModel signInInfoViewModel;
    private SignInViewModel signInViewModel;
    private SignInInfoDialog signInInfoDialog;

    @Subscribe(eventTag = 1005)
    public void receiveRefresh() {
        // Refreshes the list at currentPage, the index updateTabScale last recorded.
        getFragments().get(currentPage).refreshToTop();
    }

    public static DynamicIndexFragment newInstance() {

        Bundle args = new Bundle();

        DynamicIndexFragment fragment = new DynamicIndexFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dynamic_fragment_index;
    }

    @Override
    protected BaseViewModel createViewModel() {
        // ViewModelProviders scopes the instance to this fragment, so the casts of viewModel and
        // getViewModel() in loadData and initContent reach this same UserInfoViewModel.
        return getUserInfoViewModel();
    }

    @Override
    protected void initView() {
        super.initView();
        setupViewPager();
    }

    @Override
    protected void loadData() {
        super.loadData();
        ((UserInfoViewModel) getViewModel()).loadUserInfo("");
    }

    @Override
    protected void initData() {
        super.initData();
        // receiveRefresh runs only while this registration holds; onDestroy removes it.
        MyRxbus2.getInstance().register(this);
        showSignInTipIfNeeded();
        ((BaseDynamicFragmentIndexBinding) binding).ivPub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPublishDynamic();
            }
        });
        ((BaseDynamicFragmentIndexBinding) binding).ivSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty stored user_id means no one is logged in, so the login route opens
                // instead of the sign-in dialog.
                if (TextUtils.isEmpty(SharedPrefUtils.getInstance().get("user_id"))) {
                    ARouter.getInstance().build("/login/index").navigation();
                    return;
                }
                showSignInInfo();
            }
        });
    }


    /**
     * 显示签到气泡提示
     */
    private void showSignInTipIfNeeded() {
        // The flag is written right after the first display, so later calls skip the bubble; the
        // popup is shown at offsets of 8dp and 60dp converted to pixels.
        if (!SharedPrefUtils.getInstance().getBoolean("b_show_sign_in_tip", false)) {
            if (signInTipPopup == null) {
                signInTipPopup = new SignInTipPopup(activity);
            }
            signInTipPopup.show(DensityUtils.dp2px(activity, 8f), DensityUtils.dp2px(activity, 60f));
            SharedPrefUtils.getInstance().put("b_show_sign_in_tip", true);
        }
    }

    public void openPublishDynamic() {
        // Same login check as the sign-in button: an empty user_id routes to login instead of
        // publishing.
        if (TextUtils.isEmpty(SharedPrefUtils.getInstance().get("user_id", null))) {
            ARouter.getInstance().build("/login/index").navigation();
        } else {
            PublishDynamicActivity.launch(this);
        }
    }


    private void setupViewPager() {
        ViewPager viewPager = (ViewPager) findView(R.id.view_pager);
        // Fragments and titles are built in the same order, so tab i and page i belong together.
        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getChildFragmentManager(), getFragments(), getTabTitles());
        viewPager.setAdapter(fragmentPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Only scroll progress drives the tab sizes; the selection and state callbacks do
                // nothing.
                updateTabScale(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        ((BaseDynamicFragmentIndexBinding) binding).tabLayout.setViewPager(viewPager);
        // Opens on the newest page at index 1 instead of the follow page.
        viewPager.setCurrentItem(1);
    }


    private TextView getTabTitle(int position) {
        // Caches the title views for positions 0 and 1, the two tabs the pager holds.
        if (tabTitleViews == null) {
            tabTitleViews = new ArrayList<>();
            tabTitleViews.add(((BaseDynamicFragmentIndexBinding) binding).tabLayout.getTitleView(0));
            tabTitleViews.add(((BaseDynamicFragmentIndexBinding) binding).tabLayout.getTitleView(1));
        }
        return tabTitleViews.get(position);
    }

    public void updateTabScale(int position, float scaleFactor) {
        // Settled exactly on the current page with no offset: its title gets the full 1.3 scale.
        if (position == currentPage && scaleFactor == 0f) {
            getTabTitle(currentPage).setScaleX(1.3f);
            getTabTitle(currentPage).setScaleY(1.3f);
        } else {
            // A position different from currentPage marks a page change; the factor is forced to
            // 1, and the old page becomes previousPage.
            if (currentPage != position) {
                scaleFactor = 1f;
                previousPage = currentPage;
                currentPage = position;
            }
            // Scale moves linearly between 1 and 1.3 with the factor; for example, swiping from
            // newest (1) back to follow (0) reports position 0, so currentPage becomes 0 and
            // previousPage 1; the forced factor 1 gives follow 1.0 and newest 1.3, offset 0.5
            // gives both 1.15, and offset 0 then hits the branch above, which sets follow to 1.3.
            if (currentPage < previousPage) {
                getTabTitle(currentPage).setScaleX(1.3f - (0.3f * scaleFactor));
                getTabTitle(currentPage).setScaleY(1.3f - (0.3f * scaleFactor));
                getTabTitle(previousPage).setScaleX(1f + (0.3f * scaleFactor));
                getTabTitle(previousPage).setScaleY(1f + (0.3f * scaleFactor));
            } else {
                getTabTitle(currentPage).setScaleX(1f + (0.3f * scaleFactor));
                getTabTitle(currentPage).setScaleY(1f + (0.3f * scaleFactor));
                getTabTitle(previousPage).setScaleX(1.3f - (0.3f * scaleFactor));
                getTabTitle(previousPage).setScaleY(1.3f - (0.3f * scaleFactor));
            }
        }
    }

    private List<DynamicListFragment> getFragments() {
        if (dynamicFragments == null) {
            dynamicFragments = new ArrayList<>();
            dynamicFragments.add(DynamicListFragment.newInstance("follow", ""));
            dynamicFragments.add(DynamicListFragment.newInstance("newest", ""));
        }
        return dynamicFragments;
    }

    private List<String> getTabTitles() {
        // Order must match getFragments: follow first, newest second.
        List<String> list = new ArrayList<>();
        list.add(getString(R.string.dynamic_follow));
        list.add(getString(R.string.dynamic_newest));
        return list;
    }


    protected UserInfoViewModel getUserInfoViewModel() {
        return ViewModelProviders.of(this).get(UserInfoViewModel.class);
    }


    @Override
    protected void initContent() {
        ((UserInfoViewModel) viewModel).getLiveData().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object data) {
                handleUserInfo((UserInfoBean.DataBean) data);
            }

            public void handleUserInfo(@Nullable UserInfoBean.DataBean data) {
                if (data != null) {
                    SharedPrefUtils.getInstance().put("prohibition", data.getIs_prohibition());
                    SharedPrefUtils.getInstance().put("prohibition_reason", data.getProhibition_reason());
                }
            }
        });
    }

    /**
     * 显示签到信息
     */
    private void showSignInInfo() {
        // The view model and its observer are created on the first click only, so later clicks add
        // no more observers, but each click still reloads the info.
        if (signInInfoViewModel == null) {
            signInInfoViewModel = (SignInInfoViewModel) obtainViewModel(SignInInfoViewModel.class);
            signInInfoViewModel.getLiveData().observe(this, new Observer() {
                @Override
                public void onChanged(@Nullable Object data) {
                    handleSignInInfo((SignInInfoBean.DataBean) data);
                }

                public void handleSignInInfo(@Nullable SignInInfoBean.DataBean data) {
                    if (data != null) {
                        // Each non-null result builds a new dialog and keeps it in
                        // signInInfoDialog, so the sign-in result can dismiss it.
                        signInInfoDialog = SignInInfoDialog.newInstance(data);
                        signInInfoDialog.setListener(new SignInInfoDialog.OnRewardClickListener() {
                            @Override
                            public void onRewardClick(String rewardId) {
                                signIn(rewardId);
                            }
                        });
                        signInInfoDialog.showDialog(getFragmentManager());
                    }
                }
            });
        }
        signInInfoViewModel.loadSignInInfo();
    }

    /**
     * 签到
     */
    private void signIn(String rewardId) {
        // As with the info view model, the observer is attached once and each reward click sends a
        // new sign-in request.
        if (signInViewModel == null) {
            signInViewModel = (SignInViewModel) obtainViewModel(SignInViewModel.class);
            signInViewModel.getLiveData().observe(this, new Observer() {
                @Override
                public void onChanged(@Nullable Object data) {
                    handleSignIn((SignInBean.DataBean) data);
                }

                public void handleSignIn(@Nullable SignInBean.DataBean data) {
                    // Closes the info dialog on any result, null included; the reward dialog with
                    // its amount and description appears only for non-null data.
                    signInInfoDialog.dismiss();
                    if (data != null) {
                        new ConfirmRewardDialog(getContext(), data.getNum(), data.getDesc()).showDialog();
                    }
                }
            });
        }
        signInViewModel.signIn(rewardId);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        MyRxbus2.getInstance().unRegister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 104 with result code 105 refreshes the newest list at index 1, whichever
        // page is showing.
        if (requestCode == 104 && resultCode == 105) {
            getFragments().get(1).refreshToTop();
        }
    }

}
