/*
 * Bottom chat toolbar that turns taps on its emoji, picture, keyboard, voice and write icons into
 * integer codes sent through callback, one distinct code per icon. Emoji and voice work as a focus
 * pair: tapping one shows its focused icon and resets the other. resetFaceIcon and setVoiceMode
 * let the host clear or set these icons from outside.
 */
package com.zentetor.zhenxinhua.module_game.online;

import android.view.View;

import com.example.fansonlib.callback.OnSingleClickListener;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseFragment;
import com.zentetor.zhenxinhua.module_game.R;
import com.zentetor.zhenxinhua.module_game.databinding.ChatFuncLayout;

/**
 * 聊天功能菜单
 */
public class ChatFuncFragment extends MyBaseFragment<ChatFuncLayout> {
    @Override
    protected int getLayoutId() {
        return R.layout.game_fragment_chat_func;
    }

    @Override
    protected void initData() {
        super.initData();
        // Listeners are attached in initData, so the binding must already be inflated; the emoji
        // and voice handlers swap icons before the code is sent.
        binding.ivEmoji.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                binding.ivEmoji.setImageResource(R.mipmap.icon_emoji_focus);
                binding.ivVoice.setImageResource(R.mipmap.icon_voice);
                callback.onCallback(842);
            }
        });
        binding.ivPicture.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                callback.onCallback(845);
            }
        });
        // Picture and keyboard taps change no icon, so any emoji or voice focus stays until the
        // host calls resetFaceIcon.
        binding.ivKeyboard.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                callback.onCallback(844);
            }
        });
        binding.ivVoice.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                binding.ivVoice.setImageResource(R.mipmap.icon_voice_focus);
                binding.ivEmoji.setImageResource(R.mipmap.icon_emoji);
                callback.onCallback(846);
            }
        });
        binding.ivWrite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onCallback(847);
            }
        });
    }

    /**
     * 恢复语音和表情按钮的默认图标
     */
    public void resetFaceIcon() {
        binding.ivVoice.setImageResource(R.mipmap.icon_voice);
        binding.ivEmoji.setImageResource(R.mipmap.icon_emoji);
    }

    /**
     * 设置语音按钮聚焦
     */
    public void setVoiceMode(boolean focus) {
        // Only the voice icon changes here; the emoji icon keeps whatever state it had.
        if (focus)
            binding.ivVoice.setImageResource(R.mipmap.icon_voice_focus);
        else
            binding.ivVoice.setImageResource(R.mipmap.icon_voice);
    }
}
