/*
 * WebView subclass that asks its parents not to intercept touches, then handles each touch event
 * as a normal WebView does.
 */
package com.vn.veldeto.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * WebView that keeps parent views from intercepting its touch events.
 */
public class TouchWebView extends WebView {
    public TouchWebView(Context context) {
        super(context);
    }

    public TouchWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Called on every event, not just the first, so the request is renewed throughout the
        // gesture.
        requestDisallowInterceptTouchEvent(true);
        return super.onTouchEvent(event);
    }
}
