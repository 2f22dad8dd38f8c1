/*
 * Carries a school between components as a Parcelable. writeToParcel writes the id and then
 * description, name and address, and the Parcel constructor, used through CREATOR, reads them back
 * in that same order.
 */
package com.vn.veldeto.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A school. Parcelable, and stored with Gson inside Account.
 */
public class School implements Parcelable {

    private long id;
    private String description;
    private String name;
    private String address;

    public static final Creator<School> CREATOR = new Creator<School>() {
        @Override
        public School createFromParcel(Parcel in) {
            return new School(in);
        }
        @Override
        public School[] newArray(int size) {
            return new School[size];
        }
    };

    /**
     * Gives id 0 and empty strings, so a school built this way returns null from its getters only
     * after a setter stores null.
     */
    public School() {
        id = 0;
        description = "";
        name = "";
        address = "";
    }

    /**
     * Reads fields in the order writeToParcel wrote them.
     */
    public School(Parcel in) {
        // The order here mirrors writeToParcel field for field; reading name before description
        // would swap the two values without any error.
        id = in.readLong();
        description = in.readString();
        name = in.readString();
        address = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(description);
        dest.writeString(name);
        dest.writeString(address);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
