/*
 * Resolves the search input, the result-count label and the search trigger under the root, once,
 * in the constructor. The search fragment can then read the typed text and show the count through
 * these fields without further lookups. A missing id gives a null field.
 */
package com.zentetor.zhenxinhua.module_game.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.LayoutBinding;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zentetor.zhenxinhua.module_game.R;

/**
 * 说明：game_fragment_search_room 的绑定
 */
public class GameFragmentSearchRoomBinding extends LayoutBinding {

    public final EditText etSearch;
    public final TextView tvResultNum;
    public final TextView tvSearch;

    public GameFragmentSearchRoomBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        etSearch = root.findViewById(R.id.et_search);
        tvResultNum = root.findViewById(R.id.tv_result_num);
        tvSearch = root.findViewById(R.id.tv_search);
    }
}
