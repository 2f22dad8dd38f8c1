/*
 * Binds the recycler_view view of the layout to ServiceHistoryFragment's recyclerView field,
 * failing through findRequiredView when the id is absent. unbind resets that field to null.
 */
package com.vn.veldeto.fragment.service;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.vn.veldeto.R;

public class ServiceHistoryFragment$$ViewBinder<T extends com.vn.veldeto.fragment.service.ServiceHistoryFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.recyclerView = null;
  }
}
