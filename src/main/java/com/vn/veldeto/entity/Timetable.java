/*
 * Holds one timetable lesson: the ids of its school, class, subject, course and teacher, its day
 * and position, and its display text, each with a getter and a setter.
 */
package com.vn.veldeto.entity;

/**
 * One lesson of a class timetable. Not Parcelable.
 */
public class Timetable {

    private long id;
    private long schoolId;
    private long classId;
    private long subjectId;
    private long courseId;
    private long teacherId;
    /**
     * dayOfWeek and order are plain ints with no range check here, and both start at 0.
     */
    private int dayOfWeek;
    private int order;
    /**
     * Code of the StudyTime the lesson belongs to.
     */
    private String studyTime;
    private String name;
    private String description;
    /**
     * createdDate is text, not a date type, so its format depends on whatever set it.
     */
    private String createdDate;
    /**
     * subjectName is stored beside subjectId, and nothing here keeps the two consistent.
     */
    private String subjectName;

    /**
     * Every id, dayOfWeek and order start at 0 and every string starts empty, so a fresh lesson
     * reads as unset rather than null.
     */
    public Timetable() {
        id = 0;
        schoolId = 0;
        classId = 0;
        subjectId = 0;
        courseId = 0;
        teacherId = 0;
        dayOfWeek = 0;
        order = 0;
        studyTime = "";
        name = "";
        description = "";
        createdDate = "";
        subjectName = "";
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

    public long getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(long subjectId) {
        this.subjectId = subjectId;
    }

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public long getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(long teacherId) {
        this.teacherId = teacherId;
    }

    public int getDayOfWeek() {
        return dayOfWeek;
    }

    /**
     * Stores any int, so 0, 7 or -1 are all kept unchanged.
     */
    public void setDayOfWeek(int dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getStudyTime() {
        return studyTime;
    }

    public void setStudyTime(String studyTime) {
        this.studyTime = studyTime;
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

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }
}
