/*
 * Runs a multi-finger random pick on a FrameLayout: each finger that lands adds a TouchPoint and a
 * pulsing ball image, and start() hops a halo image between random balls on a timed RxJava tick,
 * then keeps only the last ball picked. The lists mPoints, mPits, mBallImages and mScales and the
 * child views share one index, so point i is drawn by child i and pulsed by mScales entry i.
 * mGameState goes 1 (waiting) to 2 (running) to 3 (ended), and back to 1 after a short display or
 * when the last finger lifts. Progress is reported through OnGameListener, and release() stops
 * both timers.
 */
package com.zentetor.zhenxinhua.module_game.offline.game_view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.example.fansonlib.utils.DensityUtils;
import com.zentetor.zhenxinhua.module_game.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

//多点触控：每个手指按下生成一个球，开始后光环在球之间随机切换，结束时只保留选中的球
public class OfflineGame2View extends FrameLayout {

    /**
     * Cap on fingers, and so on balls and slots; resetPits builds exactly this many slots, and
     * mBallRes has enough entries for indexes 0 to 8.
     */
    private static final int MAX_NUM = 9;
    //保存触摸点
    private List<TouchPoint> mPoints;
    /**
     * Subscription for the halo-hopping round; it is disposed when all fingers lift, when one
     * point is left, or in release().
     */
    private Disposable mDisposable;
    /**
     * Subscription for the pause after a round, before the board is cleared.
     */
    private Disposable mShowSubjectDisposable;
    //图片的宽高
    private int mBallWidth ;
    private int mBallHeight ;
    private int mHaloWidth ;
    private int mHaloHeight ;
    private List<ImageView> mBallImages;
    private List<AnimatorSet> mScales;
    private List<Boolean> mPits;//坑位
    /**
     * Index of the ball that holds the halo; -1 means none yet, so the first createIndex call
     * accepts any value.
     */
    private int mCurrIndex = -1;
    private Random mRandom;
    /**
     * 1 = waiting for fingers, 2 = round running, 3 = round over; onTouchEvent ignores every touch
     * while it is 3.
     */
    private int mGameState;
    private ImageView mBallHaloImg;

    /**
     * Ball image per slot index; getBallImageView reads it by that index, so a slot keeps the same
     * picture each time it is filled.
     */
    private int[] mBallRes = {R.mipmap.game_ball_1,
            R.mipmap.game_ball_2,
            R.mipmap.game_ball_3,
            R.mipmap.game_ball_4,
            R.mipmap.game_ball_5,
            R.mipmap.game_ball_6,
            R.mipmap.game_ball_1,
            R.mipmap.game_ball_2,
            R.mipmap.game_ball_3,
            R.mipmap.game_ball_4};

    private OnGameListener mOnGameListener;

    public OfflineGame2View(Context context) {
        this(context, null);
    }

    public OfflineGame2View(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Ball and halo sizes are taken from dp through DensityUtils, so they scale with screen
     * density; the lists must exist and the slots be filled before any touch arrives.
     */
    public OfflineGame2View(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mBallWidth = DensityUtils.dpToPx(getContext(), 126.0F);
        mBallHeight = DensityUtils.dpToPx(getContext(), 126.0F);
        mHaloWidth = DensityUtils.dpToPx(getContext(), 180.0F);
        mHaloHeight = DensityUtils.dpToPx(getContext(), 180.0F);

        mPoints = new ArrayList<>();
        mScales = new ArrayList<>();
        mPits= new ArrayList<>();
        mRandom = new Random();
        prepare();
        resetPits();
    }

    public void prepare() {
        mGameState = 1;
    }

    /**
     * Does nothing unless waiting with at least one finger down, so repeat calls during a round
     * are ignored.
     */
    public void start() {
        if (mGameState != 1) return;
        if (mPoints == null || mPoints.size() == 0)return;
        if (mOnGameListener != null) {
            this.mOnGameListener.onStart();
        }
        resetPits();
        mGameState = 2;

        // Emits size*6 ticks 200 ms apart from time 0; with 3 fingers that is 18 hops over about
        // 3.4 s, and completion then picks the winner.
        mDisposable = Flowable
                .intervalRange(0L, mPoints.size() * 6, 0L, 200L, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Fingers can lift during a round (ACTION_POINTER_UP removes points), so
                        // each tick checks the count again.
                        if (mPoints.size() == 0) {
                            if (!mDisposable.isDisposed()) {
                                mDisposable.dispose();
                            }
                            mGameState = 3;
                        } else if (mPoints.size() <= 1) {
                            if (!mDisposable.isDisposed()) {
                                mDisposable.dispose();
                            }
                            mGameState = 3;
                            mPoints.clear();
                            removeView(mBallHaloImg);
                            clearBallImageView();
                            prepare();
                        } else {
                            //生成的随机数必须和之前的随机数不同
                            int index = createIndex(mCurrIndex);
                            mCurrIndex = index;
                            showBallHalo(index);
                            if (mOnGameListener != null) {
                                mOnGameListener.onPointAdded();
                            }
                        }

                    }
                })
                .doOnComplete(new io.reactivex.functions.Action() {
                    @Override
                    public void run() throws Exception {
                        // The last halo position is the winner: every other ball is removed, the
                        // winner stays for the display pause, and touches are blocked by state 3.
                        mGameState = 3;
                        removeBallOnSelect(mCurrIndex);
                        showSubject();
                        if (mOnGameListener != null) {
                            mOnGameListener.onRoundEnd();
                        }
                    }
                })
                .subscribe();

    }


    /**
     * Three ticks at 0, 1 and 2 seconds, so the winner stays on screen about two seconds before
     * the view clears and goes back to waiting.
     */
    private void showSubject() {
        mShowSubjectDisposable = Flowable
                .intervalRange(0L, 3L, 0L, 1000L, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                    }
                })
                .doOnComplete(new io.reactivex.functions.Action() {
                    @Override
                    public void run() throws Exception {
                        mPoints.clear();
                        removeView(mBallHaloImg);
                        clearBallImageView();
                        prepare();
                        if (mOnGameListener != null) {
                            mOnGameListener.onReset();
                        }
                    }
                }).subscribe();
    }

    /**
     * Draws again until the result differs from index, so the halo always moves; the caller must
     * have at least two points, or with one point and index 0 the draw never changes.
     */
    private int createIndex(int index) {
        int nextInt = mRandom.nextInt(mPoints.size());
        if (index == nextInt) {
            return createIndex(index);
        } else {
            return nextInt;
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mGameState == 3) return true;
        int action = event.getActionMasked();
        int index = event.getActionIndex();
        switch (action) {
            // First finger always takes slot 0 and becomes point 0 and child 0.
            case MotionEvent.ACTION_DOWN:
                if (mPoints != null && mPoints.size() < MAX_NUM) {
                    mPoints.add(new TouchPoint(event.getX(), event.getY()));
                    mPits.set(0,true);
                    addBallImageView(0);
                    if (mOnGameListener != null) {
                        this.mOnGameListener.onPointAdded();
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            // Lifting the last finger, even mid-round, cancels the round and wipes points, slots,
            // halo and balls back to the waiting state.
            case MotionEvent.ACTION_UP:
                if (mDisposable != null && !mDisposable.isDisposed()) {
                    mDisposable.dispose();
                }
                prepare();
                mPoints.clear();
                resetPits();
                removeView(mBallHaloImg);
                clearBallImageView();
                mCurrIndex = -1;
                break;
            // Extra fingers are only taken before a round starts; each fills the lowest free slot
            // so a freed slot is reused.
            case MotionEvent.ACTION_POINTER_DOWN:
                if (mGameState != 2 && mPoints.size() < MAX_NUM) {
                    String result = "";
                    for (int i = 0; i < mPits.size(); i++) {
                        result = result + mPits.get(i) + " - ";
                    }
                    Log.e("=====", "坑位使用前:"+result);
                    for (int i = 0; i < mPits.size(); i++) {
                        if (!mPits.get(i)) {
                            Log.e("=====", "填入坑位:"+i);
                            // The point is inserted at the slot number rather than appended, so
                            // list position and slot line up; this needs the slot number to be at
                            // most the list size.
                            mPoints.add(i,new TouchPoint(event.getX(index), event.getY(index)));
                            mPits.set(i, true);
                            addBallImageView(i);
                            break;
                        }
                    }

                    result = "";
                    for (int i = 0; i < mPits.size(); i++) {
                        result = result + mPits.get(i) + " - ";
                    }
                    Log.e("=====", "坑位使用后:"+result);
                    if (mOnGameListener != null) {
                        this.mOnGameListener.onPointAdded();
                    }
                }

                break;
            // getActionIndex is used as the point index, so removal assumes pointer order matches
            // the order points were added.
            case MotionEvent.ACTION_POINTER_UP:
                if (index < mPoints.size()) {
                    releasePits(index);
                    mPoints.remove(index);
                    removeBallImageView(index);

                }
                break;
        }
        return true;
    }

    //释放坑位，从index开始找到第一个已占用的坑位
    private void releasePits(int index) {
        if (index >= MAX_NUM) return;
        if ((mPits.size() > index ) && mPits.get(index)) {
            mPits.set(index, false);
            Log.e("=====", "清除坑位："+index+"，手指数量：" + mPoints.size());
        } else {
            releasePits(index + 1);
        }
    }

    /**
     * Refills all MAX_NUM slots as free; done at construction, at start() and when the last finger
     * lifts.
     */
    private void resetPits() {
        Log.e("=====", "重置坑位");
        mPits.clear();
        for (int i = 0; i < MAX_NUM; i++) {
            mPits.add(false);
        }
    }

    private void addBallImageView(int index) {
        ImageView iv = getBallImageView(index);
        // Margins put the ball's centre on the touch point: a touch at x=300 with a 126-px ball
        // gives left 300-63=237. The right margin takes the same value.
        int x = (int) (mPoints.get(index).getX() - mBallWidth / 2);
        int y = (int) (mPoints.get(index).getY() - mBallWidth / 2);
        int right = (int) (mPoints.get(index).getX() - mBallWidth / 2);
        FrameLayout.LayoutParams params = (LayoutParams) iv.getLayoutParams();
        params.setMargins(x, y, right, 0);
        iv.setLayoutParams(params);
        if (iv.getParent() == null) {
            addView(iv, index);
        }
        starScale(index);
    }

    /**
     * Keeps the child at exeptIndex and removes the other ball children; the halo, added after
     * them, has a higher index and stays.
     */
    private void removeBallOnSelect(int exeptIndex) {
        //倒序移除，正序移除会导致下标错位
        for (int i=mPoints.size()-1;i>=0;i--) {
            if (i != exeptIndex) {
               removeBallImageView(i);
            }
        }
    }
    /**
     * Relies on child order matching point order; an index past the children is ignored.
     */
    private void removeBallImageView(int index) {
        if (index < getChildCount()) {
            removeViewAt(index);
        }
    }

    /**
     * Pauses pulses before detaching, so starScale can resume them when balls come back; this also
     * removes the halo.
     */
    private void clearBallImageView() {
        stopAllScale();
        removeAllViews();
    }

    /**
     * Cache grows only when no view is stored at index, so later touches at that index reuse the
     * same ImageView and image.
     */
    private ImageView getBallImageView(int index) {
        if (mBallImages == null) {
            mBallImages = new ArrayList<>();
        }
        if (mBallImages.size() <= index) {
            ImageView iv = new ImageView(getContext());
            iv.setLayoutParams(new FrameLayout.LayoutParams(mBallWidth,mBallHeight));
            iv.setImageResource(mBallRes[index]);
            mBallImages.add(iv);
        }
        return mBallImages.get(index);
    }




    /**
     * Indexes past the current point count are ignored, since a finger may have lifted between
     * ticks.
     */
    private void showBallHalo(int index) {
        Log.e("=====1",String.valueOf(index));
        if (mPoints.size() > index) {
            if (mBallHaloImg == null) {
                mBallHaloImg = new ImageView(getContext());
                //添加的View，默认设置的大小是包裹内容，所以一定要主动设置宽高
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mHaloWidth,mHaloHeight);
                mBallHaloImg.setLayoutParams(params);
                mBallHaloImg.setImageResource(R.mipmap.game_ball_halo);
                addView(mBallHaloImg);
            }
            // Clearing the board detaches the halo but keeps the object, so it is re-added here;
            // being added last, it is drawn over the balls.
            if (mBallHaloImg.getParent() == null) {
                addView(mBallHaloImg);
            }
            // Centres the 180-dp halo on the chosen point the same way balls are centred.
            FrameLayout.LayoutParams params = (LayoutParams) mBallHaloImg.getLayoutParams();
            params.setMargins(
                    (int) (mPoints.get(index).getX() - mHaloWidth / 2),
                    (int) (mPoints.get(index).getY() - mHaloWidth / 2),
                    (int) (mPoints.get(index).getX() - mHaloWidth / 2),
                    0);
            mBallHaloImg.setLayoutParams(params);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void starScale(int index) {
        if (mScales == null) {
            mScales = new ArrayList<>();
        }
        // One pulse set per index, built only once; it targets whichever child sat at that index
        // when first built.
        if (mScales.size() <= index && getChildAt(index) != null){
            ObjectAnimator xEnlarge = ObjectAnimator.ofFloat(getChildAt(index), "scaleX", 1.0f, 1.1f,1.0f);
            xEnlarge.setRepeatCount(ValueAnimator.INFINITE);
            ObjectAnimator yEnlarge = ObjectAnimator.ofFloat(getChildAt(index), "scaleY", 1.0f, 1.1f,1.0f);
            yEnlarge.setRepeatCount(ValueAnimator.INFINITE);
            AnimatorSet scale = new AnimatorSet();
            scale.playTogether(xEnlarge,yEnlarge);
            // Random period of 500 to 1199 ms so balls pulse out of step.
            scale.setDuration(mRandom.nextInt(700) + 500);
            mScales.add(scale);
        }
        // Pause and resume on AnimatorSet need KitKat, hence the TargetApi marks; a paused set is
        // resumed, and one never run is started.
        if (mScales.get(index).isPaused()) {
            mScales.get(index).resume();
        }
        if (!mScales.get(index).isStarted()) {
            mScales.get(index).start();
        }

    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void stopScale(int index) {
        if (mScales.size() > index) {
            mScales.get(index).pause();
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void stopAllScale() {
        if (mScales != null) {
            for (AnimatorSet scale:mScales) {
                scale.pause();
            }
        }
    }


    /**
     * Disposes both timers so their callbacks stop touching the view, pauses all pulses and drops
     * the listener; start() can still run afterward, but nothing is reported until a new listener
     * is set.
     */
    public void release() {
        if (mDisposable != null) {
            if (!mDisposable.isDisposed()) {
                mDisposable.dispose();
            }
            mDisposable = null;
        }
        if (mShowSubjectDisposable != null) {
            if (!mShowSubjectDisposable.isDisposed()) {
                mShowSubjectDisposable.dispose();
            }
            mShowSubjectDisposable = null;
        }
        stopAllScale();
        mOnGameListener = null;
    }

    /**
     * onStart fires in start(), onPointAdded on each finger added and each halo hop, onRoundEnd
     * when the winner is fixed, and onReset after the display pause clears the board.
     */
    public interface OnGameListener {
        void onStart();
        void onReset();
        void onPointAdded();
        void onRoundEnd();
    }

    public void setOnGameListener(OnGameListener callback) {
        this.mOnGameListener = callback;
    }

}
