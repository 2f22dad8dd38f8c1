/*
 * Connects HomeTeacherFragment's layout to the fragment through ButterKnife: bind finds four
 * required views by id and attaches debouncing click listeners, each calling the matching fragment
 * method. No views are stored in fields, so unbind has nothing to clear.
 */
package com.vn.veldeto.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vn.veldeto.R;

public class HomeTeacherFragment$$ViewBinder<T extends HomeTeacherFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails if the inflated layout lacks the id, so the layout must contain
    // kns_layout, class_layout, evaluate_layout and album_layout.
    view = finder.findRequiredView(source, R.id.kns_layout, "method 'onKnsClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onKnsClick();
      }
    });
    view = finder.findRequiredView(source, R.id.class_layout, "method 'onClassClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClassClick();
      }
    });
    view = finder.findRequiredView(source, R.id.evaluate_layout, "method 'onEvaluateClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEvaluateClick();
      }
    });
    view = finder.findRequiredView(source, R.id.album_layout, "method 'onAlbumClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAlbumClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
  }
}
