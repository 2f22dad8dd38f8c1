/*
 * Carries one contact through a Parcel. writeToParcel writes id and accountId, then name, prefix,
 * mail, phone and avatar, and the Parcel constructor, reached through CREATOR, reads them back in
 * that same order. The no-argument constructor sets both ids to 0 and every string to empty. A new
 * Contact therefore yields no null from its getters until a setter or a parcel read stores one.
 */
package com.vn.veldeto.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Entry of the account's contact list, passed as a Parcelable.
 */
public class Contact implements Parcelable {

    private long id;
    private long accountId;
    private String name;
    /**
     * Display name of the contact's prefix ("prefix_name"), not a Prefix.
     */
    private String prefix;
    private String mail;
    private String phone;
    private String avatar;

    /**
     * Lets Parcel and Intent extras rebuild a Contact. newArray gives an array of nulls.
     */
    public static final Creator<Contact> CREATOR = new Creator<Contact>() {
        @Override
        public Contact createFromParcel(Parcel in) {
            return new Contact(in);
        }
        @Override
        public Contact[] newArray(int size) {
            return new Contact[size];
        }
    };

    public Contact() {
        id = 0;
        accountId = 0;
        name = "";
        prefix = "";
        mail = "";
        phone = "";
        avatar = "";
    }

    /**
     * Reads fields in the order writeToParcel wrote them.
     */
    public Contact(Parcel in) {
        id = in.readLong();
        accountId = in.readLong();
        name = in.readString();
        prefix = in.readString();
        mail = in.readString();
        // Position in the read order is what matters, not the name. Swapping mail and phone here
        // without the same swap in writeToParcel would silently exchange the two values.
        phone = in.readString();
        avatar = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(accountId);
        dest.writeString(name);
        dest.writeString(prefix);
        dest.writeString(mail);
        dest.writeString(phone);
        dest.writeString(avatar);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
