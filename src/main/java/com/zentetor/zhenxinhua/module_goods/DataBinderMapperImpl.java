/*
 * Maps this module's four data-binding layouts to their generated binding classes. Layout resource
 * ids first pass through a SparseIntArray to a local number from 1 to 4. getDataBinder then checks
 * the root view's tag against the expected "layout/…_0" string before building the binding.
 * getLayoutId does the reverse lookup from tag to layout id. collectDependencies lists three other
 * mappers for layouts outside this module.
 */
package com.zentetor.zhenxinhua.module_goods;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.zentetor.zhenxinhua.module_goods.databinding.GoodsDetailsBinding;
import com.zentetor.zhenxinhua.module_goods.databinding.HeadHangerBinding;
import com.zentetor.zhenxinhua.module_goods.databinding.GoodsActivityOrderDetailsBinding;
import com.zentetor.zhenxinhua.module_goods.databinding.ShoppingMallBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for an unknown key, and 0 means "not
   * this module".
   */
  private static final int LAYOUT_GOODSACTIVITYDETAILS = 1;

  private static final int LAYOUT_GOODSACTIVITYHEADHANGER = 2;

  private static final int LAYOUT_GOODSACTIVITYORDERDETAILS = 3;

  private static final int LAYOUT_GOODSACTIVITYSHOPPINGMALL = 4;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.goods_activity_details, LAYOUT_GOODSACTIVITYDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.goods_activity_head_hanger, LAYOUT_GOODSACTIVITYHEADHANGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.goods_activity_order_details, LAYOUT_GOODSACTIVITYORDERDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.goods_activity_shopping_mall, LAYOUT_GOODSACTIVITYSHOPPINGMALL);
  }
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Unknown layouts return null here, so a dependency mapper can handle them instead.
    if(localizedLayoutId > 0) {
      // The tag is expected to hold the layout marker string; a missing tag throws instead of
      // returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_GOODSACTIVITYDETAILS: {
          // A known layout whose root carries a different tag throws IllegalArgumentException
          // naming the received tag.
          if ("layout/goods_activity_details_0".equals(tag)) {
            return new GoodsDetailsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for goods_activity_details is invalid. Received: " + tag);
        }
        case  LAYOUT_GOODSACTIVITYHEADHANGER: {
          if ("layout/goods_activity_head_hanger_0".equals(tag)) {
            return new HeadHangerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for goods_activity_head_hanger is invalid. Received: " + tag);
        }
        case  LAYOUT_GOODSACTIVITYORDERDETAILS: {
          if ("layout/goods_activity_order_details_0".equals(tag)) {
            return new GoodsActivityOrderDetailsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for goods_activity_order_details is invalid. Received: " + tag);
        }
        case  LAYOUT_GOODSACTIVITYSHOPPINGMALL: {
          if ("layout/goods_activity_shopping_mall_0".equals(tag)) {
            return new ShoppingMallBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for goods_activity_shopping_mall is invalid. Received: " + tag);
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
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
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
    // No binding variable names are mapped in this module, so every id gives null.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      // Both a null tag and an unknown tag give 0.
      return 0;
    }
    Integer tmpVal = LayoutTagMap.tagToLayoutId.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The mappers for the base adapters, common_ui and lib_common modules are returned in that
    // order.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.zentetor.zhenxinhua.common_ui.DataBinderMapperImpl());
    result.add(new com.zentetor.zhenxinhua.lib_common.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holding the map in a nested class means it is filled on first use by getLayoutId, not when the
   * outer class loads.
   */
  private static class LayoutTagMap {
    static final HashMap<String, Integer> tagToLayoutId = new HashMap<String, Integer>(4);

    static {
      tagToLayoutId.put("layout/goods_activity_details_0", R.layout.goods_activity_details);
      tagToLayoutId.put("layout/goods_activity_head_hanger_0", R.layout.goods_activity_head_hanger);
      tagToLayoutId.put("layout/goods_activity_order_details_0", R.layout.goods_activity_order_details);
      tagToLayoutId.put("layout/goods_activity_shopping_mall_0", R.layout.goods_activity_shopping_mall);
    }
  }
}
