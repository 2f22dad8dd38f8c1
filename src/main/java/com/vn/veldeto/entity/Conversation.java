/*
 * Moves one conversation summary between components as a Parcelable. writeToParcel writes
 * contactId and then six strings, and the Parcel constructor, reached through CREATOR, reads them
 * back in the same order. All six strings share one type, so a mistake in their order would not
 * fail. It would just put, say, the message into contactName. The no-argument constructor starts
 * with contactId 0 and every string empty.
 */
package com.vn.veldeto.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Last message exchanged with one contact, passed as a Parcelable.
 */
public class Conversation implements Parcelable {

    private long contactId;
    /**
     * Kept as an opaque string; nothing here splits or checks it.
     */
    private String accountGroup;
    private String contactName;
    private String message;
    /**
     * Plain text; no date parsing or ordering happens here.
     */
    private String createDate;
    private String prefixName;
    private String avatar;

    /**
     * Used to rebuild a Conversation from a Parcel. newArray only allocates slots that stay null.
     */
    public static final Creator<Conversation> CREATOR = new Creator<Conversation>() {
        @Override
        public Conversation createFromParcel(Parcel in) {
            return new Conversation(in);
        }
        @Override
        public Conversation[] newArray(int size) {
            return new Conversation[size];
        }
    };

    public Conversation() {
        contactId = 0;
        accountGroup = "";
        contactName = "";
        message = "";
        createDate = "";
        prefixName = "";
        avatar = "";
    }

    /**
     * Reads fields in the order writeToParcel wrote them.
     */
    public Conversation(Parcel in) {
        contactId = in.readLong();
        accountGroup = in.readString();
        contactName = in.readString();
        message = in.readString();
        createDate = in.readString();
        prefixName = in.readString();
        // Read last to match the last write. Any new field must be added at the same position in
        // both methods.
        avatar = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 since no file descriptor is part of the data.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(contactId);
        dest.writeString(accountGroup);
        dest.writeString(contactName);
        dest.writeString(message);
        dest.writeString(createDate);
        dest.writeString(prefixName);
        dest.writeString(avatar);
    }

    public long getContactId() {
        return contactId;
    }

    public void setContactId(long contactId) {
        this.contactId = contactId;
    }

    public String getAccountGroup() {
        return accountGroup;
    }

    public void setAccountGroup(String accountGroup) {
        this.accountGroup = accountGroup;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getPrefixName() {
        return prefixName;
    }

    public void setPrefixName(String prefixName) {
        this.prefixName = prefixName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
