/*
 * Looks up AlbumActivity's tab strip and pager by id, casts each view to its field's type and
 * stores it on the activity. unbind sets both fields back to null.
 */
package com.vn.veldeto.activity.album;

import android.view.View;

import butterknife.ButterKnife;

import com.vn.veldeto.R;

/**
 * Binds the tab strip and pager; a missing id in activity_album fails at bind time.
 */
public class AlbumActivity$$ViewBinder<T extends com.vn.veldeto.activity.album.AlbumActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.indicator_view, "field 'indicatorView'");
    // castView casts to the field's declared type, a PagerSlidingTabStrip here.
    target.indicatorView = finder.castView(view, R.id.indicator_view, "field 'indicatorView'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
  }

  @Override public void unbind(T target) {
    target.indicatorView = null;
    target.viewPager = null;
  }
}
