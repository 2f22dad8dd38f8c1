/*
 * Represents a course as a Parcelable. writeToParcel writes the id followed by displayName, name,
 * fromDate, toDate and description, and the Parcel constructor, reached through CREATOR, reads
 * them back in that order. The no-argument constructor gives id 0 and empty strings.
 */
package com.vn.veldeto.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A school year. Parcelable, and stored with Gson inside Account.
 */
public class Course implements Parcelable {

    private long id;
    private String displayName;
    private String name;
    /**
     * fromDate and toDate are plain text. Nothing here parses them or checks that one comes before
     * the other.
     */
    private String fromDate;
    private String toDate;
    private String description;

    /**
     * Lets Parcel and Intent extras rebuild a Course. newArray returns an array of nulls.
     */
    public static final Creator<Course> CREATOR = new Creator<Course>() {
        @Override
        public Course createFromParcel(Parcel in) {
            return new Course(in);
        }
        @Override
        public Course[] newArray(int size) {
            return new Course[size];
        }
    };

    public Course() {
        id = 0;
        displayName = "";
        name = "";
        fromDate = "";
        toDate = "";
        description = "";
    }

    /**
     * Reads fields in the order writeToParcel wrote them.
     */
    public Course(Parcel in) {
        id = in.readLong();
        // displayName and name are separate fields of the same type. Swapping these two reads
        // would exchange their values without any error, so they must stay in write order.
        displayName = in.readString();
        name = in.readString();
        fromDate = in.readString();
        toDate = in.readString();
        description = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(displayName);
        dest.writeString(name);
        dest.writeString(fromDate);
        dest.writeString(toDate);
        dest.writeString(description);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
