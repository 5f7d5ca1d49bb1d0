/*
 * Backs a pager with a fixed list of DynamicListFragment pages and a parallel list of titles,
 * returning the fragment and title at each index. The page count comes from the fragment list, so
 * titles needs at least that many entries.
 */
package com.zentetor.zhenxinhua.module_dynamic.dynamic_list;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class FragmentPagerAdapter extends FragmentStatePagerAdapter {
    private List<DynamicListFragment> fragments;
    private List<String> titles;

    public FragmentPagerAdapter(FragmentManager fm, List<DynamicListFragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
