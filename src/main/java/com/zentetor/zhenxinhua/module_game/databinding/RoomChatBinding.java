/*
 * Binds the chat input row of a room to fields, all found under the root once at construction. The
 * row has a text box, send and voice buttons, an emoji icon and the container around the input.
 * Callers toggle and read these views through the fields.
 */
package com.zentetor.zhenxinhua.module_game.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.LayoutBinding;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zentetor.zhenxinhua.module_game.R;

/**
 * 说明：game_fragment_room_chat 的绑定
 */
public class RoomChatBinding extends LayoutBinding {

    public final EditText etInput;
    public final Button btnSend;
    public final Button btnVoice;
    public final ImageView ivEmoji;
    /**
     * This is the parent layout of the input row. Changing its visibility hides or shows the row's
     * child views together.
     */
    public final LinearLayout layoutInput;

    public RoomChatBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        etInput = root.findViewById(R.id.et_input);
        btnSend = root.findViewById(R.id.btn_send);
        btnVoice = root.findViewById(R.id.btn_voice);
        ivEmoji = root.findViewById(R.id.iv_emoji);
        layoutInput = root.findViewById(R.id.layout_input);
    }
}
