/*
 * Connects HomeParentActivity's nine view fields (toolbar, drawer, side menu, title and type
 * labels, home layout, right button, tab strip and pager) to the views with matching ids in its
 * layout when ButterKnife.bind runs, and releases them on unbind.
 */
package com.vn.veldeto.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.vn.veldeto.R;
import com.vn.veldeto.view.LockableViewPager;
import com.vn.veldeto.view.MenuView;

public class HomeParentActivity$$ViewBinder<T extends HomeParentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup pairs findRequiredView, which throws when the id is absent from source, with
    // castView, which converts the view to the field's declared type such as DrawerLayout or
    // LockableViewPager; the quoted string names the field in that error.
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

  @Override public void unbind(T target) {
    // Setting every bound field back to null drops the activity's references to its views, so any
    // code reading them after unbind meets null.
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
