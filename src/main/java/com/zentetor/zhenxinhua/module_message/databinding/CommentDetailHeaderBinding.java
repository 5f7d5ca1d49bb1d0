/*
 * Caches the header views of a comment detail page, from the avatar with head hanger and the
 * gender-age badge, through the name, host tag, content, time, like and reply texts, to the image
 * container.
 */
package com.zentetor.zhenxinhua.module_message.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.LayoutBinding;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.fansonlib.widget.textview.TextViewDrawable;
import com.zentetor.zhenxinhua.common_ui.HeadHangerView;
import com.zentetor.zhenxinhua.common_ui.comment_view.ga_view.GenderAgeView;
import com.zentetor.zhenxinhua.module_message.R;

/**
 * 说明：dynamic_layout_comment_detail_header 的绑定（评论详情的头部）
 */
public class CommentDetailHeaderBinding extends LayoutBinding {

    public final HeadHangerView avatarView;
    public final GenderAgeView genderAgeView;
    public final TextView tvName;
    public final TextView tvHostTag;
    public final TextView tvContent;
    public final TextView tvTime;
    /**
     * tvLike is the widget library's TextViewDrawable type rather than a plain TextView, so the
     * layout's tv_like must be that class.
     */
    public final TextViewDrawable tvLike;
    public final TextView tvReply;
    public final LinearLayout llImages;

    public CommentDetailHeaderBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        avatarView = root.findViewById(R.id.avatar_view);
        genderAgeView = root.findViewById(R.id.gender_age_view);
        tvName = root.findViewById(R.id.tv_name);
        tvHostTag = root.findViewById(R.id.tv_host_tag);
        tvContent = root.findViewById(R.id.tv_content);
        tvTime = root.findViewById(R.id.tv_time);
        tvLike = root.findViewById(R.id.tv_like);
        tvReply = root.findViewById(R.id.tv_reply);
        // llImages is a LinearLayout, so the view with id ll_images must be a LinearLayout or a
        // subclass of it.
        llImages = root.findViewById(R.id.ll_images);
    }
}
