/*
 * Data holder for a notice between two accounts that Android can write into a Parcel and rebuild,
 * so it can travel in an Intent or Bundle. CREATOR passes each incoming Parcel to the Parcel
 * constructor, which must read the fields in exactly the order writeToParcel wrote them. The
 * no-argument constructor sets every number to 0 and every string to empty. The getters and
 * setters store and return values with no checks.
 */
package com.vn.veldeto.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Notice sent from one account to another (teacher to parents), passed as a Parcelable. Sender
 * and receiver each carry an id, a prefix id, a name and an avatar.
 */
public class AccountNotify implements Parcelable {

    private long id;
    private long schoolId;
    private long classId;
    private long creator;
    /**
     * The prefix ids are plain numbers kept next to the sender and receiver ids, and nothing in
     * this class resolves them.
     */
    private long creatorPrefixId;
    private long receiver;
    private long receiverPrefixId;
    private String creatorName;
    private String creatorAvatar;
    private String receiverName;
    private String receiverAvatar;
    private String name;
    private String content;
    private String createdDate;

    public static final Creator<AccountNotify> CREATOR = new Creator<AccountNotify>() {
        @Override
        public AccountNotify createFromParcel(Parcel in) {
            return new AccountNotify(in);
        }
        @Override
        public AccountNotify[] newArray(int size) {
            return new AccountNotify[size];
        }
    };

    /**
     * Strings start empty instead of null, so callers can show or compare them without null
     * checks, as long as no setter has stored null.
     */
    public AccountNotify() {
        id = 0;
        schoolId = 0;
        classId = 0;
        creator = 0;
        creatorPrefixId = 0;
        receiver = 0;
        receiverPrefixId = 0;
        creatorName = "";
        creatorAvatar = "";
        receiverName = "";
        receiverAvatar = "";
        name = "";
        content = "";
        createdDate = "";
    }

    /**
     * Reads fields in the order writeToParcel wrote them.
     */
    public AccountNotify(Parcel in) {
        // The read order must match writeToParcel field for field. If the write side put receiver
        // before creator while this side did not, a notice from account 5 to account 9 would come
        // back as one from 9 to 5.
        id = in.readLong();
        schoolId = in.readLong();
        classId = in.readLong();
        creator = in.readLong();
        creatorPrefixId = in.readLong();
        receiver = in.readLong();
        receiverPrefixId = in.readLong();
        // All strings follow all longs, matching the write side. A null string written there reads
        // back as null.
        creatorName = in.readString();
        creatorAvatar = in.readString();
        receiverName = in.readString();
        receiverAvatar = in.readString();
        name = in.readString();
        content = in.readString();
        createdDate = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field added has to be written here and read at the same point in the Parcel
        // constructor.
        dest.writeLong(id);
        dest.writeLong(schoolId);
        dest.writeLong(classId);
        dest.writeLong(creator);
        dest.writeLong(creatorPrefixId);
        dest.writeLong(receiver);
        dest.writeLong(receiverPrefixId);
        // The names and avatars are written after all the ids, keeping the layout that the Parcel
        // constructor expects.
        dest.writeString(creatorName);
        dest.writeString(creatorAvatar);
        dest.writeString(receiverName);
        dest.writeString(receiverAvatar);
        dest.writeString(name);
        dest.writeString(content);
        // createdDate is the last field written, so it has to stay the last field read.
        dest.writeString(createdDate);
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

    public long getCreator() {
        return creator;
    }

    public void setCreator(long creator) {
        this.creator = creator;
    }

    public long getCreatorPrefixId() {
        return creatorPrefixId;
    }

    public void setCreatorPrefixId(long creatorPrefixId) {
        this.creatorPrefixId = creatorPrefixId;
    }

    public long getReceiver() {
        return receiver;
    }

    public void setReceiver(long receiver) {
        this.receiver = receiver;
    }

    public long getReceiverPrefixId() {
        return receiverPrefixId;
    }

    public void setReceiverPrefixId(long receiverPrefixId) {
        this.receiverPrefixId = receiverPrefixId;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public String getCreatorAvatar() {
        return creatorAvatar;
    }

    public void setCreatorAvatar(String creatorAvatar) {
        this.creatorAvatar = creatorAvatar;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getReceiverAvatar() {
        return receiverAvatar;
    }

    public void setReceiverAvatar(String receiverAvatar) {
        this.receiverAvatar = receiverAvatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * The date is kept as text exactly as set, and nothing in this class parses it.
     */
    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }
}
