/*
 * Binds one user row of a follow list: avatar, name, signature (or a placeholder when it is
 * empty), age put into a string resource, gender icon and badge, and a follow button styled by the
 * relation state. The button is registered as a child click view, so the owning fragment decides
 * what a tap does. After a server response the fragment calls updateFollowState, which writes the
 * new state into the data item and restyles the visible button. The backgrounds are built on first
 * use and then shared by every row.
 */
package com.zentetor.zhenxinhua.follow;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.fansonlib.image.ImageLoader;
import com.example.fansonlib.utils.DensityUtils;
import com.example.fansonlib.widget.textview.TextViewDrawable;
import com.noober.background.drawable.DrawableCreator;
import com.zentetor.zhenxinhua.common_server.bean.MyFollowBean;
import com.zentetor.zhenxinhua.lib_common.utils.AgeCalculator;
import com.zentetor.zhenxinhua.module_person.R;

public class MyFollowAdapter extends BaseQuickAdapter<MyFollowBean.DataBean.ListBean, BaseViewHolder> {
	/**
	 * Each drawable is created on first request by its getter and reused for every row after that.
	 */
	private Drawable followedBackground;
	private Drawable unfollowBackground;
	private Drawable maleBackground;
	private Drawable femaleBackground;
	
	@Override
	protected void convert(@NonNull BaseViewHolder helper, MyFollowBean.DataBean.ListBean item) {
		// All binding goes through bindItem, which a subclass can override.
		bindItem(helper, item);
	}
	
	public MyFollowAdapter() {
		super(R.layout.person_item_my_follow);
	}
	
	protected void bindItem(@NonNull BaseViewHolder helper, MyFollowBean.DataBean.ListBean bean) {
		ImageLoader.getInstance().displayImage(mContext, helper.getView(R.id.iv_avatar), bean.getAvatar_url());
		// Gender is compared exactly with "male". Any other value, including null, shows the
		// female icon here and the female badge below.
		helper.setText(R.id.tv_name, bean.getName())
				.setText(R.id.tv_signature, TextUtils.isEmpty(bean.getSignature()) ? mContext.getResources().getString(R.string.person_no_signature) : bean.getSignature())
				.setText(R.id.tv_age, String.format(mContext.getResources().getString(R.string.s_after), AgeCalculator.calculateAge(bean.getBirthday())))
				.setImageResource(R.id.iv_gender, TextUtils.equals("male", bean.getGender()) ? R.mipmap.ic_male : R.mipmap.ic_female)
				.addOnClickListener(R.id.tv_follow);
		// Rows are recycled, so the button is restyled on each bind. An empty or unrecognised
		// state changes nothing, and the view keeps its earlier styling.
		TextViewDrawable drawableTextView = helper.getView(R.id.tv_follow);
		applyFollowState(drawableTextView, bean.getState());
		View genderBgView = helper.getView(R.id.v_gender_age_bg);
		genderBgView.setBackground(TextUtils.equals(bean.getGender(), "male") ? getMaleBackground()
				: getFemaleBackground());
	}
	
	/**
	 * Acts only when the row's button is found among the views on screen. It then also updates the
	 * data item's state, so a later rebind shows the same state. For a row that is not on screen,
	 * neither the view nor the item changes.
	 */
	public void updateFollowState(int position, String state) {
		TextViewDrawable drawableTextView = (TextViewDrawable) getViewByPosition(position, R.id.tv_follow);
		if (drawableTextView != null) {
			MyFollowBean.DataBean.ListBean userBean = getData().get(position);
			userBean.setState(state);
			applyFollowState(drawableTextView, state);
		}
		
	}
	
	/**
	 * The states in which the current user does not follow the other user get the gradient fill
	 * and the follow label. Both following states get the outlined frame and the cancel label and
	 * differ only in their icon.
	 */
	private void applyFollowState(TextViewDrawable drawableTextView, String state) {
		if (!TextUtils.isEmpty(state)) {
			// follow: 已关注
			// each_follow: 互相关注
			// follow_me: 关注了我
			// no_each_follow: 未互相关注
			switch (state) {
				case "no_each_follow":
				case "follow_me":
					drawableTextView.setBackground(getUnfollowBackground());
					drawableTextView.setText(mContext.getString(R.string.person_follow));
					drawableTextView.setVectorDrawableLeft(R.mipmap.ic_add_follow);
					drawableTextView.setIconColor(ContextCompat.getColor(mContext, R.color.white));
					drawableTextView.setTextColor(ContextCompat.getColor(mContext, R.color.white));
					break;
				case "each_follow":
					drawableTextView.setBackground(getFollowedBackground());
					drawableTextView.setText(mContext.getString(R.string.person_cancel_follow));
					drawableTextView.setVectorDrawableLeft(R.mipmap.ic_each_follow);
					drawableTextView.setIconColor(ContextCompat.getColor(mContext, R.color.app_theme));
					drawableTextView.setTextColor(ContextCompat.getColor(mContext, R.color.app_theme));
					break;
				case "follow":
					drawableTextView.setBackground(getFollowedBackground());
					drawableTextView.setText(mContext.getString(R.string.person_cancel_follow));
					drawableTextView.setVectorDrawableLeft(R.mipmap.ic_cancel_follow);
					drawableTextView.setIconColor(ContextCompat.getColor(mContext, R.color.app_theme));
					drawableTextView.setTextColor(ContextCompat.getColor(mContext, R.color.app_theme));
					break;
				default:
					break;
			}
		}
		
	}
	
	/**
	 * Outlined frame with 4dp corners and a stroke of width 1, shared by both following states.
	 */
	private Drawable getFollowedBackground() {
		if (followedBackground == null) {
			followedBackground = new DrawableCreator.Builder()
					.setCornersRadius(DensityUtils.dp2px(mContext, 4))
					.setStrokeWidth(1)
					.setStrokeColor(Color.parseColor("#33cccc"))
					.build();
		}
		return followedBackground;
	}
	
	/**
	 * Filled horizontal gradient (angle 0) with rounded corners, used behind the follow action.
	 */
	private Drawable getUnfollowBackground() {
		if (unfollowBackground == null) {
			unfollowBackground = new DrawableCreator.Builder()
					.setCornersRadius(DensityUtils.dp2px(mContext, 2))
					.setCornersRadius(DensityUtils.dp2px(mContext, 4))
					.setGradientAngle(0)
					.setGradientColor(Color.parseColor("#1bcdd5"), Color.parseColor("#0ee1b1"))
					.build();
		}
		return unfollowBackground;
	}
	
	/**
	 * The male and female badges differ only in fill colour; both have 7dp corners and sit behind
	 * the gender icon and age.
	 */
	private Drawable getMaleBackground() {
		if (maleBackground == null) {
			maleBackground = new DrawableCreator.Builder()
					.setCornersRadius(DensityUtils.dp2px(mContext, 7))
					.setSolidColor(Color.parseColor("#7ED0FF"))
					.build();
		}
		return maleBackground;
	}
	
	private Drawable getFemaleBackground() {
		if (femaleBackground == null) {
			femaleBackground = new DrawableCreator.Builder()
					.setCornersRadius(DensityUtils.dp2px(mContext, 7))
					.setSolidColor(Color.parseColor("#FF99CC"))
					.build();
		}
		return femaleBackground;
	}
}
