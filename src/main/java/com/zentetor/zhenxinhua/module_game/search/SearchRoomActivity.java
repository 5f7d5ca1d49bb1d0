/*
 * Hosts the room search screen. It makes the status bar transparent with light-mode icons, then
 * places one lazily created SearchRoomFragment in the fl_main container. The back button closes
 * the activity.
 */
package com.zentetor.zhenxinhua.module_game.search;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.example.fansonlib.callback.OnSingleClickListener;
import com.example.fansonlib.utils.StatusBarUtils;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseActivity;
import com.zentetor.zhenxinhua.lib_common.utils.FragmentHelper;
import com.zentetor.zhenxinhua.module_game.R;
import com.zentetor.zhenxinhua.module_game.databinding.GameActivitySearchRoomBinding;

public class SearchRoomActivity extends MyBaseActivity<GameActivitySearchRoomBinding> {

    private SearchRoomFragment searchRoomFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.game_activity_search_room;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        StatusBarUtils.setStatusBarColor(this, Color.TRANSPARENT);
        StatusBarUtils.setLightMode(this);
        // This runs on every initView call and adds the fragment that getSearchRoomFragment
        // returns, which creates it only when the field is still null.
        FragmentHelper.addFragment(getSupportFragmentManager(), R.id.fl_main, getSearchRoomFragment());

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        // OnSingleClickListener is used, so the back arrow calls finish() through onSingleClick.
        binding.ivBack.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });
    }

    /**
     * Creates the fragment on first call and returns the same instance afterwards.
     */
    private SearchRoomFragment getSearchRoomFragment() {
        if (searchRoomFragment == null) {
            searchRoomFragment = new SearchRoomFragment();
        }
        return searchRoomFragment;
    }

}
