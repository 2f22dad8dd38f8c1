/*
 * Binds the title, content and date text views of the notification detail screen into the
 * activity's fields. Each lookup is required, and unbind clears all three fields.
 */
package com.vn.veldeto.activity.news;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.vn.veldeto.R;

public class NotificationDetailActivity$$ViewBinder<T extends NotificationDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_text, "field 'titleText'");
    target.titleText = finder.castView(view, R.id.title_text, "field 'titleText'");
    view = finder.findRequiredView(source, R.id.content_text, "field 'contentText'");
    target.contentText = finder.castView(view, R.id.content_text, "field 'contentText'");
    view = finder.findRequiredView(source, R.id.date_text, "field 'dateText'");
    target.dateText = finder.castView(view, R.id.date_text, "field 'dateText'");
  }

  @Override public void unbind(T target) {
    target.titleText = null;
    target.contentText = null;
    target.dateText = null;
  }
}
