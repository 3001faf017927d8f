/*
 * Changes how SwipeRefreshLayout intercepts touches. It records where each gesture starts, and
 * once the finger has gone past the touch slop more sideways than vertically, it stops
 * intercepting for the rest of that gesture. Otherwise the parent's own pull-to-refresh
 * interception decides.
 */
package com.cynemex.laimailive.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Description : 下拉刷新，横向滑动时不拦截，留给里面的横向滑动控件
 */
public class SwipeRefreshPagerLayout extends SwipeRefreshLayout {

    private final int touchSlop;
    private float startX;
    private float startY;
    private boolean horizontalDrag;

    public SwipeRefreshPagerLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshPagerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The slop is scaled to the display, so the sideways test uses the distance the platform
        // treats as a real drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    // Once a gesture moves further sideways than down, it is left to the children until the next
    // ACTION_DOWN.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // getAction keeps the pointer index bits, so a second finger's down or up falls into
        // default and leaves the recorded start unchanged.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                horizontalDrag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (horizontalDrag) {
                    return false;
                }
                float dx = Math.abs(ev.getX() - startX);
                float dy = Math.abs(ev.getY() - startY);
                // With a slop of 24 px, a move of dx 40 and dy 10 sets the flag, while dx 40 with
                // dy 50 stays with the refresh layout.
                if (dx > touchSlop && dx > dy) {
                    horizontalDrag = true;
                    return false;
                }
                break;
            default:
                break;
        }
        // ACTION_DOWN is passed on too, so the parent still resets its own drag tracking at the
        // start of each gesture.
        return super.onInterceptTouchEvent(ev);
    }
}
