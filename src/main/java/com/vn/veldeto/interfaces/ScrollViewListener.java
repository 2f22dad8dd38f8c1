/*
 * Callback receiving an ObservableScrollView with its new and previous offsets.
 */
package com.vn.veldeto.interfaces;

import com.vn.veldeto.view.ObservableScrollView;

public interface ScrollViewListener {

    void onScrollEnded(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
}
