/*
 * Connects the two layouts of this module, activity_chat and fragment_chat, to their generated
 * binding classes by layout id and by root view tag. getLayoutId turns a tag back into a layout
 * id. getDataBinder checks that tag against the layout before it builds ActivityChatBinding or
 * FragmentChatBinding. collectDependencies names three other mappers, from the base adapters
 * library and the common_ui and lib_common modules, for layouts this class does not know.
 */
package com.zentetor.zhenxinhua.tencent_im;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.zentetor.zhenxinhua.tencent_im.databinding.ActivityChatBinding;
import com.zentetor.zhenxinhua.tencent_im.databinding.FragmentChatBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Maps each R.layout id to a local id of 1 or 2. SparseIntArray.get returns 0 for an absent key,
   * so 0 means the layout is not handled here.
   */
  private static final SparseIntArray layoutIdMap = new SparseIntArray(2);

  static {
    layoutIdMap.put(R.layout.activity_chat, 1);
    layoutIdMap.put(R.layout.fragment_chat, 2);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // An unknown layoutId gives 0, skips the block and reaches the null return.
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1:
          // The tag must equal this exact string. For example, a view tagged
          // "layout/fragment_chat_0" that is passed with R.layout.activity_chat throws rather than
          // binding.
          if ("layout/activity_chat_0".equals(tag)) {
            return new ActivityChatBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_chat is invalid. Received: " + tag);
        case  2:
          if ("layout/fragment_chat_0".equals(tag)) {
            return new FragmentChatBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_chat is invalid. Received: " + tag);
      }
    }
    // Null is returned only for layouts not in layoutIdMap.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // For a known layout, only the first view's tag is checked. Every path through this method
    // returns null.
    if(layoutIdMap.get(layoutId) > 0) {
      if(views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for every id.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same value as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // For example, "layout/fragment_chat_0" gives R.layout.fragment_chat, and any other string
    // gives 0.
    Integer tmpVal = LayoutTagLookup.tagToLayoutId.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> mappers = new ArrayList<DataBinderMapper>(3);
    mappers.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    mappers.add(new com.zentetor.zhenxinhua.common_ui.DataBinderMapperImpl());
    mappers.add(new com.zentetor.zhenxinhua.lib_common.DataBinderMapperImpl());
    return mappers;
  }

  /**
   * As a nested holder, this class and its map are initialised on the first call to getLayoutId.
   */
  private static class LayoutTagLookup {
    static final HashMap<String, Integer> tagToLayoutId = new HashMap<String, Integer>(2);

    static {
      tagToLayoutId.put("layout/activity_chat_0", R.layout.activity_chat);
      tagToLayoutId.put("layout/fragment_chat_0", R.layout.fragment_chat);
    }
  }
}
