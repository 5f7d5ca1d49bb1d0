/*
 * Resolves the create-room form's views once under the root and keeps them in final fields. The
 * form has the room-name box, the close and create controls, the plus and minus buttons with the
 * people-count label, and the name refresh control. A missing id gives a null field.
 */
package com.zentetor.zhenxinhua.module_game.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.LayoutBinding;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zentetor.zhenxinhua.module_game.R;

/**
 * 说明：game_fragment_create_room 的绑定
 */
public class RoomCreateFragmentBinding extends LayoutBinding {

    public final EditText etRoomName;
    /**
     * This field is typed as TextView, so the layout may use a TextView or any subclass, Button
     * included, for this id. The same holds for btnRefreshName.
     */
    public final TextView btnClose;
    public final Button btnCreateRoom;
    public final Button btnAdd;
    public final Button btnMinus;
    public final TextView tvPeopleCount;
    public final TextView btnRefreshName;

    public RoomCreateFragmentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        etRoomName = root.findViewById(R.id.et_room_name);
        btnClose = root.findViewById(R.id.btn_close);
        btnCreateRoom = root.findViewById(R.id.btn_create_room);
        btnAdd = root.findViewById(R.id.btn_add);
        btnMinus = root.findViewById(R.id.btn_minus);
        tvPeopleCount = root.findViewById(R.id.tv_people_count);
        btnRefreshName = root.findViewById(R.id.btn_refresh_name);
    }
}
