/*
 * Carries one album entry between screens as a Parcelable. The no-argument constructor fills every
 * field with 0, an empty string or false, and it gives mediaData a fresh MediaAlbum. writeToParcel
 * flattens the fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads
 * them back in exactly that order. The nested MediaAlbum travels inside the same parcel, so both
 * classes must keep their read and write order in step when a field is added or moved.
 */
package com.vn.veldeto.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One image or video of an album. An item either comes from the server (itemPath) or was picked
 * on this device (isMediaData, with the local Uri in mediaData).
 */
public class AlbumItem implements Parcelable {

    private long id;
    private long albumId;
    /**
     * Position of the item on screen, kept while it travels between screens.
     */
    private int currentPosition;
    private double itemSize;
    /**
     * MediaType.IMAGE or MediaType.VIDEO as text.
     */
    private String itemType;
    private String itemPath;
    private String itemName;
    private String createdDate;
    /**
     * Not derived from itemPath or mediaData, and no setter updates the others, so the caller
     * alone keeps these three consistent.
     */
    private boolean isMediaData;
    /**
     * Never null by default; only items picked on this device fill it.
     */
    private MediaAlbum mediaData;

    /**
     * Lets Android rebuild an AlbumItem from a Parcel, for example from an Intent or Bundle extra.
     * newArray only allocates, so every slot starts as null.
     */
    public static final Creator<AlbumItem> CREATOR = new Creator<AlbumItem>() {
        @Override
        public AlbumItem createFromParcel(Parcel in) {
            return new AlbumItem(in);
        }
        @Override
        public AlbumItem[] newArray(int size) {
            return new AlbumItem[size];
        }
    };

    public AlbumItem() {
        id = 0;
        albumId = 0;
        currentPosition = 0;
        itemSize = 0;
        itemType = "";
        itemPath = "";
        itemName = "";
        createdDate = "";
        isMediaData = false;
        mediaData = new MediaAlbum();
    }

    /**
     * Reads fields in the order writeToParcel wrote them.
     */
    public AlbumItem(Parcel in) {
        id = in.readLong();
        albumId = in.readLong();
        currentPosition = in.readInt();
        itemSize = in.readDouble();
        itemType = in.readString();
        itemPath = in.readString();
        itemName = in.readString();
        createdDate = in.readString();
        // The boolean travels as one byte, 1 for true and 0 for false. Any nonzero byte reads back
        // as true.
        isMediaData = in.readByte() != 0;
        // MediaAlbum's class loader lets the nested CREATOR be found. If a null mediaData was
        // written, null comes back here rather than an empty MediaAlbum.
        mediaData = in.readParcelable(MediaAlbum.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(albumId);
        dest.writeInt(currentPosition);
        dest.writeDouble(itemSize);
        dest.writeString(itemType);
        dest.writeString(itemPath);
        dest.writeString(itemName);
        dest.writeString(createdDate);
        dest.writeByte((byte) (isMediaData ? 1 : 0));
        // flags is passed on so the nested MediaAlbum is written under the same rules as this
        // item.
        dest.writeParcelable(mediaData, flags);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public double getItemSize() {
        return itemSize;
    }

    public void setItemSize(double itemSize) {
        this.itemSize = itemSize;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getItemPath() {
        return itemPath;
    }

    public void setItemPath(String itemPath) {
        this.itemPath = itemPath;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public boolean isMediaData() {
        return isMediaData;
    }

    public void setIsMediaData(boolean isMediaData) {
        this.isMediaData = isMediaData;
    }

    public MediaAlbum getMediaData() {
        return mediaData;
    }

    public void setMediaData(MediaAlbum mediaData) {
        this.mediaData = mediaData;
    }
}
