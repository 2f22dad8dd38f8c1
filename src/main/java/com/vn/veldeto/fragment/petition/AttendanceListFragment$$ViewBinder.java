/*
 * Connects the attendance list fragment to its layout. bind looks up each required view by
 * resource id and casts it into the matching fragment field. It then attaches click listeners that
 * forward the save, cancel, date and update buttons to the fragment's handler methods. unbind
 * clears only the view fields. The button listeners stay attached to their views.
 */
package com.vn.veldeto.fragment.petition;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vn.veldeto.R;

public class AttendanceListFragment$$ViewBinder<T extends AttendanceListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the source, and the quoted text names the
    // field in that error, so a layout missing any of these views fails at bind time instead of
    // later with a null field.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.appearance_text, "field 'appearanceText'");
    target.appearanceText = finder.castView(view, R.id.appearance_text, "field 'appearanceText'");
    view = finder.findRequiredView(source, R.id.absent_text, "field 'absentText'");
    target.absentText = finder.castView(view, R.id.absent_text, "field 'absentText'");
    view = finder.findRequiredView(source, R.id.date_layout, "field 'dateLayout'");
    target.dateLayout = finder.castView(view, R.id.date_layout, "field 'dateLayout'");
    view = finder.findRequiredView(source, R.id.date_picker, "field 'datePicker'");
    target.datePicker = finder.castView(view, R.id.date_picker, "field 'datePicker'");
    view = finder.findRequiredView(source, R.id.save_button, "method 'onSaveClick'");
    // DebouncingOnClickListener drops further clicks that arrive before the first one has been
    // handled, so a fast double tap on save does not start two saves and two reloads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onSaveClick();
      }
    });
    view = finder.findRequiredView(source, R.id.cancel_button, "method 'onCancelClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onCancelClick();
      }
    });
    view = finder.findRequiredView(source, R.id.date_button, "method 'onDateClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onDateClick();
      }
    });
    view = finder.findRequiredView(source, R.id.update_button, "method 'onUpdateClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onUpdateClick();
      }
    });
  }

  /**
   * Only the five view fields are nulled; the four click listeners still reference the target
   * until the views themselves are released.
   */
  @Override
  public void unbind(T target) {
    target.recyclerView = null;
    target.appearanceText = null;
    target.absentText = null;
    target.dateLayout = null;
    target.datePicker = null;
  }
}
