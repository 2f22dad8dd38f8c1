package com.vn.veldeto.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vn.veldeto.R;

public class ClassManagerActivity$$ViewBinder<T extends ClassManagerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.class_name_text, "field 'classNameText'");
    target.classNameText = finder.castView(view, R.id.class_name_text, "field 'classNameText'");
    view = finder.findRequiredView(source, R.id.teacher_rv, "field 'teacherRV'");
    target.teacherRV = finder.castView(view, R.id.teacher_rv, "field 'teacherRV'");
    view = finder.findRequiredView(source, R.id.parent_rv, "field 'parentRV'");
    target.parentRV = finder.castView(view, R.id.parent_rv, "field 'parentRV'");
    view = finder.findRequiredView(source, R.id.attendance_layout, "method 'onAttendanceClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAttendanceClick();
      }
    });
    view = finder.findRequiredView(source, R.id.petition_layout, "method 'onPetitionClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPetitionClick();
      }
    });
    view = finder.findRequiredView(source, R.id.service_layout, "method 'onServiceClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onServiceClick();
      }
    });
    view = finder.findRequiredView(source, R.id.notify_button, "method 'onNotifyClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onNotifyClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.classNameText = null;
    target.teacherRV = null;
    target.parentRV = null;
  }
}
