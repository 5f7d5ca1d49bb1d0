/*
 * Stacks a ring animation view behind a 48dp round avatar with a translucent border. Both children
 * are added in init, the ring view first so the avatar draws on top of it. start and stop only
 * forward to the ring view. receiveVoice restarts the rings and refills a silence countdown, and
 * noReceiveVoice counts it down until the rings pause. The user id is only stored here for callers
 * to read back.
 */
package com.zentetor.zhenxinhua.module_game.view.vimg;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.example.fansonlib.utils.DensityUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zentetor.zhenxinhua.module_game.R;

public class VoiceImageView extends RelativeLayout {

    private VoiceImageViewBg mVoiceImageViewBg;
    private RoundedImageView mRoundedImageView;
    private String mUserId;
    /**
     * Countdown of silent calls left before the rings pause. Once it passes zero it keeps going
     * negative, and only receiveVoice sets it back to 10.
     */
    private int silentTicksLeft=10;

    public VoiceImageView(Context context) {
        this(context, null);
    }

    public VoiceImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        int dp = DensityUtils.dp2px(getContext(),1);
        mVoiceImageViewBg = new VoiceImageViewBg(getContext());
        // Wrap-content is enough because the ring view always measures itself at a fixed 84dp
        // square.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(mVoiceImageViewBg, layoutParams);

        mRoundedImageView = new RoundedImageView(getContext());
        // A radius of 24dp is half the 48dp avatar size, so the image is clipped to a full circle.
        mRoundedImageView.setCornerRadius(24*dp);
        mRoundedImageView.setBorderColor(Color.parseColor("#60ffffff"));
        mRoundedImageView.setBorderWidth(2*dp);
        mRoundedImageView.setImageResource(R.mipmap.game_default_photo);
        LayoutParams avatarParams = new LayoutParams(48*dp, 48*dp);
        // Centering puts the avatar at the ring view's center, so the rings grow out from the
        // avatar's edge.
        avatarParams.addRule(CENTER_IN_PARENT);
        addView(mRoundedImageView, avatarParams);
    }

    public void setUserId(String userId)
    {
        mUserId = userId;
    }
    public String getUserId()
    {
        return mUserId;
    }

    public void start() {
        mVoiceImageViewBg.start();
    }

    public void stop() {
        mVoiceImageViewBg.stop();
    }

    public RoundedImageView getRoundedImageView() {
        return mRoundedImageView;
    }

    // The wave stops only after 10 consecutive calls without voice
    public void noReceiveVoice(){
        silentTicksLeft--;
        // The equality check fires once per countdown: after 10 silent calls it reaches 0 and
        // pauses the rings.
        if (silentTicksLeft==0)mVoiceImageViewBg.stop();
    }
    public void receiveVoice(){
        silentTicksLeft = 10;
        mVoiceImageViewBg.start();
    }

}
