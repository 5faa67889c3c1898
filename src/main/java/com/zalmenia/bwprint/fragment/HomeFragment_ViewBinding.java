/*
 * Connects HomeFragment to its layout. The constructor looks up the banner and the five icon views
 * by id and assigns them to the fragment's package-private fields. It then attaches a debouncing
 * click listener to each of the five button containers, and every listener forwards to
 * onViewClicked. The container views are kept so that unbind can detach their listeners later.
 */
package com.zalmenia.bwprint.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmenia.bwprint.R;
import com.youth.banner.Banner;

public class HomeFragment_ViewBinding implements Unbinder {
    private HomeFragment target;

    private View rlBluetoothView;
    private View rlWifiView;
    private View rlNewtypeView;
    private View rlTemplateView;
    private View llDiscernView;

    public HomeFragment_ViewBinding(final HomeFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view has another type, so a
        // layout missing any of these views fails at bind time.
        target.banner = Utils.findRequiredViewAsType(source, R.id.br_head, "field 'banner'", Banner.class);
        target.ivBluetooth = Utils.findRequiredViewAsType(source, R.id.iv_bluetooth, "field 'ivBluetooth'", ImageView.class);
        target.ivWifi = Utils.findRequiredViewAsType(source, R.id.iv_wifi, "field 'ivWifi'", ImageView.class);
        target.ivNewtype = Utils.findRequiredViewAsType(source, R.id.iv_newtype, "field 'ivNewtype'", ImageView.class);
        target.ivTemplate = Utils.findRequiredViewAsType(source, R.id.iv_template, "field 'ivTemplate'", ImageView.class);
        target.ivDiscern = Utils.findRequiredViewAsType(source, R.id.iv_discern, "field 'ivDiscern'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.rl_bluetooth, "method 'onViewClicked'");
        rlBluetoothView = view;
        // DebouncingOnClickListener drops rapid repeat taps, so a double tap cannot start two
        // permission checks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_wifi, "method 'onViewClicked'");
        rlWifiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_newtype, "method 'onViewClicked'");
        rlNewtypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_template, "method 'onViewClicked'");
        rlTemplateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_discern, "method 'onViewClicked'");
        llDiscernView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        HomeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.banner = null;
        target.ivBluetooth = null;
        target.ivWifi = null;
        target.ivNewtype = null;
        target.ivTemplate = null;
        target.ivDiscern = null;

        rlBluetoothView.setOnClickListener(null);
        rlBluetoothView = null;
        rlWifiView.setOnClickListener(null);
        rlWifiView = null;
        rlNewtypeView.setOnClickListener(null);
        rlNewtypeView = null;
        rlTemplateView.setOnClickListener(null);
        rlTemplateView = null;
        llDiscernView.setOnClickListener(null);
        llDiscernView = null;
    }
}
