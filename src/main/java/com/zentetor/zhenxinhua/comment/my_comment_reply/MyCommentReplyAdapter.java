/*
 * Binds the rows of the "replies to me" and "my comments" lists. Each row shows an item with its
 * own like button, plus a linked comment block with a second like button when the item has a
 * linked comment. listType decides whether the row shows the delete icon ("comment") or the reply
 * button ("reply"). updateLikeState changes either the item's or the linked comment's like, chosen
 * by view id. The enable and disable methods switch both like buttons, and bindReplyItem enables
 * them again whenever a view is reused. Unlike ChildCommentAdapter, views are looked up at
 * `position` itself.
 */
package com.zentetor.zhenxinhua.comment.my_comment_reply;

import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.fansonlib.utils.TimeUtils;
import com.example.fansonlib.widget.textview.TextViewDrawable;
import com.zentetor.zhenxinhua.common_server.bean.MyCommentBean;
import com.zentetor.zhenxinhua.common_ui.HeadHangerView;
import com.zentetor.zhenxinhua.common_ui.comment_view.ga_view.GenderAgeView;
import com.zentetor.zhenxinhua.lib_common.utils.AgeCalculator;
import com.zentetor.zhenxinhua.module_message.R;

public class MyCommentReplyAdapter extends BaseQuickAdapter<MyCommentBean.DataBean.ListBean, BaseViewHolder> {

    /**
     * Compared with "comment" and "reply" on every bind; any other value hides both the delete
     * icon and the reply button.
     */
    private String listType;

    public MyCommentReplyAdapter(String type) {
        super(R.layout.dynamic_item_comment_reply);
        //listType的值是reply 说明是 回复我的 的列表
        //listType的值是comment 说明是 我的评论 的列表
        this.listType = type;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MyCommentBean.DataBean.ListBean item) {
        // Delegating to the protected bindReplyItem lets a subclass change row binding alone.
        bindReplyItem(helper,item);
    }

    //绑定item的数据
    protected void bindReplyItem(@NonNull BaseViewHolder helper, MyCommentBean.DataBean.ListBean item) {
        //用户头像
        HeadHangerView hhv_head = helper.getView(R.id.iv_avatar);
        hhv_head.setHead(item.getUser_avatar_url());
        hhv_head.setHeadHanger(item.getPhoto_frame());

        // ctime is seconds as a decimal string and is multiplied by 1000 for milliseconds; a
        // non-numeric value throws NumberFormatException. Clicks on the six listed views go to the
        // adapter's child click listener.
        helper.setText(R.id.tv_name, item.getUser_name()).setText(R.id.tv_like, String.valueOf(item.getLike_num()))
                .setText(R.id.tv_content, item.getContent()).setText(R.id.tv_time, TimeUtils.formatTime(Long.parseLong(item.getCtime()) * 1000))
                .setText(R.id.tv_dynamic_content, item.getDynamic_content()).setVisible(R.id.iv_delete, TextUtils.equals(listType, "comment"))
                .setVisible(R.id.tv_reply, TextUtils.equals(listType, "reply"))
                .addOnClickListener(R.id.iv_avatar, R.id.tv_like, R.id.tv_comment_like, R.id.cl_comment, R.id.tv_dynamic_content, R.id.iv_delete);

        // The age is the birthday run through AgeCalculator and put into the s_after format
        // string.
        GenderAgeView age_gender_view = helper.getView(R.id.gender_age_view);
        age_gender_view.setAge(String.format(mContext.getResources().getString(R.string.s_after),
                AgeCalculator.calculateAge(item.getUser_birthday())));
        age_gender_view.setGender(item.getUser_gender());

        ConstraintLayout clComment = helper.getView(R.id.cl_comment);
        // The linked block is hidden when there is no linked comment or its id is empty.
        if (item.getComment() == null || TextUtils.isEmpty(item.getComment().getId())) {
            clComment.setVisibility(View.GONE);
        } else {
            clComment.setVisibility(View.VISIBLE);
        }

        TextViewDrawable tvLike = helper.getView(R.id.tv_like);
        // A recycled view may still be disabled by another row's like request.
        tvLike.setEnabled(true);
        // is_like == 1 gives the red liked style; any other value gives the grey font_2 style.
        if (item.getIs_like() == 1) {
            tvLike.setVectorDrawableLeft(R.mipmap.dynamic_liked);
            tvLike.setTextColor(mContext.getResources().getColor(R.color.dynamic_red_like));
        } else {
            tvLike.setVectorDrawableLeft(R.mipmap.dynamic_like);
            tvLike.setTextColor(mContext.getResources().getColor(R.color.font_2));
        }
        // Checks only for null, so a linked comment with an empty id is still bound but stays
        // hidden.
        if (item.getComment() != null) {
            //关联的评论
            final MyCommentBean.DataBean.ListBean.CommentBean comment = item.getComment();
            GenderAgeView age_gender_view_comment = helper.getView(R.id.comment_gender_age_view);
            age_gender_view_comment.setAge(String.format(mContext.getResources().getString(R.string.s_after), AgeCalculator.calculateAge(comment.getUser_birthday())));
            age_gender_view_comment.setGender(comment.getUser_gender());

            helper.setText(R.id.tv_comment_name, comment.getUser_name()).setText(R.id.tv_comment_content, comment.getContent())
                    .setText(R.id.tv_comment_like, String.valueOf(comment.getLike_num()));

            TextViewDrawable tvCommentLike = helper.getView(R.id.tv_comment_like);
            // Enabled again for the same reason as tv_like: the reused view may have been disabled
            // for another row.
            tvCommentLike.setEnabled(true);
            if (comment.getIs_like() == 1) {
                tvCommentLike.setVectorDrawableLeft(R.mipmap.dynamic_liked);
                tvCommentLike.setTextColor(mContext.getResources().getColor(R.color.dynamic_red_like));
            } else {
                tvCommentLike.setVectorDrawableLeft(R.mipmap.dynamic_like);
                tvCommentLike.setTextColor(mContext.getResources().getColor(R.color.font_2));
            }
        }
    }

    //刷新局部 点赞状态
    public void updateLikeState(final int position, final int viewId, final int is_like) {
        // viewId chooses which count changes: R.id.tv_like for the item itself, or
        // R.id.tv_comment_like for its linked comment.
        TextViewDrawable tvLike = (TextViewDrawable) getViewByPosition(position, viewId);
        // The data changes even when the view is not found, so a row that is off screen shows the
        // new count and like state when it is bound again.
        if (position < getData().size() && getData().get(position) != null) {
            //当前项
            final MyCommentBean.DataBean.ListBean listBean = getData().get(position);
            //总的点赞数
            int like_num = 0;
            //当前评论的点赞
            if (viewId == R.id.tv_like) {
                // Example: like_num 3 becomes 4 when liking (is_like 1) and 2 otherwise.
                like_num = is_like == 1 ? listBean.getLike_num() + 1 : listBean.getLike_num() - 1;
                getData().get(position).setIs_like(is_like);
                getData().get(position).setLike_num(like_num);
            } else if (viewId == R.id.tv_comment_like) {
                //关联评论的点赞
                like_num = is_like == 1 ? listBean.getComment().getLike_num() + 1 : listBean.getComment().getLike_num() - 1;
                // This branch requires the row to have a linked comment, because getComment() is
                // dereferenced without a check.
                getData().get(position).getComment().setIs_like(is_like);
                getData().get(position).getComment().setLike_num(like_num);
            }
            //刷新点赞视图
            if (tvLike == null) {
                // With no view on screen, only the data changes.
                return;
            }
            // The view shows the value computed above rather than reading it back from the data.
            tvLike.setText(String.valueOf(like_num));
            tvLike.setVectorDrawableLeft(is_like == 1 ? R.mipmap.dynamic_liked : R.mipmap.dynamic_like);
            tvLike.setTextColor(is_like == 1 ? mContext.getResources().getColor(R.color.dynamic_red_like) : mContext.getResources().getColor(R.color.font_2));
        }
    }

    //启用某一项的点赞按钮(tv_like、tv_comment_like)
    public void enableLikeButtons(final int position) {
        // Both buttons are looked up for the same row; either can be null, for example when the
        // row is off screen.
        TextViewDrawable tvLike = (TextViewDrawable) getViewByPosition(position, R.id.tv_like);
        TextViewDrawable tvCommentLike = (TextViewDrawable) getViewByPosition(position, R.id.tv_comment_like);
        if (tvLike != null) {
            tvLike.setEnabled(true);
        }
        if (tvCommentLike != null) {
            tvCommentLike.setEnabled(true);
        }
    }


    //禁用某一项的点赞按钮(tv_like、tv_comment_like)
    public void disableLikeButtons(final int position) {
        // Both buttons of the row are disabled together, so neither like can be sent while one
        // request is pending.
        TextViewDrawable tvLike = (TextViewDrawable) getViewByPosition(position, R.id.tv_like);
        TextViewDrawable tvCommentLike = (TextViewDrawable) getViewByPosition(position, R.id.tv_comment_like);
        if (tvLike != null) {
            tvLike.setEnabled(false);
        }
        if (tvCommentLike != null) {
            tvCommentLike.setEnabled(false);
        }
    }
}
