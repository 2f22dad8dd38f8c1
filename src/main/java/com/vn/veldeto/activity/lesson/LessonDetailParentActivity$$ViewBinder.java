/*
 * Wires the layout's views into a LessonDetailParentActivity. bind looks up each id in the given
 * source, casts the view to the type of the matching field and stores it on the target. It also
 * attaches debounced click handlers to the question number text and the question button. unbind
 * sets the same fourteen fields back to null. bind must run after the layout is inflated, because
 * every lookup is required.
 */
package com.vn.veldeto.activity.lesson;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vn.veldeto.R;

/**
 * T accepts the activity or any subclass of it. The fields are written directly, so each bound
 * field must be visible from this package.
 */
public class LessonDetailParentActivity$$ViewBinder<T extends LessonDetailParentActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from source, so
    // binding stops at the first missing view. castView then casts the view to the field's
    // declared type.
    view = finder.findRequiredView(source, R.id.title_text, "field 'titleText'");
    target.titleText = finder.castView(view, R.id.title_text, "field 'titleText'");
    view = finder.findRequiredView(source, R.id.lesson_image, "field 'lessonImage'");
    target.lessonImage = finder.castView(view, R.id.lesson_image, "field 'lessonImage'");
    view = finder.findRequiredView(source, R.id.content_text, "field 'contentText'");
    target.contentText = finder.castView(view, R.id.content_text, "field 'contentText'");
    // The description names both the field and the click method because this one view serves both.
    view = finder.findRequiredView(source, R.id.question_number_text, "field 'questionNumberText' and method 'onQuestionNumberClick'");
    target.questionNumberText = finder.castView(view, R.id.question_number_text, "field 'questionNumberText'");
    // The listener is attached to view before view is reused for the next id.
    // DebouncingOnClickListener ignores further clicks until it re-arms on the main thread, so a
    // quick double tap calls onQuestionNumberClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQuestionNumberClick();
      }
    });
    view = finder.findRequiredView(source, R.id.question_text, "field 'questionText'");
    target.questionText = finder.castView(view, R.id.question_text, "field 'questionText'");
    view = finder.findRequiredView(source, R.id.answer_rv, "field 'answerRV'");
    target.answerRV = finder.castView(view, R.id.answer_rv, "field 'answerRV'");
    view = finder.findRequiredView(source, R.id.answer_user_rv, "field 'answerUserRV'");
    target.answerUserRV = finder.castView(view, R.id.answer_user_rv, "field 'answerUserRV'");
    view = finder.findRequiredView(source, R.id.right_answer_rv, "field 'rightAnswerRV'");
    target.rightAnswerRV = finder.castView(view, R.id.right_answer_rv, "field 'rightAnswerRV'");
    view = finder.findRequiredView(source, R.id.false_answer_layout, "field 'falseAnswerLayout'");
    target.falseAnswerLayout = finder.castView(view, R.id.false_answer_layout, "field 'falseAnswerLayout'");
    view = finder.findRequiredView(source, R.id.note_text, "field 'noteText'");
    target.noteText = finder.castView(view, R.id.note_text, "field 'noteText'");
    // Same pattern as the question number: the field is stored first, then a debounced listener
    // calls onQuestionClick, which scores or advances the current question.
    view = finder.findRequiredView(source, R.id.question_button, "field 'questionButton' and method 'onQuestionClick'");
    target.questionButton = finder.castView(view, R.id.question_button, "field 'questionButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQuestionClick();
      }
    });
    view = finder.findRequiredView(source, R.id.answer_edit_text, "field 'answerEditText'");
    target.answerEditText = finder.castView(view, R.id.answer_edit_text, "field 'answerEditText'");
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scroll_view, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.question_title_text, "field 'questionTitleText'");
    target.questionTitleText = finder.castView(view, R.id.question_title_text, "field 'questionTitleText'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the activity's references to the views; the click listeners stay on
    // the views themselves.
    target.titleText = null;
    target.lessonImage = null;
    target.contentText = null;
    target.questionNumberText = null;
    target.questionText = null;
    target.answerRV = null;
    target.answerUserRV = null;
    target.rightAnswerRV = null;
    target.falseAnswerLayout = null;
    target.noteText = null;
    target.questionButton = null;
    target.answerEditText = null;
    target.scrollView = null;
    target.questionTitleText = null;
  }
}
