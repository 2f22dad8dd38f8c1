/*
 * Binds the history fragment's recycler view by resource id, throwing at bind time if the layout
 * lacks it; unbind clears the field.
 */
package com.vn.veldeto.fragment.petition;

import android.view.View;

import butterknife.ButterKnife;

import com.vn.veldeto.R;

public class PetitionHistoryFragment$$ViewBinder<T extends PetitionHistoryFragment> implements ButterKnife.ViewBinder<T> {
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
