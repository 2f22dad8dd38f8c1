/*
 * Data holder for a leave petition that Android can write into a Parcel and rebuild, so an
 * instance can travel in an Intent or Bundle between screens. CREATOR hands each incoming Parcel
 * to the Parcel constructor, which reads the fields back in the order writeToParcel wrote them.
 * The getters and setters store and return values with no checks. Any field added has to be
 * handled in both parcel methods at the same position.
 */
package com.vn.veldeto.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Leave petition for one child, passed between screens as a Parcelable. A new instance holds zeros,
 * empty strings and an empty Children, so a partly filled petition (only id and class name, as
 * built from a push) can be read without null checks.
 */
public class Absence implements Parcelable {

    private long id;
    private long schoolId;
    private long classId;
    private long studentId;
    private long creator;
    private long approver;
    private String description;
    private String name;
    private String approvedDate;
    private String createdDate;
    /**
     * dateFrom and dateTo are kept as text exactly as set. Nothing in this class parses or
     * compares them.
     */
    private String dateFrom;
    private String dateTo;
    /**
     * Codes of StudyTime, not display names.
     */
    private String studyTimeFrom;
    /**
     * Holds the same kind of code as studyTimeFrom.
     */
    private String studyTimeTo;
    private String schoolName;
    private String className;
    /**
     * True once the petition is approved.
     */
    private boolean status;
    /**
     * Written as a nested Parcelable, so the receiving screen gets its own rebuilt copy of the
     * child together with the petition.
     */
    private Children children;

    /**
     * Android calls createFromParcel to rebuild an Absence from an Intent or Bundle, and newArray
     * to make typed arrays of it.
     */
    public static final Creator<Absence> CREATOR = new Creator<Absence>() {
        @Override
        public Absence createFromParcel(Parcel in) {
            return new Absence(in);
        }
        @Override
        public Absence[] newArray(int size) {
            return new Absence[size];
        }
    };

    /**
     * Setters store any value, including null, so these defaults hold only until a caller sets a
     * field to null.
     */
    public Absence() {
        id = 0;
        schoolId = 0;
        classId = 0;
        studentId = 0;
        creator = 0;
        approver = 0;
        description = "";
        name = "";
        approvedDate = "";
        createdDate = "";
        dateFrom = "";
        dateTo = "";
        studyTimeFrom = "";
        studyTimeTo = "";
        schoolName = "";
        className = "";
        status = false;
        children = new Children();
    }

    /**
     * Reads fields in the order writeToParcel wrote them.
     */
    public Absence(Parcel in) {
        // This order must match writeToParcel exactly. Moving one field in only one of the two
        // methods shifts every later read: swapping schoolId and classId here would silently swap
        // their values.
        id = in.readLong();
        schoolId = in.readLong();
        classId = in.readLong();
        studentId = in.readLong();
        creator = in.readLong();
        approver = in.readLong();
        description = in.readString();
        name = in.readString();
        approvedDate = in.readString();
        createdDate = in.readString();
        dateFrom = in.readString();
        dateTo = in.readString();
        studyTimeFrom = in.readString();
        studyTimeTo = in.readString();
        schoolName = in.readString();
        className = in.readString();
        // The boolean travels as a byte, 1 for true and 0 for false, because writeToParcel writes
        // it that way.
        status = in.readByte() != 0;
        // The Children class loader lets the nested object's class be found while reading. A null
        // children written by writeToParcel reads back as null, not as the empty Children the
        // default constructor gives.
        children = in.readParcelable(Children.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the fields in the fixed order that the Parcel constructor reads them.
        dest.writeLong(id);
        dest.writeLong(schoolId);
        dest.writeLong(classId);
        dest.writeLong(studentId);
        dest.writeLong(creator);
        dest.writeLong(approver);
        dest.writeString(description);
        dest.writeString(name);
        dest.writeString(approvedDate);
        dest.writeString(createdDate);
        dest.writeString(dateFrom);
        dest.writeString(dateTo);
        dest.writeString(studyTimeFrom);
        dest.writeString(studyTimeTo);
        dest.writeString(schoolName);
        dest.writeString(className);
        // The status flag is stored as one byte, read back as true whenever it is not 0.
        dest.writeByte((byte) (status ? 1 : 0));
        // The flags are passed on, so the nested Children is written under the same conditions as
        // this petition.
        dest.writeParcelable(children, flags);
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

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public long getStudentId() {
        return studentId;
    }

    public void setStudentId(long studentId) {
        this.studentId = studentId;
    }

    public long getCreator() {
        return creator;
    }

    public void setCreator(long creator) {
        this.creator = creator;
    }

    public long getApprover() {
        return approver;
    }

    public void setApprover(long approver) {
        this.approver = approver;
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

    public String getApprovedDate() {
        return approvedDate;
    }

    public void setApprovedDate(String approvedDate) {
        this.approvedDate = approvedDate;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getDateFrom() {
        return dateFrom;
    }

    public void setDateFrom(String dateFrom) {
        this.dateFrom = dateFrom;
    }

    public String getDateTo() {
        return dateTo;
    }

    public void setDateTo(String dateTo) {
        this.dateTo = dateTo;
    }

    public String getStudyTimeFrom() {
        return studyTimeFrom;
    }

    public void setStudyTimeFrom(String studyTimeFrom) {
        this.studyTimeFrom = studyTimeFrom;
    }

    public String getStudyTimeTo() {
        return studyTimeTo;
    }

    public void setStudyTimeTo(String studyTimeTo) {
        this.studyTimeTo = studyTimeTo;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    /**
     * Returns false both for a new petition and for one not yet approved, since false is also the
     * default.
     */
    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public Children getChildren() {
        return children;
    }

    public void setChildren(Children children) {
        this.children = children;
    }
}
