/*
 * Binds the petition screen's tab strip and view pager into the fragment by resource id; bind
 * throws if either view is missing from the layout, and unbind clears both fields.
 */
package com.vn.veldeto.fragment.petition;

import android.view.View;

import butterknife.ButterKnife;

import com.vn.veldeto.R;

public class PetitionFragment$$ViewBinder<T extends PetitionFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.indicator_view, "field 'indicatorView'");
    target.indicatorView = finder.castView(view, R.id.indicator_view, "field 'indicatorView'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
  }

  @Override
  public void unbind(T target) {
    target.indicatorView = null;
    target.viewPager = null;
  }
}
