/*
 * Turns the touches of several fingers on a FrameLayout into ball images and runs a random draw
 * among them. Touch handling keeps three things in step by position: mPoints (finger coordinates),
 * the child views (ball images) and mPits (occupied-slot flags). start() runs 25 ticks 200 ms
 * apart, and each tick moves a halo image to a randomly chosen ball. When the ticks end, only the
 * last highlighted ball is kept for a subject phase of about two seconds, and then gameOver clears
 * everything. OnGameListener is told at each stage, and release() tears the view down.
 */
package com.zentetor.zhenxinhua.module_game.offline.game_view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.example.fansonlib.utils.DensityUtils;
import com.zentetor.zhenxinhua.module_game.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

@SuppressWarnings("ALL")
public class OfflineGameView extends FrameLayout {

	/**
	 * Caps the number of touch points and sets how many slot flags resetPits creates.
	 */
	private static final int MAX_NUM = 9;
	/**
	 * -1 means no ball is highlighted, so createIndex may return any position on the first draw.
	 */
	private int mCurrIndex = -1;
	/**
	 * Ten images with repeats, indexed by the position asked for when getBallImageView first
	 * creates an image.
	 */
	private int[] mBallRes = {
			R.mipmap.game_ball_1,
			R.mipmap.game_ball_2,
			R.mipmap.game_ball_3,
			R.mipmap.game_ball_4,
			R.mipmap.game_ball_5,
			R.mipmap.game_ball_6,
			R.mipmap.game_ball_1,
			R.mipmap.game_ball_2,
			R.mipmap.game_ball_3,
			R.mipmap.game_ball_4
	};
	/**
	 * Cache of ball images that outlives gameOver, so the same ImageView objects are reused in
	 * later rounds.
	 */
	private List<ImageView> mBallImages;
	private ImageView mBallHaloImg;
	private Disposable mStartDisposable;
	private Disposable mShowSubjectDisposable;
	private boolean isPlaying = false;
	private boolean isSubjectShow = false;
	private OnGameListener mOnGameListener;
	/**
	 * Pixel sizes converted from dp once, at construction.
	 */
	private int mBallWidth =  DensityUtils.dp2px(getContext(), 126);
	private int mBallHeight = DensityUtils.dp2px(getContext(), 126);
	private int mHaloWidth = DensityUtils.dp2px(getContext(), 180);
	private int mHaloHeight = DensityUtils.dp2px(getContext(), 180);
	private List<TouchPoint> mPoints = new ArrayList<>();
	private List<AnimatorSet> mScales = new ArrayList<>();
	/**
	 * One flag per slot, MAX_NUM in all, marking which slots a finger currently holds.
	 */
	private List<Boolean> mPits = new ArrayList<>();
	private Random mRandom = new Random();

	public OfflineGameView(Context context) {
		this(context, null);

	}

	public OfflineGameView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public OfflineGameView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// mPits must already hold MAX_NUM entries before the first touch, because List.set on an
		// empty list throws IndexOutOfBoundsException.
		resetPits();
	}

	/**
	 * Ignored while a round runs, and reports onNoPoints when no finger is down. Otherwise it
	 * emits ticks 0 to 24 on the main thread, the first at once and the last about 4.8 s later.
	 */
	public void start(){
		if(isPlaying){
			return;
		}
		if(mPoints == null || mPoints.size() == 0){
			if(mOnGameListener != null) mOnGameListener.onNoPoints();
			return;
		}
		if(mOnGameListener != null) mOnGameListener.onGameStart();
		isPlaying = true;
		mStartDisposable =	Flowable.intervalRange(0, 25, 0, 200, TimeUnit.MILLISECONDS)
											.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
											.doOnNext(new Consumer() {
												@Override
												public void accept(Object o) throws Exception {
													onTick((Long) o);
												}

												public void onTick(Long aLong) {
													// With one point left, createIndex could only redraw
													// the same index and would recurse forever, so fewer
													// than two points ends the game. Disposing the
													// ticker in gameOver also stops doOnComplete from
													// running.
													if (mPoints != null && mPoints.size() > 1) {
														mCurrIndex = createIndex(mCurrIndex);
														showBallHalo(mCurrIndex);
														if(mOnGameListener != null) mOnGameListener.onPointsChanged();
													} else {
														gameOver();
													}
												}
											})
											.doOnComplete(new Action() {
												@Override
												public void run() throws Exception {
													// Runs after the 25th tick, when mCurrIndex still
													// names the last highlighted ball.
													isPlaying = false;
													removeBallOnSelect(mCurrIndex);
													showSubject();
													if(mOnGameListener != null) mOnGameListener.onRoundEnd();
												}
											}).subscribe();
	}
	
	/** 显示本局的题目 */
	private void showSubject(){
		isSubjectShow = true;
		mShowSubjectDisposable = Flowable.intervalRange(0, 3, 0, 1000, TimeUnit.MILLISECONDS)
				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
				.doOnNext(new Consumer() {
					@Override
					public void accept(Object o) throws Exception {
						onSubjectTick((Long) o);
					}

					public void onSubjectTick(Long aLong) {
					}
				})
				.doOnComplete(new Action() {
					@Override
					public void run() throws Exception {
						isSubjectShow = false;
						gameOver();
						if(mOnGameListener != null ) mOnGameListener.onGameOver();
					}
				})
				.subscribe();
	}

	
	/**
	 * Returns a random index in [0, mPoints.size()) different from lastIndex. A lastIndex of -1 is
	 * accepted on the first draw, so mCurrIndex starts as -1 and is reset to -1 by gameOver.
	 */
	private int createIndex(int lastIndex) {
		// Redraws until the value differs, e.g. with three points and lastIndex 1 a draw of 1
		// retries until it gets 0 or 2.
		int index = mRandom.nextInt(mPoints.size());
		if(lastIndex == index){
			return createIndex(lastIndex);
		}
		return index;
	}
	
	/**
	 * Removes every child, including the halo, and resets the points, slots and index so the next
	 * start() begins from scratch.
	 */
	private void gameOver() {
		if (mStartDisposable != null) {
			if (!mStartDisposable.isDisposed()) {
				mStartDisposable.dispose();
			}
		}
		if(mPoints != null){
			mPoints.clear();
		}
		removeAllViews();
		resetPits();
		mCurrIndex = -1;
		isPlaying = false;
	}

	@RequiresApi(api = Build.VERSION_CODES.KITKAT)
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		// The pointer index of the finger that changed is used directly as its position in mPoints
		// and among the children.
		int index = event.getActionIndex();

		switch (action) {
			case MotionEvent.ACTION_MOVE:
				break;
			case MotionEvent.ACTION_DOWN:
				// The first finger always goes to position 0 and takes slot 0.
				if (mPoints != null && mPoints.size() < MAX_NUM) {
					TouchPoint touchPoint = new TouchPoint(event.getX(), event.getY());
					mPoints.add(0, touchPoint);
					mPits.set(0, true);
					addBallImageView(0);
					if(mOnGameListener != null) mOnGameListener.onPointsChanged();
				}
				break;
			case MotionEvent.ACTION_POINTER_DOWN: // 多点按下
				// New fingers join only outside a round. The size check keeps add(index, …) legal,
				// since List.add accepts an index up to size.
				if (!isPlaying) {
					if (mPoints.size() < MAX_NUM) {
						for (int i = 0; i < mPits.size(); i++) {
							if (!mPits.get(i) && mPoints.size() >= index) {
								TouchPoint touchPoint = new TouchPoint(event.getX(index), event.getY(index));
								mPoints.add(index, touchPoint);
								mPits.set(i, true);
								addBallImageView(index);
								break;
							}
						}
						if(mOnGameListener != null) mOnGameListener.onPointsChanged();
					}
				}
				break;
			case MotionEvent.ACTION_POINTER_UP: // 多点抬起
				// Removes the point and the ball at the same position so the two lists stay
				// aligned, except during the subject phase.
				if (index < mPoints.size()) {
					if (!isSubjectShow) {
						releasePits(index);
						mPoints.remove(index);
						removeBallImageView(index);
					}
				}
				break;
			case MotionEvent.ACTION_CANCEL: // 取消
			// The last finger lifting, or a cancel, ends the game unless the subject phase is on
			// screen.
			case MotionEvent.ACTION_UP: // 最后一指抬起
				if(!isSubjectShow) {
					gameOver();
				}
				break;
		}
		// Returning true keeps the view receiving the rest of the gesture.
		return true;
	}

	/**
	 * Frees the slot at index, or if that one is free, the next occupied slot above it; e.g. flags
	 * [true, false, true] with index 1 clear slot 2.
	 */
	private void releasePits(int index) {
		if (index < mPits.size()) {
			if (mPits.size() > index && mPits.get(index)) {
				mPits.set(index, false);
			} else {
				releasePits(index + 1);
			}
		}
	}

	private void resetPits() {
		if (mPits != null) {
			mPits.clear();
			for (int i = 0; i < MAX_NUM; i++) {
				mPits.add(false);
			}
		}
	}

	@RequiresApi(api = Build.VERSION_CODES.KITKAT)
	private void addBallImageView(int index) {
		ImageView ballImg = getBallImageView(index);
		if (ballImg != null) {
			// Margins centre the ball on the touch: with a 378 px ball and a touch at (500, 800),
			// the left margin is 311 and the top margin is 611.
			int r = (int) (mPoints.get(index).getX() - mBallWidth / 2);
			int t = (int) (mPoints.get(index).getY() - mBallWidth / 2);
			int l = (int) (mPoints.get(index).getX() - mBallWidth / 2);
			int b = 0;
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ballImg.getLayoutParams();
			layoutParams.setMargins(l, t, r, b);
			ballImg.setLayoutParams(layoutParams);
			// Cached images may still be attached. addView rejects an index beyond the child
			// count, so the index is clamped first.
			if (ballImg.getParent() == null) {
				if (index > getChildCount()) {
					index = getChildCount();
				}
				addView(ballImg, index);
			}
			starScale(index);
		}
	}

	private void removeBallOnSelect(int currIndex) {
		for(int i = mPoints.size() - 1; i >= 0 ; i--){
			if(i != currIndex){
				removeBallImageView(i);
			}
		}
	}

	//////////////////////////////////////////////////////////////////////////////////////////////
	//						以下处理View的添加和回收
	//////////////////////////////////////////////////////////////////////////////////////////////

	private void removeBallImageView(int index) {
		if (index < getChildCount()) {
			removeViewAt(index);
		}
	}

	@RequiresApi(api = Build.VERSION_CODES.KITKAT)
	private void clearBallImageView() {
		stopAllScale();
		removeAllViews();
	}

	/**
	 * A new image is appended only when the cache is shorter than index, so it lands at the end of
	 * the list. The later clamp then returns the last cached image whenever index is past the end.
	 */
	private ImageView getBallImageView(int index) {
		if (mBallImages == null) {
			mBallImages = new ArrayList<>();
		}
		if (mBallImages.size() <= index && mBallRes.length > index) {
			ImageView ballImg = new ImageView(getContext());
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(mBallWidth, mBallHeight);
			ballImg.setLayoutParams(layoutParams);
			ballImg.setImageResource(mBallRes[index]);
			mBallImages.add(ballImg);
		}
		if (index >= mBallImages.size()) {
			index = mBallImages.size() - 1;
		}
		return mBallImages.get(index);
	}

	/**
	 * The halo is created once. It is re-added whenever gameOver has detached it, and the parent
	 * check prevents adding it twice. It is centred on the chosen point using its own width.
	 */
	private void showBallHalo(int index) {

		if (mPoints.size() > index) {
			if (mBallHaloImg == null) {
				mBallHaloImg = new ImageView(getContext());
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(mHaloWidth, mHaloHeight);
				mBallHaloImg.setLayoutParams(layoutParams);
				mBallHaloImg.setImageResource(R.mipmap.game_ball_halo);
				addView(mBallHaloImg);
			}
			if(mBallHaloImg.getParent() == null){
				addView(mBallHaloImg);
			}
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mBallHaloImg.getLayoutParams();
			layoutParams.setMargins(
					(int) (mPoints.get(index).getX() - mHaloWidth / 2),
					(int) (mPoints.get(index).getY() - mHaloWidth/ 2),
					(int) (mPoints.get(index).getX() - mHaloWidth/ 2),
					0);
			mBallHaloImg.setLayoutParams(layoutParams);
		}

	}

	//////////////////////////////////////////////////////////////////////////////////////////////
	//						以下处理缩放动画
	//////////////////////////////////////////////////////////////////////////////////////////////

	@RequiresApi(api = Build.VERSION_CODES.KITKAT)
	private void starScale(int index) {
		// An animator is built only when the list is shorter than index, bound to whatever child
		// sits at that position then. Its duration is random, from 500 to 1199 ms.
		if (mScales == null) {
			mScales = new ArrayList<>();
		}
		if (mScales.size() <= index) {
			if (getChildAt(index) != null) {
				ObjectAnimator sx = ObjectAnimator.ofFloat(getChildAt(index), "scaleX", 1.0f, 1.1f, 1.0f);
				sx.setRepeatCount(ValueAnimator.INFINITE);
				ObjectAnimator sy = ObjectAnimator.ofFloat(getChildAt(index), "scaleY", 1.0f, 1.1f, 1.0f);
				sy.setRepeatCount(ValueAnimator.INFINITE);
				AnimatorSet animatorSet = new AnimatorSet();
				animatorSet.playTogether(sx, sy);
				animatorSet.setDuration(mRandom.nextInt(700) + 500);
				mScales.add(animatorSet);
			}
		}
		// get throws IndexOutOfBoundsException when no animator exists at index, for example when
		// no child was found; the catch prints the exception instead of crashing.
		try {
			if (mScales.get(index) != null && mScales.get(index).isPaused()) {
				mScales.get(index).resume();
			}
			if (mScales.get(index) != null && !mScales.get(index).isStarted()) {
				mScales.get(index).start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@RequiresApi(api = Build.VERSION_CODES.KITKAT)
	private void stopScale(int index) {
		try {
			if (mScales.size() > index) {
				mScales.get(index).pause();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@RequiresApi(api = Build.VERSION_CODES.KITKAT)
	private void stopAllScale() {
		if (mScales != null) {
			for (AnimatorSet item : mScales) {
				item.pause();
			}
		}
	}

	/**
	 * 释放所有被占资源
	 */
	@RequiresApi(api = Build.VERSION_CODES.KITKAT)
	public void release() {
		if (mStartDisposable != null) {
			if (!mStartDisposable.isDisposed()) {
				mStartDisposable.dispose();
			}
			mStartDisposable = null;
		}
		if (mShowSubjectDisposable != null) {
			if (!mShowSubjectDisposable.isDisposed()) {
				mShowSubjectDisposable.dispose();
			}
			mShowSubjectDisposable = null;
		}
		if (mBallImages != null) {
			mBallImages.clear();
			mBallImages = null;
		}
		if (mPoints != null) {
			mPoints.clear();
			mPoints = null;
		}
		if (mScales != null) {
			stopAllScale();
			mScales.clear();
			mScales = null;
		}
		clearBallImageView();
		mOnGameListener = null;
	}

	public void setOnGameListener(OnGameListener onGameListener) {
		mOnGameListener = onGameListener;
	}

	/**
	 * A round reports onGameStart, onPointsChanged on each tick, onRoundEnd after the last tick,
	 * then onGameOver after the subject phase. onPointsChanged also follows touches that add
	 * points.
	 */
	public interface OnGameListener {

		void onGameOver();

		void onRoundEnd();

		void onPointsChanged();

		void onNoPoints();

		void onGameStart();
	}

}
