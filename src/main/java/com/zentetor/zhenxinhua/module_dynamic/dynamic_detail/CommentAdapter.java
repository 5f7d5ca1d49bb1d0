/*
 * Renders the comment rows of a dynamic's detail list and updates single rows in place after like
 * and reply actions. convert hands each item to bindComment, which fills in the text, avatar and
 * like state, then passes the images to bindImages. bindImages grows or trims a LinearLayout of
 * RoundedImageViews to match the image count. The public updaters change the backing item first,
 * then the row's views if the row is on screen. They take a data index and add one to get the
 * layout position, so they assume one row precedes the data.
 */
package com.zentetor.zhenxinhua.module_dynamic.dynamic_detail;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.fansonlib.image.ImageLoader;
import com.example.fansonlib.utils.DensityUtils;
import com.example.fansonlib.utils.TimeUtils;
import com.example.fansonlib.widget.textview.TextViewDrawable;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zentetor.zhenxinhua.common_server.bean.CommentListBean;
import com.zentetor.zhenxinhua.common_ui.HeadHangerView;
import com.zentetor.zhenxinhua.common_ui.animation.LikeAnimationHelper;
import com.zentetor.zhenxinhua.common_ui.comment_view.ga_view.GenderAgeView;
import com.zentetor.zhenxinhua.lib_common.utils.AgeCalculator;
import com.zentetor.zhenxinhua.module_dynamic.R;

import java.util.List;

public class CommentAdapter extends BaseQuickAdapter<CommentListBean.DataBean.CommentBean, BaseViewHolder> {

    /**
     * Matched against each comment's user id to decide whether the author badge shows, so set it
     * before rows bind.
     */
    private String publisherId;

    public CommentAdapter() {
        super(R.layout.dynamic_item_comment);
    }

    public void setPublisherId(String publisherId) {
        this.publisherId = publisherId;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CommentListBean.DataBean.CommentBean item) {
        bindComment(helper, item);
    }

    protected void bindComment(@NonNull BaseViewHolder helper, CommentListBean.DataBean.CommentBean item) {
        // The plain reply label is used when there are zero replies, and the format string with
        // the count otherwise.
        String replyLabel = mContext.getResources().getString(R.string.dynamic_view_i_reply);
        String reply = mContext.getResources().getString(R.string.reply);
        LinearLayout layoutImages = helper.getView(R.id.ll_pic);
        HeadHangerView ivAvatar = helper.getView(R.id.iv_avatar);
        ivAvatar.setHead(item.getUser_avatar_url());
        ivAvatar.setHeadHanger(item.getPhoto_frame());

        GenderAgeView genderAgeView = helper.getView(R.id.gender_age_view);
        genderAgeView.setAge(String.format(mContext.getResources().getString(R.string.s_after), AgeCalculator.calculateAge(item.getUser_birthday())));
        genderAgeView.setGender(item.getUser_gender());
        // The floor is the holder's layout position, so with one row before the data the first
        // comment reads floor 1. ctime holds seconds and is scaled to milliseconds; Long.parseLong
        // throws on null or non-numeric text.
        helper.setText(R.id.tv_name, item.getUser_name())
                .setVisible(R.id.tv_author, TextUtils.equals(publisherId, item.getUser_id()))
                .setText(R.id.tv_content, item.getContent())
                .setText(R.id.tv_floor, String.format(mContext.getResources().getString(R.string.i_floor), helper.getLayoutPosition()))
                .setText(R.id.tv_time, TimeUtils.formatTime(Long.parseLong(item.getCtime()) * 1000))
                .setText(R.id.tv_reply, item.getReply() == 0 ? reply : String.format(replyLabel, item.getReply()))
                .addOnClickListener(R.id.tv_like, R.id.iv_avatar , R.id.tv_report);

        View vContent = helper.getView(R.id.tv_content);
        vContent.setVisibility(TextUtils.isEmpty(item.getContent()) ? View.GONE : View.VISIBLE);

        TextViewDrawable tvLike = helper.getView(R.id.tv_like);
        // A recycled view may still be disabled by another row's like request.
        tvLike.setEnabled(true);
        tvLike.setText(String.valueOf(item.getLike_num()));
        tvLike.setVectorDrawableLeft(item.getIs_like() == 1 ? R.mipmap.dynamic_liked : R.mipmap.dynamic_like);
        tvLike.setTextColor(item.getIs_like() == 1 ? Color.parseColor("#F76565") : Color.parseColor("#959595"));

        bindImages(layoutImages, item.getImgs());
    }

    /**
     * Reuses the existing image children across binds: extras at the end are removed and missing
     * ones appended. Then each child is bound to the image at its index, which stays in range
     * because the child count now equals imgs.size().
     */
    private void bindImages(LinearLayout layoutImages, List<CommentListBean.Img> imgs) {
        if (imgs == null || imgs.size() == 0) {
            layoutImages.removeAllViews();
            layoutImages.setVisibility(View.GONE);
            return;
        } else {
            layoutImages.setVisibility(View.VISIBLE);
        }

        // For example, a 1080px screen at density 3 gives 1080 − 222 = 858px.
        int maxWidth = DensityUtils.getScreenWidth(mContext) - DensityUtils.dp2px(mContext, 74);

        // For example, 5 children and 2 images removes 3 starting at index 2, while 1 child and 3
        // images appends 2.
        if (layoutImages.getChildCount() > imgs.size()) {
            int removeSize = layoutImages.getChildCount() - imgs.size();
            layoutImages.removeViews(imgs.size(), removeSize);
        } else {
            int currentChildSize = layoutImages.getChildCount();
            int addSize = imgs.size() - currentChildSize;
            for (int i = 0; i < addSize; i++) {
                RoundedImageView image = new RoundedImageView(mContext);
                image.setCornerRadius(DensityUtils.dp2px(mContext, 5));
                image.setBorderWidth(1.0F);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100);
                // Every child except the first in the layout, whether old or new, gets a 10dp top
                // gap.
                if (currentChildSize + i > 0) {
                    params.topMargin = DensityUtils.dp2px(mContext, 10);
                }
                layoutImages.addView(image, params);
            }
        }

        for (int i = 0; i < layoutImages.getChildCount(); i++) {
            CommentListBean.Img imageBean = imgs.get(i);
            RoundedImageView image = (RoundedImageView) layoutImages.getChildAt(i);
            image.setCornerRadius(DensityUtils.dp2px(mContext, 5));
            image.setBorderWidth(1.0F);
            image.setBorderColor(Color.parseColor("#f2f2f2"));
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) image.getLayoutParams();
            // A width of 0 falls back to maxWidth to avoid dividing by zero. The height keeps the
            // aspect ratio at full width, truncated by integer division: a 600×400 image gives 858
            // × 400 / 600 = 572px.
            int width = imageBean.getWidth() == 0 ? maxWidth : imageBean.getWidth();
            int height = maxWidth * imageBean.getHeight() / width;
            layoutParams.width = maxWidth;
            layoutParams.height = height;
            ImageLoader.getInstance().displayImage(mContext, image, imageBean.getUrl());
        }
    }

    /**
     * The holder lookup returns null for a row that is not currently bound, such as one scrolled
     * off, and then nothing changes.
     */
    public void enableLike(int pos) {
        TextViewDrawable tvLike = (TextViewDrawable) getViewByPosition(pos + 1, R.id.tv_like);
        if (tvLike != null) {
            tvLike.setEnabled(true);
        }
    }

    /**
     * bindComment re-enables the view whenever the row is rebound.
     */
    public void disableLike(int pos) {
        TextViewDrawable tvLike = (TextViewDrawable) getViewByPosition(pos + 1, R.id.tv_like);
        if (tvLike != null) {
            tvLike.setEnabled(false);
        }
    }

    /**
     * The stored count moves by one toward isLike before the view is touched, so a rebind shows
     * the same number: 5 becomes 6 for isLike 1 and 4 otherwise. The enabled state is left
     * unchanged; enableLike restores it.
     */
    public void setLikeState(int pos, int isLike) {
        if (getData().size() <= pos || getData().get(pos) == null) {
            return;
        }

        int likeNum = getData().get(pos).getLike_num();
        getData().get(pos).setIs_like(isLike);
        getData().get(pos).setLike_num(isLike == 1 ? ++likeNum : --likeNum);

        TextViewDrawable tvLike = (TextViewDrawable) getViewByPosition(pos + 1, R.id.tv_like);
        if (tvLike != null) {
            tvLike.setText(String.valueOf(getData().get(pos).getLike_num()));
            tvLike.setVectorDrawableLeft(isLike == 1 ? R.mipmap.dynamic_liked : R.mipmap.dynamic_like);
            tvLike.setTextColor(isLike == 1 ? Color.parseColor("#F76565") : Color.parseColor("#959595"));

            if (isLike == 1) {
                LikeAnimationHelper likeAnimationHelper = new LikeAnimationHelper(mContext);
                likeAnimationHelper.setImageResource(R.mipmap.dynamic_liked);
                likeAnimationHelper.show(tvLike, DensityUtils.dp2px(mContext, 0));
            }
        }
    }

    /**
     * replyCount is a delta, and a negative value lowers the total. For example, 2 replies plus 1
     * shows the format string with 3, and a total of 0 shows the plain label.
     */
    public void addCommentNum(int pos, int replyCount) {
        if (getData().size() <= pos || getData().get(pos) == null) {
            return;
        }

        int reply = getData().get(pos).getReply();
        int newReply = reply + replyCount;
        getData().get(pos).setReply(newReply);
        String replyLabel = mContext.getResources().getString(R.string.dynamic_view_i_reply);
        String replyText = mContext.getResources().getString(R.string.reply);
        TextView tvReply = (TextView) getViewByPosition(pos + 1, R.id.tv_reply);
        if (tvReply != null) {
            tvReply.setText(newReply == 0 ? replyText : String.format(replyLabel, newReply));
        }
    }
}
