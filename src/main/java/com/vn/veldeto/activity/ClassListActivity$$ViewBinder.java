package com.vn.veldeto.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.vn.veldeto.R;

public class ClassListActivity$$ViewBinder<T extends ClassListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.class_rv, "field 'classRV'");
    target.classRV = finder.castView(view, R.id.class_rv, "field 'classRV'");
  }

  @Override public void unbind(T target) {
    target.classRV = null;
  }
}
