/*
 * Represents a class as a Parcelable. writeToParcel sends the four ids first and then the
 * description and name, and the Parcel constructor, reached through CREATOR, reads back the same
 * six fields in that order. The no-argument constructor starts every id at 0 and both strings
 * empty.
 */
package com.vn.veldeto.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A school class. Parcelable, and stored with Gson inside Account, so it keeps only numbers and
 * strings.
 */
public class Classes implements Parcelable {

    private long id;
    private long schoolId;
    private long schoolBlockId;
    private long courseId;
    private String description;
    private String name;

    /**
     * Lets Parcel and Intent extras rebuild a Classes. newArray only allocates a null-filled
     * array.
     */
    public static final Creator<Classes> CREATOR = new Creator<Classes>() {
        @Override
        public Classes createFromParcel(Parcel in) {
            return new Classes(in);
        }
        @Override
        public Classes[] newArray(int size) {
            return new Classes[size];
        }
    };

    public Classes() {
        id = 0;
        schoolId = 0;
        schoolBlockId = 0;
        courseId = 0;
        // Empty strings rather than null let code show or compare a fresh object's name and
        // description without a null check.
        description = "";
        name = "";
    }

    /**
     * Reads fields in the order writeToParcel wrote them.
     */
    public Classes(Parcel in) {
        id = in.readLong();
        schoolId = in.readLong();
        schoolBlockId = in.readLong();
        courseId = in.readLong();
        // The strings follow all four longs because that is where writeToParcel put them. Moving
        // either write means moving this read too.
        description = in.readString();
        name = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing written is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(schoolId);
        dest.writeLong(schoolBlockId);
        dest.writeLong(courseId);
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

    public long getSchoolBlockId() {
        return schoolBlockId;
    }

    public void setSchoolBlockId(long schoolBlockId) {
        this.schoolBlockId = schoolBlockId;
    }

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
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
