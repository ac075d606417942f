/*
 * Carries one content file's ids, texts, counters and favourite flag. It moves between screens as
 * a Parcelable, rebuilt through CREATOR and the Parcel constructor, and it can also be stored
 * through Java serialization. Only tagName, comtimes and favor have setters; every other field is
 * fixed once the object is built.
 */
package com.bellevex.rihaoar.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 内容文件，下载任务把它作为附加数据保存，页面之间以 Parcelable 传递
 */
public class Combination implements Parcelable, Serializable {
    /**
     * Serialized copies are checked against this value, so changing it makes copies saved earlier
     * fail to load.
     */
    private static final long serialVersionUID = 1L;

    private int fileId;
    private String name;
    private String nameE;
    private String coverUrl;
    private String ossUrl;
    private String description;
    private String descriptionE;
    private int type;
    private int tags;
    private String tagName;
    private int status;
    private int ptimes;
    private int comtimes;
    private long ctime;
    private boolean favor;

    public Combination() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A Parcel carries no field
     * names, so any field added, removed or reordered must change in both methods, or every later
     * field is read as the wrong value.
     */
    protected Combination(Parcel in) {
        fileId = in.readInt();
        name = in.readString();
        nameE = in.readString();
        coverUrl = in.readString();
        ossUrl = in.readString();
        description = in.readString();
        descriptionE = in.readString();
        type = in.readInt();
        tags = in.readInt();
        tagName = in.readString();
        status = in.readInt();
        ptimes = in.readInt();
        comtimes = in.readInt();
        ctime = in.readLong();
        // The boolean travels as one byte, 1 for true and 0 for false. Any non-zero byte reads
        // back as true.
        favor = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(fileId);
        dest.writeString(name);
        dest.writeString(nameE);
        dest.writeString(coverUrl);
        dest.writeString(ossUrl);
        dest.writeString(description);
        dest.writeString(descriptionE);
        dest.writeInt(type);
        dest.writeInt(tags);
        dest.writeString(tagName);
        dest.writeInt(status);
        dest.writeInt(ptimes);
        dest.writeInt(comtimes);
        dest.writeLong(ctime);
        dest.writeByte((byte) (favor ? 1 : 0));
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this field. newArray only allocates an empty array of the given size.
     */
    public static final Creator<Combination> CREATOR = new Creator<Combination>() {
        @Override
        public Combination createFromParcel(Parcel in) {
            return new Combination(in);
        }

        @Override
        public Combination[] newArray(int size) {
            return new Combination[size];
        }
    };

    public int getFileId() {
        return fileId;
    }

    public String getName() {
        return name;
    }

    public String getNameE() {
        return nameE;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getOssUrl() {
        return ossUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getDescriptionE() {
        return descriptionE;
    }

    public int getType() {
        return type;
    }

    public int getTags() {
        return tags;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public int getStatus() {
        return status;
    }

    public int getPtimes() {
        return ptimes;
    }

    public int getComtimes() {
        return comtimes;
    }

    public void setComtimes(int comtimes) {
        this.comtimes = comtimes;
    }

    public long getCtime() {
        return ctime;
    }

    public boolean isFavor() {
        return favor;
    }

    public void setFavor(boolean favor) {
        this.favor = favor;
    }
}
