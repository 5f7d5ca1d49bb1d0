/*
 * Binding for the detail page header. The constructor resolves each view from the root once and
 * stores it in a final field, so callers do not repeat the lookups.
 */
package com.zentetor.zhenxinhua.module_dynamic.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.LayoutBinding;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.fansonlib.widget.textview.TextViewDrawable;
import com.zentetor.zhenxinhua.common_ui.HeadHangerView;
import com.zentetor.zhenxinhua.common_ui.comment_view.ga_view.GenderAgeView;
import com.zentetor.zhenxinhua.module_dynamic.R;

/**
 * 说明：dynamic_layout_detail_header 的绑定
 */
public class DynamicLayoutDetailHeaderBinding extends LayoutBinding {

    /**
     * HeadHangerView and GenderAgeView come from common_ui; a field is null when the layout has no
     * view with its id.
     */
    public final HeadHangerView headView;
    public final TextView tvName;
    public final GenderAgeView genderView;
    public final TextView tvTime;
    /**
     * tvFollow and tvLike use the library's TextViewDrawable type, so those ids must name views of
     * that class, or the assignment throws ClassCastException.
     */
    public final TextViewDrawable tvFollow;
    public final TextView tvContent;
    /**
     * llImages is held as a plain LinearLayout container, not as a list view.
     */
    public final LinearLayout llImages;
    public final TextViewDrawable tvLike;
    public final TextView tvComment;

    public DynamicLayoutDetailHeaderBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        headView = root.findViewById(R.id.head_view);
        tvName = root.findViewById(R.id.tv_name);
        genderView = root.findViewById(R.id.gender_view);
        tvTime = root.findViewById(R.id.tv_time);
        tvFollow = root.findViewById(R.id.tv_follow);
        tvContent = root.findViewById(R.id.tv_content);
        llImages = root.findViewById(R.id.ll_images);
        tvLike = root.findViewById(R.id.tv_like);
        tvComment = root.findViewById(R.id.tv_comment);
    }
}
