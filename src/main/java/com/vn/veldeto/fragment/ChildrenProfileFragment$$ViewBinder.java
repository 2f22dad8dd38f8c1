/*
 * Binds the eight view fields of ChildrenProfileFragment, two lists and six profile widgets, to
 * the views that carry the matching ids, and unbind() sets all eight back to null. For each field
 * the view is looked up first and then cast to the field's type. A missing id fails with a message
 * naming the field, and a view of the wrong type fails at the cast.
 */
package com.vn.veldeto.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.vn.veldeto.R;
import com.vn.veldeto.view.CircleImageView;

public class ChildrenProfileFragment$$ViewBinder<T extends com.vn.veldeto.fragment.ChildrenProfileFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.parent_rv, "field 'parentRV'");
    target.parentRV = finder.castView(view, R.id.parent_rv, "field 'parentRV'");
    view = finder.findRequiredView(source, R.id.teacher_rv, "field 'teacherRV'");
    target.teacherRV = finder.castView(view, R.id.teacher_rv, "field 'teacherRV'");
    view = finder.findRequiredView(source, R.id.avatar_image, "field 'avatarImage'");
    target.avatarImage = finder.castView(view, R.id.avatar_image, "field 'avatarImage'");
    view = finder.findRequiredView(source, R.id.name_text, "field 'nameText'");
    target.nameText = finder.castView(view, R.id.name_text, "field 'nameText'");
    view = finder.findRequiredView(source, R.id.birthday_text, "field 'birthdayText'");
    target.birthdayText = finder.castView(view, R.id.birthday_text, "field 'birthdayText'");
    view = finder.findRequiredView(source, R.id.gender_text, "field 'genderText'");
    target.genderText = finder.castView(view, R.id.gender_text, "field 'genderText'");
    view = finder.findRequiredView(source, R.id.class_text, "field 'classText'");
    target.classText = finder.castView(view, R.id.class_text, "field 'classText'");
    view = finder.findRequiredView(source, R.id.school_text, "field 'schoolText'");
    target.schoolText = finder.castView(view, R.id.school_text, "field 'schoolText'");
  }

  @Override
  public void unbind(T target) {
    // Clearing every field after the views are gone keeps the fragment from holding the old view
    // tree, and any field reached after this point is null.
    target.parentRV = null;
    target.teacherRV = null;
    target.avatarImage = null;
    target.nameText = null;
    target.birthdayText = null;
    target.genderText = null;
    target.classText = null;
    target.schoolText = null;
  }
}
