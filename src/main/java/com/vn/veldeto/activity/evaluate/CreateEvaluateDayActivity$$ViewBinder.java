/*
 * Connects a CreateEvaluateDayActivity to its layout: bind looks up the comment field, name label
 * and rating bar by ID, casts them into the activity's fields, and routes taps on the update
 * button to onUpdateClick. unbind clears the three fields but leaves the click listener in place.
 */
package com.vn.veldeto.activity.evaluate;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vn.veldeto.R;

public class CreateEvaluateDayActivity$$ViewBinder<T extends CreateEvaluateDayActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the inflated layout lacks the ID, so
    // each of these IDs must exist in it.
    view = finder.findRequiredView(source, R.id.comment_edit_text, "field 'commentEditText'");
    target.commentEditText = finder.castView(view, R.id.comment_edit_text, "field 'commentEditText'");
    view = finder.findRequiredView(source, R.id.name_text, "field 'nameText'");
    target.nameText = finder.castView(view, R.id.name_text, "field 'nameText'");
    view = finder.findRequiredView(source, R.id.rating_bar, "field 'ratingBar'");
    target.ratingBar = finder.castView(view, R.id.rating_bar, "field 'ratingBar'");
    view = finder.findRequiredView(source, R.id.update_button, "method 'onUpdateClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onUpdateClick();
        }
      });
  }

  @Override public void unbind(T target) {
    target.commentEditText = null;
    target.nameText = null;
    target.ratingBar = null;
  }
}
