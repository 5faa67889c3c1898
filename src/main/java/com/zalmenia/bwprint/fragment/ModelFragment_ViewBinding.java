/*
 * Butter Knife binding for ModelFragment: the constructor finds view_pager as a
 * HomeCloudTopMenuView and tab_layout as a TabLayout in the inflated view and writes them into the
 * fragment's fields. unbind nulls them again, and because it also clears the target reference, a
 * second unbind throws IllegalStateException.
 */
package com.zalmenia.bwprint.fragment;

import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmenia.bwprint.R;
import com.zalmenia.bwprint.view.HomeCloudTopMenuView;

public class ModelFragment_ViewBinding implements Unbinder {
  private ModelFragment target;

  public ModelFragment_ViewBinding(ModelFragment target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", HomeCloudTopMenuView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    ModelFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tabLayout = null;
  }
}
