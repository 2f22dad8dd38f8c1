/*
 * Holds one evaluation record and carries it between Android components as a Parcelable. The
 * record has ids for a child, school, class, lesson and creator, a type code, text fields
 * including createdDate and two timeline bounds kept as plain strings, and seven float scores. The
 * no-argument constructor zeroes every number and sets every string to empty. The Parcel
 * constructor restores a written instance by reading fields in the order writeToParcel writes
 * them, and CREATOR connects the platform to that constructor. No field is computed from another;
 * getters and setters only read and replace values.
 */
package com.vn.veldeto.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.vn.veldeto.enums.EvaluateType;

public class Evaluate implements Parcelable {

    private long id;
    private long childrenId;
    private long schoolId;
    private long classId;
    private long lessonId;
    /**
     * Held as a plain long id and written with writeLong like the other ids, not as a nested
     * object.
     */
    private long creator;
    /**
     * Type code stored as the int from EvaluateType.toInt, defaulting to the DAY value; nothing
     * here checks that a value passed to the setter matches any EvaluateType.
     */
    private int evaluateType = EvaluateType.DAY.toInt();
    private String name;
    private String description;
    /**
     * Kept as text and never parsed in this class, so its format is whatever the setter or the
     * Parcel supplied.
     */
    private String createdDate;
    private String avatar;
    private String childrenName;
    /**
     * The from and to bounds are independent strings; nothing here checks that from comes before
     * to or that either one is set.
     */
    private String timelineFrom;
    private String timelineTo;
    /**
     * All seven scores start at 0 and have no range check in this class; any value a setter passes
     * is stored and written to the Parcel as is.
     */
    private float yThucPoint;
    private float tiepThuPoint;
    private float doanketPoint;
    private float tinhthanPoint;
    private float thaiDoPoint;
    private float kienThucPoint;
    private float kyNangPoint;

    /**
     * createFromParcel forwards to the Parcel constructor; newArray only allocates an array of
     * nulls of the requested size.
     */
    public static final Creator<Evaluate> CREATOR = new Creator<Evaluate>() {
        @Override
        public Evaluate createFromParcel(Parcel in) {
            return new Evaluate(in);
        }
        @Override
        public Evaluate[] newArray(int size) {
            return new Evaluate[size];
        }
    };

    public Evaluate() {
        id = 0;
        childrenId = 0;
        schoolId = 0;
        classId = 0;
        lessonId = 0;
        creator = 0;
        evaluateType = EvaluateType.DAY.toInt();
        name = "";
        description = "";
        createdDate = "";
        avatar = "";
        childrenName = "";
        timelineFrom = "";
        timelineTo = "";
        yThucPoint = 0;
        tiepThuPoint = 0;
        doanketPoint = 0;
        tinhthanPoint = 0;
        thaiDoPoint = 0;
        kienThucPoint = 0;
        kyNangPoint = 0;
    }

    /**
     * The seven scores are all floats and the seven strings are all Strings, so reordering within
     * either group still compiles and runs but swaps values. For example, reading kyNangPoint
     * before kienThucPoint would exchange those two scores after every round trip.
     */
    public Evaluate(Parcel in) {
        id = in.readLong();
        childrenId = in.readLong();
        schoolId = in.readLong();
        classId = in.readLong();
        lessonId = in.readLong();
        creator = in.readLong();
        evaluateType = in.readInt();
        name = in.readString();
        description = in.readString();
        createdDate = in.readString();
        avatar = in.readString();
        childrenName = in.readString();
        timelineFrom = in.readString();
        timelineTo = in.readString();
        // The scores come last, matching the tail of writeToParcel.
        yThucPoint = in.readFloat();
        tiepThuPoint = in.readFloat();
        doanketPoint = in.readFloat();
        tinhthanPoint = in.readFloat();
        thaiDoPoint = in.readFloat();
        kienThucPoint = in.readFloat();
        kyNangPoint = in.readFloat();
    }

    @Override
    public int describeContents() {
        // Zero states that no file descriptors are among the written contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The ids are written first, in the same order the Parcel constructor reads them.
        dest.writeLong(id);
        dest.writeLong(childrenId);
        dest.writeLong(schoolId);
        dest.writeLong(classId);
        dest.writeLong(lessonId);
        dest.writeLong(creator);
        dest.writeInt(evaluateType);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(createdDate);
        dest.writeString(avatar);
        dest.writeString(childrenName);
        dest.writeString(timelineFrom);
        dest.writeString(timelineTo);
        // The scores follow all the strings; any new field must be added at the matching position
        // in the Parcel constructor, or every later read is shifted.
        dest.writeFloat(yThucPoint);
        dest.writeFloat(tiepThuPoint);
        dest.writeFloat(doanketPoint);
        dest.writeFloat(tinhthanPoint);
        dest.writeFloat(thaiDoPoint);
        dest.writeFloat(kienThucPoint);
        dest.writeFloat(kyNangPoint);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getChildrenId() {
        return childrenId;
    }

    public void setChildrenId(long childrenId) {
        this.childrenId = childrenId;
    }

    public long getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(long schoolId) {
        this.schoolId = schoolId;
    }

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public long getLessonId() {
        return lessonId;
    }

    public void setLessonId(long lessonId) {
        this.lessonId = lessonId;
    }

    public long getCreator() {
        return creator;
    }

    public void setCreator(long creator) {
        this.creator = creator;
    }

    public int getEvaluateType() {
        return evaluateType;
    }

    public void setEvaluateType(int evaluateType) {
        this.evaluateType = evaluateType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getChildrenName() {
        return childrenName;
    }

    public void setChildrenName(String childrenName) {
        this.childrenName = childrenName;
    }

    public String getTimelineFrom() {
        return timelineFrom;
    }

    public void setTimelineFrom(String timelineFrom) {
        this.timelineFrom = timelineFrom;
    }

    public String getTimelineTo() {
        return timelineTo;
    }

    public void setTimelineTo(String timelineTo) {
        this.timelineTo = timelineTo;
    }

    public float getyThucPoint() {
        return yThucPoint;
    }

    public void setyThucPoint(float yThucPoint) {
        this.yThucPoint = yThucPoint;
    }

    public float getTiepThuPoint() {
        return tiepThuPoint;
    }

    public void setTiepThuPoint(float tiepThuPoint) {
        this.tiepThuPoint = tiepThuPoint;
    }

    public float getDoanketPoint() {
        return doanketPoint;
    }

    public void setDoanketPoint(float doanketPoint) {
        this.doanketPoint = doanketPoint;
    }

    public float getTinhthanPoint() {
        return tinhthanPoint;
    }

    public void setTinhthanPoint(float tinhthanPoint) {
        this.tinhthanPoint = tinhthanPoint;
    }

    public float getThaiDoPoint() {
        return thaiDoPoint;
    }

    public void setThaiDoPoint(float thaiDoPoint) {
        this.thaiDoPoint = thaiDoPoint;
    }

    public float getKienThucPoint() {
        return kienThucPoint;
    }

    public void setKienThucPoint(float kienThucPoint) {
        this.kienThucPoint = kienThucPoint;
    }

    public float getKyNangPoint() {
        return kyNangPoint;
    }

    public void setKyNangPoint(float kyNangPoint) {
        this.kyNangPoint = kyNangPoint;
    }
}
