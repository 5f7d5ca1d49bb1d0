/*
 * Draws up to three concentric translucent rings that expand from a 24dp avatar edge inside a
 * fixed 84dp square. An endlessly repeating 500ms ObjectAnimator drives mWaveRadius through
 * setWaveRadius, and each step schedules a redraw. onDraw then caps each ring at its own radius.
 * stop pauses the animator and puts the radius back to its start value, which draws no rings.
 * start resumes a paused animator or starts a fresh one.
 */
package com.zentetor.zhenxinhua.module_game.view.vimg;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;

import com.example.fansonlib.utils.DensityUtils;

public class VoiceImageViewBg extends View {

    private ObjectAnimator mWaveAnimator;
    private Paint mWavePaint;
    private int mViewWidth = 0;
    private int mViewHeight = 0;
    private int mCenterX;
    private int mCenterY;
    private int mWaveRadius;
    private int mWaveWidth = 0;
    private int mWaveSpace = 0;
    /**
     * One dp in pixels; every size in this view is a multiple of it.
     */
    private int dp;

    public VoiceImageViewBg(Context context) {
        this(context, null);
    }

    public VoiceImageViewBg(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceImageViewBg(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        dp = DensityUtils.dp2px(getContext(),1);
        mWaveWidth = 2*dp;
        mWaveSpace = 5*dp;
        mViewWidth = 84*dp;
        mViewHeight = 84*dp;
        mCenterX = mViewWidth / 2;
        mCenterY = mViewHeight / 2;
        // Start radius is 24dp plus half the 2dp stroke, so 25dp, putting the stroke just outside
        // the avatar's edge.
        mWaveRadius =24*dp+mWaveWidth/2;
        mWavePaint = new Paint();
        mWavePaint.setAntiAlias(true);
        mWavePaint.setStrokeWidth(mWaveWidth);
        mWavePaint.setStyle(Paint.Style.STROKE);
        mWavePaint.setColor(Color.parseColor("#bbffffff"));
        // Animates the "waveRadius" property from the avatar's edge out to the view's edge
        mWaveAnimator = ObjectAnimator.ofInt(this, "waveRadius", 24*dp+mWaveWidth/2, mViewWidth / 2);
        mWaveAnimator.setDuration(500);
        mWaveAnimator.setRepeatCount(ValueAnimator.INFINITE);
    }

    /**
     * pause, resume and isPaused need API 19.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public synchronized void start() {
        // A started animator that is not paused is left alone, so repeated start calls don't
        // restart the wave.
        if (mWaveAnimator.isStarted()) {
            if (mWaveAnimator.isPaused()) {
                mWaveAnimator.resume();
            }
        } else {
            mWaveAnimator.start();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public synchronized void stop() {
        if (mWaveAnimator.isStarted() && !mWaveAnimator.isPaused()) {
            mWaveAnimator.pause();
            // 25dp is below the 26dp threshold in drawWave, so the redraw after pausing clears all
            // rings.
            mWaveRadius = 24*dp+mWaveWidth/2;
            postInvalidate();
        }
    }

    private int getWaveRadius() {
        return mWaveRadius;
    }

    private void setWaveRadius(int waveRadius) {
        mWaveRadius = waveRadius;
        // postInvalidate redraws from any thread.
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the parent's measure specs and always takes 84dp by 84dp.
        setMeasuredDimension(mViewWidth, mViewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawWave(canvas);
    }

    // Draws up to three rings, each capped at its own maximum radius
    private void drawWave(Canvas canvas) {
        // The color is set again on each draw because the later rings change the shared paint.
        mWavePaint.setColor(Color.parseColor("#80ffffff"));
        // Below 26dp nothing is drawn. At a radius of 30dp, for example, the first ring sits
        // capped at 28dp while the second and third sit at 30dp.
        if (mWaveRadius >= 26*dp) {
            if (mWaveRadius < 28*dp)
                canvas.drawCircle(mCenterX, mCenterY, mWaveRadius, mWavePaint);
            else
                canvas.drawCircle(mCenterX, mCenterY, 28*dp, mWavePaint);
            mWavePaint.setColor(Color.parseColor("#55ffffff"));
            if (mWaveRadius <34*dp)
                canvas.drawCircle(mCenterX, mCenterY, mWaveRadius, mWavePaint);
            else
                canvas.drawCircle(mCenterX, mCenterY, 34*dp, mWavePaint);
            mWavePaint.setColor(Color.parseColor("#30ffffff"));
            // The third ring's cap is 42dp − 2dp = 40dp, so the 2dp stroke stays inside the 84dp
            // bounds.
            if (mWaveRadius < mViewWidth / 2 - 2*dp)
                canvas.drawCircle(mCenterX, mCenterY, mWaveRadius, mWavePaint);
            else
                canvas.drawCircle(mCenterX, mCenterY, mViewWidth / 2 - 2*dp, mWavePaint);

        }
    }

}
