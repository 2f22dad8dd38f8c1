// Stand-in for com.chauthai.swipereveallayout.SwipeRevealLayout (SwipeRevealLayout library), which
// no registry serves here. Only what the app uses: a layout of two children, the secondary view
// first and the main view last (on top). Dragging the main view to the left reveals the secondary
// view, laid at the right edge; released past half way (or flung) it stays open, else it closes.
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SwipeRevealLayout extends FrameLayout {

    /** Lets ViewBinderHelper follow the rows' open state. */
    interface OnStateChangeListener {
        void onStateChanged(SwipeRevealLayout layout, boolean opened);
    }

    private final ViewDragHelper dragHelper;
    private View mainView;
    private View secondaryView;
    private int closedLeft;
    private boolean opened;
    private OnStateChangeListener stateChangeListener;

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    /**
     * The stub reads no attributes of its own from attrs, so the drag edge and mode are fixed,
     * with the row always opening to the left; the library reads these from the layout XML.
     */
    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, 1f, new DragCallback());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        secondaryView = getChildAt(0);
        mainView = getChildAt(getChildCount() - 1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mainView == null || mainView == secondaryView) {
            return;
        }
        int width = right - left;
        secondaryView.layout(width - getPaddingRight() - secondaryView.getMeasuredWidth(), secondaryView.getTop(),
                width - getPaddingRight(), secondaryView.getBottom());
        closedLeft = mainView.getLeft();
        if (opened) {
            mainView.offsetLeftAndRight(-getRange());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    void setOnStateChangeListener(OnStateChangeListener listener) {
        stateChangeListener = listener;
    }

    /** Opens or closes the row: sliding when animate, else at once and without telling the listener. */
    void setOpened(boolean open, boolean animate) {
        if (mainView == null || mainView == secondaryView) {
            return;
        }
        int target = open ? closedLeft - getRange() : closedLeft;
        if (animate) {
            if (dragHelper.smoothSlideViewTo(mainView, target, mainView.getTop())) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        } else {
            dragHelper.abort();
            opened = open;
            mainView.offsetLeftAndRight(target - mainView.getLeft());
        }
    }

    private int getRange() {
        return secondaryView.getMeasuredWidth();
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == mainView && mainView != secondaryView;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return getRange();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return Math.max(closedLeft - getRange(), Math.min(closedLeft, left));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return child.getTop();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // Once the row moves, the list must not scroll or take the gesture.
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            boolean open = xvel < -dragHelper.getMinVelocity()
                    || (xvel <= dragHelper.getMinVelocity() && releasedChild.getLeft() < closedLeft - getRange() / 2);
            dragHelper.settleCapturedViewAt(open ? closedLeft - getRange() : closedLeft, releasedChild.getTop());
            ViewCompat.postInvalidateOnAnimation(SwipeRevealLayout.this);
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state != ViewDragHelper.STATE_IDLE) {
                return;
            }
            boolean nowOpened = mainView.getLeft() != closedLeft;
            if (nowOpened != opened) {
                opened = nowOpened;
                if (stateChangeListener != null) {
                    stateChangeListener.onStateChanged(SwipeRevealLayout.this, opened);
                }
            }
        }
    }
}
