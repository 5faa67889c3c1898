/*
 * Binds RegisterActivity's fields to layout views and routes clicks on four views to the
 * activity's single onViewClicked: the back button, the submit button, and the service and privacy
 * links. Each listener is a DebouncingOnClickListener. It lets one click through and ignores
 * further debounced clicks until a reset posted to the main thread runs, so a quick double tap is
 * handled once. The views that got listeners are kept in fields so unbind can detach them. The
 * one-argument constructor searches the window's decor view, so the content view must be set
 * first.
 */
package com.zalmenia.bwprint.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmenia.bwprint.R;

public class RegisterActivity_ViewBinding implements Unbinder {

    private RegisterActivity target;
    /**
     * Kept only so unbind can remove their listeners; the back and submit buttons have no matching
     * activity field.
     */
    private View viewNavigationBack;
    private View viewRegisterService;
    private View viewRegisterPrivacy;
    private View viewRegisterSubmit;

    public RegisterActivity_ViewBinding(RegisterActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
        this.target = target;
        View view;
        target.userName = Utils.findRequiredViewAsType(source, R.id.et_register_username, "field 'userName'", EditText.class);
        target.passWord = Utils.findRequiredViewAsType(source, R.id.et_register_auth_code, "field 'passWord'", EditText.class);
        target.passwordComfirm = Utils.findRequiredViewAsType(source, R.id.et_register_auth_code_confirm, "field 'passwordComfirm'", EditText.class);
        target.agreeCb = Utils.findRequiredViewAsType(source, R.id.cb_agree_btn, "field 'agreeCb'", CheckBox.class);
        // A view that is both a field and a click target is found once with findRequiredView and
        // then cast, so one lookup serves both. The description string names the field and the
        // method in the error raised if the view is absent.
        view = Utils.findRequiredView(source, R.id.tv_register_service, "field 'tv_service' and method 'onViewClicked'");
        target.tv_service = Utils.castView(view, R.id.tv_register_service, "field 'tv_service'", TextView.class);
        viewRegisterService = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_register_privacy, "field 'tv_privacy' and method 'onViewClicked'");
        target.tv_privacy = Utils.castView(view, R.id.tv_register_privacy, "field 'tv_privacy'", TextView.class);
        viewRegisterPrivacy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ib_navigation_back, "method 'onViewClicked'");
        viewNavigationBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_register_submit, "method 'onViewClicked'");
        viewRegisterSubmit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

    }

    @Override
    public void unbind() {
        RegisterActivity target = this.target;
        // Calling unbind a second time throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.userName = null;
        target.passWord = null;
        target.passwordComfirm = null;
        target.agreeCb = null;
        target.tv_service = null;
        target.tv_privacy = null;

        // The anonymous listeners capture target, so removing them drops the views' references
        // back to the activity.
        viewRegisterService.setOnClickListener(null);
        viewRegisterService = null;
        viewRegisterPrivacy.setOnClickListener(null);
        viewRegisterPrivacy = null;
        viewNavigationBack.setOnClickListener(null);
        viewNavigationBack = null;
        viewRegisterSubmit.setOnClickListener(null);
        viewRegisterSubmit = null;
    }
}
