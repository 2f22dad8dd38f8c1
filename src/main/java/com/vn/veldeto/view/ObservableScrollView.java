package com.vn.veldeto.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.vn.veldeto.interfaces.ScrollViewListener;

/**
 * A ScrollView that reports when the user has scrolled to the very bottom. It tells the registered
 * ScrollViewListener through onScrollEnded, then runs the normal scroll handling.
 */
public class ObservableScrollView extends ScrollView {

    private ScrollViewListener scrollViewListener = null;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // The last child's bottom edge is compared with the visible bottom, which is the height
        // plus scrollY. With a child bottom of 2000, a height of 800 and a scrollY of 1200, diff
        // is 0 and the listener fires.
        View view = ObservableScrollView.this.getChildAt(getChildCount() - 1);
        int diff = (view.getBottom() - (ObservableScrollView.this.getHeight() + ObservableScrollView.this
                .getScrollY()));
        if (diff == 0) { // when reached the end of view
            if (scrollViewListener != null) {
                scrollViewListener.onScrollEnded(ObservableScrollView.this, x, y, oldx, oldy);
            }
        }
        super.onScrollChanged(x, y, oldx, oldy);
    };
}
