package com.vn.veldeto.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Title of an account (its position, e.g. teacher or parent). Parcelable, and stored with Gson
 * inside Account.
 */
public class Prefix implements Parcelable {

    private long id;
    /**
     * Short code sent to the server; name is what is shown.
     */
    private String symbol;
    private String name;

    public static final Creator<Prefix> CREATOR = new Creator<Prefix>() {
        @Override
        public Prefix createFromParcel(Parcel in) {
            return new Prefix(in);
        }
        @Override
        public Prefix[] newArray(int size) {
            return new Prefix[size];
        }
    };

    /**
     * Gson uses this no-argument constructor, so fields missing from stored JSON keep these
     * defaults instead of becoming null.
     */
    public Prefix() {
        id = 0;
        symbol = "";
        name = "";
    }

    /**
     * Reads fields in the order writeToParcel wrote them.
     */
    public Prefix(Parcel in) {
        id = in.readLong();
        symbol = in.readString();
        name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match Prefix(Parcel): id, then symbol, then name.
        dest.writeLong(id);
        dest.writeString(symbol);
        dest.writeString(name);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
