/*
 * A Parcelable holder for one picture or video entry, so it can be put into Intent extras and
 * Bundles. The Parcel constructor and writeToParcel must stay in step field for field.
 */
package com.zenlenix.widget.nine;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 图片或视频的信息
 */
public class ImageInfo implements Parcelable {
    /**
     * May be null: writeParcelable and readParcelable carry a null through.
     */
    private Uri imageUri;
    private boolean local;
    private boolean isVideo;
    private String videoPath;
    private String title;
    private long size;
    private long date;

    public ImageInfo() {
    }

    public ImageInfo(Uri imageUri) {
        this.imageUri = imageUri;
    }

    protected ImageInfo(Parcel in) {
        // Fields are read in exactly the order writeToParcel writes them. A new field has to be
        // added at the same position in both methods, or every later value is read from the wrong
        // bytes.
        imageUri = in.readParcelable(Uri.class.getClassLoader());
        // Each boolean travels as one byte, 1 for true, and any nonzero byte reads back as true.
        local = in.readByte() != 0;
        isVideo = in.readByte() != 0;
        videoPath = in.readString();
        title = in.readString();
        size = in.readLong();
        date = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(imageUri, flags);
        dest.writeByte((byte) (local ? 1 : 0));
        dest.writeByte((byte) (isVideo ? 1 : 0));
        dest.writeString(videoPath);
        dest.writeString(title);
        dest.writeLong(size);
        dest.writeLong(date);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field carries a file descriptor.
        return 0;
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel and to
     * allocate arrays of them.
     */
    public static final Creator<ImageInfo> CREATOR = new Creator<ImageInfo>() {
        @Override
        public ImageInfo createFromParcel(Parcel in) {
            return new ImageInfo(in);
        }

        @Override
        public ImageInfo[] newArray(int size) {
            return new ImageInfo[size];
        }
    };

    public Uri getImageUri() {
        return imageUri;
    }

    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public void setIsVideo(boolean isVideo) {
        this.isVideo = isVideo;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }
}
