/*
 * Looks up the lesson image and the TouchWebView by id, stores them on the activity, and clears
 * both fields on unbind.
 */
package com.vn.veldeto.activity.lesson;

import android.view.View;

import butterknife.ButterKnife;

import com.vn.veldeto.R;

/**
 * Binds the image and the web view of activity_lesson_media.
 */
public class LessonMediaActivity$$ViewBinder<T extends LessonMediaActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lesson_image, "field 'lessonImage'");
    target.lessonImage = finder.castView(view, R.id.lesson_image, "field 'lessonImage'");
    view = finder.findRequiredView(source, R.id.web_view, "field 'webView'");
    // castView casts to the field's type, so web_view must be a TouchWebView in the layout.
    target.webView = finder.castView(view, R.id.web_view, "field 'webView'");
  }

  @Override public void unbind(T target) {
    target.lessonImage = null;
    target.webView = null;
  }
}
