/*
 * Binds the children-evaluation screen's views to the fragment's fields and connects three click
 * targets to its handlers. bind must run on the inflated view before the fragment touches those
 * fields. Every lookup is required, so a layout missing any of these ids fails at bind time rather
 * than later. unbind clears the four field references.
 */
package com.vn.veldeto.fragment.evaluate;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vn.veldeto.R;

public class EvaluateChildrenFragment$$ViewBinder<T extends EvaluateChildrenFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.date_layout, "field 'dateLayout'");
    target.dateLayout = finder.castView(view, R.id.date_layout, "field 'dateLayout'");
    view = finder.findRequiredView(source, R.id.date_picker, "field 'datePicker'");
    target.datePicker = finder.castView(view, R.id.date_picker, "field 'datePicker'");
    view = finder.findRequiredView(source, R.id.date_text, "field 'dateText'");
    target.dateText = finder.castView(view, R.id.date_text, "field 'dateText'");
    // time_layout is looked up only to attach a listener and is never stored, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.time_layout, "method 'onDateClick'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap runs onDateClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDateClick();
      }
    });
    view = finder.findRequiredView(source, R.id.cancel_button, "method 'onCancelClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelClick();
      }
    });
    view = finder.findRequiredView(source, R.id.save_button, "method 'onSaveClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSaveClick();
      }
    });
  }

  /**
   * Only field references are cleared here; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.dateLayout = null;
    target.datePicker = null;
    target.dateText = null;
  }
}
