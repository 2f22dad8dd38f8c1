package com.vn.veldeto.entity;

import java.util.ArrayList;

/**
 * A part of the school day (for example morning or afternoon) and the lessons in it. Not
 * Parcelable.
 */
public class StudyTime {

    /**
     * Matches Timetable.studyTime and the study times of an Absence.
     */
    private String code;
    private String name;
    private String description;
    private ArrayList<Timetable> listTimetable;

    /**
     * The lesson list starts empty, not null, so a study time with no lessons can be looped over
     * directly.
     */
    public StudyTime() {
        code = "";
        name = "";
        description = "";
        listTimetable = new ArrayList<>();
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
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

    /**
     * Returns the stored list itself, so changes through it change this StudyTime.
     */
    public ArrayList<Timetable> getListTimetable() {
        return listTimetable;
    }

    public void setListTimetable(ArrayList<Timetable> listTimetable) {
        this.listTimetable = listTimetable;
    }
}
