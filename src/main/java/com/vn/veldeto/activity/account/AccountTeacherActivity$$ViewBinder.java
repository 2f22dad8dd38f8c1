/*
 * Binds AccountTeacherActivity's detail views plus the password form fields declared in
 * AccountActivity. It routes the three shared buttons to AccountActivity's handlers. unbind clears
 * all nine fields.
 */
package com.vn.veldeto.activity.account;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vn.veldeto.R;

public class AccountTeacherActivity$$ViewBinder<T extends AccountTeacherActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The detail ids here are the plain ones (avatar_image, name_text, phone_text), which the
    // parent layout names with an account_ prefix, so each binder must stay matched to its own
    // layout.
    view = finder.findRequiredView(source, R.id.avatar_image, "field 'avatarImage'");
    target.avatarImage = finder.castView(view, R.id.avatar_image, "field 'avatarImage'");
    view = finder.findRequiredView(source, R.id.name_text, "field 'nameText'");
    target.nameText = finder.castView(view, R.id.name_text, "field 'nameText'");
    view = finder.findRequiredView(source, R.id.phone_text, "field 'phoneText'");
    target.phoneText = finder.castView(view, R.id.phone_text, "field 'phoneText'");
    // Class, prefix and school are bound only for the teacher page; a missing id makes
    // findRequiredView fail with the quoted description.
    view = finder.findRequiredView(source, R.id.class_text, "field 'classText'");
    target.classText = finder.castView(view, R.id.class_text, "field 'classText'");
    view = finder.findRequiredView(source, R.id.prefix_text, "field 'prefixText'");
    target.prefixText = finder.castView(view, R.id.prefix_text, "field 'prefixText'");
    view = finder.findRequiredView(source, R.id.school_text, "field 'schoolText'");
    target.schoolText = finder.castView(view, R.id.school_text, "field 'schoolText'");
    // These three fields are declared in AccountActivity, which reads them in changePassword.
    view = finder.findRequiredView(source, R.id.password_layout, "field 'passwordLayout'");
    target.passwordLayout = finder.castView(view, R.id.password_layout, "field 'passwordLayout'");
    view = finder.findRequiredView(source, R.id.old_password_edit_text, "field 'oldPasswordText'");
    target.oldPasswordText = finder.castView(view, R.id.old_password_edit_text, "field 'oldPasswordText'");
    view = finder.findRequiredView(source, R.id.new_password_edit_text, "field 'newPasswordText'");
    target.newPasswordText = finder.castView(view, R.id.new_password_edit_text, "field 'newPasswordText'");
    // The edit button leads to EditAccountActivity through AccountActivity's handler.
    view = finder.findRequiredView(source, R.id.edit_account_button, "method 'onEditAccountClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onEditAccountClick();
      }
    });
    view = finder.findRequiredView(source, R.id.change_password_text, "method 'onChangePasswordTextClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onChangePasswordTextClick();
      }
    });
    // Debounced like the others, so a tap that lands while the previous one is still being handled
    // is dropped.
    view = finder.findRequiredView(source, R.id.change_password_button, "method 'onChangePasswordClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onChangePasswordClick();
      }
    });
  }

  /**
   * Only the fields are cleared; the listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.avatarImage = null;
    target.nameText = null;
    target.phoneText = null;
    target.classText = null;
    target.prefixText = null;
    target.schoolText = null;
    target.passwordLayout = null;
    target.oldPasswordText = null;
    target.newPasswordText = null;
  }
}
