/*
 * Connects the timetable screen's layout to its code. bind looks up each required view by id in
 * source and casts it into the matching field of target, then routes taps on the two arrow buttons
 * to onLeftClick and onRightClick. unbind sets the eight view fields back to null so the activity
 * no longer holds them, but it leaves the click listeners that bind set on the views.
 */
package com.vn.veldeto.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vn.veldeto.R;

public class TimeTableActivity$$ViewBinder<T extends com.vn.veldeto.activity.TimeTableActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from source, so
    // every field is non-null once bind returns.
    view = finder.findRequiredView(source, R.id.morning_rv, "field 'morningRV'");
    target.morningRV = finder.castView(view, R.id.morning_rv, "field 'morningRV'");
    view = finder.findRequiredView(source, R.id.afternoon_rv, "field 'afternoonRV'");
    target.afternoonRV = finder.castView(view, R.id.afternoon_rv, "field 'afternoonRV'");
    view = finder.findRequiredView(source, R.id.night_rv, "field 'nightRV'");
    target.nightRV = finder.castView(view, R.id.night_rv, "field 'nightRV'");
    view = finder.findRequiredView(source, R.id.morning_layout, "field 'morningLayout'");
    target.morningLayout = finder.castView(view, R.id.morning_layout, "field 'morningLayout'");
    view = finder.findRequiredView(source, R.id.afternoon_layout, "field 'afternoonLayout'");
    target.afternoonLayout = finder.castView(view, R.id.afternoon_layout, "field 'afternoonLayout'");
    view = finder.findRequiredView(source, R.id.night_layout, "field 'nightLayout'");
    target.nightLayout = finder.castView(view, R.id.night_layout, "field 'nightLayout'");
    view = finder.findRequiredView(source, R.id.day_layout, "field 'dayLayout'");
    target.dayLayout = finder.castView(view, R.id.day_layout, "field 'dayLayout'");
    view = finder.findRequiredView(source, R.id.week_text, "field 'weekText'");
    target.weekText = finder.castView(view, R.id.week_text, "field 'weekText'");
    view = finder.findRequiredView(source, R.id.left_button, "method 'onLeftClick'");
    // The debouncing listener ignores a tap that arrives before its previous tap has been handled,
    // so a quick double tap moves the week only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View clickedView
      ) {
        target.onLeftClick();
      }
    });
    view = finder.findRequiredView(source, R.id.right_button, "method 'onRightClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View clickedView
      ) {
        target.onRightClick();
      }
    });
  }

  /**
   * Only the fields are cleared here; the buttons keep their listeners, which still point at
   * target.
   */
  @Override public void unbind(T target) {
    target.morningRV = null;
    target.afternoonRV = null;
    target.nightRV = null;
    target.morningLayout = null;
    target.afternoonLayout = null;
    target.nightLayout = null;
    target.dayLayout = null;
    target.weekText = null;
  }
}
