package com.vn.veldeto.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vn.veldeto.R;

public class MessageActivity$$ViewBinder<T extends MessageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.message_rv, "field 'messageRV'");
    target.messageRV = finder.castView(view, R.id.message_rv, "field 'messageRV'");
    view = finder.findRequiredView(source, R.id.message_edit_text, "field 'messageEditText'");
    target.messageEditText = finder.castView(view, R.id.message_edit_text, "field 'messageEditText'");
    view = finder.findRequiredView(source, R.id.message_send_button, "method 'onSendClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSendClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.messageRV = null;
    target.messageEditText = null;
  }
}
