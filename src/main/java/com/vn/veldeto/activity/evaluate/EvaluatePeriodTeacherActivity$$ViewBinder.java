/*
 * Connects EvaluatePeriodTeacherActivity's annotated fields and its update handler to the views of
 * the inflated layout. bind looks up each view by id, casts it to the field's type and stores it
 * on the target, then wires the update button to onUpdateClick. unbind clears the eight view
 * fields so the target no longer holds views. bind must run after the content view is set, because
 * every lookup is required.
 */
package com.vn.veldeto.activity.evaluate;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vn.veldeto.R;

public class EvaluatePeriodTeacherActivity$$ViewBinder<T extends com.vn.veldeto.activity.evaluate.EvaluatePeriodTeacherActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if no view has this id, and the description string names the field
    // in that error; castView reports a type mismatch the same way.
    view = finder.findRequiredView(source, R.id.name_text, "field 'nameText'");
    target.nameText = finder.castView(view, R.id.name_text, "field 'nameText'");
    view = finder.findRequiredView(source, R.id.date_text, "field 'dateText'");
    target.dateText = finder.castView(view, R.id.date_text, "field 'dateText'");
    view = finder.findRequiredView(source, R.id.avatar_image, "field 'avatarImage'");
    target.avatarImage = finder.castView(view, R.id.avatar_image, "field 'avatarImage'");
    view = finder.findRequiredView(source, R.id.comment_edit_text, "field 'commentEditText'");
    target.commentEditText = finder.castView(view, R.id.comment_edit_text, "field 'commentEditText'");
    view = finder.findRequiredView(source, R.id.y_thuc_rating, "field 'yThucRating'");
    target.yThucRating = finder.castView(view, R.id.y_thuc_rating, "field 'yThucRating'");
    view = finder.findRequiredView(source, R.id.tiep_thu_rating, "field 'tiepThuRating'");
    target.tiepThuRating = finder.castView(view, R.id.tiep_thu_rating, "field 'tiepThuRating'");
    view = finder.findRequiredView(source, R.id.doan_ket_rating, "field 'doanKetRating'");
    target.doanKetRating = finder.castView(view, R.id.doan_ket_rating, "field 'doanKetRating'");
    view = finder.findRequiredView(source, R.id.thuc_hanh_rating, "field 'thucHanhRating'");
    target.thucHanhRating = finder.castView(view, R.id.thuc_hanh_rating, "field 'thucHanhRating'");
    view = finder.findRequiredView(source, R.id.update_button, "method 'onUpdateClick'");
    // The debouncing listener drops further taps until the main thread has handled the current
    // one, so a burst of taps leads to a single onUpdateClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onUpdateClick();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listener stays on the button.
   */
  @Override public void unbind(T target) {
    target.nameText = null;
    target.dateText = null;
    target.avatarImage = null;
    target.commentEditText = null;
    target.yThucRating = null;
    target.tiepThuRating = null;
    target.doanKetRating = null;
    target.thucHanhRating = null;
  }
}
