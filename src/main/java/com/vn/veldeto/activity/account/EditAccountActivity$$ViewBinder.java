/*
 * Binds EditAccountActivity's layout to its fields and click handlers. bind finds three views by
 * id and casts them into avatarImage, nameText and phoneText, then attaches click listeners that
 * call onAvatarClick, onCancelClick and onUpdateClick. unbind nulls the three fields but leaves
 * the listeners on their views.
 */
package com.vn.veldeto.activity.account;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vn.veldeto.R;
import com.vn.veldeto.view.CircleImageView;

public class EditAccountActivity$$ViewBinder<T extends EditAccountActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the layout, and the description string
    // names the field or method in that error.
    view = finder.findRequiredView(source, R.id.avatar_image, "field 'avatarImage'");
    target.avatarImage = finder.castView(view, R.id.avatar_image, "field 'avatarImage'");
    view = finder.findRequiredView(source, R.id.name_edit_text, "field 'nameText'");
    target.nameText = finder.castView(view, R.id.name_edit_text, "field 'nameText'");
    view = finder.findRequiredView(source, R.id.phone_edit_text, "field 'phoneText'");
    target.phoneText = finder.castView(view, R.id.phone_edit_text, "field 'phoneText'");
    view = finder.findRequiredView(source, R.id.avatar_layout, "method 'onAvatarClick'");
    // DebouncingOnClickListener drops further clicks until the main thread has handled the first,
    // so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onAvatarClick();
      }
    });
    view = finder.findRequiredView(source, R.id.cancel_button, "method 'onCancelClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCancelClick();
      }
    });
    view = finder.findRequiredView(source, R.id.update_button, "method 'onUpdateClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onUpdateClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the bound fields are cleared here; the click listeners set in bind still point at the
    // target.
    target.avatarImage = null;
    target.nameText = null;
    target.phoneText = null;
  }
}
