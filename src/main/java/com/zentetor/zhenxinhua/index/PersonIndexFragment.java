package com.zentetor.zhenxinhua.index;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.example.fansonlib.base.BaseViewModel;
import com.example.fansonlib.base.StringUtils;
import com.example.fansonlib.rxbus.MyRxbus2;
import com.example.fansonlib.rxbus.annotation.Subscribe;
import com.example.fansonlib.utils.DensityUtils;
import com.example.fansonlib.utils.log.LogHelper;
import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.example.fansonlib.utils.toast.ToastUtils;
import com.noober.background.drawable.DrawableCreator;
import com.previewlibrary.GPreviewBuilder;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.zentetor.zhenxinhua.bean.FollowMessageBean;
import com.zentetor.zhenxinhua.chat.view.ChatActivity;
import com.zentetor.zhenxinhua.common_mvm.follow.add.FollowViewModel;
import com.zentetor.zhenxinhua.common_mvm.follow.cancel.CancelFollowViewModel;
import com.zentetor.zhenxinhua.common_mvm.user_info.UserInfoViewModel;
import com.zentetor.zhenxinhua.common_server.bean.FollowBean;
import com.zentetor.zhenxinhua.common_server.bean.UserInfoBean;
import com.zentetor.zhenxinhua.common_server.provider.DynamicListProvider;
import com.zentetor.zhenxinhua.common_ui.dialog.prohibition_tip.ProhibitionTipDialog;
import com.zentetor.zhenxinhua.follow.MyFollowActivity;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseVmFragment;
import com.zentetor.zhenxinhua.lib_common.bean.EditInfo;
import com.zentetor.zhenxinhua.lib_common.bean.PreviewPicBean;
import com.zentetor.zhenxinhua.lib_common.utils.AgeCalculator;
import com.zentetor.zhenxinhua.listener.OffsetChangedListener;
import com.zentetor.zhenxinhua.module_person.R;
import com.zentetor.zhenxinhua.module_person.databinding.PersonFragmentIndexBinding;
import com.zentetor.zhenxinhua.setting.SettingActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人信息页
 */
public class PersonIndexFragment extends MyBaseVmFragment {

    /**
     * Target user id; stays null when the fragment is created without a user_id argument.
     */
    private String userId;
    private String userName = "";
    private String avatarUrl;
    /**
     * When true, this page also shows the settings, beans and mall entries and listens for bus
     * events.
     */
    private boolean personIndex = true;
    // 是否自己
    private boolean isSelf = false;
    /**
     * Last follow state from the server; updateFollowButton and onFollowClick both switch on it.
     */
    private String followStatus;
    private FollowViewModel followViewModel;
    private CancelFollowViewModel cancelFollowViewModel;

    private Fragment dynamicFragment;

    /**
     * The keys "user_id" and "person_index" must match the ones read back in initView.
     */
    public static PersonIndexFragment newInstance(String userId, boolean personIndex) {
        Bundle bundle = new Bundle();
        bundle.putString("user_id", userId);
        bundle.putBoolean("person_index", personIndex);
        PersonIndexFragment personFragment = new PersonIndexFragment();
        personFragment.setArguments(bundle);
        return personFragment;
    }

    /**
     * 接收穿戴头饰消息
     */
    @Subscribe(eventTag = 1008)
    public void receiveWearHeadHanger(String url) {
        ((PersonFragmentIndexBinding) binding).headView.setHeadHanger(url);
    }

    /**
     * 接收编辑信息消息
     *
     * @param editInfo 修改的Key和值
     */
    @Subscribe(eventTag = 1001)
    public void receiveEditInfo(EditInfo editInfo) {
        // A missing value is ignored, so an edit never clears a field on this page.
        if (editInfo == null || editInfo.getValue() == null) {
            return;
        }
        String value = editInfo.getValue();
        switch (editInfo.getKey()) {
            case "avatar_url":
                ((PersonFragmentIndexBinding) binding).headView.setHead(value);
                break;
            case "nickname":
                ((PersonFragmentIndexBinding) binding).tvName.setText(value);
                break;
            case "gender":
                updateGender(value);
                break;
            // The birthday value is shown as sent; it is not turned into an age or decade as
            // updateUserInfo does.
            case "birthday":
                ((PersonFragmentIndexBinding) binding).tvAge.setText(value);
                break;
            case "signature":
                ((PersonFragmentIndexBinding) binding).tvSignature.setText(value);
                break;
            default:
                break;
        }
    }


    /**
     * 接收关注的未读消息提醒
     */
    @Subscribe(eventTag = 1201)
    public void receiveShowUnread(FollowMessageBean followMessageBean) {
        // Shows or hides the badge only; the stored count is read elsewhere.
        updateUnreadBadge(followMessageBean.getData().getUnread_num());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.person_fragment_index;
    }

    @Override
    protected BaseViewModel createViewModel() {
        return getUserInfoViewModel();
    }

    protected UserInfoViewModel getUserInfoViewModel() {
        return ViewModelProviders.of(this).get(UserInfoViewModel.class);
    }

    @Override
    protected View createView(View view, LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.createView(view, inflater, container, savedInstanceState);
        // Fills dynamicListProvider; this must run before showDynamicList, which reads it through
        // getDynamicFragment.
        ARouter.getInstance().inject(this);
        return rootView;
    }

    @Override
    protected void initContent() {
        ((UserInfoViewModel) getViewModel()).getResultData().observe(this, new Observer<UserInfoBean.DataBean>() {
            @Override
            public void onChanged(@Nullable UserInfoBean.DataBean result) {
                updateUserInfo(result);
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        // Without a user_id argument, userId stays null, isSelf stays false and no dynamic list is
        // added.
        if (getArguments() == null || null == getArguments().get("user_id")) {
            fetchUserInfo("");
            updateMenuVisibility(personIndex);
        } else {
            userId = getArguments().getString("user_id");
            personIndex = getArguments().getBoolean("person_index");
            // isSelf must be set before updateMenuVisibility, which reads it to hide the follow
            // and chat buttons.
            isSelf = TextUtils.equals(userId, SharedPrefUtils.getInstance().getString("user_id"));
            updateMenuVisibility(personIndex);
            fetchUserInfo(userId);
            showDynamicList(userId);
        }

        // Bus registration happens only here, but onDestroy always unregisters.
        if (personIndex) {
            MyRxbus2.getInstance().register(this);
            String uid = SharedPrefUtils.getInstance().getString("user_id");
            // The unread follow count is stored per logged-in user under "ufn" plus the uid.
            int unreadNum = SharedPrefUtils.getInstance().getInt("ufn" + uid, 0);
            updateUnreadBadge(unreadNum);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Refreshes each time the fragment is shown again, using the same userId as the first
            // load.
            fetchUserInfo(userId);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        ((PersonFragmentIndexBinding) binding).appBarLayout.addOnOffsetChangedListener(new OffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, State state) {
                // EXPANDED does not restore the gender, age and head views; they become visible
                // again through the last branch, which covers the in-between states.
                if (state == State.EXPANDED) {
                    ((PersonFragmentIndexBinding) binding).tvName.setVisibility(View.VISIBLE);
                    ((PersonFragmentIndexBinding) binding).tvSignature.setVisibility(View.VISIBLE);
                    ((PersonFragmentIndexBinding) binding).collapsingToolbar.setTitle("");
                    ((PersonFragmentIndexBinding) binding).layoutTitleBar.setVisibility(View.GONE);
                } else if (state == State.COLLAPSED) {
                    ((PersonFragmentIndexBinding) binding).tvName.setVisibility(View.INVISIBLE);
                    ((PersonFragmentIndexBinding) binding).tvSignature.setVisibility(View.INVISIBLE);
                    ((PersonFragmentIndexBinding) binding).collapsingToolbar.setTitle(userName);
                    ((PersonFragmentIndexBinding) binding).layoutTitleBar.setVisibility(View.VISIBLE);
                    ((PersonFragmentIndexBinding) binding).ivGender.setVisibility(View.INVISIBLE);
                    ((PersonFragmentIndexBinding) binding).layoutGender.setVisibility(View.INVISIBLE);
                    ((PersonFragmentIndexBinding) binding).tvAge.setVisibility(View.INVISIBLE);
                    ((PersonFragmentIndexBinding) binding).headView.setVisibility(View.INVISIBLE);
                } else {
                    ((PersonFragmentIndexBinding) binding).tvName.setVisibility(View.VISIBLE);
                    ((PersonFragmentIndexBinding) binding).tvSignature.setVisibility(View.VISIBLE);
                    ((PersonFragmentIndexBinding) binding).ivGender.setVisibility(View.VISIBLE);
                    ((PersonFragmentIndexBinding) binding).layoutGender.setVisibility(View.VISIBLE);
                    ((PersonFragmentIndexBinding) binding).tvAge.setVisibility(View.VISIBLE);
                    ((PersonFragmentIndexBinding) binding).headView.setVisibility(View.VISIBLE);
                    ((PersonFragmentIndexBinding) binding).collapsingToolbar.setTitle("");
                    ((PersonFragmentIndexBinding) binding).layoutTitleBar.setVisibility(View.VISIBLE);
                }
            }
        });

        ((PersonFragmentIndexBinding) binding).ivAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNoop();
            }
        });

        ((PersonFragmentIndexBinding) binding).ivSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(SettingActivity.class);
            }
        });

        ((PersonFragmentIndexBinding) binding).headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the personal page the head opens head hanger goods; elsewhere it previews the
                // avatar.
                if (personIndex) {
                    ARouter.getInstance().build("/goods/head_hanger").navigation(activity);
                } else {
                    previewAvatar();
                }
            }
        });

        ((PersonFragmentIndexBinding) binding).tabFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyFollowActivity.start(PersonIndexFragment.this, userId, 0);
            }
        });

        ((PersonFragmentIndexBinding) binding).tabSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The uid is read before the clear so the same per-user key is reset.
                String uid = SharedPrefUtils.getInstance().getString("user_id");
                MyFollowActivity.start(PersonIndexFragment.this, userId, 1);

                // Opening the second tab counts as reading, so the stored count and the badge both
                // go to zero.
                SharedPrefUtils.getInstance().put("ufn" + uid, 0);
                updateUnreadBadge(0);
            }
        });

        ((PersonFragmentIndexBinding) binding).tabThird.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyFollowActivity.start(PersonIndexFragment.this, userId, 2);
            }
        });

        ((PersonFragmentIndexBinding) binding).layoutLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The like list opens only on one's own profile.
                if (isSelf)
                    ARouter.getInstance().build("/message/like/list").navigation(activity);
            }
        });

        // 进入商城
        ((PersonFragmentIndexBinding) binding).ivShoppingMall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build("/goods/shopping_mall").navigation(activity);
            }
        });

        //豆子列表
        ((PersonFragmentIndexBinding) binding).tvBeans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build("/person/bean_list").navigation();
            }
        });

        ((PersonFragmentIndexBinding) binding).layoutFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onFollowClick();
            }
        });

        ((PersonFragmentIndexBinding) binding).layoutChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startChat();
            }
        });
    }

    private void previewAvatar() {
        // Nothing happens until updateUserInfo has set an avatar url.
        if (!TextUtils.isEmpty(avatarUrl)) {
            List<PreviewPicBean> previewPicBeans = new ArrayList<>();
            previewPicBeans.add(new PreviewPicBean(avatarUrl));
            GPreviewBuilder.from(this)
                    .setData(previewPicBeans)
                    .setCurrentIndex(0)
                    .setSingleFling(true)
                    .setDrag(false)
                    .setType(GPreviewBuilder.IndicatorType.Number).start();
        }
    }

    public String getFollowStatus() {
        return followStatus;
    }

    private void onNoop() {

    }

    private void showDynamicList(String userId) {
        // The first call creates and caches the fragment, so the second returns the same instance.
        if (getDynamicFragment(userId) != null)
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.fl_main, getDynamicFragment(userId))
                    .commit();
    }

    private void fetchUserInfo(String userId) {
        LogHelper.getInstance().log("PersonIndexFragment - 获取用户信息");
        ((UserInfoViewModel) getViewModel()).loadUserInfo(userId);
    }

    private void updateUserInfo(UserInfoBean.DataBean dataBean) {
        // A null result leaves the page unchanged.
        if (dataBean != null) {
            userName = dataBean.getName();
            avatarUrl = dataBean.getAvatar_url();
            ((PersonFragmentIndexBinding) binding).tvBeans.setText(String.valueOf(dataBean.getBeans()));
            ((PersonFragmentIndexBinding) binding).headView.setHead(dataBean.getAvatar_url());
            ((PersonFragmentIndexBinding) binding).headView.setHeadHanger(dataBean.getPhoto_frame());
            ((PersonFragmentIndexBinding) binding).tvName.setText(userName);
            ((PersonFragmentIndexBinding) binding).tvSignature.setText(TextUtils.isEmpty(dataBean.getSignature()) ?
                    activity.getResources().getString(R.string.person_no_signature) : dataBean.getSignature());
            // One's own profile shows the exact age; other users only see a decade string built
            // from s_after.
            if (isSelf) {
                ((PersonFragmentIndexBinding) binding).tvAge.setText(String.valueOf(dataBean.getAge()));
            } else {
                ((PersonFragmentIndexBinding) binding).tvAge.setText(String.format(getString(R.string.s_after), AgeCalculator.calculateAge(dataBean.getBirthday())));
            }
            // Gender values other than "male" and "female" keep the previous badge style.
            updateGender(dataBean.getGender());
            ((PersonFragmentIndexBinding) binding).tvFansNum.setText(String.valueOf(dataBean.getFans_num()));
            ((PersonFragmentIndexBinding) binding).tvFollowNum.setText(String.valueOf(dataBean.getFollow_num()));
            ((PersonFragmentIndexBinding) binding).tvFriendNum.setText(String.valueOf(dataBean.getFriend_num()));
            ((PersonFragmentIndexBinding) binding).tvLikeNum.setText(dataBean.getLike_num());

            // The server state replaces any local one, then the button is redrawn from it.
            followStatus = dataBean.getFollow_status();
            updateFollowButton();
        }
    }

    private void updateGender(String gender) {
        // Both styles differ only in fill color and icon; corner radius is 8 dp and the stroke is
        // 1 dp.
        if (TextUtils.equals(gender, "male")) {
            Drawable drawable = new DrawableCreator.Builder()
                    .setCornersRadius(DensityUtils.dp2px(activity, 8.0F))
                    .setSolidColor(Color.parseColor("#7ED0FF"))
                    .setStrokeColor(Color.parseColor("#80FFFFFF"))
                    .setStrokeWidth(DensityUtils.dp2px(activity, 1.0F))
                    .build();
            ((PersonFragmentIndexBinding) binding).layoutGender.setBackground(drawable);
            ((PersonFragmentIndexBinding) binding).ivGender.setImageResource(R.mipmap.ic_male);
        } else if (TextUtils.equals(gender, "female")) {
            Drawable drawable = new DrawableCreator.Builder()
                    .setCornersRadius(DensityUtils.dp2px(activity, 8.0F))
                    .setSolidColor(Color.parseColor("#FF99CC"))
                    .setStrokeColor(Color.parseColor("#80FFFFFF"))
                    .setStrokeWidth(DensityUtils.dp2px(activity, 1.0F))
                    .build();
            ((PersonFragmentIndexBinding) binding).layoutGender.setBackground(drawable);
            ((PersonFragmentIndexBinding) binding).ivGender.setImageResource(R.mipmap.ic_female);
        }
    }

    private void updateFollowButton() {
        // Empty or unknown states leave the button as it was.
        if (!TextUtils.isEmpty(followStatus)) {
            switch (followStatus) {
                // Neither state means the current user follows the target, so the button offers to
                // follow.
                case "no_each_follow":
                case "follow_me":
                    ((PersonFragmentIndexBinding) binding).tvFollow.setVectorDrawableLeft(R.mipmap.person_ic_add);
                    ((PersonFragmentIndexBinding) binding).tvFollow.setText(StringUtils.getString(R.string.follow));
                    break;
                case "follow":
                    ((PersonFragmentIndexBinding) binding).tvFollow.setVectorDrawableLeft(R.mipmap.person_ic_del);
                    ((PersonFragmentIndexBinding) binding).tvFollow.setText(StringUtils.getString(R.string.cancel_follow));
                    break;
                // Mutual follow keeps the cancel text but uses its own icon.
                case "each_follow":
                    ((PersonFragmentIndexBinding) binding).tvFollow.setVectorDrawableLeft(R.mipmap.person_ic_both);
                    ((PersonFragmentIndexBinding) binding).tvFollow.setText(StringUtils.getString(R.string.cancel_follow));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * This only ever shows the menu entries and never hides them; follow and chat are always set
     * from isSelf.
     */
    private void updateMenuVisibility(boolean visible) {
        if (visible) {
            ((PersonFragmentIndexBinding) binding).ivSetting.setVisibility(View.VISIBLE);
            ((PersonFragmentIndexBinding) binding).tvBeans.setVisibility(View.VISIBLE);
            ((PersonFragmentIndexBinding) binding).ivShoppingMall.setVisibility(View.VISIBLE);
        }
        ((PersonFragmentIndexBinding) binding).layoutFollow.setVisibility(isSelf ? View.GONE : View.VISIBLE);
        ((PersonFragmentIndexBinding) binding).layoutChat.setVisibility(isSelf ? View.GONE : View.VISIBLE);
    }

    public void startChat() {
        // A missing stored user id means not logged in, so the login page opens instead.
        if (TextUtils.isEmpty(SharedPrefUtils.getInstance().getString("user_id", null))) {
            ARouter.getInstance().build("/login/index").navigation();
            return;
        }

        int prohibition = SharedPrefUtils.getInstance().getInt("prohibition", 0);
        // A value of 1 blocks chatting and shows the stored reason.
        if (prohibition == 1) {
            String prohibitionReason = SharedPrefUtils.getInstance().getString("prohibition_reason");
            ProhibitionTipDialog.newInstance().setMessage(prohibitionReason).showDialog(getFragmentManager());
            return;
        }
        // Chat opens only on mutual follow; every other state just shows a toast.
        if (TextUtils.equals(followStatus, "each_follow")) {
            Bundle bundle = new Bundle();
            ChatInfo chatInfo = new ChatInfo();
            chatInfo.setId(userId);
            chatInfo.setType(TIMConversationType.C2C);
            chatInfo.setChatName(userName);
            bundle.putSerializable("chat_info", chatInfo);
            Intent intent = new Intent(activity, ChatActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            ToastUtils.getInstance().showToast(StringUtils.getString(R.string.person_both_follow_can_chat));
        }
    }

    public void onFollowClick() {
        if (TextUtils.isEmpty(SharedPrefUtils.getInstance().getString("user_id", null))) {
            ARouter.getInstance().build("/login/index").navigation();
            return;
        }

        // The action mirrors the button: states shown as "follow" call followUser and the two
        // cancel states call cancelFollow.
        if (!TextUtils.isEmpty(followStatus)) {
            switch (followStatus) {
                case "no_each_follow":
                case "follow_me":
                    followUser();
                    break;
                case "follow":
                case "each_follow":
                    cancelFollow();
                    break;
                default:
                    break;
            }
        }
    }

    private void followUser() {
        // The view model and its observer are created once, so repeated clicks do not add
        // observers.
        if (followViewModel == null) {
            followViewModel = (FollowViewModel) obtainViewModel(FollowViewModel.class);
            followViewModel.getResultData().observe(this, new Observer<FollowBean.DataBean>() {
                @Override
                public void onChanged(@Nullable FollowBean.DataBean result) {
                    // Loading is hidden for every result, including null, which keeps the old
                    // follow state.
                    hideLoading();
                    if (result != null) {
                        followStatus = result.getState();
                        updateFollowButton();
                    }
                }
            });
        }
        showLoading();
        followViewModel.followUser(userId);
    }

    private void cancelFollow() {
        if (cancelFollowViewModel == null) {
            cancelFollowViewModel = (CancelFollowViewModel) obtainViewModel(CancelFollowViewModel.class);
            cancelFollowViewModel.getResultData().observe(this, new Observer<FollowBean.DataBean>() {
                @Override
                public void onChanged(@Nullable FollowBean.DataBean result) {
                    hideLoading();
                    if (result != null) {
                        followStatus = result.getState();
                        updateFollowButton();
                    }
                }
            });
        }
        showLoading();
        cancelFollowViewModel.cancelFollowUser(userId);
    }

    private Fragment getDynamicFragment(String userId) {
        // Only the first userId is used; the fragment is cached and later ids are ignored.
        if (dynamicFragment == null) {
            // Without an injected provider this returns null, and showDynamicList adds nothing.
            if (dynamicListProvider != null)
                dynamicFragment = dynamicListProvider.getDynamicListFragment(userId);
        }
        return dynamicFragment;
    }

    @Autowired
    DynamicListProvider dynamicListProvider;

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyRxbus2.getInstance().unRegister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2001:
                // Request 2001 refreshes the profile only when it is one's own.
                if (isSelf) {
                    fetchUserInfo(userId);
                }
                break;
            default:
                break;
        }
    }

    private void updateUnreadBadge(int unreadNum) {
        // The badge is only touched on one's own profile; a count of zero or less hides it.
        if (isSelf) {
            if (unreadNum <= 0) {
                ((PersonFragmentIndexBinding) binding).viewUnread.setVisibility(View.GONE);
            } else {
                ((PersonFragmentIndexBinding) binding).viewUnread.setVisibility(View.VISIBLE);
            }
        }
    }
}
