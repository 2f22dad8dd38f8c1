/*
 * Binds the petition form's views to CreatePetitionActivity and routes taps to its handler
 * methods. The two study fields and two date fields get both a stored field and a click handler.
 * The date layout and date picker are only stored, and the send, cancel and save buttons only get
 * handlers. Each lookup uses findRequiredView, so a missing id fails binding, and the quoted
 * description names the field or method in that failure. unbind clears only the stored fields; the
 * listeners stay attached to the views.
 */
package com.vn.veldeto.activity.petition;

import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vn.veldeto.R;

public class CreatePetitionActivity$$ViewBinder<T extends com.vn.veldeto.activity.petition.CreatePetitionActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The same view lookup serves both the field and the click handler, so one id carries two
    // bindings.
    view = finder.findRequiredView(source, R.id.begin_study_text, "field 'beginStudyText' and method 'onBeginStudyClick'");
    target.beginStudyText = (EditText) finder.castView(view, R.id.begin_study_text, "field 'beginStudyText'");
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on a later
    // main-thread pass, so a quick double tap calls onBeginStudyClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onBeginStudyClick();
      }
    });
    view = finder.findRequiredView(source, R.id.end_study_text, "field 'endStudyText' and method 'onEndStudyClick'");
    target.endStudyText = (EditText) finder.castView(view, R.id.end_study_text, "field 'endStudyText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onEndStudyClick();
      }
    });
    view = finder.findRequiredView(source, R.id.content_text, "field 'contentText'");
    target.contentText = (EditText) finder.castView(view, R.id.content_text, "field 'contentText'");
    view = finder.findRequiredView(source, R.id.begin_date_text, "field 'beginDateText' and method 'onBeginDateClick'");
    target.beginDateText = (EditText) finder.castView(view, R.id.begin_date_text, "field 'beginDateText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onBeginDateClick();
      }
    });
    view = finder.findRequiredView(source, R.id.end_date_text, "field 'endDateText' and method 'onEndDateClick'");
    target.endDateText = (EditText) finder.castView(view, R.id.end_date_text, "field 'endDateText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onEndDateClick();
      }
    });
    view = finder.findRequiredView(source, R.id.date_layout, "field 'dateLayout'");
    target.dateLayout = (LinearLayout) finder.castView(view, R.id.date_layout, "field 'dateLayout'");
    view = finder.findRequiredView(source, R.id.date_picker, "field 'datePicker'");
    target.datePicker = (DatePicker) finder.castView(view, R.id.date_picker, "field 'datePicker'");
    // The send button is looked up only to attach onSendClick. No field on the target keeps it.
    view = finder.findRequiredView(source, R.id.send_button, "method 'onSendClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onSendClick();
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
    view = finder.findRequiredView(source, R.id.save_button, "method 'onSaveClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onSaveClick();
      }
    });
  }

  /**
   * Only the seven stored fields are cleared here. The button handlers hold the target until their
   * views are gone.
   */
  @Override
  public void unbind(T target) {
    target.beginStudyText = null;
    target.endStudyText = null;
    target.contentText = null;
    target.beginDateText = null;
    target.endDateText = null;
    target.dateLayout = null;
    target.datePicker = null;
  }
}
