package com.vn.veldeto.entity;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.vn.veldeto.enums.MediaType;

/**
 * Image or video handed to the zoom screen in a list. Defaults to an image with no Uri, so
 * setting only the path shows a server image.
 */
public class MediaItem implements Parcelable {

    private String path;
    /**
     * MediaType as text. Anything but IMAGE is played as a video.
     */
    private String type = MediaType.IMAGE.toString();
    /**
     * Set for media on this device; null for media on the server.
     */
    private Uri uri;

    public static final Creator<MediaItem> CREATOR = new Creator<MediaItem>() {
        @Override
        public MediaItem createFromParcel(Parcel in) {
            return new MediaItem(in);
        }
        @Override
        public MediaItem[] newArray(int size) {
            return new MediaItem[size];
        }
    };

    /**
     * The path is empty rather than null, so callers can read it without a null check.
     */
    public MediaItem() {
        path = "";
        type = MediaType.IMAGE.toString();
        uri = null;
    }

    /**
     * Reads fields in the order writeToParcel wrote them.
     */
    public MediaItem(Parcel in) {
        path = in.readString();
        type = in.readString();
        uri = in.readParcelable(Uri.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the MediaItem(Parcel) read order. A new field goes at the same
        // position in both, or every later field is read into the wrong slot.
        dest.writeString(path);
        dest.writeString(type);
        // For server media the uri is null. writeParcelable records the null, and readParcelable
        // gives null back.
        dest.writeParcelable(uri, flags);
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }
}
