/*
 * Binds four view fields of a ServiceTeacherActivity (tab strip, pager, date panel and date
 * picker), and wires the cancel and save buttons to the activity's handlers. unbind nulls the four
 * fields only. The button listeners stay attached.
 */
package com.vn.veldeto.activity.service;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.astuetz.PagerSlidingTabStrip;
import com.vn.veldeto.R;

public class ServiceTeacherActivity$$ViewBinder<T extends ServiceTeacherActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView fails with the quoted description when its id is missing, so the
    // layout needs all six views.
    view = finder.findRequiredView(source, R.id.indicator_view, "field 'indicatorView'");
    target.indicatorView = finder.castView(view, R.id.indicator_view, "field 'indicatorView'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.date_layout, "field 'dateLayout'");
    target.dateLayout = finder.castView(view, R.id.date_layout, "field 'dateLayout'");
    view = finder.findRequiredView(source, R.id.date_picker, "field 'datePicker'");
    target.datePicker = finder.castView(view, R.id.date_picker, "field 'datePicker'");
    view = finder.findRequiredView(source, R.id.cancel_button, "method 'onCancelClick'");
    // ButterKnife's debouncing listener suppresses a repeat click in quick succession before
    // forwarding it to onCancelClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onCancelClick();
      }
    });
    view = finder.findRequiredView(source, R.id.save_button, "method 'onSaveClick'");
    // Save is wrapped the same way, so a fast double tap does not run saveDate twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onSaveClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.indicatorView = null;
    target.viewPager = null;
    target.dateLayout = null;
    target.datePicker = null;
  }
}
