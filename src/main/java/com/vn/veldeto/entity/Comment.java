/*
 * Holds one comment and carries it through a Parcel. writeToParcel writes six longs, then the
 * level int, then four strings, and the Parcel constructor, reached through CREATOR, reads them
 * back in exactly that order. parentId and level together tell a top-level comment from a reply.
 * totalReply and totalLoaded let a screen compare how many replies exist with how many it has
 * shown. totalLoaded travels in the parcel like the other fields, so that count survives a
 * hand-off between screens.
 */
package com.vn.veldeto.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Comment on a news item or an album, or a reply to a comment. Parcelable because an Album
 * parcels its comments.
 */
public class Comment implements Parcelable {

    private long id;
    private long objId;
    /**
     * Id of the comment this one replies to, 0 for a top-level comment.
     */
    private long parentId;
    private long creator;
    private long totalReply;
    /**
     * How many replies are shown so far; kept on the device only.
     */
    private long totalLoaded;
    /**
     * 1 for a top-level comment, 2 for a reply. Defaults to 1.
     */
    private int level;
    private String content;
    private String createDate;
    private String accountName;
    private String avatar;

    /**
     * Used whenever a Comment is read back from a Parcel, including when an Album unparcels its
     * comments. newArray only allocates.
     */
    public static final Creator<Comment> CREATOR = new Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel in) {
            return new Comment(in);
        }
        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };

    public Comment() {
        id = 0;
        objId = 0;
        parentId = 0;
        creator = 0;
        totalReply = 0;
        totalLoaded = 0;
        // The default of 1 matches a top-level comment, in step with the parentId of 0 set just
        // above.
        level = 1;
        content = "";
        createDate = "";
        accountName = "";
        // The strings default to empty so content, date, name and avatar can be bound to views on
        // a new Comment without null checks.
        avatar = "";
    }

    /**
     * Reads fields in the order writeToParcel wrote them.
     */
    public Comment(Parcel in) {
        id = in.readLong();
        objId = in.readLong();
        parentId = in.readLong();
        creator = in.readLong();
        totalReply = in.readLong();
        totalLoaded = in.readLong();
        // level is the only int. It sits between the longs and the strings, and the write side
        // keeps it at the same spot.
        level = in.readInt();
        content = in.readString();
        createDate = in.readString();
        accountName = in.readString();
        avatar = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(objId);
        dest.writeLong(parentId);
        dest.writeLong(creator);
        dest.writeLong(totalReply);
        dest.writeLong(totalLoaded);
        dest.writeInt(level);
        dest.writeString(content);
        dest.writeString(createDate);
        dest.writeString(accountName);
        dest.writeString(avatar);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getObjId() {
        return objId;
    }

    public void setObjId(long objId) {
        this.objId = objId;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public long getCreator() {
        return creator;
    }

    public void setCreator(long creator) {
        this.creator = creator;
    }

    public long getTotalReply() {
        return totalReply;
    }

    public void setTotalReply(long totalReply) {
        this.totalReply = totalReply;
    }

    public long getTotalLoaded() {
        return totalLoaded;
    }

    public void setTotalLoaded(long totalLoaded) {
        this.totalLoaded = totalLoaded;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
