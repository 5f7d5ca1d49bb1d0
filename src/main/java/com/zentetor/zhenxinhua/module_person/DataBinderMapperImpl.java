/*
 * Maps this module's ten person layouts to their typed bindings, and maps tag strings back to
 * layout ids. getDataBinder looks the R.layout id up in layoutIds to get a local number from 1 to
 * 10. It then checks the root view's tag against the one string that layout must carry and builds
 * the matching binding. getLayoutId goes the other way through the LayoutTags map. Ids and tags
 * from outside this module give null and 0, and collectDependencies hands back four further
 * mappers, one from each package listed there.
 */
package com.zentetor.zhenxinhua.module_person;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.zentetor.zhenxinhua.module_person.databinding.AboutUsBinding;
import com.zentetor.zhenxinhua.module_person.databinding.PersonActivityBeanListBinding;
import com.zentetor.zhenxinhua.module_person.databinding.PersonActivityBindPhoneNumBinding;
import com.zentetor.zhenxinhua.module_person.databinding.PersonActivityEditInfoBinding;
import com.zentetor.zhenxinhua.module_person.databinding.PersonActivityFeedbackBinding;
import com.zentetor.zhenxinhua.module_person.databinding.PersonActivityMyExchangeBinding;
import com.zentetor.zhenxinhua.module_person.databinding.MyFollowBinding;
import com.zentetor.zhenxinhua.module_person.databinding.SettingBinding;
import com.zentetor.zhenxinhua.module_person.databinding.UserInfoBinding;
import com.zentetor.zhenxinhua.module_person.databinding.PersonFragmentIndexBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * SparseIntArray.get returns 0 for a missing key, which is why these numbers run from 1 and
     * why the check below is > 0. A new layout needs an unused number, a put in the static block
     * and a case in the switch.
     */
    private static final int LAYOUT_PERSONACTIVITYABOUTUS = 1;
    private static final int LAYOUT_PERSONACTIVITYBEANLIST = 2;
    private static final int LAYOUT_PERSONACTIVITYBINDPHONENUM = 3;
    private static final int LAYOUT_PERSONACTIVITYEDITINFO = 4;
    private static final int LAYOUT_PERSONACTIVITYFEEDBACK = 5;
    private static final int LAYOUT_PERSONACTIVITYMYEXCHANGE = 6;
    private static final int LAYOUT_PERSONACTIVITYMYFOLLOW = 7;
    private static final int LAYOUT_PERSONACTIVITYSETTING = 8;
    private static final int LAYOUT_PERSONACTIVITYUSERINFO = 9;
    private static final int LAYOUT_PERSONFRAGMENTINDEX = 10;
    /**
     * Sized for the ten entries put in the static block, which runs at class initialisation before
     * any method can read the array.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(10);

    static {
        layoutIds.put(R.layout.person_activity_about_us, LAYOUT_PERSONACTIVITYABOUTUS);
        layoutIds.put(R.layout.person_activity_bean_list, LAYOUT_PERSONACTIVITYBEANLIST);
        layoutIds.put(R.layout.person_activity_bind_phone_num, LAYOUT_PERSONACTIVITYBINDPHONENUM);
        layoutIds.put(R.layout.person_activity_edit_info, LAYOUT_PERSONACTIVITYEDITINFO);
        layoutIds.put(R.layout.person_activity_feedback, LAYOUT_PERSONACTIVITYFEEDBACK);
        layoutIds.put(R.layout.person_activity_my_exchange, LAYOUT_PERSONACTIVITYMYEXCHANGE);
        layoutIds.put(R.layout.person_activity_my_follow, LAYOUT_PERSONACTIVITYMYFOLLOW);
        layoutIds.put(R.layout.person_activity_setting, LAYOUT_PERSONACTIVITYSETTING);
        layoutIds.put(R.layout.person_activity_user_info, LAYOUT_PERSONACTIVITYUSERINFO);
        layoutIds.put(R.layout.person_fragment_index, LAYOUT_PERSONFRAGMENTINDEX);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Example: R.layout.person_activity_setting maps to 8 and reaches the SettingBinding case.
        // An unlisted id maps to 0 and goes straight to return null.
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // The tag is read before the switch, so a view without one fails with a
            // RuntimeException even for a known layout, and no binding is created.
            if (tag == null){
                throw new RuntimeException("view must have a tag");
            }
            // Every local number from 1 to 10 has a case that either returns a binding or throws,
            // so no default is needed. For example, a view of person_activity_feedback tagged
            // "layout/person_activity_setting_0" throws IllegalArgumentException with that
            // received tag in the message.
            switch(localizedLayoutId) {
                case LAYOUT_PERSONACTIVITYABOUTUS: {
                    if (!"layout/person_activity_about_us_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for person_activity_about_us is invalid. Received: " + tag);
                    }
                    // The binding class is picked by the case, not derived from the layout name.
                    // about_us builds AboutUsBinding here, just as my_follow builds
                    // MyFollowBinding and user_info builds UserInfoBinding.
                    return new AboutUsBinding(bindingComponent, view);
                }
                case LAYOUT_PERSONACTIVITYBEANLIST: {
                    // Same check as the other cases, with the branches in reverse order.
                    if ("layout/person_activity_bean_list_0".equals(tag)) {
                        return new PersonActivityBeanListBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for person_activity_bean_list is invalid. Received: " + tag);
                }
                case LAYOUT_PERSONACTIVITYBINDPHONENUM: {
                    if (!"layout/person_activity_bind_phone_num_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for person_activity_bind_phone_num is invalid. Received: " + tag);
                    }
                    return new PersonActivityBindPhoneNumBinding(bindingComponent, view);
                }
                case LAYOUT_PERSONACTIVITYEDITINFO: {
                    if (!"layout/person_activity_edit_info_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for person_activity_edit_info is invalid. Received: " + tag);
                    }
                    return new PersonActivityEditInfoBinding(bindingComponent, view);
                }
                case LAYOUT_PERSONACTIVITYFEEDBACK: {
                    if (!"layout/person_activity_feedback_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for person_activity_feedback is invalid. Received: " + tag);
                    }
                    return new PersonActivityFeedbackBinding(bindingComponent, view);
                }
                case LAYOUT_PERSONACTIVITYMYEXCHANGE: {
                    if (!"layout/person_activity_my_exchange_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for person_activity_my_exchange is invalid. Received: " + tag);
                    }
                    return new PersonActivityMyExchangeBinding(bindingComponent, view);
                }
                case LAYOUT_PERSONACTIVITYMYFOLLOW: {
                    if (!"layout/person_activity_my_follow_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for person_activity_my_follow is invalid. Received: " + tag);
                    }
                    return new MyFollowBinding(bindingComponent, view);
                }
                case LAYOUT_PERSONACTIVITYSETTING: {
                    if (!"layout/person_activity_setting_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for person_activity_setting is invalid. Received: " + tag);
                    }
                    return new SettingBinding(bindingComponent, view);
                }
                case LAYOUT_PERSONACTIVITYUSERINFO: {
                    if (!"layout/person_activity_user_info_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for person_activity_user_info is invalid. Received: " + tag);
                    }
                    return new UserInfoBinding(bindingComponent, view);
                }
                case LAYOUT_PERSONFRAGMENTINDEX: {
                    if (!"layout/person_fragment_index_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for person_fragment_index is invalid. Received: " + tag);
                    }
                    return new PersonFragmentIndexBinding(bindingComponent, view);
                }
            }
        }
        // Only layout ids absent from layoutIds reach this line.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Keeps views[0] below from being read on a null or empty array.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        // This overload never builds a binding. For a known layout it throws when the first view
        // has no tag and otherwise returns null, as it does for any other layout id.
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if (tag == null){
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // No id is translated; the answer is null in all cases.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Reverse lookup: "layout/person_fragment_index_0" gives R.layout.person_fragment_index. A
        // null tag is checked first and skips the map; it gives 0, as does any unlisted tag.
        Integer tmpVal = tag == null ? null : LayoutTags.tagToLayoutIds.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Holds exactly the four mappers added below, and a new list with new mappers is made on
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
         * The same ten tag strings the switch compares against, each paired with its layout's
         * R.layout id. As a nested class, it is initialised only when getLayoutId first reads this
         * map, so getDataBinder never triggers it.
         */
        static final HashMap<String, Integer> tagToLayoutIds = new HashMap<String, Integer>(10);
        static {
            tagToLayoutIds.put("layout/person_activity_about_us_0", R.layout.person_activity_about_us);
            tagToLayoutIds.put("layout/person_activity_bean_list_0", R.layout.person_activity_bean_list);
            tagToLayoutIds.put("layout/person_activity_bind_phone_num_0", R.layout.person_activity_bind_phone_num);
            tagToLayoutIds.put("layout/person_activity_edit_info_0", R.layout.person_activity_edit_info);
            tagToLayoutIds.put("layout/person_activity_feedback_0", R.layout.person_activity_feedback);
            tagToLayoutIds.put("layout/person_activity_my_exchange_0", R.layout.person_activity_my_exchange);
            tagToLayoutIds.put("layout/person_activity_my_follow_0", R.layout.person_activity_my_follow);
            tagToLayoutIds.put("layout/person_activity_setting_0", R.layout.person_activity_setting);
            tagToLayoutIds.put("layout/person_activity_user_info_0", R.layout.person_activity_user_info);
            tagToLayoutIds.put("layout/person_fragment_index_0", R.layout.person_fragment_index);
        }
    }
}
