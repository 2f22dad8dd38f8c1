/*
 * Binds the parent period-evaluation screen's tab strip and view pager from the layout into the
 * activity's fields, failing through ButterKnife if either id is absent. unbind sets both fields
 * back to null; no click listeners are attached.
 */
package com.vn.veldeto.activity.evaluate;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;
import com.vn.veldeto.R;

public class EvaluatePeriodParentActivity$$ViewBinder<T extends EvaluatePeriodParentActivity> implements ButterKnife.ViewBinder<T> {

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
