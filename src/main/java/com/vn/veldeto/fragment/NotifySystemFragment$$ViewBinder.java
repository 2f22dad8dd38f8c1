/*
 * Connects NotifySystemFragment's layout to its four view fields through ButterKnife. bind looks
 * up each id in the source view, casts the view to the field's type and stores it, and unbind sets
 * all four fields back to null. No click listeners are attached here; the fragment wires its own
 * listeners in onViewCreated.
 */
package com.vn.veldeto.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.vn.veldeto.R;
import com.vn.veldeto.view.ObservableScrollView;
import com.vn.veldeto.view.SearchView;

public class NotifySystemFragment$$ViewBinder<T extends NotifySystemFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id or a view of the wrong type makes the lookup or the cast fail here, before the
    // fragment's onViewCreated can use the field.
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.search_view, "field 'searchView'");
    target.searchView = finder.castView(view, R.id.search_view, "field 'searchView'");
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scroll_view, "field 'scrollView'");
  }

  @Override
  public void unbind(T target) {
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.searchView = null;
    target.scrollView = null;
  }
}
