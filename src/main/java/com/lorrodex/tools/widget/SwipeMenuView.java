/*
 * Horizontal row that lays its first child across the full width and the other children to its
 * right, past the edge, then reveals them by scrolling its own content. Touch handling records the
 * down point and claims the gesture once a mostly sideways move passes the touch slop. It then
 * follows the finger with scrollTo clamped to the menu width and, on release, snaps fully open or
 * shut; quickClose resets the scroll without animation.
 */
package com.lorrodex.tools.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Row that swipes sideways: the first child (rowFG) fills the width, the children after it
 * (rowBG, the delete part) sit to its right, out of view. Dragging left scrolls them in; on release
 * the row snaps open when more than half is shown, else shut.
 */
public class SwipeMenuView extends LinearLayout {
    private final int touchSlop;
    private float downX, downY;
    /**
     * Scroll offset at touch down, so a drag on an already open row continues from there instead
     * of jumping back.
     */
    private int downScrollX;
    private boolean dragging;

    public SwipeMenuView(Context context) {
        this(context, null);
    }

    public SwipeMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            // The first child is forced to the row's width; the rest get an unspecified width so
            // they keep their own size whatever room is left.
            int childWidthSpec = i == 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                    : getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, lp.width);
            child.measure(childWidthSpec, getChildMeasureSpec(heightMeasureSpec, 0, lp.height));
            height = Math.max(height, child.getMeasuredHeight());
        }
        // resolveSize applies the parent's height spec to the tallest child's height: an exact
        // size wins and an at-most limit caps it.
        height = resolveSize(height, heightMeasureSpec);
        // Children that match the parent's height get the row's final height.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE && child.getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT) {
                child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Children sit back to back from x 0, so those after the first start at the row's
            // width and become visible only through the scroll offset.
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    /**
     * Width of the part beside the first child, i.e. how far the row can be swiped.
     */
    private int getMenuWidth() {
        int menuWidth = 0;
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                menuWidth += child.getMeasuredWidth();
            }
        }
        return menuWidth;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    dragging = startDrag(ev);
                }
                break;
            default:
                break;
        }
        // Returning true once dragging starts takes the rest of the gesture from the children,
        // which still get taps and short or vertical moves.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    dragging = startDrag(ev);
                }
                if (dragging) {
                    // Moving left increases the scroll: down at x 300 with scroll 0, then moving
                    // to 150, gives 150, which is then clamped between 0 and the menu width.
                    int x = downScrollX + (int) (downX - ev.getX());
                    scrollTo(Math.max(0, Math.min(x, getMenuWidth())), 0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    int menuWidth = getMenuWidth();
                    // Snap rule: with a 200 px menu, a release at scroll 101 opens to 200, while
                    // one at 100 closes to 0.
                    scrollTo(getScrollX() > menuWidth / 2 ? menuWidth : 0, 0);
                }
                dragging = false;
                break;
            default:
                break;
        }
        // Consuming every event keeps the later move and up events of the gesture coming to this
        // view.
        return true;
    }

    private void touchDown(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        downScrollX = getScrollX();
        dragging = false;
    }

    /**
     * A move counts as a swipe once it passes the touch slop and is more sideways than up/down;
     * the list above then leaves the gesture to this row.
     */
    private boolean startDrag(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        // A row with no visible menu never starts a drag, so its children keep all touches.
        if (getMenuWidth() > 0 && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            return true;
        }
        return false;
    }

    /**
     * 立即关闭
     */
    public void quickClose() {
        scrollTo(0, 0);
    }
}
