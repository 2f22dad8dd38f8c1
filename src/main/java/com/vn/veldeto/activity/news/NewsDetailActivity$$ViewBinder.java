/*
 * Connects NewsDetailActivity's annotated view fields and click handlers to the inflated layout.
 * bind looks up each view id in the source, casts it into the matching target field and, for
 * clickable ids, installs a listener that forwards to the target's handler. unbind clears the
 * field references afterwards. bind must run after the layout is set, because every lookup is
 * required.
 */
package com.vn.veldeto.activity.news;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vn.veldeto.R;

public class NewsDetailActivity$$ViewBinder<T extends NewsDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a missing id makes ButterKnife throw, and the quoted description
   * names the field or method in its message. The single local view is reused for every id in
   * turn.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_text, "field 'titleText'");
    target.titleText = finder.castView(view, R.id.title_text, "field 'titleText'");
    view = finder.findRequiredView(source, R.id.content_text, "field 'contentText'");
    target.contentText = finder.castView(view, R.id.content_text, "field 'contentText'");
    view = finder.findRequiredView(source, R.id.like_text, "field 'likeText'");
    target.likeText = finder.castView(view, R.id.like_text, "field 'likeText'");
    view = finder.findRequiredView(source, R.id.comment_text, "field 'commentText'");
    target.commentText = finder.castView(view, R.id.comment_text, "field 'commentText'");
    view = finder.findRequiredView(source, R.id.news_image, "field 'newsImage' and method 'onImageClick'");
    target.newsImage = finder.castView(view, R.id.news_image, "field 'newsImage'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double tap
    // reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onImageClick();
      }
    });
    view = finder.findRequiredView(source, R.id.comment_edit_text, "field 'commentEditText' and method 'onCommentEditTextClick'");
    target.commentEditText = finder.castView(view, R.id.comment_edit_text, "field 'commentEditText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCommentEditTextClick();
      }
    });
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    // The send button and like layout are bound only for their click handlers; no field holds
    // them.
    view = finder.findRequiredView(source, R.id.send_button, "method 'onSendClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSendClick();
      }
    });
    view = finder.findRequiredView(source, R.id.like_layout, "method 'onLikeClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLikeClick();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.titleText = null;
    target.contentText = null;
    target.likeText = null;
    target.commentText = null;
    target.newsImage = null;
    target.commentEditText = null;
    target.recyclerView = null;
  }
}
