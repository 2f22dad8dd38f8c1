package com.vn.veldeto.entity;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Image or video picked on this device for an album. Exactly one of the two Uris is set; both
 * default to null.
 */
public class MediaAlbum implements Parcelable {

    /**
     * Identifies the picked media on this device (the pick time in milliseconds).
     */
    private long id;
    /**
     * MediaType.IMAGE or MediaType.VIDEO as text.
     */
    private String type;
    private Uri imageUri;
    private Uri videoUri;

    /**
     * Required by Parcelable: the platform looks this field up by name, so it must stay public,
     * static, final and named CREATOR.
     */
    public static final Creator<MediaAlbum> CREATOR = new Creator<MediaAlbum>() {
        @Override
        public MediaAlbum createFromParcel(Parcel in) {
            return new MediaAlbum(in);
        }
        @Override
        public MediaAlbum[] newArray(int size) {
            return new MediaAlbum[size];
        }
    };

    /**
     * Both Uris start null, so a new object holds neither an image nor a video.
     */
    public MediaAlbum() {
        id = 0;
        type = "";
        imageUri = null;
        videoUri = null;
    }

    /**
     * Reads fields in the order writeToParcel wrote them.
     */
    public MediaAlbum(Parcel in) {
        id = in.readLong();
        type = in.readString();
        // Each Uri is rebuilt with Uri's class loader. A null Uri written by writeToParcel reads
        // back as null.
        imageUri = in.readParcelable(Uri.class.getClassLoader());
        videoUri = in.readParcelable(Uri.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(type);
        dest.writeParcelable(imageUri, flags);
        dest.writeParcelable(videoUri, flags);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
    }

    public Uri getVideoUri() {
        return videoUri;
    }

    public void setVideoUri(Uri videoUri) {
        this.videoUri = videoUri;
    }
}
