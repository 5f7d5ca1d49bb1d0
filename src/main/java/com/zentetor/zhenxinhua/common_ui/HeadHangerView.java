/*
 * Shows an avatar with an overlay image (the head hanger) drawn over it, and keeps the view
 * square. init centres a rounded avatar view and then adds a full-size overlay image after it, so
 * the overlay draws on top. onMeasure sets both sides to the larger measured size and shrinks the
 * avatar to 0.657 of that side. The setHead and setHeadHanger overloads either load a URL through
 * Glide or set a resource directly.
 */
package com.zentetor.zhenxinhua.common_ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zentetor.zhenxinhua.lib_common.utils.MeasureUtils;

/**
 * Describe:可显示挂件头像View
 * 可添加挂件
 */
public class HeadHangerView extends RelativeLayout {

    /**
     * Fraction of the square side given to the avatar. For example, a 200 px view gets an avatar
     * of (int)(200 * 0.657) = 131 px.
     */
    private final static double MULTIPLE = 0.657;

    private Context mContext;
    private ImageView mAvatarIv;
    private ImageView mImageView;

    public HeadHangerView(Context context) {
        this(context, null);
    }

    public HeadHangerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeadHangerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    private void init() {
        mImageView = new ImageView(mContext);
        mImageView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        mAvatarIv = new RoundedImageView(mContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        mAvatarIv.setLayoutParams(params);
        addView(mAvatarIv);
        addView(mImageView);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //确保控件为正方形
        int widthSize = MeasureUtils.measureSize(0, widthMeasureSpec);
        int heightSize = MeasureUtils.measureSize(0, heightMeasureSpec);
        // Taking the max means a 300 by 200 measure becomes 300 by 300.
        int squareSize = Math.max(widthSize, heightSize);
        setMeasuredDimension(squareSize, squareSize);

        // The avatar size is changed through its LayoutParams after super.onMeasure has already
        // measured the children.
        LayoutParams layoutParams = (LayoutParams) mAvatarIv.getLayoutParams();
        layoutParams.height = (int) (squareSize * MULTIPLE);
        layoutParams.width = (int) (squareSize * MULTIPLE);

        mAvatarIv.setLayoutParams(layoutParams);
    }

    public void setHeadHanger(String headHangerUrl) {
        Glide.with(this)
                .load(headHangerUrl)
                .into(mImageView);
    }

    public void setHeadHanger(int resId) {
        mImageView.setImageResource(resId);
    }

    public void setHead(String headUrl) {
        // URL avatars are circle-cropped and show the default avatar as a placeholder.
        // setHead(int) applies neither.
        RequestOptions options = RequestOptions.circleCropTransform().placeholder(R.mipmap.ic_default_avatar);
        Glide.with(this)
                .load(headUrl)
                .apply(options)
                .into(mAvatarIv);
    }

    public void setHead(int resId) {
        mAvatarIv.setImageResource(resId);
    }
}
