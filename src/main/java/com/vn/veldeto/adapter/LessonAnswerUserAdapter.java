/*
 * Shows what the user answered for one lesson question in a RecyclerView. A fill-text question
 * yields one row holding the user's own typed answer. Any other type yields one row per KNSAnswer
 * in the list given to the constructor. setQuestion must be called before the list is laid out,
 * because both getItemCount and onBindViewHolder read the question's type.
 */
package com.vn.veldeto.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vn.veldeto.R;
import com.vn.veldeto.entity.KNSAnswer;
import com.vn.veldeto.entity.KNSQuestion;
import com.vn.veldeto.enums.QuestionType;

import java.util.ArrayList;

public class LessonAnswerUserAdapter extends BaseRecyclerViewAdapter {
  /**
   * Decides both the row count and where row text comes from, so it must be set before the adapter
   * is used; see setQuestion.
   */
  private KNSQuestion question;
  private ArrayList<KNSAnswer> listAnswer = new ArrayList<>();

  public LessonAnswerUserAdapter(Context context, ArrayList<KNSAnswer> listAnswer) {
    super(context);
    this.listAnswer = listAnswer;
  } // constructor

  @Override
  public int getItemCount() {
    // For FILLTEXT the answer list is ignored, so a list of 4 answers still shows exactly 1 row.
    if (question.getQuestionType() == QuestionType.FILLTEXT.toInt()) {
      return 1;
    }
    return listAnswer.size();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(mContext).inflate(R.layout.lesson_answer_user_item, parent, false);
    return new LessonAnswerViewHolder(v);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    LessonAnswerViewHolder lessonHolder = (LessonAnswerViewHolder)holder;
    if (question.getQuestionType() == QuestionType.FILLTEXT.toInt()) {
      // The typed answer comes from the question itself, not from listAnswer, so position is not
      // used here.
      lessonHolder.answerText.setText(question.getAnswerUser());
    } else {
      KNSAnswer answer = listAnswer.get(position);
      lessonHolder.answerText.setText(answer.getAnswerText());
    }
  } // onBindViewHolder

  /** Set current question */
  public void setQuestion(KNSQuestion question) {
    this.question = question;
  }

  private class LessonAnswerViewHolder extends RecyclerView.ViewHolder {
    TextView answerText;

    public LessonAnswerViewHolder(View itemView) {
      super(itemView);
      answerText = (TextView)itemView.findViewById(R.id.answer_text);
    } // constructor
  }
}
