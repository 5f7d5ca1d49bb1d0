/*
 * Shows an image view that switches between two drawables taken from XML attributes, toggling on
 * each click or through setSelect. The selected state starts true unless the attribute says
 * otherwise, and setImage shows the selected or normal drawable each time the state changes.
 */
package com.zentetor.zhenxinhua.common_ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

// 可以选择的ImageView
public class SelectImageView extends AppCompatImageView {
    /**
     * Either drawable may be null when its attribute is missing, and setImage then shows no image
     * for that state.
     */
    private Drawable mNormalDrawable;
    private Drawable mSelectDrawable;
    // 是否被选中了
    private boolean isSelect = true;

    public SelectImageView(Context context) {
        this(context, null);
    }

    public SelectImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.SelectImageView);
        mNormalDrawable = array.getDrawable(R.styleable.SelectImageView_siv_normal_drawable);
        mSelectDrawable = array.getDrawable(R.styleable.SelectImageView_siv_select_drawable);
        // If the attribute is missing the view starts selected, matching the field's initial
        // value.
        isSelect = array.getBoolean(R.styleable.SelectImageView_siv_is_select, true);

        array.recycle();

        init();
    }

    private void init() {
        // The toggle is this view's own click listener, so a later setOnClickListener call
        // replaces it and clicks stop switching images.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                isSelect = !isSelect;
                setImage();
            }
        });

        // Shows the drawable for the attribute-derived state right away.
        setImage();
    }

    private void setImage() {
        if (isSelect) {
            setImageDrawable(mSelectDrawable);
        } else {
            setImageDrawable(mNormalDrawable);
        }
    }

    /**
     * Changes the state without going through the click listener, then refreshes the drawable.
     */
    public void setSelect(boolean select) {
        isSelect = select;
        setImage();
    }

    public boolean isSelect() {
        return isSelect;
    }
}
