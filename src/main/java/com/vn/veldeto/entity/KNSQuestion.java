/*
 * Holds one question of a KNS item and passes all of it through a Parcel. The question has a type
 * code, question and description text and images, an answer text, a user answer string, two flags
 * for whether an answer exists and whether the user answered right, and four lists of KNSAnswer
 * objects. The four lists share one element type, so the Parcel constructor tells them apart only
 * by position and must read them in the same order writeToParcel writes them. The no-argument
 * constructor gives every string an empty value and every list a fresh empty ArrayList.
 */
package com.vn.veldeto.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.vn.veldeto.enums.QuestionType;

import java.util.ArrayList;

public class KNSQuestion implements Parcelable {

    /**
     * Type code from QuestionType.toInt, defaulting to the MULTI value; the setter accepts any
     * int.
     */
    private int questionType = QuestionType.MULTI.toInt();
    private String questionText;
    private String questionImage;
    private String descriptionText;
    private String descriptionImage;
    private String answerText;
    /**
     * A single string kept apart from the answerUsers list; this class never keeps the two in
     * step.
     */
    private String answerUser;
    /**
     * Both flags are independent booleans set from outside; nothing here derives them from the
     * answer lists.
     */
    private boolean isRightAnswerUser;
    private boolean hasAnswer;
    /**
     * Four separate lists of the same KNSAnswer type; what belongs in each is decided by the code
     * that fills them, not here.
     */
    private ArrayList<KNSAnswer> answers;
    private ArrayList<KNSAnswer> answerUsers;
    private ArrayList<KNSAnswer> rightAnswers;
    private ArrayList<KNSAnswer> chooseAnswers;

    /**
     * createFromParcel forwards to the Parcel constructor; newArray only allocates an array of
     * nulls.
     */
    public static final Creator<KNSQuestion> CREATOR = new Creator<KNSQuestion>() {
        @Override
        public KNSQuestion createFromParcel(Parcel in) {
            return new KNSQuestion(in);
        }
        @Override
        public KNSQuestion[] newArray(int size) {
            return new KNSQuestion[size];
        }
    };

    public KNSQuestion() {
        questionType = QuestionType.MULTI.toInt();
        questionText = "";
        questionImage = "";
        descriptionText = "";
        descriptionImage = "";
        answerText = "";
        answerUser = "";
        isRightAnswerUser = false;
        hasAnswer = false;
        answers = new ArrayList<>();
        answerUsers = new ArrayList<>();
        rightAnswers = new ArrayList<>();
        chooseAnswers = new ArrayList<>();
    }

    public KNSQuestion(Parcel in) {
        questionType = in.readInt();
        questionText = in.readString();
        questionImage = in.readString();
        descriptionText = in.readString();
        descriptionImage = in.readString();
        answerText = in.readString();
        answerUser = in.readString();
        isRightAnswerUser = in.readByte() != 0;
        hasAnswer = in.readByte() != 0;
        // All four lists are created before filling because readTypedList adds into an existing
        // list.
        answers = new ArrayList<>();
        answerUsers = new ArrayList<>();
        rightAnswers = new ArrayList<>();
        chooseAnswers = new ArrayList<>();
        // The order must match the writes: answers, answerUsers, rightAnswers, chooseAnswers.
        // Every list uses KNSAnswer.CREATOR, so a swap raises no error; reading rightAnswers
        // second would place the user's answers in rightAnswers after each round trip.
        in.readTypedList(answers, KNSAnswer.CREATOR);
        in.readTypedList(answerUsers, KNSAnswer.CREATOR);
        in.readTypedList(rightAnswers, KNSAnswer.CREATOR);
        in.readTypedList(chooseAnswers, KNSAnswer.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(questionType);
        dest.writeString(questionText);
        dest.writeString(questionImage);
        dest.writeString(descriptionText);
        dest.writeString(descriptionImage);
        dest.writeString(answerText);
        dest.writeString(answerUser);
        // Each flag takes one byte. The two are written and read in the same order, so swapping
        // the bytes would swap the flags.
        dest.writeByte((byte) (isRightAnswerUser ? 1 : 0));
        dest.writeByte((byte) (hasAnswer ? 1 : 0));
        dest.writeTypedList(answers);
        dest.writeTypedList(answerUsers);
        dest.writeTypedList(rightAnswers);
        dest.writeTypedList(chooseAnswers);
    }

    public int getQuestionType() {
        return questionType;
    }

    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }

    public String getQuestionText() {
        return questionText;
    }

    public void setQuestionText(String questionText) {
        this.questionText = questionText;
    }

    public String getQuestionImage() {
        return questionImage;
    }

    public void setQuestionImage(String questionImage) {
        this.questionImage = questionImage;
    }

    public String getDescriptionText() {
        return descriptionText;
    }

    public void setDescriptionText(String descriptionText) {
        this.descriptionText = descriptionText;
    }

    public String getDescriptionImage() {
        return descriptionImage;
    }

    public void setDescriptionImage(String descriptionImage) {
        this.descriptionImage = descriptionImage;
    }

    public String getAnswerText() {
        return answerText;
    }

    public void setAnswerText(String answerText) {
        this.answerText = answerText;
    }

    public String getAnswerUser() {
        return answerUser;
    }

    public void setAnswerUser(String answerUser) {
        this.answerUser = answerUser;
    }

    public boolean isRightAnswerUser() {
        return isRightAnswerUser;
    }

    public void setRightAnswerUser(boolean rightAnswerUser) {
        isRightAnswerUser = rightAnswerUser;
    }

    public boolean isHasAnswer() {
        return hasAnswer;
    }

    public void setHasAnswer(boolean hasAnswer) {
        this.hasAnswer = hasAnswer;
    }

    public ArrayList<KNSAnswer> getAnswers() {
        return answers;
    }

    /**
     * Stores the given list itself, so the caller and this question share it.
     */
    public void setAnswers(ArrayList<KNSAnswer> answers) {
        this.answers = answers;
    }

    public ArrayList<KNSAnswer> getAnswerUsers() {
        return answerUsers;
    }

    public void setAnswerUsers(ArrayList<KNSAnswer> answerUsers) {
        this.answerUsers = answerUsers;
    }

    public ArrayList<KNSAnswer> getRightAnswers() {
        return rightAnswers;
    }

    public void setRightAnswers(ArrayList<KNSAnswer> rightAnswers) {
        this.rightAnswers = rightAnswers;
    }

    public ArrayList<KNSAnswer> getChooseAnswers() {
        return chooseAnswers;
    }

    public void setChooseAnswers(ArrayList<KNSAnswer> chooseAnswers) {
        this.chooseAnswers = chooseAnswers;
    }
}
