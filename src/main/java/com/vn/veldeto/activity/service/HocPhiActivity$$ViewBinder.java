/*
 * Binds a HocPhiActivity's tab strip and view pager fields by resource id, and clears both fields
 * on unbind.
 */
package com.vn.veldeto.activity.service;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;
import com.vn.veldeto.R;

public class HocPhiActivity$$ViewBinder<T extends HocPhiActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is absent, so the bound
    // layout must contain both views.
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
