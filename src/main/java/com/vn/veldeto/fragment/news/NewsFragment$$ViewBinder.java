/*
 * Copies NewsFragment's indicator, pager and add button from the inflated layout into its fields,
 * and sends a click on the add button to onAddClick; unbind clears the same three fields, so the
 * fragment keeps no views after its view is gone.
 */
package com.vn.veldeto.fragment.news;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vn.veldeto.R;

/**
 * Binds the tab strip, the pager and the add button of fragment_news.
 */
public class NewsFragment$$ViewBinder<T extends NewsFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.indicator_view, "field 'indicatorView'");
    target.indicatorView = finder.castView(view, R.id.indicator_view, "field 'indicatorView'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.add_button, "field 'addButton' and method 'onAddClick'");
    target.addButton = finder.castView(view, R.id.add_button, "field 'addButton'");
    // DebouncingOnClickListener ignores clicks until the main looper has run again after the last
    // one, so a quick double tap calls onAddClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAddClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.indicatorView = null;
    target.viewPager = null;
    target.addButton = null;
  }
}
