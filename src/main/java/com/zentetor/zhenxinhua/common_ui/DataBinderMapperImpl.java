/*
 * Maps this module's two data-bound layouts to their generated binding classes for Android data
 * binding. A layout resource id is first turned into a small local id through layoutIdToBindingId.
 * getDataBinder then checks the root view's tag against the expected tag string before building
 * the binding. getLayoutId does the reverse lookup from tag to layout resource.
 * collectDependencies returns the mappers of the base adapters library and lib_common so their
 * layouts can be resolved too.
 */
package com.zentetor.zhenxinhua.common_ui;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_LAYOUTREFRESHRECYCLERVIEW = 1;

  private static final int LAYOUT_UIACTIVITYMODULE = 2;

  private static final SparseIntArray layoutIdToBindingId;
  static {
    layoutIdToBindingId = new SparseIntArray(2);
    layoutIdToBindingId.put(R.layout.layout_refresh_recycler_view, LAYOUT_LAYOUTREFRESHRECYCLERVIEW);
    layoutIdToBindingId.put(R.layout.ui_activity_module, LAYOUT_UIACTIVITYMODULE);
  }
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = layoutIdToBindingId.get(layoutId);
    // SparseIntArray.get returns 0 for an unknown key, and the local ids start at 1. A layout that
    // is not one of these two therefore falls through to null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_LAYOUTREFRESHRECYCLERVIEW: {
          // Only the _0 tag is accepted. Any other tag on a known layout throws instead of
          // returning null.
          if ("layout/layout_refresh_recycler_view_0".equals(tag)) {
            return new com.zentetor.zhenxinhua.common_ui.databinding.LayoutRefreshRecyclerViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_refresh_recycler_view is invalid. Received: " + tag);
        }
        case  LAYOUT_UIACTIVITYMODULE: {
          if ("layout/ui_activity_module_0".equals(tag)) {
            return new com.zentetor.zhenxinhua.common_ui.databinding.UiActivityModuleBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for ui_activity_module is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdToBindingId.get(layoutId);
    // For several root views only the first view's tag is checked. Even when the layout is known,
    // this overload then returns null, because it has no cases that build a binding.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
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
    if (tag == null) {
      return 0;
    }
    // An unknown tag maps to 0, the same result as a null tag.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.zentetor.zhenxinhua.lib_common.DataBinderMapperImpl());
    return result;
  }
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/layout_refresh_recycler_view_0", R.layout.layout_refresh_recycler_view);
      sKeys.put("layout/ui_activity_module_0", R.layout.ui_activity_module);
    }
  }
}
