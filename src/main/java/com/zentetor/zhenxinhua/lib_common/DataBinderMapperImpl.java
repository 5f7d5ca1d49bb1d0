/*
 * Maps layout resource ids and root-view tags to generated binding classes for this module's
 * single bound layout, the toolbar layout. getDataBinder turns a layout id into a local index
 * through layoutIds, checks the root view's tag, and builds a ToolbarBinding. getLayoutId goes the
 * other way, from a tag to a layout id, through LayoutTagMap. Unknown ids give null or 0, and
 * collectDependencies returns the base-adapters mapper so its layouts can be searched too.
 */
package com.zentetor.zhenxinhua.lib_common;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.zentetor.zhenxinhua.lib_common.databinding.ToolbarBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Keys are layout resource ids and values are local indexes starting at 1. SparseIntArray.get
     * returns 0 for an absent key, so 0 means the layout does not belong to this module.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(1);

    static {
        layoutIds.put(R.layout.layout_toolbar, 1);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        int localizedLayoutId = layoutIds.get(layoutId);
        // Example: passing R.layout.layout_toolbar gives 1 and reaches the tag check, while any
        // other id gives 0 and returns null without touching the view.
        if(localizedLayoutId > 0) {
            Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            } else {
                switch(localizedLayoutId) {
                    case 1:
                        // The tag must match exactly. A view inflated from another layout carries
                        // a different tag and gets an IllegalArgumentException naming what it
                        // received.
                        if("layout/layout_toolbar_0".equals(tag)) {
                            return new ToolbarBinding(bindingComponent, view);
                        }

                        throw new IllegalArgumentException("The tag for layout_toolbar is invalid. Received: " + tag);
                    default:
                        return null;
                }
            }
        } else {
            return null;
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        if(views != null && views.length != 0) {
            int localizedLayoutId = layoutIds.get(layoutId);
            if(localizedLayoutId > 0) {
                Object tag = views[0].getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
            }

            return null;
        } else {
            return null;
        }
    }

    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if(tag == null) {
            return 0;
        } else {
            // An unknown tag maps to 0, the same "not found" value that getDataBinder gets from
            // layoutIds.
            Integer tmp = LayoutTagMap.tagToLayoutId.get(tag);
            return tmp == null?0:tmp.intValue();
        }
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList result = new ArrayList(1);
        result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    private static class LayoutTagMap {
        static final HashMap<String, Integer> tagToLayoutId = new HashMap(1);

        static {
            tagToLayoutId.put("layout/layout_toolbar_0", Integer.valueOf(R.layout.layout_toolbar));
        }
    }
}
