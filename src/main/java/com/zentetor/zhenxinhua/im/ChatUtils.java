/*
 * Replaces the chat input's extra-actions panel with a CustomInputFragment bound to the given
 * ChatLayout.
 */
package com.zentetor.zhenxinhua.im;

import android.app.Activity;

import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.zentetor.zhenxinhua.chat.view.CustomInputFragment;

/**
 * 说明：私聊界面的设置：输入栏“+”面板换成发图片、拍照的面板
 */
public class ChatUtils {

    public static void initChat(Activity activity, ChatLayout chatLayout) {
        CustomInputFragment inputFragment = new CustomInputFragment();
        // The fragment is given the layout before it is installed as the panel in place of the
        // default.
        inputFragment.setChatLayout(chatLayout);
        chatLayout.getInputLayout().replaceMoreInput(inputFragment);
    }
}
