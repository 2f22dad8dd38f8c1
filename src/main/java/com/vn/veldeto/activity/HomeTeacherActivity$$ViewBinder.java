/*
 * Wires the views of a HomeTeacherActivity layout into its fields through ButterKnife: bind looks
 * up each view by resource id in the source and casts it to the field's type, and unbind sets the
 * same nine fields back to null. The text passed with each lookup names the field, so the error
 * for a missing view points to it.
 */
package com.vn.veldeto.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.vn.veldeto.R;

public class HomeTeacherActivity$$ViewBinder<T extends HomeTeacherActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Must run once the layout is in place, since findRequiredView fails for an id that source
   * lacks, and the first missing view stops the remaining lookups.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawer'");
    target.drawer = finder.castView(view, R.id.drawer_layout, "field 'drawer'");
    view = finder.findRequiredView(source, R.id.menu_view, "field 'menuView'");
    target.menuView = finder.castView(view, R.id.menu_view, "field 'menuView'");
    view = finder.findRequiredView(source, R.id.title_text, "field 'toolbarTitle'");
    target.toolbarTitle = finder.castView(view, R.id.title_text, "field 'toolbarTitle'");
    view = finder.findRequiredView(source, R.id.type_text, "field 'toolbarType'");
    target.toolbarType = finder.castView(view, R.id.type_text, "field 'toolbarType'");
    view = finder.findRequiredView(source, R.id.home_layout, "field 'homeLayout'");
    target.homeLayout = finder.castView(view, R.id.home_layout, "field 'homeLayout'");
    view = finder.findRequiredView(source, R.id.right_button, "field 'rightButton'");
    target.rightButton = finder.castView(view, R.id.right_button, "field 'rightButton'");
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tab_layout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
  }

  /**
   * Drops every view reference bound above, so the fields read null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.drawer = null;
    target.menuView = null;
    target.toolbarTitle = null;
    target.toolbarType = null;
    target.homeLayout = null;
    target.rightButton = null;
    target.tabLayout = null;
    target.viewPager = null;
  }
}
