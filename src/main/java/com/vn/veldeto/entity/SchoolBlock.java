/*
 * Carries a school block between components as a Parcelable. writeToParcel writes two longs and
 * then two strings, and the Parcel constructor, used through CREATOR, reads them back in the same
 * order.
 */
package com.vn.veldeto.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A block (grade) of a school. Parcelable, and stored with Gson inside Account.
 */
public class SchoolBlock implements Parcelable {

    private long id;
    private long schoolId;
    private String description;
    private String name;

    public static final Creator<SchoolBlock> CREATOR = new Creator<SchoolBlock>() {
        @Override
        public SchoolBlock createFromParcel(Parcel in) {
            return new SchoolBlock(in);
        }
        @Override
        public SchoolBlock[] newArray(int size) {
            return new SchoolBlock[size];
        }
    };

    /**
     * Both ids start at 0 and both strings start empty, so getters return empty text, not null,
     * until a setter stores null.
     */
    public SchoolBlock() {
        id = 0;
        schoolId = 0;
        description = "";
        name = "";
    }

    /**
     * Reads fields in the order writeToParcel wrote them.
     */
    public SchoolBlock(Parcel in) {
        // id and schoolId are both longs, so swapping these two reads raises no error but
        // exchanges the values; keep them in the order writeToParcel uses.
        id = in.readLong();
        schoolId = in.readLong();
        description = in.readString();
        name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(schoolId);
        dest.writeString(description);
        dest.writeString(name);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(long schoolId) {
        this.schoolId = schoolId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
