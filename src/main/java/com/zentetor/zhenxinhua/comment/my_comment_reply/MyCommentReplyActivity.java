/*
 * Shows the two lists "replies to me" and "my comments" as MyCommentReplyFragment pages in a
 * ViewPager linked to a tab layout. While the pages scroll, updateTabScale scales the two tab
 * titles between 1.0 and 1.4 so the page being settled on grows. currentPosition and
 * previousPosition carry state between scroll callbacks, and title views are cached as they are
 * first needed.
 */
package com.zentetor.zhenxinhua.comment.my_comment_reply;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.example.fansonlib.utils.StatusBarUtils;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseActivity;
import com.zentetor.zhenxinhua.module_message.R;
import com.zentetor.zhenxinhua.module_message.databinding.MyCommentReplyBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 我的评论(回复) 主页面
 */
public class MyCommentReplyActivity extends MyBaseActivity<MyCommentReplyBinding> {

    //标记当前显示的是哪一个
    private int currentPosition = 0;

    /**
     * Starts at 1, the other tab of the two, so the first drag from page 0 scales page 1's title
     * up.
     */
    private int previousPosition = 1;

    /**
     * Filled on first use by getTabTitleView with the title views for tabs 0 and 1.
     */
    private List<TextView> tabTitleViews;



    @Override
    protected int getLayoutId() {
        return R.layout.dynamic_activity_my_comment_reply;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The light status bar keeps the icons readable on a light background.
        StatusBarUtils.setStatusBarColor(this, Color.TRANSPARENT);
        StatusBarUtils.setLightStatusBar(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // All page wiring is done here; initData is left empty.
        setupViewPager();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        binding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyCommentReplyActivity.this.finish();
            }
        });
    }

    private void setupViewPager() {
        // Fragments and titles are created in the same order, so index 0 is "reply" with the title
        // "回复我的" and index 1 is "comment".
        CommentPagerAdapter adapter = new CommentPagerAdapter(getSupportFragmentManager(), createFragments(), createTitles());
        binding.viewPager.setAdapter(adapter);
        // The tab layout must be linked after the adapter is set, so it can read the page titles.
        binding.tabLayout.setViewPager(binding.viewPager);

        //滑动时缩放tab标题
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Only scroll callbacks drive the scaling; page selection and scroll state changes
                // are ignored.
                updateTabScale(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    private TextView getTabTitleView(int currentPosition) {
        // On first call the first two title views are cached. An index equal to the list size is
        // read from the tab layout and appended.
        if (tabTitleViews == null) {
            tabTitleViews = new ArrayList<>();
            tabTitleViews.add(binding.tabLayout.getTitleView(0));
            tabTitleViews.add(binding.tabLayout.getTitleView(1));
        }
        if (currentPosition >= tabTitleViews.size()) {
            tabTitleViews.add(binding.tabLayout.getTitleView(currentPosition));
        }
        return tabTitleViews.get(currentPosition);
    }


    public void updateTabScale(int position, float positionOffset) {
        // At rest on the current page (offset 0) its title is 1.4. In both branches below the left
        // tab of the pair is set to 1.4 - 0.4 * offset and the right tab to 1.0 + 0.4 * offset.
        // Example: dragging from page 0 toward 1 at offset 0.5 gives both titles 1.2.
        if (position == currentPosition && positionOffset == 0) {
            getTabTitleView(currentPosition).setScaleX(1.4f);
            getTabTitleView(currentPosition).setScaleY(1.4f);
        } else {
            if (currentPosition != position) {
                previousPosition = currentPosition;
                currentPosition = position;
                // When the reported position changes, offset is forced to 1 so that first frame
                // matches where the swipe left off. Example: arriving on page 1 gives page 1 a
                // scale of 1.4 and page 0 a scale of 1.0.
                positionOffset = 1;
            }
            // The current page is the left tab of the pair when it is below the previous one, as
            // when swiping back from page 1 to page 0.
            if (currentPosition < previousPosition) {
                getTabTitleView(currentPosition).setScaleX(1.4f - 0.4f * positionOffset);
                getTabTitleView(currentPosition).setScaleY(1.4f - 0.4f * positionOffset);

                getTabTitleView(previousPosition).setScaleX(1.0f + 0.4f * positionOffset);
                getTabTitleView(previousPosition).setScaleY(1.0f + 0.4f * positionOffset);

            } else {
                getTabTitleView(currentPosition).setScaleX(1.0f + 0.4f * positionOffset);
                getTabTitleView(currentPosition).setScaleY(1.0f + 0.4f * positionOffset);

                getTabTitleView(previousPosition).setScaleX(1.4f - 0.4f * positionOffset);
                getTabTitleView(previousPosition).setScaleY(1.4f - 0.4f * positionOffset);
            }

        }
    }


    private List<Fragment> createFragments() {
        List<Fragment> fragments = new ArrayList<>();
        // The type strings must match what MyCommentReplyAdapter checks: "reply" shows a reply
        // button and "comment" shows a delete icon.
        fragments.add(MyCommentReplyFragment.newInstance("reply")); //回复我的
        fragments.add(MyCommentReplyFragment.newInstance("comment")); //我的评论
        return fragments;
    }

    private List<String> createTitles() {
        List<String> titles = new ArrayList<>();
        titles.add("回复我的");
        titles.add("我的评论");
        return titles;
    }

}
