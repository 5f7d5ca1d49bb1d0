/*
 * Binds the second-level comment rows of a comment detail list and updates one row's like button
 * after a like request. Each row shows avatar and frame, gender and age, name, floor number, time
 * and like count. Items of type "comment" show their text as is, and any other type gets a reply
 * prefix, the replier's name in the theme colour and a colon. A row gets the author badge when its
 * user id matches the one passed to setUserId. The like methods change the data item at `position`
 * but look up its view at `position + 1`.
 */
package com.zentetor.zhenxinhua.comment.detail.child;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.fansonlib.utils.DensityUtils;
import com.example.fansonlib.utils.SpanBuilder;
import com.example.fansonlib.utils.TimeUtils;
import com.example.fansonlib.widget.textview.TextViewDrawable;
import com.zentetor.zhenxinhua.common_server.bean.ChildCommentListBean;
import com.zentetor.zhenxinhua.common_ui.HeadHangerView;
import com.zentetor.zhenxinhua.common_ui.animation.LikeAnimationHelper;
import com.zentetor.zhenxinhua.common_ui.comment_view.ga_view.GenderAgeView;
import com.zentetor.zhenxinhua.lib_common.utils.AgeCalculator;
import com.zentetor.zhenxinhua.module_message.R;

/**
 * description: 动态评论详情页的列表适配器(二级评论)
 */
public class ChildCommentAdapter extends BaseQuickAdapter<ChildCommentListBean.DataBean.ListBean, BaseViewHolder> {

    /**
     * Compared with TextUtils.equals against each item's user id to decide the author badge, so it
     * must be set before rows are bound; rows already on screen keep their old badge until they
     * are bound again.
     */
    private String userId;

    public ChildCommentAdapter() {
        super(R.layout.dynamic_item_child_comment);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ChildCommentListBean.DataBean.ListBean item) {
        // Binding lives in a separate protected method so a subclass can override it without
        // replacing convert.
        bindCommentItem(helper,item);
    }

    protected void bindCommentItem(@NonNull BaseViewHolder helper, ChildCommentListBean.DataBean.ListBean item) {
        //用户头像
        HeadHangerView hhv_head = helper.getView(R.id.iv_avatar);
        hhv_head.setHead(item.getUser_avatar_url());
        hhv_head.setHeadHanger(item.getPhoto_frame());

        //性别/年龄
        GenderAgeView age_gender_view = helper.getView(R.id.gender_age_view);
        age_gender_view.setGender(item.getUser_gender());
        // The age comes from the birthday through AgeCalculator and is put into the s_after format
        // string.
        age_gender_view.setAge(String.format(mContext.getResources().getString(R.string.s_after),
                AgeCalculator.calculateAge(item.getUser_birthday())));

        //评论内容
        if ("comment".equals(item.getType())) {
            helper.setText(R.id.tv_content, item.getContent());
        } else {
            // Reply rows build one spannable, so only the replier's name takes the app_theme
            // colour while the prefix, colon and content keep the default text colour.
            SpannableStringBuilder sStringBuilder =
                    SpanBuilder.append(mContext.getString(R.string.reply))
                            .append(item.getReplyer()).color(ContextCompat.getColor(mContext, R.color.app_theme))
                            .append("：")
                            .append(item.getContent())
                            .build();
            helper.setText(R.id.tv_content, sStringBuilder);
        }

        //昵称、楼主标识、楼层、时间
        helper.setText(R.id.tv_name, item.getUser_name())
                .setVisible(R.id.tv_author, TextUtils.equals(userId, item.getUser_id())) //评论用户的ID与userId一致时显示 楼主 标识
                .setText(R.id.tv_floor, String.format(mContext.getResources().getString(R.string.i_floor), helper.getLayoutPosition() + 1))
                .setText(R.id.tv_time, TimeUtils.formatTime(Long.parseLong(item.getCtime()) * 1000))
                .addOnClickListener(R.id.iv_avatar, R.id.tv_like, R.id.tv_reply, R.id.tv_report);

        //喜欢
        TextViewDrawable tvDrawable = helper.getView(R.id.tv_like);
        // A recycled view may still be disabled by another row's like request.
        tvDrawable.setEnabled(true);
        // is_like == 1 means liked (red icon and text); any other value shows the grey, not-liked
        // style.
        tvDrawable.setText(String.valueOf(item.getLike_num()));
        tvDrawable.setVectorDrawableLeft(item.getIs_like() == 1 ? R.mipmap.dynamic_liked : R.mipmap.dynamic_like);
        tvDrawable.setTextColor(item.getIs_like() == 1 ? Color.parseColor("#F76565") : Color.parseColor("#959595"));

    }


    //刷新局部 点赞状态
    public void updateLikeState(final int position, final int isLike) {
        // Positions at or past the end of the data are ignored, so a late callback after the list
        // shrinks does nothing.
        if (getData().size() > position && getData().get(position) != null) {
            //点赞数
            int like_num = getData().get(position).getLike_num();
            //点赞状态
            getData().get(position).setIs_like(isLike);
            //修改总的点赞数
            getData().get(position).setLike_num(isLike == 1 ? like_num + 1 : like_num - 1);
            // The data index is `position` but the view is looked up at `position + 1`. A null
            // view means the row is not on screen, and only the data changes; the row shows the
            // new count when it is bound again. Example: like_num 5 becomes 6 when isLike is 1 and
            // 4 otherwise.
            TextViewDrawable tvLike = (TextViewDrawable) getViewByPosition(position + 1, R.id.tv_like);
            if (tvLike != null) {
                tvLike.setText(String.valueOf(getData().get(position).getLike_num()));
                tvLike.setVectorDrawableLeft(isLike == 1 ? R.mipmap.dynamic_liked : R.mipmap.dynamic_like);
                tvLike.setTextColor(isLike == 1 ? Color.parseColor("#F76565") : Color.parseColor("#959595"));

                // The pop animation runs only when liking, never when unliking.
                if (isLike == 1) {
                    LikeAnimationHelper animationHelper = new LikeAnimationHelper(mContext);
                    animationHelper.setImageResource(R.mipmap.dynamic_liked);
                    // The offset passed is 0 dp, so the animation starts at the like view itself.
                    animationHelper.show(tvLike, DensityUtils.dp2px(mContext, 0));
                }
            }
        }
    }


    //启用某一项的点赞按钮(tv_like)
    public void enableLikeButton(final int position) {
        // Uses the same `position + 1` view mapping as updateLikeState, and does nothing when the
        // row is off screen.
        TextViewDrawable tvLike = (TextViewDrawable) getViewByPosition(position + 1, R.id.tv_like);
        if (tvLike != null) {
            tvLike.setEnabled(true);
        }
    }


    //禁用某一项的点赞按钮(tv_like)
    public void disableLikeButton(final int position) {
        // Disabling touches only the view on screen; bindCommentItem enables the button again
        // whenever the view is reused.
        TextViewDrawable tvLike = (TextViewDrawable) getViewByPosition(position + 1, R.id.tv_like);
        if (tvLike != null) {
            tvLike.setEnabled(false);
        }
    }

}
