/*
 * Looks up the tab strip and the view pager in the source by id, casts each to its field type and
 * stores it on the target activity, and unbind clears both fields again. Each lookup uses
 * findRequiredView, so a missing id fails binding with the quoted field name.
 */
package com.vn.veldeto.activity.petition;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;
import com.vn.veldeto.R;

public class AttendanceActivity$$ViewBinder<T extends com.vn.veldeto.activity.petition.AttendanceActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.indicator_view, "field 'indicatorView'");
    target.indicatorView = (PagerSlidingTabStrip) finder.castView(view, R.id.indicator_view, "field 'indicatorView'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = (ViewPager) finder.castView(view, R.id.view_pager, "field 'viewPager'");
  }

  @Override
  public void unbind(T target) {
    target.indicatorView = null;
    target.viewPager = null;
  }
}
