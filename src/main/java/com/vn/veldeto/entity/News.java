/*
 * Carries one news item between components as a Parcelable, together with its list of MediaNews.
 * writeToParcel puts six longs, four strings and then the typed media list into the parcel, and
 * the Parcel constructor, used by CREATOR, reads them back in exactly that order. Adding or moving
 * a field means changing both methods the same way, or every later value is read from the wrong
 * place. The default constructor starts with zero ids and counts, empty strings and an empty media
 * list.
 */
package com.vn.veldeto.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * News item or school notice, passed as a Parcelable together with its media.
 */
public class News implements Parcelable {

    private long id;
    private long schoolId;
    private long classId;
    private long creator;
    private long totalLike;
    private long totalComment;
    private String name;
    private String imagePath;
    private String content;
    private String createdDate;
    private ArrayList<MediaNews> listMedia;

    public static final Creator<News> CREATOR = new Creator<News>() {
        @Override
        public News createFromParcel(Parcel in) {
            return new News(in);
        }
        @Override
        public News[] newArray(int size) {
            return new News[size];
        }
    };

    public News() {
        id = 0;
        schoolId = 0;
        classId = 0;
        creator = 0;
        totalLike = 0;
        totalComment = 0;
        name = "";
        imagePath = "";
        content = "";
        createdDate = "";
        listMedia = new ArrayList<>();
    }

    /**
     * Reads fields in the order writeToParcel wrote them.
     */
    public News(Parcel in) {
        id = in.readLong();
        schoolId = in.readLong();
        classId = in.readLong();
        creator = in.readLong();
        totalLike = in.readLong();
        totalComment = in.readLong();
        name = in.readString();
        imagePath = in.readString();
        content = in.readString();
        createdDate = in.readString();
        // The lists are created before reading because readTypedList fills an existing list.
        listMedia = new ArrayList<>();
        // Each MediaNews is rebuilt through its own CREATOR, so its fields come back in the order
        // MediaNews.writeToParcel wrote them; a list written with two images yields two MediaNews
        // objects here.
        in.readTypedList(listMedia, MediaNews.CREATOR);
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
        dest.writeLong(creator);
        dest.writeLong(totalLike);
        dest.writeLong(totalComment);
        dest.writeString(name);
        dest.writeString(imagePath);
        dest.writeString(content);
        dest.writeString(createdDate);
        // The media list is written last, and each element is flattened by
        // MediaNews.writeToParcel, so the list must stay last in the Parcel constructor too.
        dest.writeTypedList(listMedia);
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

    public long getTotalLike() {
        return totalLike;
    }

    public void setTotalLike(long totalLike) {
        this.totalLike = totalLike;
    }

    public long getTotalComment() {
        return totalComment;
    }

    public void setTotalComment(long totalComment) {
        this.totalComment = totalComment;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    /**
     * Returns the held list itself, so adding or removing items through it changes this News.
     */
    public ArrayList<MediaNews> getListMedia() {
        return listMedia;
    }

    /**
     * The list passed in is kept as is, not copied, so changes the caller makes to it afterwards
     * show up in this News.
     */
    public void setListMedia(ArrayList<MediaNews> listMedia) {
        this.listMedia = listMedia;
    }
}
