/*
 * Holds one day's attendance record for a child as a plain mutable bean with no parceling, so
 * other code shares it only by reference. The constructor sets every id to 0, every string to
 * empty and status to false. It also supplies an empty Children, so getChildren returns null only
 * after setChildren is given null.
 */
package com.vn.veldeto.entity;

/**
 * Attendance of one child on one day. Not Parcelable: it only lives in the attendance list.
 */
public class Attendance {

    private long id;
    private long schoolId;
    private long classId;
    private long studentId;
    private long creator;
    /**
     * The day as a number (yyyyMMdd).
     */
    private long timeline;
    private String description;
    private String createdDate;
    /**
     * True when the child is present.
     */
    private boolean status;
    private Children children;

    public Attendance() {
        id = 0;
        schoolId = 0;
        classId = 0;
        studentId = 0;
        creator = 0;
        timeline = 0;
        description = "";
        createdDate = "";
        status = false;
        // A fresh Children rather than null, so code that reads the child's name or avatar from a
        // default-built record needs no null check.
        children = new Children();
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

    public long getTimeline() {
        return timeline;
    }

    public void setTimeline(long timeline) {
        this.timeline = timeline;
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

    public Children getChildren() {
        return children;
    }

    public void setChildren(Children children) {
        this.children = children;
    }
}
