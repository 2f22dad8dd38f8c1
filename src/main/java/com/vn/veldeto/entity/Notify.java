/*
 * Carries one notification between components as a Parcelable. writeToParcel writes the ids as
 * longs, accountType as an int and then ten strings, and the Parcel constructor, reached through
 * CREATOR, reads them back in the very same order and with the same types. A parcel holds no field
 * names, so writing an int where a long is read, or swapping two strings, silently shifts every
 * later value. The default constructor sets every number to zero and every string to empty text,
 * so an object built with it and never filled reads as empty rather than null.
 */
package com.vn.veldeto.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * System notification, from the notification list or from a push message. Parcelable.
 */
public class Notify implements Parcelable {

    private long id;
    private long schoolId;
    private long classId;
    private long accountId;
    private int accountType;
    private long targetId;
    private long targetAccountId;
    private String name;
    /**
     * A NotifyType value as text; tells which screen the notification opens.
     */
    private String targetController;
    private String objAction;
    private String objType;
    /**
     * JSON text of the object the notification is about.
     */
    private String objData;
    private String createdDate;
    /**
     * JSON text; only a push message carries it.
     */
    private String targetData;
    private String accountName;
    private String avatar;
    private String className;

    public static final Creator<Notify> CREATOR = new Creator<Notify>() {
        @Override
        public Notify createFromParcel(Parcel in) {
            return new Notify(in);
        }
        @Override
        public Notify[] newArray(int size) {
            return new Notify[size];
        }
    };

    public Notify() {
        id = 0;
        schoolId = 0;
        classId = 0;
        accountId = 0;
        accountType = 0;
        targetId = 0;
        targetAccountId = 0;
        name = "";
        targetController = "";
        objAction = "";
        objType = "";
        objData = "";
        createdDate = "";
        targetData = "";
        accountName = "";
        avatar = "";
        className = "";
    }

    /**
     * Reads fields in the order writeToParcel wrote them.
     */
    public Notify(Parcel in) {
        id = in.readLong();
        schoolId = in.readLong();
        classId = in.readLong();
        accountId = in.readLong();
        // Must stay readInt to match writeInt in writeToParcel; readLong here would consume eight
        // bytes and misread every field after it.
        accountType = in.readInt();
        targetId = in.readLong();
        targetAccountId = in.readLong();
        // The ten strings start here. Each may come back null if null was written, even though the
        // default constructor never leaves one null.
        name = in.readString();
        targetController = in.readString();
        objAction = in.readString();
        objType = in.readString();
        objData = in.readString();
        createdDate = in.readString();
        targetData = in.readString();
        accountName = in.readString();
        avatar = in.readString();
        className = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(schoolId);
        dest.writeLong(classId);
        dest.writeLong(accountId);
        dest.writeInt(accountType);
        dest.writeLong(targetId);
        dest.writeLong(targetAccountId);
        dest.writeString(name);
        dest.writeString(targetController);
        dest.writeString(objAction);
        dest.writeString(objType);
        dest.writeString(objData);
        dest.writeString(createdDate);
        // targetData is written even when it is empty, so list and push notifications share one
        // parcel layout.
        dest.writeString(targetData);
        dest.writeString(accountName);
        dest.writeString(avatar);
        dest.writeString(className);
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

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public long getTargetId() {
        return targetId;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public long getTargetAccountId() {
        return targetAccountId;
    }

    public void setTargetAccountId(long targetAccountId) {
        this.targetAccountId = targetAccountId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The text is returned as stored. Matching it against NotifyType values is up to the caller,
     * and an unmatched or empty value is not rejected here.
     */
    public String getTargetController() {
        return targetController;
    }

    public void setTargetController(String targetController) {
        this.targetController = targetController;
    }

    public String getObjAction() {
        return objAction;
    }

    public void setObjAction(String objAction) {
        this.objAction = objAction;
    }

    public String getObjType() {
        return objType;
    }

    public void setObjType(String objType) {
        this.objType = objType;
    }

    /**
     * Returns the raw JSON text unparsed; turning it into an object is left to the caller.
     */
    public String getObjData() {
        return objData;
    }

    public void setObjData(String objData) {
        this.objData = objData;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    /**
     * Returns empty text, not null, for a notification built with the default constructor and
     * never given push data.
     */
    public String getTargetData() {
        return targetData;
    }

    public void setTargetData(String targetData) {
        this.targetData = targetData;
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

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
