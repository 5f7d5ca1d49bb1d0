/*
 * Gives the person index fragment typed handles to views of its layout: the collapsing app bar and
 * title bar, the action, setting and shopping mall icons, the beans label, the head view, name,
 * gender, age and signature, three tabs with follow, fans and friend counts and an unread marker,
 * the like count, and the follow and chat areas. Each field is assigned once in the constructor by
 * an id lookup under the root, so the layout must already be inflated when the binding is built.
 */
package com.zentetor.zhenxinhua.module_person.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.LayoutBinding;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.fansonlib.widget.textview.TextViewDrawable;
import com.zentetor.zhenxinhua.common_ui.HeadHangerView;
import com.zentetor.zhenxinhua.module_person.R;

/**
 * 说明：person_fragment_index 的绑定（个人信息页）
 */
public class PersonFragmentIndexBinding extends LayoutBinding {

    public final AppBarLayout appBarLayout;
    public final CollapsingToolbarLayout collapsingToolbar;
    /**
     * Held as plain View, so callers get only View methods such as visibility and click listeners;
     * anything more needs a cast.
     */
    public final View layoutTitleBar;
    public final View ivAction;
    public final View ivSetting;
    public final View ivShoppingMall;
    public final TextView tvBeans;
    public final HeadHangerView headView;
    public final TextView tvName;
    public final View layoutGender;
    public final ImageView ivGender;
    public final TextView tvAge;
    public final TextView tvSignature;
    public final View tabFirst;
    public final TextView tvFollowNum;
    public final View tabSecond;
    public final TextView tvFansNum;
    public final View viewUnread;
    public final View tabThird;
    public final TextView tvFriendNum;
    public final View layoutLike;
    public final TextView tvLikeNum;
    public final View layoutFollow;
    /**
     * Typed as the library's TextViewDrawable, so callers can use its own methods without casting.
     */
    public final TextViewDrawable tvFollow;
    public final View layoutChat;

    /**
     * Each lookup is cast to the field's declared type. A view of another class under one of these
     * ids throws ClassCastException here, and an id the layout lacks leaves its field null.
     */
    public PersonFragmentIndexBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        appBarLayout = root.findViewById(R.id.app_bar_layout);
        collapsingToolbar = root.findViewById(R.id.collapsing_toolbar);
        layoutTitleBar = root.findViewById(R.id.layout_title_bar);
        ivAction = root.findViewById(R.id.iv_action);
        ivSetting = root.findViewById(R.id.iv_setting);
        ivShoppingMall = root.findViewById(R.id.iv_shopping_mall);
        tvBeans = root.findViewById(R.id.tv_beans);
        headView = root.findViewById(R.id.head_view);
        tvName = root.findViewById(R.id.tv_name);
        layoutGender = root.findViewById(R.id.layout_gender);
        ivGender = root.findViewById(R.id.iv_gender);
        tvAge = root.findViewById(R.id.tv_age);
        tvSignature = root.findViewById(R.id.tv_signature);
        tabFirst = root.findViewById(R.id.tab_first);
        tvFollowNum = root.findViewById(R.id.tv_follow_num);
        tabSecond = root.findViewById(R.id.tab_second);
        tvFansNum = root.findViewById(R.id.tv_fans_num);
        // Plain View as well; only its visibility and listeners are reachable without a cast.
        viewUnread = root.findViewById(R.id.view_unread);
        tabThird = root.findViewById(R.id.tab_third);
        tvFriendNum = root.findViewById(R.id.tv_friend_num);
        layoutLike = root.findViewById(R.id.layout_like);
        tvLikeNum = root.findViewById(R.id.tv_like_num);
        layoutFollow = root.findViewById(R.id.layout_follow);
        tvFollow = root.findViewById(R.id.tv_follow);
        layoutChat = root.findViewById(R.id.layout_chat);
    }
}
