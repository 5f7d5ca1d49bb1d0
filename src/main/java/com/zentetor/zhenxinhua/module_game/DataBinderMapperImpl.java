/*
 * Maps this module's layout resources to their binding classes for the data binding framework. A
 * layout id is first turned into a local number from 1 to 12 through layoutIds, then the root
 * view's tag is checked against the exact expected string before the matching binding is built.
 * Layouts this mapper doesn't know give null. getLayoutId does the reverse lookup from a tag
 * string to a layout resource id. collectDependencies lists the mappers of other modules so their
 * layouts can be resolved as well.
 */
package com.zentetor.zhenxinhua.module_game;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.zentetor.zhenxinhua.module_game.databinding.CreateRoomBinding;
import com.zentetor.zhenxinhua.module_game.databinding.RoomCreateFragmentBinding;
import com.zentetor.zhenxinhua.module_game.databinding.ChatFuncLayout;
import com.zentetor.zhenxinhua.module_game.databinding.GameFragmentIndexBinding;
import com.zentetor.zhenxinhua.module_game.databinding.MatchingActivityBinding;
import com.zentetor.zhenxinhua.module_game.databinding.OfflineActivityBinding;
import com.zentetor.zhenxinhua.module_game.databinding.GameLayoutOnlineHeaderBinding;
import com.zentetor.zhenxinhua.module_game.databinding.GameActivityBinding;
import com.zentetor.zhenxinhua.module_game.databinding.ReportBinding;
import com.zentetor.zhenxinhua.module_game.databinding.RoomChatBinding;
import com.zentetor.zhenxinhua.module_game.databinding.GameActivitySearchRoomBinding;
import com.zentetor.zhenxinhua.module_game.databinding.GameFragmentSearchRoomBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Maps each layout resource id of this module to a local case number used by the switch in
     * getDataBinder; SparseIntArray.get returns 0 for an absent key, so 0 means the layout does
     * not belong here.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(12);

    static {
        layoutIds.put(R.layout.game_activity_create_room, 1);
        layoutIds.put(R.layout.game_activity_matching, 2);
        layoutIds.put(R.layout.game_activity_offline, 3);
        layoutIds.put(R.layout.game_activity_prepare, 4);
        layoutIds.put(R.layout.game_activity_report, 5);
        layoutIds.put(R.layout.game_activity_search_room, 6);
        layoutIds.put(R.layout.game_fragment_chat_func, 7);
        layoutIds.put(R.layout.game_fragment_create_room, 8);
        layoutIds.put(R.layout.game_fragment_index, 9);
        layoutIds.put(R.layout.game_fragment_room_chat, 10);
        layoutIds.put(R.layout.game_fragment_search_room, 11);
        layoutIds.put(R.layout.game_layout_online_header, 12);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // For example, R.layout.game_activity_report gives 5, and a layout from another module
        // gives 0.
        int localizedLayoutId = layoutIds.get(layoutId);
        // Only positive numbers are known layouts; anything else falls through to the null return
        // so another mapper can handle it.
        if(localizedLayoutId > 0) {
            // The root tag identifies which layout variant was inflated; without it the binding
            // class cannot be chosen, so a missing tag is a hard failure rather than a null.
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case accepts exactly one tag, "layout/<name>_0", and throws
            // IllegalArgumentException with the received tag otherwise. For example, case 5 only
            // builds a ReportBinding when the tag is "layout/game_activity_report_0".
            switch(localizedLayoutId) {
                case  1: {
                    if("layout/game_activity_create_room_0".equals(tag)) {
                        return new CreateRoomBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for game_activity_create_room is invalid. Received: " + tag);
                }
                case  2: {
                    if("layout/game_activity_matching_0".equals(tag)) {
                        return new MatchingActivityBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for game_activity_matching is invalid. Received: " + tag);
                }
                case  3: {
                    if("layout/game_activity_offline_0".equals(tag)) {
                        return new OfflineActivityBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for game_activity_offline is invalid. Received: " + tag);
                }
                case  4: {
                    // The prepare layout is bound with GameActivityBinding, not with a class named
                    // after the layout.
                    if("layout/game_activity_prepare_0".equals(tag)) {
                        return new GameActivityBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for game_activity_prepare is invalid. Received: " + tag);
                }
                case  5: {
                    if("layout/game_activity_report_0".equals(tag)) {
                        return new ReportBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for game_activity_report is invalid. Received: " + tag);
                }
                case  6: {
                    if("layout/game_activity_search_room_0".equals(tag)) {
                        return new GameActivitySearchRoomBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for game_activity_search_room is invalid. Received: " + tag);
                }
                case  7: {
                    // The chat function layout is bound with ChatFuncLayout.
                    if("layout/game_fragment_chat_func_0".equals(tag)) {
                        return new ChatFuncLayout(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for game_fragment_chat_func is invalid. Received: " + tag);
                }
                case  8: {
                    if("layout/game_fragment_create_room_0".equals(tag)) {
                        return new RoomCreateFragmentBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for game_fragment_create_room is invalid. Received: " + tag);
                }
                case  9: {
                    if("layout/game_fragment_index_0".equals(tag)) {
                        return new GameFragmentIndexBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for game_fragment_index is invalid. Received: " + tag);
                }
                case  10: {
                    if("layout/game_fragment_room_chat_0".equals(tag)) {
                        return new RoomChatBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for game_fragment_room_chat is invalid. Received: " + tag);
                }
                case  11: {
                    if("layout/game_fragment_search_room_0".equals(tag)) {
                        return new GameFragmentSearchRoomBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for game_fragment_search_room is invalid. Received: " + tag);
                }
                case  12: {
                    if("layout/game_layout_online_header_0".equals(tag)) {
                        return new GameLayoutOnlineHeaderBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for game_layout_online_header is invalid. Received: " + tag);
                }
            }
        }
        // Reached for layout ids not in layoutIds, and for a positive number that matches no case.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId) {
        // Returns null when there are no views or the layout is not one of this module's.
        if(view == null || view.length == 0 || layoutIds.get(layoutId) <= 0) {
            return null;
        }
        // check for tag
        if(view[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // No binding variable names are resolved here; every id gives null.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag maps to 0, the same value used for an unknown tag.
        if(tag == null) {
            return 0;
        }
        // Uses the lazily built map in LayoutTagHolder; for example "layout/game_fragment_index_0"
        // gives R.layout.game_fragment_index.
        Integer tmpVal = LayoutTagHolder.layoutTags.get(tag);
        return tmpVal == null ? 0 : tmpVal.intValue();
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The list holds four mappers: the base adapters mapper and those of the common_ui,
        // lib_common and tencent_im modules, so layouts from those modules are resolved too.
        ArrayList<DataBinderMapper> mappers = new ArrayList<DataBinderMapper>(4);
        mappers.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
        mappers.add(new com.zentetor.zhenxinhua.common_ui.DataBinderMapperImpl());
        mappers.add(new com.zentetor.zhenxinhua.lib_common.DataBinderMapperImpl());
        mappers.add(new com.zentetor.zhenxinhua.tencent_im.DataBinderMapperImpl());
        return mappers;
    }

    /**
     * A nested holder class is only initialized on first use, so the tag map is built the first
     * time getLayoutId reads it, not when the outer class loads.
     */
    private static class LayoutTagHolder {

        /**
         * Keys are the same tag strings checked in getDataBinder, and values are the matching
         * R.layout ids, so the two tables must stay in step when a layout is added.
         */
        final static HashMap<String, Integer> layoutTags = new HashMap(12);

        static {
            layoutTags.put("layout/game_activity_create_room_0", R.layout.game_activity_create_room);
            layoutTags.put("layout/game_activity_matching_0", R.layout.game_activity_matching);
            layoutTags.put("layout/game_activity_offline_0", R.layout.game_activity_offline);
            layoutTags.put("layout/game_activity_prepare_0", R.layout.game_activity_prepare);
            layoutTags.put("layout/game_activity_report_0", R.layout.game_activity_report);
            layoutTags.put("layout/game_activity_search_room_0", R.layout.game_activity_search_room);
            layoutTags.put("layout/game_fragment_chat_func_0", R.layout.game_fragment_chat_func);
            layoutTags.put("layout/game_fragment_create_room_0", R.layout.game_fragment_create_room);
            layoutTags.put("layout/game_fragment_index_0", R.layout.game_fragment_index);
            layoutTags.put("layout/game_fragment_room_chat_0", R.layout.game_fragment_room_chat);
            layoutTags.put("layout/game_fragment_search_room_0", R.layout.game_fragment_search_room);
            layoutTags.put("layout/game_layout_online_header_0", R.layout.game_layout_online_header);
        }
    }
}
