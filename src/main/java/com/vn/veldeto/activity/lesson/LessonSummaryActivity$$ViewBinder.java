/*
 * ButterKnife binder for LessonSummaryActivity that finds the score TextView (R.id.point_text) and
 * the HtmlTextView summary (R.id.summary_text) in the source. It fails if either id is missing and
 * clears both fields on unbind.
 */
package com.vn.veldeto.activity.lesson;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.vn.veldeto.R;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class LessonSummaryActivity$$ViewBinder<T extends LessonSummaryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.point_text, "field 'pointText'");
    target.pointText = finder.castView(view, R.id.point_text, "field 'pointText'");
    view = finder.findRequiredView(source, R.id.summary_text, "field 'summaryText'");
    target.summaryText = finder.castView(view, R.id.summary_text, "field 'summaryText'");
  }

  @Override public void unbind(T target) {
    target.pointText = null;
    target.summaryText = null;
  }
}
