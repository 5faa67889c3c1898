/*
 * A centered dialog that pages through drawable resources in a ViewPager, one page per image with
 * a row of dots marking its index. onCreate builds the pages through createAdapter, sets the swipe
 * tilt from NoticePagerTransformer, and on each page selection shows the matching entry of
 * excelTips, so that array needs an entry for every image index. Tapping the dismiss text posts a
 * MessagEvent on the default EventBus rather than closing the dialog itself. show skips an empty
 * image array.
 */
package com.zalmenia.bwprint.view.SwitchPictures;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalmenia.bwprint.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SwitchPicturesDialog extends Dialog {
    private final int[] images;
    private final String[] excelTips;
    private TextView operateTips = null;

    public SwitchPicturesDialog(Context context, int[] images, String[] excelTips) {
        super(context, R.style.pagerDialog);
        this.excelTips = excelTips;
        this.images = images;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setWindowAnimations(R.style.popupAnimation);
        setContentView(R.layout.dialog_popup);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER_VERTICAL;
        getWindow().setAttributes(params);
        ViewPager pager = findViewById(R.id.dialog_viewpager);
        TextView tvDismiss = findViewById(R.id.tv_dismiss_dialog);
        operateTips = findViewById(R.id.operate_tips);
        pager.setAdapter(createAdapter());
        pager.setPageTransformer(true, new NoticePagerTransformer());
        // A limit equal to the image count keeps every page built and attached, so the views from
        // createAdapter stay in place.
        pager.setOffscreenPageLimit(images.length);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Position indexes excelTips directly, one tip per page.
                operateTips.setText(excelTips[position]);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        });
        tvDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                /*发送事件*/
                EventBus.getDefault().post(new MessagEvent());

            }
        });

    }

    /**
     * 为每张图片创建一个页面，页面下方带有指示当前位置的圆点
     * @return
     */
    private PagerAdapter createAdapter() {
        // Each page gets its own dots array and layout params, so the dot states differ per page:
        // with 3 images, page 1 shows dots off, on, off.
        final List<View> pagers = new ArrayList<>();
        for (int i = 0; i < images.length; i++) {
            final int pagePosition = i;
            final ImageView dots[] = new ImageView[images.length];
            // Get the pixel value for the width in dp
            final int DOT_LENGTH_SIZE = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, getContext().getResources().getDisplayMetrics());
            int leftRightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getContext().getResources().getDisplayMetrics());

            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DOT_LENGTH_SIZE, DOT_LENGTH_SIZE);
            final View pagerView = LayoutInflater.from(getContext()).inflate(R.layout.item_pager, null);
            final ImageView imageView = pagerView.findViewById(R.id.imageView);
            final LinearLayout dotsLayout = pagerView.findViewById(R.id.dots_layout);
            //显示图片

            Glide.with(getContext()).load(Integer.valueOf(images[i])).into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d("wnw", "img = " + pagePosition);
                }
            });
            // Dots appear only for two or more images; a single page has no row.
            if (images.length > 0 && images.length != 1) {
                for (int j = 0; j < images.length; j++) {
                    dots[j] = new ImageView(getContext());
                    // Use the dot selector as the background of the ImageView
                    dots[j].setBackgroundResource(R.drawable.dialog_dot_selector);
                    // Make it show with some space from the further item
                    params.leftMargin = leftRightMargin;
                    // One params object serves all dots of a page, so every dot shares the same
                    // size and margins.
                    params.rightMargin = leftRightMargin;
                    // Mark the dot of this page as selected, the others as unselected
                    if (j == pagePosition) {
                        dots[j].setSelected(true);
                    } else {
                        dots[j].setSelected(false);
                    }

                    dots[j].setLayoutParams(params);
                    // Adding at index j keeps the dots in image order.
                    dotsLayout.addView(dots[j], j);
                }
            }
            pagers.add(pagerView);
        }
        return new NoticePagerAdapter(pagers);
    }

    @Override
    public void show() {
        // An empty images array makes show do nothing, so no dialog with zero pages appears.
        if (images.length > 0)
            super.show();
    }
}
