/*
 * Wires a SettingFragment to its layout through ButterKnife. The constructor looks up twelve views
 * by id in the given root and stores the user-name and logout TextViews into the fragment's
 * fields. It also attaches one debounced click listener per view, each forwarding to the
 * fragment's onClicked. Each view is kept in its own field so unbind can later detach every
 * listener and clear the fragment's fields, and unbind may run only once per binding.
 */
package com.zalmenia.bwprint.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmenia.bwprint.R;

public class SettingFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the views and clicks; unbind sets it to null, and that null is how a
   * second unbind is detected.
   */
  private SettingFragment target;

  /**
   * Each viewN field holds the view whose listener was set in the constructor, so unbind can
   * remove that listener without looking the view up again.
   */
  private View view1;

  private View view2;

  private View view3;

  private View view4;

  private View view5;

  private View view6;

  private View view7;

  private View view8;

  private View view9;

  private View view10;

  private View view11;

  private View view12;

  /**
   * source is the root to search, and every id must be present in it: findRequiredView throws with
   * the quoted description when a view is missing, and castView throws if the found view is not a
   * TextView.
   */
  public SettingFragment_ViewBinding(final SettingFragment target, View source) {
    this.target = target;

    View view;
    // The same local variable is reused for each lookup; only the viewN fields keep a reference
    // once the constructor returns.
    view = Utils.findRequiredView(source, R.id.tv_user_name, "field 'userName' and method 'onClicked'");
    target.userName = Utils.castView(view, R.id.tv_user_name, "field 'userName'", TextView.class);
    view1 = view;
    // All twelve listeners call the same onClicked, so that method must tell the views apart by
    // the id of v. The debouncing base class ignores further clicks until it re-enables itself
    // from a message posted on the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_log_out, "field 'mTvLogout' and method 'onClicked'");
    target.mTvLogout = Utils.castView(view, R.id.tv_user_log_out, "field 'mTvLogout'", TextView.class);
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
    // From here on the views are bound only for clicks, and the fragment gets no field for them.
    view = Utils.findRequiredView(source, R.id.iv_user_head, "method 'onClicked'");
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.oneline_update, "method 'onClicked'");
    view4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.About_Powerway, "method 'onClicked'");
    view5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.Contact_us, "method 'onClicked'");
    view6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cloud_tempalte, "method 'onClicked'");
    view7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.Share_Applications, "method 'onClicked'");
    view8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.read_me, "method 'onClicked'");
    view9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_buy, "method 'onClicked'");
    view10 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_service_agreement, "method 'onClicked'");
    view11 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_privacy_policy, "method 'onClicked'");
    view12 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Reading target into a local and nulling the field before anything else makes a repeated call
    // fail at the check instead of touching fields that are already cleared.
    SettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the two fields set in the constructor are cleared, so the fragment must not use
    // userName or mTvLogout after unbinding.
    target.userName = null;
    target.mTvLogout = null;

    // Removing each listener drops the anonymous listener's reference to the fragment, so the
    // views no longer keep it reachable.
    view1.setOnClickListener(null);
    view1 = null;
    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
    view4.setOnClickListener(null);
    view4 = null;
    view5.setOnClickListener(null);
    view5 = null;
    view6.setOnClickListener(null);
    view6 = null;
    view7.setOnClickListener(null);
    view7 = null;
    view8.setOnClickListener(null);
    view8 = null;
    view9.setOnClickListener(null);
    view9 = null;
    view10.setOnClickListener(null);
    view10 = null;
    view11.setOnClickListener(null);
    view11 = null;
    view12.setOnClickListener(null);
    view12 = null;
  }
}
