/*
 * Turns an inflated root view of one of this module's seven layouts into its typed binding object,
 * and turns a layout tag back into a layout id. Every lookup starts from layoutIds, which maps
 * each R.layout id to a local number from 1 to 7 that getDataBinder's switch branches on.
 * LayoutTags holds the reverse map from tag string to R.layout id. A layout id or tag from
 * elsewhere yields null or 0, and collectDependencies returns four further mappers, one per
 * package listed there.
 */
package com.zentetor.zhenxinhua.module_message;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.zentetor.zhenxinhua.module_message.databinding.ActivityCommentDetailBinding;
import com.zentetor.zhenxinhua.module_message.databinding.DynamicActivityLikeListBinding;
import com.zentetor.zhenxinhua.module_message.databinding.MyCommentReplyBinding;
import com.zentetor.zhenxinhua.module_message.databinding.CommentDetailHeaderBinding;
import com.zentetor.zhenxinhua.module_message.databinding.AppealBinding;
import com.zentetor.zhenxinhua.module_message.databinding.SystemNoticeBinding;
import com.zentetor.zhenxinhua.module_message.databinding.MessageIndexBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Numbering starts at 1 because SparseIntArray.get answers 0 for an absent key, so 0 can only
     * mean "not one of these layouts". Each value must stay unique and match a case in the switch.
     */
    private static final int LAYOUT_DYNAMICACTIVITYCOMMENTDETAIL = 1;
    private static final int LAYOUT_DYNAMICACTIVITYLIKELIST = 2;
    private static final int LAYOUT_DYNAMICACTIVITYMYCOMMENTREPLY = 3;
    private static final int LAYOUT_DYNAMICLAYOUTCOMMENTDETAILHEADER = 4;
    private static final int LAYOUT_MESSAGEACTIVITYAPPEAL = 5;
    private static final int LAYOUT_MESSAGEACTIVITYSYSTEMNOTICE = 6;
    private static final int LAYOUT_MESSAGEFRAGMENTINDEX = 7;
    private static final SparseIntArray layoutIds = new SparseIntArray(7);

    static {
        layoutIds.put(R.layout.dynamic_activity_comment_detail, LAYOUT_DYNAMICACTIVITYCOMMENTDETAIL);
        layoutIds.put(R.layout.dynamic_activity_like_list, LAYOUT_DYNAMICACTIVITYLIKELIST);
        layoutIds.put(R.layout.dynamic_activity_my_comment_reply, LAYOUT_DYNAMICACTIVITYMYCOMMENTREPLY);
        layoutIds.put(R.layout.dynamic_layout_comment_detail_header, LAYOUT_DYNAMICLAYOUTCOMMENTDETAILHEADER);
        layoutIds.put(R.layout.message_activity_appeal, LAYOUT_MESSAGEACTIVITYAPPEAL);
        layoutIds.put(R.layout.message_activity_system_notice, LAYOUT_MESSAGEACTIVITYSYSTEMNOTICE);
        layoutIds.put(R.layout.message_fragment_index, LAYOUT_MESSAGEFRAGMENTINDEX);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Example: a view inflated from message_activity_appeal gives 5 here and reaches the
        // AppealBinding case. An id from another module gives 0 and falls through to return null.
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // A view without a tag cannot be matched against the expected name, so it is rejected
            // before the switch.
            if (tag == null){
                throw new RuntimeException("view must have a tag");
            }
            // All seven local numbers have a case and there is no default, so every value above 0
            // returns or throws inside the switch. The tag must be exactly "layout/" plus the
            // layout name plus "_0". Any other string, including the tag of a different layout,
            // throws IllegalArgumentException naming the received tag.
            switch(localizedLayoutId) {
                case LAYOUT_DYNAMICACTIVITYCOMMENTDETAIL: {
                    if (!"layout/dynamic_activity_comment_detail_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for dynamic_activity_comment_detail is invalid. Received: " + tag);
                    }
                    return new ActivityCommentDetailBinding(bindingComponent, view);
                }
                case LAYOUT_DYNAMICACTIVITYLIKELIST: {
                    // Tests for a match instead of a mismatch, with the same outcome as the other
                    // cases.
                    if ("layout/dynamic_activity_like_list_0".equals(tag)) {
                        return new DynamicActivityLikeListBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dynamic_activity_like_list is invalid. Received: " + tag);
                }
                case LAYOUT_DYNAMICACTIVITYMYCOMMENTREPLY: {
                    if (!"layout/dynamic_activity_my_comment_reply_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for dynamic_activity_my_comment_reply is invalid. Received: " + tag);
                    }
                    return new MyCommentReplyBinding(bindingComponent, view);
                }
                case LAYOUT_DYNAMICLAYOUTCOMMENTDETAILHEADER: {
                    if (!"layout/dynamic_layout_comment_detail_header_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for dynamic_layout_comment_detail_header is invalid. Received: " + tag);
                    }
                    return new CommentDetailHeaderBinding(bindingComponent, view);
                }
                case LAYOUT_MESSAGEACTIVITYAPPEAL: {
                    if (!"layout/message_activity_appeal_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for message_activity_appeal is invalid. Received: " + tag);
                    }
                    return new AppealBinding(bindingComponent, view);
                }
                case LAYOUT_MESSAGEACTIVITYSYSTEMNOTICE: {
                    if (!"layout/message_activity_system_notice_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for message_activity_system_notice is invalid. Received: " + tag);
                    }
                    return new SystemNoticeBinding(bindingComponent, view);
                }
                case LAYOUT_MESSAGEFRAGMENTINDEX: {
                    if (!"layout/message_fragment_index_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for message_fragment_index is invalid. Received: " + tag);
                    }
                    return new MessageIndexBinding(bindingComponent, view);
                }
            }
        }
        // Reached only for layout ids absent from layoutIds.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Null or empty input returns before any lookup, so views[0] below is never read from an
        // empty array.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only the first view's tag is checked. For a known layout a missing tag still throws,
            // but a present tag leads to null, as unknown layouts do, so this overload never
            // returns a binding.
            final Object tag = views[0].getTag();
            if (tag == null){
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag skips the map lookup. Null or unlisted tags give 0, while
        // "layout/message_fragment_index_0" gives R.layout.message_fragment_index.
        Integer tmpVal = tag == null ? null : LayoutTags.tagToLayoutIds.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 4 matches the four mappers added below. A new list with new mappers is built on
        // each call.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
        result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.zentetor.zhenxinhua.common_ui.DataBinderMapperImpl());
        result.add(new com.zentetor.zhenxinhua.lib_common.DataBinderMapperImpl());
        result.add(new com.zentetor.zhenxinhua.tencent_im.DataBinderMapperImpl());
        return result;
    }
    private static class LayoutTags {
        /**
         * Keyed by the same seven tag strings getDataBinder compares against, so a renamed layout
         * needs matching edits here, in layoutIds and in the switch. As a nested class, this map
         * is built only when getLayoutId first reads it.
         */
        static final HashMap<String, Integer> tagToLayoutIds = new HashMap<String, Integer>(7);
        static {
            tagToLayoutIds.put("layout/dynamic_activity_comment_detail_0", R.layout.dynamic_activity_comment_detail);
            tagToLayoutIds.put("layout/dynamic_activity_like_list_0", R.layout.dynamic_activity_like_list);
            tagToLayoutIds.put("layout/dynamic_activity_my_comment_reply_0", R.layout.dynamic_activity_my_comment_reply);
            tagToLayoutIds.put("layout/dynamic_layout_comment_detail_header_0", R.layout.dynamic_layout_comment_detail_header);
            tagToLayoutIds.put("layout/message_activity_appeal_0", R.layout.message_activity_appeal);
            tagToLayoutIds.put("layout/message_activity_system_notice_0", R.layout.message_activity_system_notice);
            tagToLayoutIds.put("layout/message_fragment_index_0", R.layout.message_fragment_index);
        }
    }
}
