/*
 * Turns inflated login-module views into their data binding classes. A layout resource id is
 * mapped through layoutIds to a local index from 1 to 3. The root view's tag is then checked
 * against the expected "layout/..._0" string, and the matching binding class is built.
 * LayoutTagMap does the reverse lookup from tag to layout id, and collectDependencies lists the
 * mappers of the modules this one relies on.
 */
package com.zentetor.zhenxinhua.module_login;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.zentetor.zhenxinhua.module_login.databinding.LoginActivityBindingImpl;
import com.zentetor.zhenxinhua.module_login.databinding.LoginWebViewBinding;
import com.zentetor.zhenxinhua.module_login.databinding.LoginActivityPerfectInfoBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Keys are layout resource ids and values are the case numbers used in getDataBinder;
     * SparseIntArray.get returns 0 for a missing key, which is how unknown layouts are told apart.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(3);

    static {
        layoutIds.put(R.layout.login_activity_login, 1);
        layoutIds.put(R.layout.login_activity_perfect_info, 2);
        layoutIds.put(R.layout.login_activity_webview, 3);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // The root tag picks the layout variant, so a view without one cannot be matched and
            // an exception is thrown instead of returning null.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case 1: {
                    // Only the "_0" variant of each layout is accepted; any other tag on a known
                    // layout throws IllegalArgumentException naming the layout and the tag
                    // received.
                    if ("layout/login_activity_login_0".equals(tag)) {
                        return new LoginActivityBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for login_activity_login is invalid. Received: " + tag);
                }
                case 2: {
                    if ("layout/login_activity_perfect_info_0".equals(tag)) {
                        return new LoginActivityPerfectInfoBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for login_activity_perfect_info is invalid. Received: " + tag);
                }
                case 3: {
                    if ("layout/login_activity_webview_0".equals(tag)) {
                        return new LoginWebViewBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for login_activity_webview is invalid. Received: " + tag);
                }
            }
        }
        // Layout ids that this module does not own fall through to null.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // A null or empty array yields null before any lookup. For a known layout only the first
        // view's tag is checked, and no binding is built from several root views, so every call
        // that does not throw returns null.
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // No binding variable ids are translated by this mapper.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag maps to 0, the same value returned for an unknown tag.
        if (tag == null) {
            return 0;
        }
        Integer layoutId = LayoutTagMap.tagToLayoutId.get(tag);
        return layoutId == null ? 0 : layoutId;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Holds the base adapters mapper plus the mappers of the common_ui and lib_common modules.
        ArrayList<DataBinderMapper> result = new ArrayList<>(3);
        result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.zentetor.zhenxinhua.common_ui.DataBinderMapperImpl());
        result.add(new com.zentetor.zhenxinhua.lib_common.DataBinderMapperImpl());
        return result;
    }

    private static class LayoutTagMap {
        static final HashMap<String, Integer> tagToLayoutId;
        static {
            tagToLayoutId = new HashMap<>(3);
            tagToLayoutId.put("layout/login_activity_login_0", R.layout.login_activity_login);
            tagToLayoutId.put("layout/login_activity_perfect_info_0", R.layout.login_activity_perfect_info);
            tagToLayoutId.put("layout/login_activity_webview_0", R.layout.login_activity_webview);
        }
    }
}
