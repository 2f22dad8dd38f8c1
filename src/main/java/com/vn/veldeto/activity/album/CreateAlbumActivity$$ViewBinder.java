/*
 * Binds the album editing screen's view fields and click handlers to views found through a
 * ButterKnife Finder, and clears those fields again on unbind. bind looks up each required view by
 * id, casts it into the matching field on the target, and attaches click listeners that forward to
 * the target's handler methods; unbind only nulls the four view fields.
 */
package com.vn.veldeto.activity.album;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vn.veldeto.R;

public class CreateAlbumActivity$$ViewBinder<T extends CreateAlbumActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup passes a description naming the field or method it feeds, which ButterKnife uses
     * in the error it raises when a required id is missing from the source.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The album image is both a field and a click target, so one lookup serves both and its
        // description names both.
        view = finder.findRequiredView(source, R.id.album_image, "field 'albumImage' and method 'onBannerClick'");
        target.albumImage = finder.castView(view, R.id.album_image, "field 'albumImage'");
        // The debouncing listener drops clicks that arrive in quick succession, so a double tap
        // runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onBannerClick();
            }
        });
        target.titleText = finder.castView(finder.findRequiredView(source, R.id.title_edit_text, "field 'titleText'"), R.id.title_edit_text, "field 'titleText'");
        target.contentText = finder.castView(finder.findRequiredView(source, R.id.content_edit_text, "field 'contentText'"), R.id.content_edit_text, "field 'contentText'");
        target.recyclerView = finder.castView(finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'"), R.id.recycler_view, "field 'recyclerView'");
        // The cancel, send and thumbnail buttons are only click targets, so they get no field and
        // the local view variable is reused for each.
        view = finder.findRequiredView(source, R.id.cancel_button, "method 'onCancelClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onCancelClick();
            }
        });
        view = finder.findRequiredView(source, R.id.send_button, "method 'onSendClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onSendClick();
            }
        });
        view = finder.findRequiredView(source, R.id.thumbnail_button, "method 'onThumbnailClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onThumbnailClick();
            }
        });
    }

    /**
     * Only the view fields are cleared here; the click listeners set in bind stay attached to
     * their views.
     */
    @Override public void unbind(T target) {
        target.albumImage = null;
        target.titleText = null;
        target.contentText = null;
        target.recyclerView = null;
    }
}
