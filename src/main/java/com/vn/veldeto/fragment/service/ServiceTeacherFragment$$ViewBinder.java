/*
 * Copies the fragment's recycler_view and month_text views into its recyclerView and dateText
 * fields through ButterKnife's Finder. Unbind clears both fields again.
 */
package com.vn.veldeto.fragment.service;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.vn.veldeto.R;

public class ServiceTeacherFragment$$ViewBinder<T extends ServiceTeacherFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name only labels the view in the Finder's message if the view is missing or
    // has the wrong type.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.month_text, "field 'dateText'");
    target.dateText = (TextView) finder.castView(view, R.id.month_text, "field 'dateText'");
  }

  /**
   * Nulling both fields keeps the fragment from holding views after unbind.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.dateText = null;
  }
}
