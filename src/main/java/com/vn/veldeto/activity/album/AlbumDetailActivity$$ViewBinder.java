/*
 * Binds the album detail screen's views to the activity's fields and wires its click handlers,
 * then clears those fields again on unbind. For each id, bind looks the view up in source through
 * the Finder, casts it to the field's type and stores it on the target. Ids that also carry a
 * handler get a DebouncingOnClickListener that forwards the click to the matching method on the
 * target. The same local view variable is reused for every lookup. unbind only makes sense after
 * bind has run, and it nulls the stored fields without removing any listener.
 */
package com.vn.veldeto.activity.album;

import android.view.View;

import butterknife.ButterKnife;

import com.vn.veldeto.R;

public class AlbumDetailActivity$$ViewBinder<T extends com.vn.veldeto.activity.album.AlbumDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if the id is not in the inflated layout, and the description string
   * ("field ... and method ...") names what was missing in that error, so a layout that drops one
   * of these ids fails at bind time, not on first use.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.album_image, "field 'albumImage' and method 'onBannerClick'");
    target.albumImage = finder.castView(view, R.id.album_image, "field 'albumImage'");
    // ButterKnife's debouncing listener ignores further clicks until the main thread re-enables
    // it, so a fast double tap on the banner calls onBannerClick once, not twice.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onBannerClick();
        }
      });
    view = finder.findRequiredView(source, R.id.title_text, "field 'titleText'");
    target.titleText = finder.castView(view, R.id.title_text, "field 'titleText'");
    // The more button is stored as a field and also wired to onMoreClick, because the activity
    // changes its visibility as well as handling its taps.
    view = finder.findRequiredView(source, R.id.more_button, "field 'moreButton' and method 'onMoreClick'");
    target.moreButton = finder.castView(view, R.id.more_button, "field 'moreButton'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onMoreClick();
        }
      });
    view = finder.findRequiredView(source, R.id.like_text, "field 'likeText'");
    target.likeText = finder.castView(view, R.id.like_text, "field 'likeText'");
    view = finder.findRequiredView(source, R.id.comment_text, "field 'commentText'");
    target.commentText = finder.castView(view, R.id.comment_text, "field 'commentText'");
    view = finder.findRequiredView(source, R.id.item_layout, "field 'itemLayout'");
    target.itemLayout = finder.castView(view, R.id.item_layout, "field 'itemLayout'");
    view = finder.findRequiredView(source, R.id.item_image1, "field 'itemImage1'");
    target.itemImage1 = finder.castView(view, R.id.item_image1, "field 'itemImage1'");
    view = finder.findRequiredView(source, R.id.item_image2, "field 'itemImage2'");
    target.itemImage2 = finder.castView(view, R.id.item_image2, "field 'itemImage2'");
    view = finder.findRequiredView(source, R.id.item_image3, "field 'itemImage3'");
    target.itemImage3 = finder.castView(view, R.id.item_image3, "field 'itemImage3'");
    view = finder.findRequiredView(source, R.id.video_image1, "field 'videoImage1'");
    target.videoImage1 = finder.castView(view, R.id.video_image1, "field 'videoImage1'");
    view = finder.findRequiredView(source, R.id.video_image2, "field 'videoImage2'");
    target.videoImage2 = finder.castView(view, R.id.video_image2, "field 'videoImage2'");
    view = finder.findRequiredView(source, R.id.video_image3, "field 'videoImage3'");
    target.videoImage3 = finder.castView(view, R.id.video_image3, "field 'videoImage3'");
    // The three top slots are both stored, for their visibility to be toggled, and clickable; each
    // slot forwards to its own method, which passes a fixed index of 0, 1 or 2.
    view = finder.findRequiredView(source, R.id.item_layout1, "field 'itemLayout1' and method 'onItem1Click'");
    target.itemLayout1 = finder.castView(view, R.id.item_layout1, "field 'itemLayout1'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onItem1Click();
        }
      });
    view = finder.findRequiredView(source, R.id.item_layout2, "field 'itemLayout2' and method 'onItem2Click'");
    target.itemLayout2 = finder.castView(view, R.id.item_layout2, "field 'itemLayout2'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onItem2Click();
        }
      });
    view = finder.findRequiredView(source, R.id.item_layout3, "field 'itemLayout3' and method 'onItem3Click'");
    target.itemLayout3 = finder.castView(view, R.id.item_layout3, "field 'itemLayout3'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onItem3Click();
        }
      });
    // The grid is only stored here; its item taps are handled through the adapter's listener, not
    // through a click binding.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    // The like, comment and back views are looked up only to attach handlers; no field holds them,
    // so unbind has nothing to clear for these three.
    view = finder.findRequiredView(source, R.id.like_layout, "method 'onLikeClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onLikeClick();
        }
      });
    view = finder.findRequiredView(source, R.id.comment_layout, "method 'onCommentClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onCommentClick();
        }
      });
    view = finder.findRequiredView(source, R.id.back_button, "method 'onBackClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onBackClick();
        }
      });
  }

  /**
   * Nulls exactly the 16 fields assigned in bind. The click listeners stay attached to their views
   * and still reference the target, so a click after unbind would reach a target whose view fields
   * are null.
   */
  @Override public void unbind(T target) {
    target.albumImage = null;
    target.titleText = null;
    target.moreButton = null;
    target.likeText = null;
    target.commentText = null;
    target.itemLayout = null;
    target.itemImage1 = null;
    target.itemImage2 = null;
    target.itemImage3 = null;
    target.videoImage1 = null;
    target.videoImage2 = null;
    target.videoImage3 = null;
    target.itemLayout1 = null;
    target.itemLayout2 = null;
    target.itemLayout3 = null;
    target.recyclerView = null;
  }
}
