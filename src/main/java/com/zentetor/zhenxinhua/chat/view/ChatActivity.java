/*
 * Hosts one chat screen under a white status bar. If the launching intent carries a ChatInfo under
 * "chat_info", it adds a ChatFragment into the fl_empty container. The whole extras bundle becomes
 * the fragment's arguments, so the fragment reads the same key.
 */
package com.zentetor.zhenxinhua.chat.view;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.example.fansonlib.utils.StatusBarUtils;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseActivity;
import com.zentetor.zhenxinhua.lib_common.utils.FragmentHelper;
import com.zentetor.zhenxinhua.tencent_im.R;
import com.zentetor.zhenxinhua.tencent_im.databinding.ActivityChatBinding;

public class ChatActivity extends MyBaseActivity<ActivityChatBinding> {

    private ChatFragment chatFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white));
        // With no extras, or no ChatInfo in them, no fragment is added and the screen stays empty.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            ChatInfo chatInfo = (ChatInfo) bundle.getSerializable("chat_info");
            if (chatInfo != null) {
                chatFragment = new ChatFragment();
                // The same bundle is handed on, not a copy. ChatFragment.initView looks up
                // "chat_info" in it again.
                chatFragment.setArguments(bundle);
                FragmentHelper.addFragment(getSupportFragmentManager(), R.id.fl_empty, chatFragment);
            }
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onBackPressed() {
        // Back always closes the activity directly, whatever state the fragment is in.
        finish();
    }
}
