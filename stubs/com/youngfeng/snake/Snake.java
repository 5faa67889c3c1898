/*
 * Stand-in for Snake (com.youngfeng.snake, not served by any registry): drag an activity to close it.
 * init(Application) switches it on; host(Activity), for a class marked @EnableDragToClose, puts the
 * activity's content in a layer that follows a drag starting at the left edge and finishes the
 * activity when it is let go past a third of the width (else it slides back).
 */
package com.youngfeng.snake;

import android.app.Activity;
import android.app.Application;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.youngfeng.snake.annotations.EnableDragToClose;

public class Snake {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static void host(Activity activity) {
        if (application == null) {
            Log.w("Snake", "Snake.init(Application) was not called; drag to close is off");
            return;
        }
        if (!activity.getClass().isAnnotationPresent(EnableDragToClose.class)) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null || (content.getChildCount() == 1 && content.getChildAt(0) instanceof DragLayer)) {
            return;
        }
        DragLayer layer = new DragLayer(activity);
        while (content.getChildCount() > 0) {
            View child = content.getChildAt(0);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            content.removeViewAt(0);
            layer.addView(child, params);
        }
        content.addView(layer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Follows a drag that starts at the left edge; closes the activity when dropped far enough. */
    private static class DragLayer extends FrameLayout {
        private final Activity activity;
        private final int edge;
        private final int slop;
        private boolean tracking;
        private float downX;

        DragLayer(Activity activity) {
            super(activity);
            this.activity = activity;
            edge = (int) (24 * activity.getResources().getDisplayMetrics().density);
            slop = ViewConfiguration.get(activity).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    tracking = ev.getX() < edge;
                    downX = ev.getRawX();
                    return false;
                case MotionEvent.ACTION_MOVE:
                    return tracking && ev.getRawX() - downX > slop;
                default:
                    return false;
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    tracking = ev.getX() < edge;
                    downX = ev.getRawX();
                    return tracking;
                case MotionEvent.ACTION_MOVE:
                    if (tracking) {
                        setTranslationX(Math.max(0, ev.getRawX() - downX));
                    }
                    return tracking;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (tracking && ev.getActionMasked() == MotionEvent.ACTION_UP && getTranslationX() > getWidth() / 3f) {
                        activity.finish();
                    } else {
                        setTranslationX(0);
                    }
                    tracking = false;
                    return true;
                default:
                    return tracking;
            }
        }
    }
}
