/*
 * Connects HomeParentFragment's layout to the fragment through ButterKnife. bind looks up each id
 * in the source view, stores the recycler view and the view pager into the fragment's fields, and
 * attaches debouncing click listeners that forward to the fragment's six click methods. unbind
 * clears only the two view fields; the click listeners stay on the views they were set on.
 */
package com.vn.veldeto.fragment;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vn.veldeto.R;

public class HomeParentFragment$$ViewBinder<T extends HomeParentFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the layout has no view with this id,
    // so every id used below must exist in the inflated layout; castView then checks the view
    // against the field's type.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.lesson_view_pager, "field 'lessonVP'");
    target.lessonVP = finder.castView(view, R.id.lesson_view_pager, "field 'lessonVP'");
    view = finder.findRequiredView(source, R.id.lesson_layout, "method 'onLessonClick'");
    // DebouncingOnClickListener ignores clicks that follow too quickly after an earlier one, so a
    // fast double tap calls onLessonClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLessonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.luyen_tap_layout, "method 'onPracticeClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPracticeClick();
      }
    });
    view = finder.findRequiredView(source, R.id.evaluate_layout, "method 'onEvaluateClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEvaluateClick();
      }
    });
    view = finder.findRequiredView(source, R.id.album_text, "method 'onAlbumTextClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAlbumTextClick();
      }
    });
    view = finder.findRequiredView(source, R.id.move_image, "method 'onAlbumClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAlbumClick();
      }
    });
    view = finder.findRequiredView(source, R.id.lesson_text, "method 'onLessonTextClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLessonTextClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.recyclerView = null;
    target.lessonVP = null;
  }
}
