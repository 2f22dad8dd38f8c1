/*
 * Connects NotifyTeacherDetailActivity to its layout. bind looks up each id in source, casts the
 * view to the target field's type and stores it, then hooks the send button to onSendClick. unbind
 * clears the same ten fields. The view group's and the create group's views are all looked up on
 * every bind, so the one layout must hold both groups, even though the activity shows only one of
 * them at a time.
 */
package com.vn.veldeto.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vn.veldeto.R;

public class NotifyTeacherDetailActivity$$ViewBinder<T extends NotifyTeacherDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when an id is missing from source, so an
    // id renamed in the layout must be renamed here as well.
    view = finder.findRequiredView(source, R.id.detail_layout, "field 'detailLayout'");
    target.detailLayout = finder.castView(view, R.id.detail_layout, "field 'detailLayout'");
    view = finder.findRequiredView(source, R.id.avatar_image, "field 'avatarImage'");
    target.avatarImage = finder.castView(view, R.id.avatar_image, "field 'avatarImage'");
    view = finder.findRequiredView(source, R.id.creator_text, "field 'creatorText'");
    target.creatorText = finder.castView(view, R.id.creator_text, "field 'creatorText'");
    view = finder.findRequiredView(source, R.id.date_text, "field 'dateText'");
    target.dateText = finder.castView(view, R.id.date_text, "field 'dateText'");
    view = finder.findRequiredView(source, R.id.title_text, "field 'titleText'");
    target.titleText = finder.castView(view, R.id.title_text, "field 'titleText'");
    view = finder.findRequiredView(source, R.id.content_text, "field 'contentText'");
    target.contentText = finder.castView(view, R.id.content_text, "field 'contentText'");
    view = finder.findRequiredView(source, R.id.create_layout, "field 'createLayout'");
    target.createLayout = finder.castView(view, R.id.create_layout, "field 'createLayout'");
    view = finder.findRequiredView(source, R.id.receiver_text, "field 'receiverText'");
    target.receiverText = finder.castView(view, R.id.receiver_text, "field 'receiverText'");
    view = finder.findRequiredView(source, R.id.title_edit_text, "field 'titleEditText'");
    target.titleEditText = finder.castView(view, R.id.title_edit_text, "field 'titleEditText'");
    view = finder.findRequiredView(source, R.id.content_edit_text, "field 'contentEditText'");
    target.contentEditText = finder.castView(view, R.id.content_edit_text, "field 'contentEditText'");
    view = finder.findRequiredView(source, R.id.send_button, "method 'onSendClick'");
    // The debouncing listener drops a click that lands while the previous one is still being
    // handled, so a fast repeat tap does not start createNotify again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSendClick();
      }
    });
  }

  /**
   * Only the fields are cleared; the send button's listener stays set on its view.
   */
  @Override public void unbind(T target) {
    target.detailLayout = null;
    target.avatarImage = null;
    target.creatorText = null;
    target.dateText = null;
    target.titleText = null;
    target.contentText = null;
    target.createLayout = null;
    target.receiverText = null;
    target.titleEditText = null;
    target.contentEditText = null;
  }
}
