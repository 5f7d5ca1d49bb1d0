/*
 * Renders the dynamic feed, choosing per item between a layout with one large picture (type 1) and
 * one with nine grid cells (type 2). bindItem fills the header, counters and click targets, then
 * bindImages sizes and loads the pictures. A single image is scaled to a fixed width and a clamped
 * height, while grid cells are squares of a third of the screen width less 34dp. These pixel sizes
 * are computed on first use and cached in fields. The like and comment updaters change the backing
 * item and, when the row is visible, its views, using the data index directly as the layout
 * position.
 */
package com.zentetor.zhenxinhua.module_dynamic.dynamic_list;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.fansonlib.image.ImageLoader;
import com.example.fansonlib.utils.DensityUtils;
import com.example.fansonlib.utils.TimeUtils;
import com.example.fansonlib.widget.textview.TextViewDrawable;
import com.zentetor.zhenxinhua.common_server.bean.DynamicListBean;
import com.zentetor.zhenxinhua.common_ui.HeadHangerView;
import com.zentetor.zhenxinhua.common_ui.animation.LikeAnimationHelper;
import com.zentetor.zhenxinhua.common_ui.comment_view.ga_view.GenderAgeView;
import com.zentetor.zhenxinhua.lib_common.utils.AgeCalculator;
import com.zentetor.zhenxinhua.module_dynamic.R;

import java.util.List;

public class DynamicListAdapter extends BaseMultiItemQuickAdapter<DynamicListBean.DataBean.DynamicBean, BaseViewHolder> {

    /**
     * Cached pixel sizes where 0 means not yet computed, so each getter computes its value once,
     * on first use, from mContext.
     */
    private int imageMaxWidth;
    private int imageMaxHeight;
    private int imageMinHeight;
    private int gridItemSize;
    // 是否显示删除按钮
    private boolean showDelete;

    /**
     * Items whose getItemType is 1 inflate dynamic_item_0_1 and those with 2 inflate
     * dynamic_item_2_9; no layout is registered for any other value.
     */
    public DynamicListAdapter(@Nullable List<DynamicListBean.DataBean.DynamicBean> data, boolean showDelete) {
        super(data);
        addItemType(1, R.layout.dynamic_item_0_1);
        addItemType(2, R.layout.dynamic_item_2_9);
        this.showDelete = showDelete;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, DynamicListBean.DataBean.DynamicBean item) {
        bindItem(helper, item);
    }

    protected void bindItem(@NonNull BaseViewHolder helper, DynamicListBean.DataBean.DynamicBean item) {
        HeadHangerView ivAvatar = helper.getView(R.id.iv_avatar);
        ivAvatar.setHead(item.getUser_avatar_url());
        ivAvatar.setHeadHanger(item.getPhoto_frame());

        TextViewDrawable tvLike = helper.getView(R.id.tv_like);
        // A recycled view may still be disabled by another row's like request.
        tvLike.setEnabled(true);
        tvLike.setVectorDrawableLeft(item.getIs_like() == 1 ? R.mipmap.dynamic_liked : R.mipmap.dynamic_like);
        tvLike.setText(String.valueOf(item.getLike_num()));
        tvLike.setTextColor(item.getIs_like() == 1 ? Color.parseColor("#F76565") : Color.parseColor("#959595"));

        View contentView = helper.getView(R.id.tv_content);
        contentView.setVisibility(TextUtils.isEmpty(item.getContent()) ? View.GONE : View.VISIBLE);

        GenderAgeView genderAgeView = helper.getView(R.id.gender_age_view);
        genderAgeView.setGender(item.getUser_gender());
        genderAgeView.setAge(String.format(mContext.getResources().getString(R.string.s_after), AgeCalculator.calculateAge(item.getUser_birthday())));

        // ctime holds seconds and is scaled to milliseconds; Long.parseLong throws on null or
        // non-numeric text. tv_top is visible only when is_top is 1. The listed views report
        // clicks to the adapter's child-click listener.
        helper.setText(R.id.tv_name, item.getUser_name())
                .setText(R.id.tv_content, item.getContent())
                .setText(R.id.tv_like, String.valueOf(item.getLike_num()))
                .setText(R.id.tv_comment, String.valueOf(item.getComment_num()))
                .setText(R.id.tv_time, TimeUtils.formatTime(Long.parseLong(item.getCtime()) * 1000))
                .setVisible(R.id.tv_top, item.getIs_top() == 1)
                .addOnClickListener(R.id.iv_avatar , R.id.tv_name , R.id.tv_like, R.id.iv_delete);

        // Picture click targets depend on the layout: the type 1 layout uses iv_pic and the type 2
        // layout the nine grid cells.
        if (item.getItemType() == 1) {
            helper.addOnClickListener(R.id.iv_pic);
        } else if (item.getItemType() == 2) {
            helper.addOnClickListener(
                    R.id.iv_pic_1,
                    R.id.iv_pic_2,
                    R.id.iv_pic_3,
                    R.id.iv_pic_4,
                    R.id.iv_pic_5,
                    R.id.iv_pic_6,
                    R.id.iv_pic_7,
                    R.id.iv_pic_8,
                    R.id.iv_pic_9
            );
        }
        bindImages(helper, item.getImgs());
        // Every row gets the same delete-icon visibility, fixed at construction.
        helper.getView(R.id.iv_delete).setVisibility(showDelete ? View.VISIBLE : View.GONE);
    }


    /**
     * Three fifths of the screen width, where the division runs first and truncates: 1080 / 5 * 3
     * = 648, but 1079 / 5 * 3 = 645.
     */
    private int getImageMaxWidth() {
        if (imageMaxWidth == 0) {
            imageMaxWidth = DensityUtils.getScreenWidth(mContext) / 5 * 3;
        }
        return imageMaxWidth;
    }

    private int getImageMaxHeight() {
        if (imageMaxHeight == 0) {
            imageMaxHeight = DensityUtils.dp2px(mContext, 300);
        }
        return imageMaxHeight;
    }

    private int getImageMinHeight() {
        if (imageMinHeight == 0) {
            imageMinHeight = DensityUtils.dp2px(mContext, 120);
        }
        return imageMinHeight;
    }

    /**
     * The width is always the maximum, and the height follows the source aspect ratio, clamped
     * between 120dp and 300dp. At width 648, a 1000×2000 source gives 1296, which is cut to the
     * 300dp maximum. A 2000×500 source gives 162, which is raised to the 120dp minimum. A source
     * width of 0 yields 0 and so also ends at the minimum.
     */
    private void bindScaledImage(DynamicListBean.DataBean.Img imgBean, ImageView imageView) {
        int originWidth = imgBean.getWidth();
        int originHeight = imgBean.getHeight();
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
        int imageWidth = getImageMaxWidth();
        int imageHeight = originWidth == 0 ? 0 : imageWidth * originHeight / originWidth;

        if (imageHeight > getImageMaxHeight()) {
            imageHeight = getImageMaxHeight();
        } else if (imageHeight < getImageMinHeight()) {
            imageHeight = getImageMinHeight();
        }

        layoutParams.width = imageWidth;
        layoutParams.height = imageHeight;
        // Reassigning the params requests a new layout, so the size change takes effect on a view
        // that was already laid out.
        imageView.setLayoutParams(layoutParams);
        ImageLoader.getInstance().displayImage(mContext, imageView, imgBean.getUrl());
    }

    /**
     * One image uses iv_pic and two or more use the grid cells, so an item's type must agree with
     * its image count. Zero images only hide iv_pic.
     */
    private void bindImages(BaseViewHolder helper, List<DynamicListBean.DataBean.Img> imgs) {
        if (imgs == null) {
            // Such an item uses the type 1 layout; the holder may still show a previous row's image.
            helper.getView(R.id.iv_pic).setVisibility(View.GONE);
            return;
        }
        if (imgs.size() == 0) {
            ImageView iv = helper.getView(R.id.iv_pic);
            iv.setVisibility(View.GONE);
        } else if (imgs.size() == 1) {
            // 大图
            ImageView iv = helper.getView(R.id.iv_pic);
            iv.setVisibility(View.VISIBLE);
            bindScaledImage(imgs.get(0), iv);
        } else {
            // 宫格图
            ImageView iv1 = helper.getView(R.id.iv_pic_1);
            ImageView iv2 = helper.getView(R.id.iv_pic_2);
            ImageView iv3 = helper.getView(R.id.iv_pic_3);
            ImageView iv4 = helper.getView(R.id.iv_pic_4);
            ImageView iv5 = helper.getView(R.id.iv_pic_5);
            ImageView iv6 = helper.getView(R.id.iv_pic_6);
            ImageView iv7 = helper.getView(R.id.iv_pic_7);
            ImageView iv8 = helper.getView(R.id.iv_pic_8);
            ImageView iv9 = helper.getView(R.id.iv_pic_9);
            int imageSize = imgs.size();

            // All nine cells are hidden first because a recycled holder may still show a previous
            // row's cells. The checks below then show only the first imageSize: 4 images show
            // cells 1 to 4 and leave 5 to 9 hidden. Images past the ninth are never shown.
            iv1.setVisibility(View.GONE);
            iv2.setVisibility(View.GONE);
            iv3.setVisibility(View.GONE);
            iv4.setVisibility(View.GONE);
            iv5.setVisibility(View.GONE);
            iv6.setVisibility(View.GONE);
            iv7.setVisibility(View.GONE);
            iv8.setVisibility(View.GONE);
            iv9.setVisibility(View.GONE);


            if (imageSize >= 2) {
                bindGridImage(iv1, imgs.get(0));
                bindGridImage(iv2, imgs.get(1));
            }
            if (imageSize >= 3) {
                bindGridImage(iv3, imgs.get(2));
            }
            if (imageSize >= 4) {
                bindGridImage(iv4, imgs.get(3));
            }
            if (imageSize >= 5) {
                bindGridImage(iv5, imgs.get(4));
            }
            if (imageSize >= 6) {
                bindGridImage(iv6, imgs.get(5));
            }
            if (imageSize >= 7) {
                bindGridImage(iv7, imgs.get(6));
            }
            if (imageSize >= 8) {
                bindGridImage(iv8, imgs.get(7));
            }
            if (imageSize >= 9) {
                bindGridImage(iv9, imgs.get(8));
            }
        }
    }

    /**
     * A null entry leaves its cell hidden, since bindImages hid every cell beforehand.
     */
    private void bindGridImage(ImageView view, DynamicListBean.DataBean.Img imgBean) {
        if (imgBean == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        setGridSize(view);
        ImageLoader.getInstance().displayImage(mContext, view, imgBean.getUrl());
    }

    private void setGridSize(ImageView view) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        layoutParams.width = getGridItemSize();
        layoutParams.height = getGridItemSize();
        view.setLayoutParams(layoutParams);
    }

    /**
     * Side of a square cell: at 1080px and density 3, (1080 − 102) / 3 = 326px.
     */
    private int getGridItemSize() {
        if (gridItemSize == 0) {
            gridItemSize = (DensityUtils.getScreenWidth(mContext)
                    - DensityUtils.dp2px(mContext, 34)) / 3;
        }
        return gridItemSize;
    }

    /**
     * pos is used as the layout position as is; a row without a bound holder yields null and
     * nothing happens.
     */
    public void resetLikeStatus(int pos) {
        TextViewDrawable tvLike = (TextViewDrawable) getViewByPosition(pos, R.id.tv_like);
        if (tvLike != null) {
            tvLike.setEnabled(true);
        }
    }

    /**
     * Disables the like view; bindItem, resetLikeStatus and setLikeStatus enable it again.
     */
    public void changeLikeStatus(int pos) {
        TextViewDrawable tvLike = (TextViewDrawable) getViewByPosition(pos, R.id.tv_like);
        if (tvLike != null) {
            tvLike.setEnabled(false);
        }
    }

    /**
     * Ignores out-of-range or null items. The stored count moves by one toward isLike before the
     * view is touched, so a rebind shows the same value: 5 becomes 6 for isLike 1 and 4 otherwise.
     * The like view is re-enabled here too, and the animation plays only for a new like.
     */
    public void setLikeStatus(final int pos, int isLike) {
        if (getData().size() <= pos || getData().get(pos) == null) {
            return;
        }
        int likeNum = getData().get(pos).getLike_num();
        getData().get(pos).setIs_like(isLike);
        getData().get(pos).setLike_num(isLike == 1 ? ++likeNum : --likeNum);

        TextViewDrawable tvLike = (TextViewDrawable) getViewByPosition(pos, R.id.tv_like);
        if (tvLike != null) {
            tvLike.setEnabled(true);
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
     * commentCount is a delta added to the stored count; a visible tv_comment shows the new total,
     * so 3 plus 1 shows "4".
     */
    public void addCommentNum(final int pos, int commentCount) {
        if (getData().size() <= pos || getData().get(pos) == null) {
            return;
        }

        int oldCommentCount = getData().get(pos).getComment_num();
        int newCommentCount = oldCommentCount + commentCount;
        getData().get(pos).setComment_num(newCommentCount);
        TextViewDrawable tvComment = (TextViewDrawable) getViewByPosition(pos, R.id.tv_comment);
        if (tvComment != null) {
            tvComment.setText(String.valueOf(newCommentCount));
        }
    }
}
