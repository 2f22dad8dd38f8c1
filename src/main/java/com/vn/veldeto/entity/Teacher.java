/*
 * Plain holder for a teacher's id and contact details, with one getter and one setter per field.
 */
package com.vn.veldeto.entity;

/**
 * A teacher linked to a child's class. Not Parcelable.
 */
public class Teacher {

    private long id;
    private String avatar;
    private String name;
    private String address;
    private String phone;

    /**
     * Starts with id 0 and empty strings, so getters return empty text rather than null until a
     * setter stores null.
     */
    public Teacher() {
        id = 0;
        avatar = "";
        name = "";
        address = "";
        phone = "";
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * The phone text is stored without any format check.
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }
}
