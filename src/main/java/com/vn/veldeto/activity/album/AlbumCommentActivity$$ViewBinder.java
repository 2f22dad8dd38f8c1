/*
 * Looks up the comment count text, the comment list and the input by id and stores them on the
 * activity. It then routes clicks: a tap on the input calls onCommentEditTextClick and a tap on
 * the send button calls onSendClick.
 */
package com.vn.veldeto.activity.album;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vn.veldeto.R;

/**
 * Binds the count, the comment list and the input, and attaches the send and input handlers.
 */
public class AlbumCommentActivity$$ViewBinder<T extends AlbumCommentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.comment_text, "field 'commentText'");
    target.commentText = finder.castView(view, R.id.comment_text, "field 'commentText'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.comment_edit_text, "field 'commentEditText' and method 'onCommentEditTextClick'");
    target.commentEditText = finder.castView(view, R.id.comment_edit_text, "field 'commentEditText'");
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double tap
    // runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCommentEditTextClick();
      }
    });
    // The send button has no field; only its click listener is attached.
    view = finder.findRequiredView(source, R.id.send_button, "method 'onSendClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSendClick();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.commentText = null;
    target.recyclerView = null;
    target.commentEditText = null;
  }
}
