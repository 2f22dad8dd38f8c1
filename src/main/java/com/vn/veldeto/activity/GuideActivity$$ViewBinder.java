/*
 * Fills GuideActivity's two view fields from its layout by resource id when ButterKnife.bind runs,
 * and clears them on unbind.
 */
package com.vn.veldeto.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.vn.veldeto.R;

public class GuideActivity$$ViewBinder<T extends GuideActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from source, and castView casts the found
    // view to the field's type.
    view = finder.findRequiredView(source, R.id.guide_rv, "field 'guideRV'");
    target.guideRV = finder.castView(view, R.id.guide_rv, "field 'guideRV'");
    view = finder.findRequiredView(source, R.id.account_type_text, "field 'accountTypeText'");
    target.accountTypeText = finder.castView(view, R.id.account_type_text, "field 'accountTypeText'");
  }

  @Override public void unbind(T target) {
    target.guideRV = null;
    target.accountTypeText = null;
  }
}
