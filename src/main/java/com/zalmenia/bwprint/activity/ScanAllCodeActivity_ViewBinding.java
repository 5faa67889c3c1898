/*
 * Looks up the scanner layout's views and stores them in ScanAllCodeActivity's fields. Utils fails
 * at once if a required view is missing or has another type. Only the light icon gets a click
 * listener: a DebouncingOnClickListener that calls onViewClicked. Every other view is bound as a
 * field alone. The one-argument constructor searches the window's decor view, so the layout must
 * already be set, and unbind clears every field and detaches the light listener.
 */
package com.zalmenia.bwprint.activity;

import android.support.v7.widget.Toolbar;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmenia.bwprint.R;

public class ScanAllCodeActivity_ViewBinding implements Unbinder {

    private ScanAllCodeActivity target;
    /**
     * Held only so unbind can remove the light icon's listener.
     */
    private View viewLight;

    public ScanAllCodeActivity_ViewBinding(ScanAllCodeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ScanAllCodeActivity_ViewBinding(ScanAllCodeActivity target, View source) {
        this.target = target;

        View view;
        target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surfaceView, "field 'surfaceView'", SurfaceView.class);
        target.topMask = Utils.findRequiredViewAsType(source, R.id.top_mask, "field 'topMask'", RelativeLayout.class);
        // Found once and then cast, so the same view serves both as the ivLight field and as the
        // click source. The description text names both in the error raised if the view is absent.
        view = Utils.findRequiredView(source, R.id.iv_light, "field 'ivLight' and method 'onViewClicked'");
        target.ivLight = Utils.castView(view, R.id.iv_light, "field 'ivLight'", ImageView.class);
        viewLight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.tbAbout = Utils.findRequiredViewAsType(source, R.id.tb_about, "field 'tbAbout'", Toolbar.class);
        target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", RelativeLayout.class);
        target.ivLeftMask = Utils.findRequiredViewAsType(source, R.id.iv_left_mask, "field 'ivLeftMask'", ImageView.class);
        target.ivRightMask = Utils.findRequiredViewAsType(source, R.id.iv_right_mask, "field 'ivRightMask'", ImageView.class);
        target.scanLine = Utils.findRequiredViewAsType(source, R.id.capture_scan_line, "field 'scanLine'", ImageView.class);
        target.rlCropView = Utils.findRequiredViewAsType(source, R.id.rl_crop_view, "field 'rlCropView'", RelativeLayout.class);
        target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        ScanAllCodeActivity target = this.target;
        // Calling unbind a second time throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.surfaceView = null;
        target.topMask = null;
        target.ivLight = null;
        target.tbAbout = null;
        target.bottomLayout = null;
        target.ivLeftMask = null;
        target.ivRightMask = null;
        target.scanLine = null;
        target.rlCropView = null;
        target.rootView = null;

        // The anonymous listener captures target, so detaching it drops that reference to the
        // activity.
        viewLight.setOnClickListener(null);
        viewLight = null;
    }
}
