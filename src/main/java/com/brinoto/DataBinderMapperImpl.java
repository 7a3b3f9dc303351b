/*
 * Resolves data-binding classes for the single layout bound in this module. A layout resource id
 * is first translated to a local constant. getDataBinder then checks the root view's tag before it
 * builds the binding, and getLayoutId goes the other way, from tag to resource id. Variable ids
 * from BR are turned back into names through a sparse table. collectDependencies adds the base
 * adapters mapper to the result.
 */
package com.brinoto;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brinoto.databinding.FragmentReferEarnAnimatedDialogBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_FRAGMENTREFEREARNANIMATEDDIALOG = 1;

  /**
   * SparseIntArray.get returns 0 for ids that are not in the table, and the callers read a value
   * of 0 or less as a layout not handled here.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.brinoto.R.layout.fragment_refer_earn_animated_dialog, LAYOUT_FRAGMENTREFEREARNANIMATEDDIALOG);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Unknown layouts skip straight to the null return without looking at the tag.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTREFEREARNANIMATEDDIALOG: {
          // The tag must match exactly, including the _0 suffix; a tagged view with any other tag
          // throws instead of returning null.
          if ("layout/fragment_refer_earn_animated_dialog_0".equals(tag)) {
            return new FragmentReferEarnAnimatedDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_refer_earn_animated_dialog is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Tags missing from the table yield 0, the same as a null tag.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For view arrays only the presence of the tag is checked; no binding is built, so even a
    // recognised layout returns null.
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
    // SparseArray.get returns null for ids outside 0..7.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(8);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "buttonText");
      sKeys.put(2, "description");
      sKeys.put(3, "fragment");
      sKeys.put(4, "isInvitee");
      sKeys.put(5, "positiveButton");
      sKeys.put(6, "singleButton");
      sKeys.put(7, "title");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

    static {
      sKeys.put("layout/fragment_refer_earn_animated_dialog_0", com.brinoto.R.layout.fragment_refer_earn_animated_dialog);
    }
  }
}
