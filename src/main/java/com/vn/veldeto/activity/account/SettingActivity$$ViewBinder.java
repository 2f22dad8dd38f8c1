/*
 * Wires SettingActivity's layout. bind stores the notify and alarm icons in the target's fields
 * and gives the notification and alarm rows debounced click listeners that call onNotifyClick and
 * onAlarmClick. unbind clears only the two icon fields.
 */
package com.vn.veldeto.activity.account;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vn.veldeto.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.notify_image, "field 'notifyImage'");
    // castView casts to the target field's type, so the views with these ids must be ImageViews.
    target.notifyImage = finder.castView(view, R.id.notify_image, "field 'notifyImage'");
    view = finder.findRequiredView(source, R.id.alarm_image, "field 'alarmImage'");
    target.alarmImage = finder.castView(view, R.id.alarm_image, "field 'alarmImage'");
    // The notification row is wired to onNotifyClick, and that name must match the method in
    // SettingActivity.
    view = finder.findRequiredView(source, R.id.notify_layout, "method 'onNotifyClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onNotifyClick();
      }
    });
    view = finder.findRequiredView(source, R.id.alarm_layout, "method 'onAlarmClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAlarmClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.notifyImage = null;
    target.alarmImage = null;
  }
}
