/*
 * Binds ImageZoomActivity's pager field and hooks its back button to onBackClick through
 * ButterKnife. The debouncing listener ignores a second tap that arrives right after the first.
 * unbind clears only the pager, since the button is never stored in a field.
 */
package com.vn.veldeto.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vn.veldeto.R;

public class ImageZoomActivity$$ViewBinder<T extends ImageZoomActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.back_button, "method 'onBackClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onBackClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.viewPager = null;
  }
}
