/*
 * Binds each like record to message_item_like: the liker's avatar, name, age and gender, the liked
 * content and its time, and, when a comment exists, a comment block with a like count and icon.
 * The activity changes a row's like state by position. It calls disableLikeButton on a tap,
 * updateLikeState after a result and enableLikeButton on the completion event. All three look up
 * the view with getViewByPosition and do nothing when no view is found. The child-click ids
 * registered in bindItemView are the ones the activity's onItemChildClick receives.
 */
package com.zentetor.zhenxinhua.like.list;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.fansonlib.utils.TimeUtils;
import com.example.fansonlib.widget.textview.TextViewDrawable;
import com.zentetor.zhenxinhua.common_server.bean.LikeListBean;
import com.zentetor.zhenxinhua.common_ui.HeadHangerView;
import com.zentetor.zhenxinhua.common_ui.comment_view.ga_view.GenderAgeView;
import com.zentetor.zhenxinhua.lib_common.utils.AgeCalculator;
import com.zentetor.zhenxinhua.module_message.R;

public class LikeListAdapter extends BaseQuickAdapter<LikeListBean.DataBean.ListBean, BaseViewHolder> {

    public LikeListAdapter() {
        super(R.layout.message_item_like);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, LikeListBean.DataBean.ListBean item) {
        bindItemView(helper, item);
    }

    protected void bindItemView(@NonNull BaseViewHolder helper, LikeListBean.DataBean.ListBean item) {
        LikeListBean.DataBean.ListBean.LikeUserBean likeUser = item.getLike_user();
        if (likeUser != null) {
            HeadHangerView iv_avatar = helper.getView(R.id.iv_avatar);
            iv_avatar.setHeadHanger(likeUser.getPhoto_frame());
            iv_avatar.setHead(likeUser.getAvatar_url());
            helper.setText(R.id.tv_name, likeUser.getName());
            GenderAgeView genderAgeView = helper.getView(R.id.gender_age_view);
            // The age from AgeCalculator is formatted into the s_after string resource before it
            // is shown.
            genderAgeView.setAge(String.format(mContext.getResources().getString(R.string.s_after),
                    AgeCalculator.calculateAge(likeUser.getBirthday())));
            genderAgeView.setGender(likeUser.getGender());
        }
        // ctime is a string of seconds and is turned into milliseconds. For example, "120" becomes
        // 120000. A null or non-numeric value makes parseLong throw.
        helper.setText(R.id.tv_content, item.getContent())
                .setText(R.id.tv_time, TimeUtils.formatTime(Long.parseLong(item.getCtime()) * 1000))
                .setText(R.id.tv_dynamic_content, item.getDynamic_content())
                .addOnClickListener(R.id.tv_comment_like, R.id.iv_delete, R.id.tv_dynamic_content);
        if (item.getComment() != null) {
            LikeListBean.DataBean.ListBean.CommentBean comment = item.getComment();
            GenderAgeView genderAgeView = helper.getView(R.id.comment_gender_age_view);
            genderAgeView.setAge(String.format(mContext.getResources().getString(R.string.s_after),
                    AgeCalculator.calculateAge(comment.getUser_birthday())));
            genderAgeView.setGender(comment.getUser_gender());
            // A comment whose id is empty still has its fields bound, but its block is hidden.
            helper.getView(R.id.cl_comment).setVisibility(TextUtils.isEmpty(comment.getId()) ? View.GONE : View.VISIBLE);
            helper.setText(R.id.tv_comment_name, comment.getUser_name())
                    .setText(R.id.tv_comment_content, comment.getContent())
                    .setText(R.id.tv_comment_like, comment.getLike_num() + "");
            TextViewDrawable commentLike = helper.getView(R.id.tv_comment_like);
            // A recycled view may still be disabled by another row's like request.
            commentLike.setEnabled(true);
            // Only the value 1 shows the liked icon and red colour, and any other value shows the
            // unliked style.
            if (comment.getIs_like() == 1) {
                commentLike.setVectorDrawableLeft(R.mipmap.dynamic_liked);
                commentLike.setTextColor(mContext.getResources().getColor(R.color.dynamic_red_like));
            } else {
                commentLike.setVectorDrawableLeft(R.mipmap.dynamic_like);
                commentLike.setTextColor(mContext.getResources().getColor(R.color.font_2));
            }
        } else {
            // A recycled row may still show another item's comment block.
            helper.getView(R.id.cl_comment).setVisibility(View.GONE);
        }
    }

    /**
     * 更改点赞状态
     */
    public void updateLikeState(int position, int isLiked) {
        // The view is found only when the row is currently bound. If it is not, neither the view
        // nor the data is changed.
        TextViewDrawable likeView = (TextViewDrawable) getViewByPosition(position, R.id.tv_comment_like);
        if (likeView != null) {
            likeView.setEnabled(true);
            // The bounds and null check stop a stale position from indexing past the current list.
            if (position < getData().size() && getData().get(position) != null) {
                LikeListBean.DataBean.ListBean.CommentBean commentBean = getData().get(position).getComment();
                // The count is adjusted locally from the stored value. For example, a like_num of
                // 5 becomes 6 for a like and 4 for an unlike. It is written back to the data so
                // that a later rebind shows the same number.
                int likeNum = isLiked == 1 ? commentBean.getLike_num() + 1 : commentBean.getLike_num() - 1;
                getData().get(position).getComment().setLike_num(likeNum);
                getData().get(position).getComment().setIs_like(isLiked);
                likeView.setText(String.valueOf(likeNum));
                likeView.setVectorDrawableLeft(isLiked == 1 ? R.mipmap.dynamic_liked : R.mipmap.dynamic_like);
                likeView.setTextColor(isLiked == 1 ?
                        mContext.getResources().getColor(R.color.dynamic_red_like) : mContext.getResources().getColor(R.color.font_2));
            }
        }
    }

    /**
     * 启用点赞按钮
     */
    public void enableLikeButton(int position) {
        TextViewDrawable likeView =
                (TextViewDrawable) getViewByPosition(position, R.id.tv_comment_like);
        if (likeView != null) {
            likeView.setEnabled(true);
        }
    }

    /**
     * 禁用点赞按钮
     */
    public void disableLikeButton(int position) {
        TextViewDrawable likeView =
                (TextViewDrawable) getViewByPosition(position, R.id.tv_comment_like);
        if (likeView != null) {
            likeView.setEnabled(false);
        }
    }
}
