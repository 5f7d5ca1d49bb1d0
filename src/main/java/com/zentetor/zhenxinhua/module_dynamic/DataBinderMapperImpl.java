/*
 * Builds the binding class that matches an inflated view for four layouts of this module, and maps
 * a view's layout tag back to its layout resource id. A layout resource id is first turned into a
 * local number from 1 to 4 through bindingIds. The view's tag must then equal the exact
 * "layout/<name>_0" string for that number before a binding is built. LayoutTagMap holds the
 * reverse mapping, from tag to layout id. collectDependencies names the mappers of three other
 * modules, whose layouts this one does not hold.
 */
package com.zentetor.zhenxinhua.module_dynamic;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.zentetor.zhenxinhua.module_dynamic.databinding.DynamicActivityDetailBinding;
import com.zentetor.zhenxinhua.module_dynamic.databinding.DynamicActivityPublishBinding;
import com.zentetor.zhenxinhua.module_dynamic.databinding.BaseDynamicFragmentIndexBinding;
import com.zentetor.zhenxinhua.module_dynamic.databinding.DynamicLayoutDetailHeaderBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Keys are layout resource ids and values are the case numbers the switch below uses;
   * SparseIntArray.get returns 0 for a missing key, which the callers read as a layout that is not
   * held here.
   */
  private static final SparseIntArray bindingIds;
  static {
    bindingIds = new SparseIntArray(4);
    bindingIds.put(R.layout.dynamic_activity_detail, 1);
    bindingIds.put(R.layout.dynamic_activity_publish, 2);
    bindingIds.put(R.layout.dynamic_fragment_index, 3);
    bindingIds.put(R.layout.dynamic_layout_detail_header, 4);
  }
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
      int localizedLayoutId = bindingIds.get(layoutId);
      // A layout from another module gives 0, so the method returns null instead of throwing.
      if(localizedLayoutId > 0) {
        final Object tag = view.getTag();
        // A view without a tag cannot be checked against its expected layout, so it is rejected
        // before the switch.
        if(tag == null) {
            throw new RuntimeException("view must have a tag");
        }
          // Each case accepts only its own layout's tag; for example, the id of
          // dynamic_activity_detail gives case 1, and the view must then carry
          // "layout/dynamic_activity_detail_0", while any other tag throws
          // IllegalArgumentException with the received value.
          switch(localizedLayoutId) {
            case  1: {
              if ("layout/dynamic_activity_detail_0".equals(tag)) {
                return new DynamicActivityDetailBinding(bindingComponent, view);
              }
              throw new IllegalArgumentException("The tag for dynamic_activity_detail is invalid. Received: " + tag);
            }
            case  2: {
              if ("layout/dynamic_activity_publish_0".equals(tag)) {
                return new DynamicActivityPublishBinding(bindingComponent, view);
              }
              throw new IllegalArgumentException("The tag for dynamic_activity_publish is invalid. Received: " + tag);
            }
            case  3: {
              if ("layout/dynamic_fragment_index_0".equals(tag)) {
                return new BaseDynamicFragmentIndexBinding(bindingComponent, view);
              }
              throw new IllegalArgumentException("The tag for dynamic_fragment_index is invalid. Received: " + tag);
            }
            case  4: {
              if ("layout/dynamic_layout_detail_header_0".equals(tag)) {
                return new DynamicLayoutDetailHeaderBinding(bindingComponent, view);
              }
              throw new IllegalArgumentException("The tag for dynamic_layout_detail_header is invalid. Received: " + tag);
            }
          }
      }
    return null;
  }
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // Null or empty arrays return null before views[0] is read; the switch below has no cases, so
    // a tagged first view of a known layout also ends in null.
    if(views == null || views.length == 0) {
      return null;
    }
      int localizedLayoutId = bindingIds.get(layoutId);
      if(localizedLayoutId > 0) {
        final Object tag = views[0].getTag();
        if(tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        switch(localizedLayoutId) {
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
    // Null and unknown tags both return 0, the same value bindingIds gives for a layout it does
    // not hold.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutTagMap.tagToLayoutId.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Lists the mappers of the base adapters, common_ui and lib_common modules, so lookups can
    // cover their layouts as well as this module's four.
    ArrayList<DataBinderMapper> result = new ArrayList<>(3);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.zentetor.zhenxinhua.common_ui.DataBinderMapperImpl());
    result.add(new com.zentetor.zhenxinhua.lib_common.DataBinderMapperImpl());
    return result;
  }
  private static class LayoutTagMap {
    /**
     * The reverse of bindingIds, from tag string to layout resource id; only getLayoutId reads it.
     */
    static final HashMap<String, Integer> tagToLayoutId = new HashMap<String, Integer>(4);
    static {
      tagToLayoutId.put("layout/dynamic_activity_detail_0", R.layout.dynamic_activity_detail);
      tagToLayoutId.put("layout/dynamic_activity_publish_0", R.layout.dynamic_activity_publish);
      tagToLayoutId.put("layout/dynamic_fragment_index_0", R.layout.dynamic_fragment_index);
      tagToLayoutId.put("layout/dynamic_layout_detail_header_0", R.layout.dynamic_layout_detail_header);
    }
  }
}
