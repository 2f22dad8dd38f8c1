/*
 * Holds one news image and moves it between components as a Parcelable. writeToParcel flattens the
 * five fields, and the Parcel constructor, reached through CREATOR, restores them in the same
 * order. The default constructor sets every field to zero, empty text, null or false, so a String
 * getter returns null only after a setter has stored null.
 */
package com.vn.veldeto.entity;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Image attached to a news item: from the server (path) or picked on this device (uri).
 */
public class MediaNews implements Parcelable {

    /**
     * 0 for an image.
     */
    private int type;
    private String fileName;
    private String path;
    /**
     * Null unless the image was picked on this device.
     */
    private Uri uri;
    private boolean isAdd;

    public static final Creator<MediaNews> CREATOR = new Creator<MediaNews>() {
        @Override
        public MediaNews createFromParcel(Parcel in) {
            return new MediaNews(in);
        }
        @Override
        public MediaNews[] newArray(int size) {
            return new MediaNews[size];
        }
    };

    public MediaNews() {
        type = 0;
        fileName = "";
        path = "";
        uri = null;
        isAdd = false;
    }

    /**
     * Reads fields in the order writeToParcel wrote them.
     */
    public MediaNews(Parcel in) {
        type = in.readInt();
        fileName = in.readString();
        path = in.readString();
        uri = in.readParcelable(Uri.class.getClassLoader());
        // The flag crosses the parcel as one byte, 1 for true and 0 for false, and any non-zero
        // byte reads back as true.
        isAdd = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(fileName);
        dest.writeString(path);
        // A null uri may be written here, and readParcelable then gives back null, so a server
        // image still has a null uri after the round trip.
        dest.writeParcelable(uri, flags);
        dest.writeByte((byte) (isAdd ? 1 : 0));
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public void setIsAdd(boolean isAdd) {
        this.isAdd = isAdd;
    }
}
