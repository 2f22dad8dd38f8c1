package com.vn.veldeto.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vn.veldeto.R;
import com.vn.veldeto.activity.lesson.LessonDetailParentActivity;
import com.vn.veldeto.entity.KNSAnswer;
import com.vn.veldeto.entity.KNSQuestion;
import com.vn.veldeto.enums.QuestionType;

import java.util.ArrayList;

/**
 * Lists the answers to one KNSQuestion, each with a letter label and a check mark. The answer text
 * comes from listAnswer, but the checked state is read and written in question.getAnswerUsers() at
 * the same position. Because of this, setQuestion must be called before the first bind, and both
 * lists must line up by index. A tap updates the checked flags according to the question type and
 * rebuilds chooseAnswers from them. It then redraws every row and asks the activity to update its
 * button and scroll to the bottom.
 */
public class LessonAnswerAdapter extends BaseRecyclerViewAdapter {

    private ArrayList<KNSAnswer> listAnswer = new ArrayList<>();
    /**
     * Kept so a tap can call back updateButton and scrollToBottom on the hosting lesson screen.
     */
    private LessonDetailParentActivity activity;
    /**
     * Null until setQuestion runs. Both setChooseImage and the click handler dereference it.
     */
    private KNSQuestion question;

    public LessonAnswerAdapter(LessonDetailParentActivity activity, ArrayList<KNSAnswer> listAnswer) {
        // The base class gets the application context, so rows are inflated with the application's
        // theme rather than the activity's.
        super(activity.getApplicationContext());
        this.activity = activity;
        this.listAnswer = listAnswer;
    }

    @Override
    public int getItemCount() {
        return listAnswer.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.lesson_answer_item, parent, false);
        return new LessonAnswerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final KNSAnswer answer = listAnswer.get(position);
        final LessonAnswerViewHolder viewHolder = (LessonAnswerViewHolder) holder;

        viewHolder.answerText.setText(answer.getAnswerText());

        // The check mark reflects the isRight flag in question's list, not anything stored on
        // listAnswer's entry.
        setChooseImage(position, viewHolder.chooseImage);

        String indexStr;
        // Positions 0 to 9 map to A through J. Every position from 10 upward shows K, so only the
        // first eleven labels are distinct.
        switch (position) {
            case 0:
                indexStr = "A";
                break;
            case 1:
                indexStr = "B";
                break;
            case 2:
                indexStr = "C";
                break;
            case 3:
                indexStr = "D";
                break;
            case 4:
                indexStr = "E";
                break;
            case 5:
                indexStr = "F";
                break;
            case 6:
                indexStr = "G";
                break;
            case 7:
                indexStr = "H";
                break;
            case 8:
                indexStr = "I";
                break;
            case 9:
                indexStr = "J";
                break;
            default:
                indexStr = "K";
                break;
        }
        viewHolder.indexText.setText(indexStr);

        viewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Single choice: tapping the checked answer unchecks it and leaves none selected.
                // Tapping any other answer first clears every flag and then checks that one. For
                // example, with A checked, tapping C leaves only C checked.
                if (question.getQuestionType() == QuestionType.ONE.toInt()) {
                    if (question.getAnswerUsers().get(position).isRight()) {
                        question.getAnswerUsers().get(position).setRight(false);
                    } else {
                        for (KNSAnswer ans : question.getAnswerUsers()) {
                            ans.setRight(false);
                        }
                        question.getAnswerUsers().get(position).setRight(true);
                    }
                } else {
                    // Multiple choice: only the tapped answer toggles, and the others keep their
                    // state.
                    question.getAnswerUsers().get(position).setRight(!question.getAnswerUsers().get(position).isRight());
                }

                // chooseAnswers is rebuilt from scratch in list order, so it holds exactly the
                // currently checked answers, and a repeat tap never adds a duplicate.
                question.getChooseAnswers().clear();
                for (KNSAnswer answer : question.getAnswerUsers()) {
                    if (answer.isRight())
                        question.getChooseAnswers().add(answer);
                }

                // A full refresh is needed because a single-choice tap can uncheck rows other than
                // the one tapped.
                notifyDataSetChanged();

                // updateButton runs only after chooseAnswers has been rebuilt, so the activity
                // sees the new selection.
                activity.updateButton(question);

                activity.scrollToBottom();
            }
        });
    }

    /**
     * Picks the checked or unchecked icon from isRight at this position in question's answer list.
     */
    private void setChooseImage(int position, ImageView chooseImage) {
        if (question.getAnswerUsers().get(position).isRight()) {
            chooseImage.setImageResource(R.drawable.ic_checked);
        } else {
            chooseImage.setImageResource(R.drawable.ic_uncheck);
        }
    }

    private class LessonAnswerViewHolder extends RecyclerView.ViewHolder {

        TextView answerText;
        TextView indexText;
        ImageView chooseImage;
        LinearLayout mainLayout;

        public LessonAnswerViewHolder(View itemView) {
            super(itemView);
            answerText = itemView.findViewById(R.id.answer_text);
            indexText = itemView.findViewById(R.id.index_text);
            chooseImage = itemView.findViewById(R.id.choose_image);
            mainLayout = itemView.findViewById(R.id.main_layout);
        }
    }

    /**
     * Must be called before the adapter is bound. Replacing the question takes effect on rows at
     * their next bind.
     */
    public void setQuestion(KNSQuestion question) {
        this.question = question;
    }
}
