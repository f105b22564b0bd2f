/*
 * Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib), which the registry
 * does not serve. A small replacement written for this project with only what HomeActivity calls:
 * it takes the activity's content view as its content, puts the menu at the left and, while the
 * menu shows, moves the content aside by the menu's width, where a tap closes the menu and reaches
 * nothing else. The menu shows or hides at once (no sliding, no gestures).
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    /** attachToActivity mode: the menu goes beside the activity's content view. */
    public static final int SLIDING_CONTENT = 1;

    /** Touch mode: the menu may be dragged from anywhere (stored only, no gestures here). */
    public static final int TOUCHMODE_FULLSCREEN = 1;

    /** Touch mode: no dragging. */
    public static final int TOUCHMODE_NONE = 2;

    /** Called when the menu becomes shown. */
    public interface OnOpenListener {
        void onOpen();
    }

    /** Called when the menu becomes hidden. */
    public interface OnCloseListener {
        void onClose();
    }

    /** Holds the views that were the activity's content. */
    private final FrameLayout content;

    private View menu;

    /** Menu width in pixels; used when set, otherwise the behind offset is. */
    private int behindWidth = -1;

    /** Part of the width left uncovered by the menu, in pixels. */
    private int behindOffset = -1;

    private boolean fadeEnabled;

    private int touchModeAbove = TOUCHMODE_NONE;

    private int touchModeBehind = TOUCHMODE_NONE;

    private OnOpenListener onOpenListener;

    private OnCloseListener onCloseListener;

    public SlidingMenu(Context context) {
        super(context);
        content = new FrameLayout(context);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Inflates the menu layout (with this view's context, so android:onClick reaches the
     * activity) and puts it, hidden, over the left side of the content.
     */
    public void setMenu(int layoutResId) {
        if (menu != null) {
            removeView(menu);
        }
        menu = LayoutInflater.from(getContext()).inflate(layoutResId, this, false);
        // Taps on empty parts of the menu must not reach the content underneath.
        menu.setClickable(true);
        menu.setVisibility(View.GONE);
        addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                Gravity.LEFT));
    }

    /**
     * Moves the activity's content view into this menu's content and puts this view in the
     * activity's content frame. Call after setContentView.
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        // The library also accepts SLIDING_WINDOW; this stub throws for any mode but
        // SLIDING_CONTENT.
        if (slideStyle != SLIDING_CONTENT) {
            throw new IllegalArgumentException("Only SLIDING_CONTENT is supported");
        }
        ViewGroup contentFrame = (ViewGroup) activity.findViewById(android.R.id.content);
        while (contentFrame.getChildCount() > 0) {
            View child = contentFrame.getChildAt(0);
            contentFrame.removeViewAt(0);
            content.addView(child);
        }
        contentFrame.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setFadeEnabled(boolean enabled) {
        // Stored only: the library fades the menu while it slides, but nothing fades here.
        fadeEnabled = enabled;
    }

    public void setTouchModeAbove(int mode) {
        touchModeAbove = mode;
    }

    public void setTouchModeBehind(int mode) {
        touchModeBehind = mode;
    }

    /** The menu is as wide as the screen less this dimension. */
    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
        behindWidth = -1;
        requestLayout();
    }

    /** The menu is as wide as this dimension. */
    public void setBehindWidthRes(int resId) {
        behindWidth = getResources().getDimensionPixelSize(resId);
        behindOffset = -1;
        requestLayout();
    }

    public void setOnOpenListener(OnOpenListener listener) {
        onOpenListener = listener;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        onCloseListener = listener;
    }

    public boolean isMenuShowing() {
        return menu != null && menu.getVisibility() == View.VISIBLE;
    }

    /** Shows the menu at once; the flag is accepted for the callers' sake, there is no animation. */
    public void showMenu(boolean animate) {
        if (menu != null && !isMenuShowing()) {
            menu.setVisibility(View.VISIBLE);
            if (onOpenListener != null) {
                onOpenListener.onOpen();
            }
        }
    }

    /** Hides the menu at once; the flag is accepted for the callers' sake, there is no animation. */
    public void showContent(boolean animate) {
        if (isMenuShowing()) {
            menu.setVisibility(View.GONE);
            if (onCloseListener != null) {
                onCloseListener.onClose();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (menu != null) {
            int width = LayoutParams.MATCH_PARENT;
            if (behindWidth >= 0) {
                width = behindWidth;
            } else if (behindOffset >= 0) {
                width = Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - behindOffset);
            }
            menu.getLayoutParams().width = width;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        content.setTranslationX(isMenuShowing() ? menu.getMeasuredWidth() : 0);
    }

    /** While the menu shows, touches on the content are kept from its views. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return isMenuShowing() && event.getX() >= menu.getRight();
    }

    /** A tap on the content while the menu shows closes the menu. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean menuShowing = isMenuShowing();
        if (menuShowing && event.getActionMasked() == MotionEvent.ACTION_UP) {
            showContent(true);
        }
        return menuShowing || super.onTouchEvent(event);
    }
}
