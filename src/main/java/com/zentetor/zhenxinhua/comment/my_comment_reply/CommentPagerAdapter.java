/*
 * Serves a fixed list of fragments as ViewPager pages, with a title list indexed in parallel. The
 * page count comes only from the fragment list, so titles must hold at least as many entries, in
 * the same order.
 */
package com.zentetor.zhenxinhua.comment.my_comment_reply;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * description: 我的评论(回复)页面的viewpager的Adapter
 */


public class CommentPagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;
    private List<String> titles;

    public CommentPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // A title list shorter than the fragment list makes this throw IndexOutOfBoundsException
        // for the last pages.
        return titles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The count follows the fragment list, so an empty list gives a pager with no pages.
        return fragments.size();
    }
}
