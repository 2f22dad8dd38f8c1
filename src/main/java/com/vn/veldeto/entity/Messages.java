/*
 * A plain holder for one message: its id, source and destination account ids, text, group key,
 * creation date string, avatar and a from-me flag. Unlike the other entities it is not Parcelable,
 * so it cannot be put into a Parcel as is. The constructor only sets zeros, empty strings and
 * false.
 */
package com.vn.veldeto.entity;

public class Messages {

    private long id;
    private long accountSource;
    private long accountDest;
    private String message;
    private String accountGroup;
    private String createDate;
    private String avatar;

    /**
     * Set by callers and not worked out here; the class never compares accountSource with any id.
     */
    private boolean isFromMe;

    /**
     * Every string starts empty rather than null, so getters return "" until a setter runs.
     */
    public Messages() {
        id = 0;
        accountSource = 0;
        accountDest = 0;
        message = "";
        accountGroup = "";
        createDate = "";
        avatar = "";
        isFromMe = false;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getAccountSource() {
        return accountSource;
    }

    public void setAccountSource(long accountSource) {
        this.accountSource = accountSource;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public boolean isFromMe() {
        return isFromMe;
    }

    public void setFromMe(boolean fromMe) {
        isFromMe = fromMe;
    }

    public void setAccountDest(long accountDest) {
        this.accountDest = accountDest;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getAccountGroup() {
        return accountGroup;
    }

    public void setAccountGroup(String accountGroup) {
        this.accountGroup = accountGroup;
    }

    public long getAccountDest() {
        return accountDest;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
