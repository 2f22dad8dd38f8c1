/*
 * Connects EvaluateChildrenActivity to its layout: bind finds the tab strip and view pager by ID
 * and casts them into indicatorView and viewPager, failing if either ID is missing. unbind sets
 * both back to null.
 */
package com.vn.veldeto.activity.evaluate;

import android.view.View;

import butterknife.ButterKnife;

import com.vn.veldeto.R;

public class EvaluateChildrenActivity$$ViewBinder<T extends EvaluateChildrenActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.indicator_view, "field 'indicatorView'");
    target.indicatorView = finder.castView(view, R.id.indicator_view, "field 'indicatorView'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
  }

  @Override public void unbind(T target) {
    target.indicatorView = null;
    target.viewPager = null;
  }
}
