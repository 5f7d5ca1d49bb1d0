/*
 * Binding for the chat function bar that finds its five icon views by id in the root once in the
 * constructor and keeps them in final fields.
 */
package com.zentetor.zhenxinhua.module_game.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.LayoutBinding;
import android.view.View;
import android.widget.ImageView;

import com.zentetor.zhenxinhua.module_game.R;

/**
 * 说明：game_fragment_chat_func 的绑定
 */
public class ChatFuncLayout extends LayoutBinding {

    public final ImageView ivEmoji;
    public final ImageView ivPicture;
    public final ImageView ivKeyboard;
    public final ImageView ivVoice;
    /**
     * Each field is typed as ImageView, so the view with that id must be an ImageView or a
     * subclass; a missing id leaves the field null.
     */
    public final ImageView ivWrite;

    public ChatFuncLayout(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        ivEmoji = root.findViewById(R.id.iv_emoji);
        ivPicture = root.findViewById(R.id.iv_picture);
        ivKeyboard = root.findViewById(R.id.iv_keyboard);
        ivVoice = root.findViewById(R.id.iv_voice);
        ivWrite = root.findViewById(R.id.iv_write);
    }
}
