/*
 * Backs the follow pager with a fixed list of pages and a matching list of titles. Both are read
 * by the same position, so the two lists must have the same length and the same order. Being a
 * state pager adapter, it can destroy off-screen page instances and keep only their saved state.
 */
package com.zentetor.zhenxinhua.follow;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class FragmentPagerAdapter extends FragmentStatePagerAdapter {
	private List<MyFollowFragment> fragments;
	private List<String> titles;
	
	@Override
	public Fragment getItem(int position) {
		return getFragment(position);
	}
	
	
	public FragmentPagerAdapter(FragmentManager fm, List<MyFollowFragment> fragmentList, List<String> titles) {
		super(fm);
		this.fragments = fragmentList;
		this.titles = titles;
	}
	
	@Nullable
	@Override
	public CharSequence getPageTitle(int position) {
		return titles.get(position);
	}
	
	public MyFollowFragment getFragment(int position) {
		return fragments.get(position);
	}
	
	@Override
	public int getCount() {
		// The count comes from the fragment list alone, so the title list needs at least as many
		// entries.
		return fragments.size();
	}
}
