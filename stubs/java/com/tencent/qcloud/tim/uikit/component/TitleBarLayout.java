package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for TUIKit's title bar (TUIKit is not served), built in code: a back icon, a title and
 * an optional right icon.
 */
public class TitleBarLayout extends LinearLayout {

    /**
     * The bar holds only a left icon, a middle title and a right icon, with no left or right title
     * text, unlike TUIKit's title bar, which also has text beside its left and right icons and a
     * setTitle that takes a position.
     */
    private ImageView leftIcon;
    private TextView middleTitle;
    private ImageView rightIcon;

    public TitleBarLayout(Context context) {
        this(context, null);
    }

    public TitleBarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int dp = Math.round(getResources().getDisplayMetrics().density);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(48 * dp);
        leftIcon = new ImageView(context);
        leftIcon.setImageDrawable(backArrow(dp));
        leftIcon.setPadding(12 * dp, 12 * dp, 12 * dp, 12 * dp);
        addView(leftIcon, new LayoutParams(48 * dp, 48 * dp));
        middleTitle = new TextView(context);
        middleTitle.setTextColor(Color.BLACK);
        middleTitle.setTextSize(17);
        middleTitle.setSingleLine(true);
        addView(middleTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        rightIcon = new ImageView(context);
        rightIcon.setPadding(12 * dp, 12 * dp, 12 * dp, 12 * dp);
        rightIcon.setVisibility(GONE);
        addView(rightIcon, new LayoutParams(48 * dp, 48 * dp));
    }

    private static ShapeDrawable backArrow(int dp) {
        Path path = new Path();
        path.moveTo(16, 2);
        path.lineTo(6, 12);
        path.lineTo(16, 22);
        ShapeDrawable arrow = new ShapeDrawable(new PathShape(path, 24, 24));
        arrow.getPaint().setStyle(Paint.Style.STROKE);
        arrow.getPaint().setStrokeWidth(2);
        arrow.getPaint().setColor(Color.DKGRAY);
        arrow.setIntrinsicWidth(24 * dp);
        arrow.setIntrinsicHeight(24 * dp);
        return arrow;
    }

    public ImageView getLeftIcon() {
        return leftIcon;
    }

    public TextView getMiddleTitle() {
        return middleTitle;
    }

    public ImageView getRightIcon() {
        return rightIcon;
    }

    public void setRightIcon(int resId) {
        rightIcon.setImageResource(resId);
        rightIcon.setVisibility(VISIBLE);
    }

    public void setOnLeftClickListener(View.OnClickListener listener) {
        leftIcon.setOnClickListener(listener);
    }

    public void setOnRightClickListener(View.OnClickListener listener) {
        rightIcon.setOnClickListener(listener);
    }
}
