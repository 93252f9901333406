/*
 * Maps layout resource ids and view tags to the data-binding classes for the loginpage layout. A
 * static table turns R.layout.loginpage into a local constant. The view's tag then picks the
 * binding class: the sw800dp variant or the default one. getLayoutId maps a tag back to the layout
 * id, and collectDependencies adds the base adapters mapper so its bindings are found too.
 */
package com.zenlavex;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenlavex.databinding.LoginpageBindingImpl;
import com.zenlavex.databinding.LoginpageBindingSw800dpImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_LOGINPAGE = 1;

  /**
   * SparseIntArray.get returns 0 for a missing key, so 0 means the layout is not handled here.
   * That is why the local constants start at 1 and the callers test for a value greater than 0.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.loginpage, LAYOUT_LOGINPAGE);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        // The tag names which resource variant was inflated, so without it no binding class can be
        // chosen.
        throw new RuntimeException("view must have a tag");
      } else {
        switch(localizedLayoutId) {
          case  LAYOUT_LOGINPAGE: {
            // For example, tag "layout-sw800dp/loginpage_0" gives LoginpageBindingSw800dpImpl and
            // "layout/loginpage_0" gives LoginpageBindingImpl. Any other tag throws
            // IllegalArgumentException.
            if ("layout-sw800dp/loginpage_0".equals(tag)) {
              return new LoginpageBindingSw800dpImpl(component, view);
            }
            if ("layout/loginpage_0".equals(tag)) {
              return new LoginpageBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for loginpage is invalid. Received: " + tag);
          }
        }
      }
    }
    // Null is returned for any layout id missing from INTERNAL_LAYOUT_ID_LOOKUP.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // The switch below has no cases, so for a known layout this method throws on a missing tag and
    // otherwise returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      } else {
        switch(localizedLayoutId) {
        }
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same result as an unknown tag.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for any id other than 0.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * Both tags map to the same R.layout.loginpage; the two variants differ only in the tag string.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout-sw800dp/loginpage_0", com.zenlavex.R.layout.loginpage);
      sKeys.put("layout/loginpage_0", com.zenlavex.R.layout.loginpage);
    }
  }
}
