/*
 * Carries a school service between components as a Parcelable. writeToParcel writes id,
 * displayType, name, thumbnail and description, and the Parcel constructor, used through CREATOR,
 * reads them back in that order with matching types.
 */
package com.vn.veldeto.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A school service (tuition or another service), passed as a Parcelable.
 */
public class Service implements Parcelable {

    private long id;
    /**
     * 1 for tuition, anything else for another service.
     */
    private int displayType;
    private String name;
    private String thumbnail;
    private String description;

    public static final Creator<Service> CREATOR = new Creator<Service>() {
        @Override
        public Service createFromParcel(Parcel in) {
            return new Service(in);
        }
        @Override
        public Service[] newArray(int size) {
            return new Service[size];
        }
    };

    public Service() {
        id = 0;
        // displayType starts at 0, which is not 1, so a new Service counts as another service
        // rather than tuition until it is set.
        displayType = 0;
        name = "";
        thumbnail = "";
        description = "";
    }

    /**
     * Reads fields in the order writeToParcel wrote them.
     */
    public Service(Parcel in) {
        id = in.readLong();
        // displayType is written with writeInt, so it must be read with readInt here; a long read
        // would misplace the three strings that follow.
        displayType = in.readInt();
        name = in.readString();
        thumbnail = in.readString();
        description = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeInt(displayType);
        dest.writeString(name);
        dest.writeString(thumbnail);
        dest.writeString(description);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getDisplayType() {
        return displayType;
    }

    /**
     * The value is stored unchecked; for example, 2 and -1 are both kept as given.
     */
    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
