/*
 * Connects LoginActivity's layout to its fields and click handlers. bind looks up each view by id
 * in the source, and casts and stores four of them in the target's fields. It attaches debounced
 * click listeners to five more views that call the matching target method. unbind clears only the
 * four stored fields. bind has to run after the layout is set, since every id is looked up as a
 * required view.
 */
package com.vn.veldeto.activity.account;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vn.veldeto.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string passed with each lookup names the field or method it serves, so a
    // failed lookup points at that member.
    view = finder.findRequiredView(source, R.id.account_type_text, "field 'accountTypeText'");
    target.accountTypeText = finder.castView(view, R.id.account_type_text, "field 'accountTypeText'");
    view = finder.findRequiredView(source, R.id.check_button, "field 'checkImage'");
    target.checkImage = finder.castView(view, R.id.check_button, "field 'checkImage'");
    view = finder.findRequiredView(source, R.id.username_edit_text, "field 'usernameEditText'");
    target.usernameEditText = finder.castView(view, R.id.username_edit_text, "field 'usernameEditText'");
    view = finder.findRequiredView(source, R.id.pass_edit_text, "field 'passwordEditText'");
    target.passwordEditText = finder.castView(view, R.id.pass_edit_text, "field 'passwordEditText'");
    view = finder.findRequiredView(source, R.id.question_text, "method 'onQuestionClick'");
    // The debouncing listener drops clicks that arrive right after one it has just passed on, so a
    // quick double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onQuestionClick();
      }
    });
    view = finder.findRequiredView(source, R.id.forgot_text, "method 'onForgotClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onForgotClick();
      }
    });
    view = finder.findRequiredView(source, R.id.remember_layout, "method 'onRememberClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onRememberClick();
      }
    });
    view = finder.findRequiredView(source, R.id.login_button, "method 'onLoginClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLoginClick();
      }
    });
    view = finder.findRequiredView(source, R.id.view_pass_button, "method 'onViewPassClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewPassClick();
      }
    });
  }

  /**
   * Only the view fields are set to null here; the click listeners set in bind stay attached to
   * their views.
   */
  @Override public void unbind(T target) {
    target.accountTypeText = null;
    target.checkImage = null;
    target.usernameEditText = null;
    target.passwordEditText = null;
  }
}
