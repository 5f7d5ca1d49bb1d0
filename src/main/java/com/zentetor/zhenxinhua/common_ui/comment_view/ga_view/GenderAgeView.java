/*
 * Draws a small badge with a gender icon followed by an age text, built in code without a layout
 * file. The host calls setGender to choose the icon and background and setAge to set the text. The
 * two calls are independent, and until setGender is called no icon or background is set here.
 */
package com.zentetor.zhenxinhua.common_ui.comment_view.ga_view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.fansonlib.utils.DensityUtils;
import com.zentetor.zhenxinhua.common_ui.R;

public class GenderAgeView extends LinearLayout {
    private ImageView mGenderIv;
    private TextView mAgeTv;
    private static final String MALE = "male";

    public GenderAgeView(Context context) {
        this(context, null);
    }

    public GenderAgeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GenderAgeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // One dp in pixels for this screen, so the icon is 10 dp square on any density.
        int dp1 = DensityUtils.dp2px(getContext(), 1);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);

        mGenderIv = new ImageView(getContext());
        LayoutParams genderLp = new LayoutParams(10 * dp1, 10 * dp1);
        mGenderIv.setLayoutParams(genderLp);

        mAgeTv = new TextView(getContext());
        // setTextSize with a single argument takes scaled pixels, so the age is shown as 10 sp
        // white text.
        mAgeTv.setTextSize(10);
        mAgeTv.setTextColor(Color.parseColor("#FFFFFF"));
        LayoutParams ageLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mAgeTv.setLayoutParams(ageLp);

        addView(mGenderIv);
        addView(mAgeTv);
    }

    public void setGender(String gender) {
        // Only the exact string "male" picks the male look; "female", null or any other value
        // gives the female icon and background.
        if (TextUtils.equals(gender, MALE)){
            mGenderIv.setImageResource(R.mipmap.ic_male);
            setBackground(GenderBackground.getInstance().getMaleBackground(getContext()));
        }else {
            mGenderIv.setImageResource(R.mipmap.ic_female);
            setBackground(GenderBackground.getInstance().getFemaleBackground(getContext()));
        }
    }

    public void setAge(String age) {
        mAgeTv.setText(age);
    }
}
