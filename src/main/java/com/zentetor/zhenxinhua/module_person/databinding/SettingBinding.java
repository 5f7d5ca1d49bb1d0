/*
 * Collects the settings screen's views by id: the toolbar, text items for edit info, about us,
 * feedback, check version, score, user agreement, privacy policy and logout, and the clear-cache
 * row with its size label.
 */
package com.zentetor.zhenxinhua.module_person.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.LayoutBinding;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentetor.zhenxinhua.common_ui.MyToolbar;
import com.zentetor.zhenxinhua.module_person.R;

/**
 * 说明：person_activity_setting 的绑定
 */
public class SettingBinding extends LayoutBinding {

    public final MyToolbar toolbar;
    public final TextView itemEditInfo;
    public final TextView itemAboutUs;
    public final TextView itemFeedback;
    public final TextView itemCheckVersion;
    /**
     * The only item typed as LinearLayout; tvCacheSize is looked up from the root, not from inside
     * this row.
     */
    public final LinearLayout itemClearCache;
    public final TextView tvCacheSize;
    public final TextView itemScore;
    public final TextView itemUserAgreement;
    public final TextView itemPrivacyPolicy;
    public final TextView itemLogout;

    /**
     * Every lookup starts at root. If an id repeats in the tree, the first match is used, and a
     * missing id leaves its field null.
     */
    public SettingBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        toolbar = root.findViewById(R.id.toolbar);
        itemEditInfo = root.findViewById(R.id.item_edit_info);
        itemAboutUs = root.findViewById(R.id.item_about_us);
        itemFeedback = root.findViewById(R.id.item_feedback);
        itemCheckVersion = root.findViewById(R.id.item_check_version);
        itemClearCache = root.findViewById(R.id.item_clear_cache);
        tvCacheSize = root.findViewById(R.id.tv_cache_size);
        itemScore = root.findViewById(R.id.item_score);
        itemUserAgreement = root.findViewById(R.id.item_user_agreement);
        itemPrivacyPolicy = root.findViewById(R.id.item_privacy_policy);
        itemLogout = root.findViewById(R.id.item_logout);
    }
}
