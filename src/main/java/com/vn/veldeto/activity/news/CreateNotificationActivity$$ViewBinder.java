/*
 * Binds the title and content inputs of the notification screen into the activity's fields and
 * connects its cancel and send buttons to onCancelClick and onPostClick. Lookups are required, so
 * a missing id fails with the quoted description. unbind clears both view fields.
 */
package com.vn.veldeto.activity.news;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vn.veldeto.R;

public class CreateNotificationActivity$$ViewBinder<T extends CreateNotificationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_edit_text, "field 'titleEditText'");
    target.titleEditText = finder.castView(view, R.id.title_edit_text, "field 'titleEditText'");
    view = finder.findRequiredView(source, R.id.content_edit_text, "field 'contentEditText'");
    target.contentEditText = finder.castView(view, R.id.content_edit_text, "field 'contentEditText'");
    view = finder.findRequiredView(source, R.id.cancel_button, "method 'onCancelClick'");
    // The debouncing listener drops repeat taps that arrive before it resets, so a double tap on
    // send does not post twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCancelClick();
      }
    });
    view = finder.findRequiredView(source, R.id.send_button, "method 'onPostClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPostClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.titleEditText = null;
    target.contentEditText = null;
  }
}
