/*
 * Hooks PlayVideoActivity to its layout. bind stores the player view found under video_player_view
 * and sends debounced back-button clicks to onBackClick. unbind clears the player view, the only
 * bound field.
 */
package com.vn.veldeto.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vn.veldeto.R;

/**
 * Binds the player view and attaches the back-button handler.
 */
public class PlayVideoActivity$$ViewBinder<T extends PlayVideoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.video_player_view, "field 'playerView'");
    target.playerView = finder.castView(view, R.id.video_player_view, "field 'playerView'");
    // The back button is looked up only to attach the listener; no field keeps it.
    view = finder.findRequiredView(source, R.id.back_button, "method 'onBackClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onBackClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.playerView = null;
  }
}
