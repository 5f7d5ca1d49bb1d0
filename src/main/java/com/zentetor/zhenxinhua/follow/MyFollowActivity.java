/*
 * Hosts three follow-list pages for one user (types attention, fans and friend) in a pager linked
 * to a tab strip. start() passes the user id and the first tab as extras. initData reads them
 * before building the pager, so userId is set before getFragments creates the pages. Selecting a
 * page bolds and enlarges its tab title and shrinks the one selected before it; currentTab,
 * previousTab and tabIndex record that selection. Activity results are passed to the page that is
 * selected at that moment.
 */
package com.zentetor.zhenxinhua.follow;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.example.fansonlib.utils.DensityUtils;
import com.example.fansonlib.utils.StatusBarUtils;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseActivity;
import com.zentetor.zhenxinhua.module_person.R;
import com.zentetor.zhenxinhua.module_person.databinding.MyFollowBinding;

import java.util.ArrayList;
import java.util.List;

public class MyFollowActivity extends MyBaseActivity<MyFollowBinding> {
	private List<MyFollowFragment> fragments;
	/**
	 * The page whose title is enlarged. It starts at 0, which matches the pager's default first
	 * page.
	 */
	private int currentTab;
	/**
	 * Holds the start page from the intent and is then overwritten on every selection;
	 * onActivityResult uses it to pick the fragment that gets the result.
	 */
	private int tabIndex;
	/**
	 * The page selected before the latest change; its title is shrunk back only when it differs
	 * from currentTab.
	 */
	private int previousTab;
	private String userId;
	
	/**
	 * Uses request code 2001 through the caller fragment, so the result returns to that fragment;
	 * a missing index opens page 0.
	 */
	public static void start(Fragment fragment, String userId, int index) {
		Intent intent = new Intent(fragment.getActivity(), MyFollowActivity.class);
		intent.putExtra("user_id", userId);
		intent.putExtra("index", index);
		fragment.startActivityForResult(intent, 2001);
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.person_activity_my_follow;
	}
	
	@Override
	protected void initView(Bundle savedInstanceState) {
		StatusBarUtils.setColor(this, ContextCompat.getColor(this, R.color.white), 0);
		StatusBarUtils.setLightMode(this);
		adjustTopMargin();
	}
	
	/**
	 * Places the content below the status bar plus a 50dp bar. For example, a 48 px status bar at
	 * density 2 gives 48 + 100 = 148 px.
	 */
	private void adjustTopMargin() {
		ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.contentView.getLayoutParams();
		params.topMargin = DensityUtils.getStatusBarHeight(this) + DensityUtils.dp2px(this, 50);
		binding.contentView.setLayoutParams(params);
	}
	
	@Override
	protected void initData() {
		// Without an intent, tabIndex stays 0 and userId stays null, and every page is then
		// created with a null user id.
		if (getIntent() != null) {
			tabIndex = getIntent().getIntExtra("index", 0);
			userId = getIntent().getStringExtra("user_id");
		}
		setupViewPager();
	}
	
	@Override
	protected void initListener() {
		binding.ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void setupViewPager() {
		FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager(), getFragments(), getTitles());
		binding.viewPager.setAdapter(adapter);
		// A limit of 2 with three pages keeps every page attached from any position, so switching
		// tabs does not destroy a page.
		binding.viewPager.setOffscreenPageLimit(2);
		binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
			}
			
			@Override
			public void onPageSelected(int position) {
				animateTab(position);
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			
			}
		});
		binding.tabLayout.setViewPager(binding.viewPager);
		binding.viewPager.setCurrentItem(tabIndex);
		// If setCurrentItem moved the pager away from 0, onPageSelected has already run and set
		// currentTab. Otherwise no selection event fired and the first title is highlighted here.
		if (currentTab == 0) {
			animateTab(0);
		}
	}
	
	/**
	 * Grows the new title from 1x to 1.3x over one second and makes it bold, then shrinks the
	 * previous title back and removes its bold. On the first call with 0, previousTab equals
	 * currentTab, so only the grow runs.
	 */
	private void animateTab(int position) {
		tabIndex = position;
		previousTab = currentTab;
		currentTab = position;
		
		TextView textView = binding.tabLayout.getTitleView(currentTab);
		textView.getPaint().setFakeBoldText(true);
		AnimatorSet animatorSet = new AnimatorSet();
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(textView, "scaleX", 1f, 1.3f);
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(textView, "scaleY", 1f, 1.3f);
		animatorSet.setDuration(1000);
		animatorSet.setInterpolator(new DecelerateInterpolator());
		animatorSet.play(scaleX).with(scaleY);
		animatorSet.start();
		
		if (previousTab != currentTab) {
			textView = binding.tabLayout.getTitleView(previousTab);
			ObjectAnimator previousScaleX = ObjectAnimator.ofFloat(textView, "scaleX", 1.3f, 1f);
			ObjectAnimator previousScaleY = ObjectAnimator.ofFloat(textView, "scaleY", 1.3f, 1f);
			animatorSet.setDuration(1000);
			animatorSet.setInterpolator(new DecelerateInterpolator());
			animatorSet.play(previousScaleX).with(previousScaleY);
			animatorSet.start();
			textView.getPaint().setFakeBoldText(false);
		}
	}
	
	/**
	 * Built once and cached for the pager, which after a restore keeps the pages it restored.
	 */
	private List<MyFollowFragment> getFragments() {
		if (fragments == null) {
			fragments = new ArrayList<>();
			fragments.add(MyFollowFragment.newInstance("attention", userId));
			fragments.add(MyFollowFragment.newInstance("fans", userId));
			fragments.add(MyFollowFragment.newInstance("friend", userId));
		}
		
		return fragments;
	}
	
	/**
	 * Built new on each call, in the same order as getFragments, because the adapter pairs the two
	 * lists by index.
	 */
	private List<String> getTitles() {
		List<String> titles = new ArrayList<>();
		titles.add(getString(R.string.person_follow));
		titles.add(getString(R.string.person_fans));
		titles.add(getString(R.string.person_friend));
		return titles;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results, such as from the user info screen opened with 10001, go only to the currently
		// selected page, as the pager holds it (after a restore, not the cached instance).
		MyFollowFragment fragment = (MyFollowFragment) binding.viewPager.getAdapter().instantiateItem(binding.viewPager, tabIndex);
		// Every request code is passed on; the fragment acts only on 10001 with non-null data.
		fragment.handleActivityResult(requestCode, resultCode, data);
	}
}
