/*
 * Data holder for a class photo album that Android can write into a Parcel and rebuild, together
 * with its nested Comment and AlbumItem lists. CREATOR hands each Parcel to the Parcel
 * constructor. That constructor reads the scalar fields in writeToParcel's order, then fills two
 * fresh lists. The no-argument constructor starts the counts at 0, the strings empty and both
 * lists empty. The getters return the stored lists themselves, so changes made through them change
 * the album.
 */
package com.vn.veldeto.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Photo album of a class, passed as a Parcelable. The parcel carries the album's items and
 * comments too, so an album handed to another screen keeps what was loaded or picked.
 */
public class Album implements Parcelable {

    private long id;
    private long classId;
    private long creator;
    /**
     * The counts are stored as given and not taken from the list sizes, so totalItem can differ
     * from listAlbumItem.size() and totalComment from listComment.size().
     */
    private long totalItem;
    private long totalLike;
    private long totalComment;
    private String name;
    private String imagePath;
    /**
     * Read from and sent as the "description" key.
     */
    private String content;
    private String createdDate;
    /**
     * Set when a new banner image was picked on this device and is not uploaded yet.
     */
    private boolean isAddNewBanner;
    private ArrayList<Comment> listComment;
    private ArrayList<AlbumItem> listAlbumItem;

    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel in) {
            return new Album(in);
        }
        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };

    /**
     * The lists start empty rather than null, so a caller can add comments or items straight away.
     */
    public Album() {
        id = 0;
        classId = 0;
        creator = 0;
        totalItem = 0;
        totalLike = 0;
        totalComment = 0;
        name = "";
        imagePath = "";
        content = "";
        createdDate = "";
        isAddNewBanner = false;
        listComment = new ArrayList<>();
        listAlbumItem = new ArrayList<>();
    }

    /**
     * Reads fields in the order writeToParcel wrote them.
     */
    public Album(Parcel in) {
        id = in.readLong();
        classId = in.readLong();
        creator = in.readLong();
        totalItem = in.readLong();
        totalLike = in.readLong();
        totalComment = in.readLong();
        name = in.readString();
        imagePath = in.readString();
        content = in.readString();
        createdDate = in.readString();
        // The banner flag is stored as one byte and reads back as true whenever that byte is not
        // 0.
        isAddNewBanner = in.readByte() != 0;
        // The lists are created before reading because readTypedList fills an existing list.
        listComment = new ArrayList<>();
        listAlbumItem = new ArrayList<>();
        // Comments are read before items because writeToParcel writes them in that order.
        // readTypedList uses each class's CREATOR to rebuild new objects. For example, an album
        // written with 2 comments and 3 items reads back 2 comments, then 3 items.
        in.readTypedList(listComment, Comment.CREATOR);
        in.readTypedList(listAlbumItem, AlbumItem.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The scalars come first and the two lists last. The Parcel constructor depends on this
        // order.
        dest.writeLong(id);
        dest.writeLong(classId);
        dest.writeLong(creator);
        dest.writeLong(totalItem);
        dest.writeLong(totalLike);
        dest.writeLong(totalComment);
        dest.writeString(name);
        dest.writeString(imagePath);
        dest.writeString(content);
        dest.writeString(createdDate);
        dest.writeByte((byte) (isAddNewBanner ? 1 : 0));
        // Swapping these two lines without also swapping the reads would make the reader rebuild
        // comments from item data.
        dest.writeTypedList(listComment);
        dest.writeTypedList(listAlbumItem);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public long getTotalItem() {
        return totalItem;
    }

    public void setTotalItem(long totalItem) {
        this.totalItem = totalItem;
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

    public boolean isAddNewBanner() {
        return isAddNewBanner;
    }

    /**
     * This setter is the only member that changes the banner flag after construction.
     */
    public void setIsAddNewBanner(boolean isAddNewBanner) {
        this.isAddNewBanner = isAddNewBanner;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public ArrayList<Comment> getListComment() {
        return listComment;
    }

    /**
     * Stores the list by reference, so later changes to the caller's list show up in this album.
     */
    public void setListComment(ArrayList<Comment> listComment) {
        this.listComment = listComment;
    }

    /**
     * Returns the stored list itself, so adding to it adds to the album without changing
     * totalItem.
     */
    public ArrayList<AlbumItem> getListAlbumItem() {
        return listAlbumItem;
    }

    /**
     * Stores the list by reference and leaves totalItem as it was.
     */
    public void setListAlbumItem(ArrayList<AlbumItem> listAlbumItem) {
        this.listAlbumItem = listAlbumItem;
    }
}
