/*
 * Connects HocPhiFragment to its layout. bind finds the recycler view, the month label and the
 * total label by id in the given source and stores each in the matching fragment field. unbind
 * clears those same three fields.
 */
package com.vn.veldeto.fragment.service;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.vn.veldeto.R;

public class HocPhiFragment$$ViewBinder<T extends com.vn.veldeto.fragment.service.HocPhiFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so a layout
    // missing any of these ids stops binding at that view.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.month_text, "field 'dateText'");
    target.dateText = finder.castView(view, R.id.month_text, "field 'dateText'");
    view = finder.findRequiredView(source, R.id.total_text, "field 'totalText'");
    target.totalText = finder.castView(view, R.id.total_text, "field 'totalText'");
  }

  @Override
  public void unbind(T target) {
    target.recyclerView = null;
    target.dateText = null;
    target.totalText = null;
  }
}
