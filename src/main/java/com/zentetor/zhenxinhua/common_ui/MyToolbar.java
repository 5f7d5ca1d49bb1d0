/*
 * Shows a bar that lazily adds up to five child views: a centred title, left text, left icon,
 * right text and right icon. Each is built by its own private init method on first use and reused
 * after that. The constructor copies XML attributes into fields, init() resolves pixel sizes and
 * the background, and initView() feeds the attribute values through the same public setters
 * callers use. Every child is pinned to the bottom edge, so when immersive mode makes the bar
 * taller in onMeasure by the status bar height, the extra space sits above them. Left views report
 * clicks to one listener and right views to another.
 */
package com.zentetor.zhenxinhua.common_ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.fansonlib.utils.DensityUtils;
import com.example.fansonlib.utils.StatusBarUtils;
import com.zentetor.zhenxinhua.lib_common.utils.MeasureUtils;

public class MyToolbar extends RelativeLayout {
    // 标题
    private TextView mTitleTv;

    // 左边菜单
    private TextView mLeftTv;
    // 左边图标菜单
    private ImageView mLeftImg;
    // 左边图标的 id
    private static final int LEFT_IV_ID = 963;

    // 右边菜单
    private TextView mRightTv;
    // 右边图标菜单
    private ImageView mRightImg;

    /**
     * Both callbacks stay null until set; the click handlers check for null before calling, and
     * destroyListener resets both.
     */
    private OnClickLeftListener mOnClickLeftListener;
    private OnClickRightListener mOnClickRightListener;

    /**
     * Height passed to setMeasuredDimension; in immersive mode it stays 0 until the first measure
     * with a non-zero height, which is what limits the enlargement to one pass.
     */
    private int mHeight;
    // 控件、状态栏高度
    private int mViewHeight, mStatusBarHeight;
    // 1dp 对应的像素
    private int dp1;

    /**
     * Attribute texts read in the constructor; a missing or empty text leaves its child view
     * uncreated.
     */
    private String mLeftText, mTitleText, mRightText;
    private Drawable mLeftDrawable, mRightDrawable;

    private int mTitleColor, mLeftTextColor, mRightTextColor;
    /**
     * Tints default to -1, which initView treats as no tint; since -1 is also the int value of
     * opaque white (0xFFFFFFFF), a white tint given in XML is skipped the same way.
     */
    private int mLeftImgTint, mRightImgTint;
    /**
     * Icon padding in pixels, default 0, applied through setLeftImgPadding and setRightImgPadding
     * once the icons exist.
     */
    private int mRightImgPadding, mLeftImgPadding;

    // 是否沉浸式
    private boolean mIsImmersive;
    /**
     * A resource id, not a colour value: it goes to setBackgroundResource and defaults to
     * R.color.app_theme.
     */
    private int mBackground;

    public MyToolbar(Context context) {
        this(context, null);
    }

    public MyToolbar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every attribute is copied into a field before recycle(), because the TypedArray cannot
        // be read after that.
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.MyToolbar);

        // 获取
        mTitleText = array.getString(R.styleable.MyToolbar_mtTitleText);
        mLeftText = array.getString(R.styleable.MyToolbar_mtLeftText);
        mRightText = array.getString(R.styleable.MyToolbar_mtRightText);

        mLeftDrawable = array.getDrawable(R.styleable.MyToolbar_mtLeftImg);
        mRightDrawable = array.getDrawable(R.styleable.MyToolbar_mtRightImg);

        mTitleColor = array.getColor(R.styleable.MyToolbar_mtTitleColor, ContextCompat.getColor(context, R.color.white));
        mLeftTextColor = array.getColor(R.styleable.MyToolbar_mtLeftTextColor, ContextCompat.getColor(context, R.color.white));
        mRightTextColor = array.getColor(R.styleable.MyToolbar_mtRightTextColor, ContextCompat.getColor(context, R.color.white));
        mLeftImgTint = array.getColor(R.styleable.MyToolbar_mtLeftImgTint, -1);
        mRightImgTint = array.getColor(R.styleable.MyToolbar_mtRightImgTint, -1);

        mLeftImgPadding = array.getDimensionPixelOffset(R.styleable.MyToolbar_mtLeftImgPadding, 0);
        mRightImgPadding = array.getDimensionPixelOffset(R.styleable.MyToolbar_mtRightImgPadding, 0);

        mIsImmersive = array.getBoolean(R.styleable.MyToolbar_mtIsImmersive, false);
        mBackground = array.getResourceId(R.styleable.MyToolbar_mtBackgroundColor, R.color.app_theme);

        array.recycle();

        // init() must run before initView(): the child init methods size views with dp1 and
        // mViewHeight, which stay 0 until init() sets them.
        init();
        initView();
    }

    private void init() {
        // Pixels per dp, used in multiples by the text views; for example, if this is 3, a text
        // view is 150 px tall with 30 px of side padding.
        dp1 = DensityUtils.dp2px(getContext(), 1.0F);
        mStatusBarHeight = getStatusBarHeight(getContext());
        mViewHeight = getContext().getResources().getDimensionPixelOffset(R.dimen.toolbar_height);

        setBackgroundResource(mBackground);
    }

    private void initView() {
        // 初始化图片
        if (mLeftDrawable != null) {
            setLeftImg(mLeftDrawable);
        }
        if (mRightDrawable != null) {
            setRightImg(mRightDrawable);
        }
        // 图片染色
        if (mLeftDrawable != null && mLeftImgTint != -1)
            DrawableCompat.setTint(mLeftDrawable.mutate(), mLeftImgTint);
        // A tint is applied only when a drawable came from XML and its tint attribute holds a
        // value other than -1.
        if (mRightDrawable != null && mRightImgTint != -1)
            DrawableCompat.setTint(mRightDrawable.mutate(), mRightImgTint);
        // 图片边距
        setLeftImgPadding(mLeftImgPadding);
        // Both padding calls always run; each does nothing if its icon was not created above.
        setRightImgPadding(mRightImgPadding);
        // 初始化文字
        if (!TextUtils.isEmpty(mTitleText)) setTitle(mTitleText);
        // Text views are created only for non-empty strings, so without a title attribute
        // getTitleTextView returns null and setTitleColor does nothing.
        if (!TextUtils.isEmpty(mLeftText)) setLeftTextView(mLeftText);
        if (!TextUtils.isEmpty(mRightText)) setRightTextView(mRightText);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width and height come from MeasureUtils applied to each spec, after super.onMeasure has
        // already measured the children.
        int width = MeasureUtils.measureSize(0, widthMeasureSpec);
        int height = MeasureUtils.measureSize(0, heightMeasureSpec);

        // On the first pass with a non-zero height, the bar grows by the status bar height; for
        // example, 56 px measured plus a 24 px status bar gives 80. The layout params are
        // rewritten to that height, so on later passes the parent supplies it while this branch is
        // skipped.
        if (mIsImmersive) {
            // 只计算一次
            if (mHeight == 0 && height != 0) {
                // 在现有基础上加上状态栏高度
                mHeight = height + mStatusBarHeight;
                // The translucent status bar is requested only when the context is an Activity; in
                // any other context the height still grows.
                if (getContext() instanceof Activity) {
                    StatusBarUtils.setTranslucent(((Activity) getContext()), 0, null);
                }
                setMeasuredDimension(width, mHeight);
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                layoutParams.height = mHeight;
                setLayoutParams(layoutParams);
            }
        } else {
            // Without immersive mode the height is simply taken from the spec again on every pass.
            mHeight = height;
            setMeasuredDimension(width, mHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * 获取状态栏高度
     */
    private int getStatusBarHeight(Context context) {
        // Looks up the platform dimension named status_bar_height in the android package at
        // runtime and returns its pixel size.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return context.getResources().getDimensionPixelSize(resourceId);
    }

    /**
     * 设置标题内容
     */
    public void setTitle(@StringRes int res) {
        // The first call creates the title; later calls only replace its text.
        initTitle();
        mTitleTv.setText(res);
    }

    /**
     * 设置标题内容
     */
    public void setTitle(String title) {
        initTitle();
        mTitleTv.setText(title);
    }

    public void setTitleColor(int color) {
        if (mTitleTv != null) mTitleTv.setTextColor(color);
    }

    public TextView getTitleTextView() {
        return mTitleTv;
    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        // The title is centred horizontally and bottom-aligned at the standard toolbar height, so
        // in immersive mode it stays below the added status bar space.
        if (mTitleTv == null) {
            mTitleTv = new TextView(getContext());
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    mViewHeight);
            lp.addRule(CENTER_HORIZONTAL);
            lp.addRule(ALIGN_PARENT_BOTTOM);
            mTitleTv.setLayoutParams(lp);
            mTitleTv.setGravity(Gravity.CENTER_VERTICAL);
            mTitleTv.setTextSize(18);
            mTitleTv.setTextColor(mTitleColor);
            addView(mTitleTv);
        }
    }

    /**
     * 添加左侧文字
     */
    public void setLeftTextView(@StringRes int res) {
        initLeftTextView();
        mLeftTv.setText(res);
    }

    /**
     * 添加左侧文字
     */
    public void setLeftTextView(CharSequence s) {
        initLeftTextView();
        mLeftTv.setText(s);
    }

    /**
     * 初始化左侧文字
     */
    private void initLeftTextView() {
        if (mLeftTv == null) {
            mLeftTv = new TextView(getContext());
            // Fixed 50 dp height, at most 10 ems and one line, with an ellipsis at the end of long
            // text.
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    dp1 * 50);
            lp.addRule(ALIGN_PARENT_BOTTOM);
            mLeftTv.setLayoutParams(lp);
            mLeftTv.setPadding(dp1 * 10, 0, dp1 * 10, 0);
            mLeftTv.setGravity(Gravity.CENTER);
            mLeftTv.setTextSize(15);
            mLeftTv.setMaxEms(10);
            mLeftTv.setMaxLines(1);
            mLeftTv.setEllipsize(TextUtils.TruncateAt.END);
            mLeftTv.setTextColor(mLeftTextColor);

            addView(mLeftTv);
            mLeftTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 回调
                    if (null != mOnClickLeftListener) {
                        // The left text view passes itself to the callback, so the left listener
                        // can tell it apart from the left icon.
                        mOnClickLeftListener.onClick(mLeftTv);
                    }
                }
            });
        }
    }

    /**
     * 添加左侧图标
     */
    public void setLeftImg(@DrawableRes int res) {
        initLeftImg();
        mLeftImg.setImageResource(res);
    }

    public void setLeftImg(Drawable drawable) {
        initLeftImg();
        mLeftImg.setImageDrawable(drawable);
    }

    public ImageView getLeftImg() {
        return mLeftImg;
    }

    public void setLeftImgTint(int color) {
        // Only acts once the left icon exists; mutate() keeps the tint from reaching other users
        // of the same drawable resource.
        if (mLeftImg != null) DrawableCompat.setTint(DrawableCompat.wrap(mLeftImg.getDrawable().mutate()), color);
    }

    /**
     * 初始化左侧图标
     */
    private void initLeftImg() {
        if (mLeftImg == null) {
            mLeftImg = new ImageView(getContext());
            mLeftImg.setId(LEFT_IV_ID);

            // A square icon as tall as the standard toolbar height, placed at the left and bottom.
            LayoutParams lp = new LayoutParams(mViewHeight, mViewHeight);
            lp.addRule(ALIGN_PARENT_BOTTOM);
            mLeftImg.setLayoutParams(lp);
            addView(mLeftImg);
            mLeftImg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 回调
                    if (null != mOnClickLeftListener) {
                        mOnClickLeftListener.onClick(mLeftImg);
                    }
                }
            });
        }
    }

    /**
     * 添加右侧文字
     */
    public void setRightTextView(@StringRes int res) {
        initRightTextView();
        mRightTv.setText(res);
        // Unlike the CharSequence overload, this one also reapplies mRightTextColor after setting
        // the text.
        setRightTextColor(mRightTextColor);
    }

    /**
     * 添加右侧文字
     */
    public void setRightTextView(CharSequence s) {
        initRightTextView();
        mRightTv.setText(s);
    }

    public void setRightTextColor(int color) {
        if (mRightTv != null) mRightTv.setTextColor(color);
    }

    /**
     * 初始化右侧文字
     */
    private void initRightTextView() {
        if (mRightTv == null) {
            mRightTv = new TextView(getContext());
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    dp1 * 50);
            lp.addRule(ALIGN_PARENT_RIGHT);
            lp.addRule(ALIGN_PARENT_BOTTOM);
            mRightTv.setLayoutParams(lp);
            mRightTv.setPadding(dp1 * 10, 0, dp1 * 10, 0);
            mRightTv.setGravity(Gravity.CENTER);
            mRightTv.setTextSize(15);
            mRightTv.setTextColor(mRightTextColor);
            addView(mRightTv);
            mRightTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // 回调
                    if (null != mOnClickRightListener) {
                        // Right callbacks receive the clicked view, which is either the right text
                        // or the right icon.
                        mOnClickRightListener.onClick(v);
                    }
                }
            });
        }
    }

    /**
     * 添加右侧图标
     */
    public void setRightImg(@DrawableRes int res) {
        initRightImg();
        mRightImg.setImageResource(res);
    }

    public void setRightImg(Drawable drawable) {
        initRightImg();
        mRightImg.setImageDrawable(drawable);
    }

    public ImageView getRightImg() {
        return mRightImg;
    }

    public void setRightImgTint(int color) {
        if (mRightImg != null) DrawableCompat.setTint(DrawableCompat.wrap(mRightImg.getDrawable().mutate()), color);
    }

    /**
     * 初始化右侧图标
     */
    private void initRightImg() {
        if (mRightImg == null) {
            mRightImg = new ImageView(getContext());
            // Both right-side views align to the right and bottom edges, so when both exist they
            // occupy the same corner.
            LayoutParams lp = new LayoutParams(mViewHeight, mViewHeight);
            lp.addRule(ALIGN_PARENT_RIGHT);
            lp.addRule(ALIGN_PARENT_BOTTOM);
            mRightImg.setLayoutParams(lp);
            addView(mRightImg);
            mRightImg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 回调
                    if (null != mOnClickRightListener) {
                        mOnClickRightListener.onClick(v);
                    }
                }
            });
        }
    }

    /**
     * 设置左侧图标边距
     */
    public void setLeftImgPadding(int padding) {
        if (mLeftImg != null) {
            // The top padding is added to its current value while the other sides are replaced, so
            // each call makes the top larger: starting from 0, a call with 8 gives 8/8/8/8 and a
            // second call gives 8/16/8/8.
            mLeftImg.setPadding(padding, mLeftImg.getPaddingTop() + padding, padding, padding);
        }
    }

    /**
     * 设置右侧图标边距
     */
    public void setRightImgPadding(int padding) {
        if (mRightImg != null) {
            mRightImg.setPadding(padding, mRightImg.getPaddingTop() + padding, padding, padding);
        }
    }


    public interface OnClickLeftListener {
        void onClick(View view);
    }

    public interface OnClickRightListener {
        void onClick(View view);
    }

    public void setOnClickLeftListener(OnClickLeftListener onClickLeftListener) {
        mOnClickLeftListener = onClickLeftListener;
    }

    public void setOnClickRightListener(OnClickRightListener onClickRightListener) {
        mOnClickRightListener = onClickRightListener;
    }

    /**
     * 释放监听
     */
    public void destroyListener() {
        // With both fields cleared, the click handlers fall through their null checks and no
        // longer hold the listeners.
        if (mOnClickLeftListener != null) {
            mOnClickLeftListener = null;
        }
        if (mOnClickRightListener != null) {
            mOnClickRightListener = null;
        }
    }
}
