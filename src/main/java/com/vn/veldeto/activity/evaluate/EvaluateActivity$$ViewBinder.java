/*
 * Connects EvaluateActivity to its layout by attaching click listeners to the daily and period
 * evaluation layouts, which call onDayEvaluateClick and onPeriodEvaluateClick.
 */
package com.vn.veldeto.activity.evaluate;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vn.veldeto.R;

public class EvaluateActivity$$ViewBinder<T extends EvaluateActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.day_evaluate_layout, "method 'onDayEvaluateClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onDayEvaluateClick();
        }
      });
    view = finder.findRequiredView(source, R.id.period_evaluate_layout, "method 'onPeriodEvaluateClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onPeriodEvaluateClick();
        }
      });
  }

  /**
   * Empty because only click listeners are bound; the activity has no view fields to clear.
   */
  @Override public void unbind(T target) {
  }
}
