/*
 * Holds one KNS item, with its text, image path, syllabus and summary content, a status flag, a
 * right-answer count and its list of KNSQuestion objects, and passes it between Android components
 * as a Parcelable. The question list is written as a typed list, so each KNSQuestion is flattened
 * by its own writeToParcel and rebuilt through KNSQuestion.CREATOR, and the whole tree travels in
 * one Parcel. The no-argument constructor leaves no field null.
 */
package com.vn.veldeto.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class KNS implements Parcelable {

    private long id;
    /**
     * A plain counter set from outside; this class never derives it from listQuestion, so callers
     * keep the two in step.
     */
    private int rightAnswerCount;
    private String name;
    private String content;
    private String imagePath;
    private String description;
    private String createdDate;
    private String syllabusContent;
    private String syllabusFile;
    private String summaryContent;
    /**
     * Travels through the Parcel as one byte, 1 for true and 0 for false.
     */
    private boolean status;
    private ArrayList<KNSQuestion> listQuestion;

    /**
     * createFromParcel forwards to the Parcel constructor; newArray only allocates an array of
     * nulls.
     */
    public static final Creator<KNS> CREATOR = new Creator<KNS>() {
        @Override
        public KNS createFromParcel(Parcel in) {
            return new KNS(in);
        }
        @Override
        public KNS[] newArray(int size) {
            return new KNS[size];
        }
    };

    public KNS() {
        id = 0;
        rightAnswerCount = 0;
        name = "";
        content = "";
        imagePath = "";
        description = "";
        createdDate = "";
        syllabusContent = "";
        syllabusFile = "";
        summaryContent = "";
        status = false;
        listQuestion = new ArrayList<>();
    }

    /**
     * Reads in writeToParcel's order. Because eight strings are read in a row, a swapped pair
     * would silently exchange values such as syllabusContent and syllabusFile.
     */
    public KNS(Parcel in) {
        id = in.readLong();
        rightAnswerCount = in.readInt();
        name = in.readString();
        content = in.readString();
        imagePath = in.readString();
        description = in.readString();
        createdDate = in.readString();
        syllabusContent = in.readString();
        syllabusFile = in.readString();
        summaryContent = in.readString();
        status = in.readByte() != 0;
        // The list must exist before readTypedList fills it; a list written as null is read back
        // as an empty one.
        listQuestion = new ArrayList<>();
        in.readTypedList(listQuestion, KNSQuestion.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeInt(rightAnswerCount);
        dest.writeString(name);
        dest.writeString(content);
        dest.writeString(imagePath);
        dest.writeString(description);
        dest.writeString(createdDate);
        dest.writeString(syllabusContent);
        dest.writeString(syllabusFile);
        dest.writeString(summaryContent);
        dest.writeByte((byte) (status ? 1 : 0));
        // Writes the element count and then each question through its own writeToParcel, so every
        // question's answer lists are written here too.
        dest.writeTypedList(listQuestion);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public int getRightAnswerCount() {
        return rightAnswerCount;
    }

    public void setRightAnswerCount(int rightAnswerCount) {
        this.rightAnswerCount = rightAnswerCount;
    }

    public String getSyllabusContent() {
        return syllabusContent;
    }

    public void setSyllabusContent(String syllabusContent) {
        this.syllabusContent = syllabusContent;
    }

    public String getSyllabusFile() {
        return syllabusFile;
    }

    public void setSyllabusFile(String syllabusFile) {
        this.syllabusFile = syllabusFile;
    }

    public String getSummaryContent() {
        return summaryContent;
    }

    public void setSummaryContent(String summaryContent) {
        this.summaryContent = summaryContent;
    }

    public ArrayList<KNSQuestion> getListQuestion() {
        return listQuestion;
    }

    /**
     * Stores the given list itself, not a copy, so the caller and this item share it.
     */
    public void setListQuestion(ArrayList<KNSQuestion> listQuestion) {
        this.listQuestion = listQuestion;
    }
}
