/*
 * Connects EvaluateDayParentActivity to its layout: bind looks up the swipe refresh layout and
 * recycler view by ID and stores them in the activity's fields, and unbind sets both to null.
 */
package com.vn.veldeto.activity.evaluate;

import android.view.View;

import butterknife.ButterKnife;

import com.vn.veldeto.R;

public class EvaluateDayParentActivity$$ViewBinder<T extends EvaluateDayParentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing ID makes findRequiredView fail with the quoted field description.
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
  }
}
