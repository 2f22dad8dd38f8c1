/*
 * Describes one child for transfer between Android components. The no-argument constructor gives
 * zeros and empty strings. writeToParcel writes the two ids, then gender, then five strings in a
 * fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that same
 * order. Reading is by position, so adding, removing or reordering a field in only one of the two
 * methods shifts every later value.
 */
package com.vn.veldeto.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A child (student). Parcelable, and stored with Gson inside Account, so it keeps only numbers and
 * strings.
 */
public class Children implements Parcelable {

    private long id;
    private long schoolId;
    /**
     * 0 is female, anything else male.
     */
    private int gender;
    /**
     * Kept as text; nothing here parses or checks its format.
     */
    private String birthday;
    private String name;
    private String avatar;
    private String className;
    private String schoolName;

    /**
     * Used by readParcelable and Intent extras to rebuild a Children. newArray returns an array of
     * nulls for the caller to fill.
     */
    public static final Creator<Children> CREATOR = new Creator<Children>() {
        @Override
        public Children createFromParcel(Parcel in) {
            return new Children(in);
        }
        @Override
        public Children[] newArray(int size) {
            return new Children[size];
        }
    };

    public Children() {
        id = 0;
        schoolId = 0;
        gender = 0;
        birthday = "";
        name = "";
        avatar = "";
        className = "";
        schoolName = "";
    }

    /**
     * Reads fields in the order writeToParcel wrote them.
     */
    public Children(Parcel in) {
        id = in.readLong();
        schoolId = in.readLong();
        // Each read must use the same type as its write. Reading gender as a long, for example,
        // would misalign every string after it.
        gender = in.readInt();
        birthday = in.readString();
        name = in.readString();
        avatar = in.readString();
        className = in.readString();
        schoolName = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 since the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(schoolId);
        dest.writeInt(gender);
        dest.writeString(birthday);
        dest.writeString(name);
        dest.writeString(avatar);
        dest.writeString(className);
        dest.writeString(schoolName);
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

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }
}
