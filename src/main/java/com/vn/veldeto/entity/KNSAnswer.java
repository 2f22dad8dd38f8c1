/*
 * Holds one answer choice, with its text, image and audio and whether it is correct. writeToParcel
 * writes number, the three strings and isRight, and the Parcel constructor, reached through
 * CREATOR, reads them back in that order. The defaults are 0, empty strings and false, so a
 * freshly made answer counts as wrong.
 */
package com.vn.veldeto.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One answer of a KNSQuestion, Parcelable as part of its question.
 */
public class KNSAnswer implements Parcelable {

    /**
     * Kept as given; nothing here checks that numbers are unique or in order within a question.
     */
    private int number;
    private String answerText;
    private String answerImage;
    private String answerAudio;
    private boolean isRight;

    public static final Creator<KNSAnswer> CREATOR = new Creator<KNSAnswer>() {
        @Override
        public KNSAnswer createFromParcel(Parcel in) {
            return new KNSAnswer(in);
        }
        @Override
        public KNSAnswer[] newArray(int size) {
            return new KNSAnswer[size];
        }
    };

    public KNSAnswer() {
        number = 0;
        answerText = "";
        answerImage = "";
        answerAudio = "";
        isRight = false;
    }

    /**
     * Reads fields in the order writeToParcel wrote them.
     */
    public KNSAnswer(Parcel in) {
        number = in.readInt();
        answerText = in.readString();
        answerImage = in.readString();
        answerAudio = in.readString();
        // The byte written for isRight reads back as true for any nonzero value, so 1 gives true
        // and 0 gives false.
        isRight = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing written is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(number);
        dest.writeString(answerText);
        dest.writeString(answerImage);
        dest.writeString(answerAudio);
        dest.writeByte((byte) (isRight ? 1 : 0));
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getAnswerText() {
        return answerText;
    }

    public void setAnswerText(String answerText) {
        this.answerText = answerText;
    }

    public String getAnswerImage() {
        return answerImage;
    }

    public void setAnswerImage(String answerImage) {
        this.answerImage = answerImage;
    }

    public String getAnswerAudio() {
        return answerAudio;
    }

    public void setAnswerAudio(String answerAudio) {
        this.answerAudio = answerAudio;
    }

    public boolean isRight() {
        return isRight;
    }

    public void setRight(boolean right) {
        isRight = right;
    }
}
