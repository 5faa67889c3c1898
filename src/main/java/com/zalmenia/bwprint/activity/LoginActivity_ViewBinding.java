/*
 * Binds LoginActivity's widgets by id and wires each bound view's clicks to
 * LoginActivity.onViewClicked. The constructor finds every required view under `source`, assigns
 * the six typed fields on the target, and keeps each clickable view in a private field. unbind
 * reverses this: it clears the target's fields, removes every click listener and drops the stored
 * views. The binding must be built on the UI thread after the layout is set, and unbound at most
 * once.
 */
package com.zalmenia.bwprint.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmenia.bwprint.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; unbind uses that null to detect a second call.
   */
  private LoginActivity target;

  /**
   * Each view field is kept only so that unbind can later remove the click listener set on it.
   */
  private View view7f0900a6;

  private View view7f0900a5;

  private View view7f09004a;

  private View view7f090264;

  private View view7f090036;

  private View view7f090275;

  private View view7f0900f0;

  private View view7f090123;

  private View view7f090121;

  private View view7f090038;

  private View view7f090037;

  private View view7f09016c;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception naming the field and method when the id is not
    // found under source, so a missing layout id stops binding here.
    view = Utils.findRequiredView(source, R.id.et_login_pwd, "field 'etLoginPwd' and method 'onViewClicked'");
    // castView checks that the found view is an EditText before assigning it to the activity's
    // field.
    target.etLoginPwd = Utils.castView(view, R.id.et_login_pwd, "field 'etLoginPwd'", EditText.class);
    view7f0900a5 = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous one's debounce has
    // reset, so a quick double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_login_username, "field 'etLoginUsername' and method 'onViewClicked'");
    target.etLoginUsername = Utils.castView(view, R.id.et_login_username, "field 'etLoginUsername'", EditText.class);
    view7f0900a6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sendsms, "field 'mBtnSendMsm' and method 'onViewClicked'");
    target.mBtnSendMsm = Utils.castView(view, R.id.btn_sendsms, "field 'mBtnSendMsm'", Button.class);
    view7f09004a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_chang_type, "field 'mTvChangType' and method 'onViewClicked'");
    target.mTvChangType = Utils.castView(view, R.id.tv_chang_type, "field 'mTvChangType'", TextView.class);
    view7f090264 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_login_log_off, "field 'mBtnLogoff' and method 'onViewClicked'");
    target.mBtnLogoff = Utils.castView(view, R.id.bt_login_log_off, "field 'mBtnLogoff'", Button.class);
    view7f090036 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_forget_pwd, "field 'tvLoginForgetPwd' and method 'onViewClicked'");
    target.tvLoginForgetPwd = Utils.castView(view, R.id.tv_login_forget_pwd, "field 'tvLoginForgetPwd'", TextView.class);
    view7f090275 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back button, the two delete icons, submit, register and ll_login_pull get a listener but
    // no field on the activity.
    view = Utils.findRequiredView(source, R.id.ib_navigation_back, "method 'onViewClicked'");
    view7f0900f0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // onViewClicked has no case for this id or for iv_login_pwd_del and ll_login_pull, so clicks
    // on them reach its default branch.
    view = Utils.findRequiredView(source, R.id.iv_login_username_del, "method 'onViewClicked'");
    view7f090123 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_login_pwd_del, "method 'onViewClicked'");
    view7f090121 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_login_submit, "method 'onViewClicked'");
    view7f090038 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_login_register, "method 'onViewClicked'");
    view7f090037 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_login_pull, "method 'onViewClicked'");
    view7f09016c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind fails with this exception instead of silently repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the target's fields stops the activity from holding views after unbinding.
    target.etLoginPwd = null;
    target.etLoginUsername = null;
    target.mBtnSendMsm = null;
    target.mTvChangType = null;
    target.mBtnLogoff = null;
    target.tvLoginForgetPwd = null;

    // Each listener is removed before its view reference is dropped, so none of the views keeps a
    // reference to the target through its listener.
    view7f0900a5.setOnClickListener(null);
    view7f0900a5 = null;
    view7f0900a6.setOnClickListener(null);
    view7f0900a6 = null;
    view7f09004a.setOnClickListener(null);
    view7f09004a = null;
    view7f090264.setOnClickListener(null);
    view7f090264 = null;
    view7f090036.setOnClickListener(null);
    view7f090036 = null;
    view7f090275.setOnClickListener(null);
    view7f090275 = null;
    view7f0900f0.setOnClickListener(null);
    view7f0900f0 = null;
    view7f090123.setOnClickListener(null);
    view7f090123 = null;
    view7f090121.setOnClickListener(null);
    view7f090121 = null;
    view7f090038.setOnClickListener(null);
    view7f090038 = null;
    view7f090037.setOnClickListener(null);
    view7f090037 = null;
    view7f09016c.setOnClickListener(null);
    view7f09016c = null;
  }
}
