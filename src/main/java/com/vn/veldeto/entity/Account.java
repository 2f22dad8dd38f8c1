/*
 * Holds one account's identity, login, contact and display fields along with its linked children,
 * classes, school, school block, prefix and course objects and two lists of children and classes,
 * and carries it between Android components as a Parcelable. The no-argument constructor gives
 * every field a zero, empty string or fresh empty object, so a new instance starts with no null
 * references. writeToParcel and the Parcel constructor are a pair: the constructor must read
 * fields in exactly the order and with exactly the types that writeToParcel writes them. CREATOR
 * is what the platform calls to rebuild an instance from a Parcel.
 */
package com.vn.veldeto.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.vn.veldeto.enums.AccountType;

import java.util.ArrayList;

public class Account implements Parcelable {

    private long id;
    private long schoolId;
    private long prefixId;
    /**
     * Stored as the int from AccountType.toInt rather than as the enum, so it can be written
     * straight into a Parcel; it starts at the TEACHER value, and the Parcel constructor
     * overwrites it with whatever int was written.
     */
    private int accountType = AccountType.TEACHER.toInt();
    private String userName;
    private String password;
    private String displayName;
    private String phone;
    private String address;
    private String avatar;
    /**
     * Travels through the Parcel as a single byte, 1 for true and 0 for false.
     */
    private boolean isChecked;
    private Children children;
    private Classes classes;
    private School school;
    private SchoolBlock schoolBlock;
    private Prefix prefix;
    private Course course;
    private ArrayList<Children> listChildren;
    private ArrayList<Classes> listClasses;

    /**
     * The platform uses this to rebuild Account objects: createFromParcel hands the Parcel to the
     * Parcel constructor, and newArray only allocates an array of nulls of the requested size.
     */
    public static final Creator<Account> CREATOR = new Creator<Account>() {
        @Override
        public Account createFromParcel(Parcel in) {
            return new Account(in);
        }
        @Override
        public Account[] newArray(int size) {
            return new Account[size];
        }
    };

    public Account() {
        id = 0;
        schoolId = 0;
        prefixId = 0;
        accountType = AccountType.TEACHER.toInt();
        userName = "";
        password = "";
        displayName = "";
        phone = "";
        address = "";
        avatar = "";
        isChecked = false;
        children = new Children();
        classes = new Classes();
        school = new School();
        schoolBlock = new SchoolBlock();
        prefix = new Prefix();
        course = new Course();
        listChildren = new ArrayList<>();
        listClasses = new ArrayList<>();
    }

    /**
     * Reads back in the sequence writeToParcel used. Swapping two readString calls would not fail,
     * but it would silently put, for example, the phone into the address field. Unlike after the
     * no-argument constructor, strings and nested objects come back null if null was written.
     */
    public Account(Parcel in) {
        id = in.readLong();
        schoolId = in.readLong();
        prefixId = in.readLong();
        accountType = in.readInt();
        userName = in.readString();
        password = in.readString();
        displayName = in.readString();
        phone = in.readString();
        address = in.readString();
        avatar = in.readString();
        isChecked = in.readByte() != 0;
        // Each nested object is read with its own class's loader so the platform can find that
        // type's CREATOR.
        children = in.readParcelable(Children.class.getClassLoader());
        classes = in.readParcelable(Classes.class.getClassLoader());
        school = in.readParcelable(School.class.getClassLoader());
        schoolBlock = in.readParcelable(SchoolBlock.class.getClassLoader());
        prefix = in.readParcelable(Prefix.class.getClassLoader());
        course = in.readParcelable(Course.class.getClassLoader());
        // readTypedList fills a list it is handed, so both lists are created first; a list written
        // as null comes back here as an empty list, not null.
        listChildren = new ArrayList<>();
        listClasses = new ArrayList<>();
        in.readTypedList(listChildren, Children.CREATOR);
        in.readTypedList(listClasses, Classes.CREATOR);
    }

    @Override
    public int describeContents() {
        // Zero states that no file descriptors are among the written contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(schoolId);
        dest.writeLong(prefixId);
        dest.writeInt(accountType);
        dest.writeString(userName);
        dest.writeString(password);
        dest.writeString(displayName);
        dest.writeString(phone);
        dest.writeString(address);
        dest.writeString(avatar);
        // The flag becomes a byte, which the Parcel constructor turns back into a boolean with !=
        // 0.
        dest.writeByte((byte) (isChecked ? 1 : 0));
        dest.writeParcelable(children, flags);
        dest.writeParcelable(classes, flags);
        dest.writeParcelable(school, flags);
        dest.writeParcelable(schoolBlock, flags);
        dest.writeParcelable(prefix, flags);
        dest.writeParcelable(course, flags);
        // The two lists are written last and in this order; the Parcel constructor reads
        // listChildren before listClasses to match.
        dest.writeTypedList(listChildren);
        dest.writeTypedList(listClasses);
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

    public long getPrefixId() {
        return prefixId;
    }

    public void setPrefixId(long prefixId) {
        this.prefixId = prefixId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public Children getChildren() {
        return children;
    }

    public void setChildren(Children children) {
        this.children = children;
    }

    public Classes getClasses() {
        return classes;
    }

    public void setClasses(Classes classes) {
        this.classes = classes;
    }

    public School getSchool() {
        return school;
    }

    public void setSchool(School school) {
        this.school = school;
    }

    public SchoolBlock getSchoolBlock() {
        return schoolBlock;
    }

    public void setSchoolBlock(SchoolBlock schoolBlock) {
        this.schoolBlock = schoolBlock;
    }

    public Prefix getPrefix() {
        return prefix;
    }

    public void setPrefix(Prefix prefix) {
        this.prefix = prefix;
    }

    public Course getCourse() {
        return course;
    }

    public void setCourse(Course course) {
        this.course = course;
    }

    public ArrayList<Children> getListChildren() {
        return listChildren;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through this account and
     * are included by writeToParcel.
     */
    public void setListChildren(ArrayList<Children> listChildren) {
        this.listChildren = listChildren;
    }

    public ArrayList<Classes> getListClasses() {
        return listClasses;
    }

    public void setListClasses(ArrayList<Classes> listClasses) {
        this.listClasses = listClasses;
    }
}
