/*
 * ButterKnife binder that fills LessonDetailTeacherActivity.webView from the R.id.web_view view
 * and clears it again on unbind.
 */
package com.vn.veldeto.activity.lesson;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.vn.veldeto.R;

public class LessonDetailTeacherActivity$$ViewBinder<T extends LessonDetailTeacherActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // This is a required lookup, so a layout without this id fails here instead of leaving webView
    // null.
    view = finder.findRequiredView(source, R.id.web_view, "field 'webView'");
    target.webView = finder.castView(view, R.id.web_view, "field 'webView'");
  }

  @Override public void unbind(T target) {
    target.webView = null;
  }
}
