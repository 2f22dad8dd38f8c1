/*
 * Groups everything the profile screens show about one child into one object: the child, its
 * class, school and block, plus lists of parents and teachers. The constructor builds an empty
 * instance of each part and empty lists, so a freshly made profile can be read field by field
 * without null checks. Only the setters can put a null back in.
 */
package com.vn.veldeto.entity;

import java.util.ArrayList;

/**
 * Profile of one child as shown in the children screens: the child, its class, school and block,
 * and the parents and teachers linked to it. Not Parcelable.
 */
public class ChildrenProfile {

    private Children children;
    private Classes classes;
    private School school;
    private SchoolBlock schoolBlock;
    private ArrayList<Parent> listParent;
    private ArrayList<Teacher> listTeacher;

    public ChildrenProfile() {
        children = new Children();
        classes = new Classes();
        school = new School();
        schoolBlock = new SchoolBlock();
        listParent = new ArrayList<>();
        listTeacher = new ArrayList<>();
    }

    public Children getChildren() {
        return children;
    }

    public void setChildren(Children children) {
        this.children = children;
    }

    public Classes getClasses() {
        return classes;
    }

    public void setClasses(Classes classes) {
        this.classes = classes;
    }

    public School getSchool() {
        return school;
    }

    public void setSchool(School school) {
        this.school = school;
    }

    public SchoolBlock getSchoolBlock() {
        return schoolBlock;
    }

    public void setSchoolBlock(SchoolBlock schoolBlock) {
        this.schoolBlock = schoolBlock;
    }

    public ArrayList<Parent> getListParent() {
        return listParent;
    }

    /**
     * Stores the given list itself, not a copy, so later changes the caller makes to that list
     * show here too; the same holds for setListTeacher.
     */
    public void setListParent(ArrayList<Parent> listParent) {
        this.listParent = listParent;
    }

    public ArrayList<Teacher> getListTeacher() {
        return listTeacher;
    }

    public void setListTeacher(ArrayList<Teacher> listTeacher) {
        this.listTeacher = listTeacher;
    }
}
