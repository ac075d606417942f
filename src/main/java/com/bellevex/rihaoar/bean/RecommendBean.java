/*
 * Data holder for a recommended item that can be passed between Android components in a Parcel. A
 * Parcel stores values without names, so the Parcel constructor and writeToParcel must list the
 * fields in the same order with matching types. Android rebuilds instances through CREATOR, which
 * calls the protected constructor. The getters and setters only read and write the fields.
 */
package com.bellevex.rihaoar.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RecommendBean implements Parcelable {

    private boolean isNewRecord;
    private int recommendId;
    private int newsId;
    private int type;
    private String title;
    private String nameE;
    private String coverUrl;
    private String description;
    private String descriptionE;
    /**
     * ptime and ctime are longs while ptimes is an int; both parcel methods must keep these types
     * matched, or every later value is read from the wrong bytes.
     */
    private long ptime;
    private int ptimes;
    private long ctime;
    private String ctimeString;
    private String ptimeString;
    private String typeName;
    /**
     * Its accessors are spelled getFid/setFid, so code that looks them up by accessor name must
     * use that spelling.
     */
    private int fId;

    /**
     * Leaves every field at its default: false, 0 or null.
     */
    public RecommendBean() {
    }


    protected RecommendBean(Parcel in) {
        // The flag travels as a single byte, so any non-zero byte reads as true.
        isNewRecord = in.readByte() != 0;
        // Reads follow the exact write order in writeToParcel; adding an int after newsId in one
        // method only would make type read that new value.
        recommendId = in.readInt();
        newsId = in.readInt();
        type = in.readInt();
        // A string written as null reads back as null, so these fields can be null after
        // unparcelling.
        title = in.readString();
        nameE = in.readString();
        coverUrl = in.readString();
        description = in.readString();
        descriptionE = in.readString();
        ptime = in.readLong();
        ptimes = in.readInt();
        ctime = in.readLong();
        ctimeString = in.readString();
        ptimeString = in.readString();
        typeName = in.readString();
        fId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as 1 or 0 because Parcel has no boolean write on older API levels.
        dest.writeByte((byte) (isNewRecord ? 1 : 0));
        dest.writeInt(recommendId);
        dest.writeInt(newsId);
        dest.writeInt(type);
        dest.writeString(title);
        dest.writeString(nameE);
        dest.writeString(coverUrl);
        dest.writeString(description);
        dest.writeString(descriptionE);
        // Time values are written with writeLong, matching the readLong calls in the constructor.
        dest.writeLong(ptime);
        dest.writeInt(ptimes);
        dest.writeLong(ctime);
        dest.writeString(ctimeString);
        dest.writeString(ptimeString);
        dest.writeString(typeName);
        // A new field must be appended here and read at the same position in the Parcel
        // constructor.
        dest.writeInt(fId);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * Android finds this field by reflection, so it must stay public static final and be named
     * CREATOR.
     */
    public static final Creator<RecommendBean> CREATOR = new Creator<RecommendBean>() {
        @Override
        public RecommendBean createFromParcel(Parcel in) {
            return new RecommendBean(in);
        }

        @Override
        public RecommendBean[] newArray(int size) {
            // Returns an array of nulls, used when a whole array of these objects is unparcelled.
            return new RecommendBean[size];
        }
    };

    public boolean isNewRecord() {
        return isNewRecord;
    }

    public void setNewRecord(boolean newRecord) {
        isNewRecord = newRecord;
    }

    public int getRecommendId() {
        return recommendId;
    }

    public void setRecommendId(int recommendId) {
        this.recommendId = recommendId;
    }

    public int getNewsId() {
        return newsId;
    }

    public void setNewsId(int newsId) {
        this.newsId = newsId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getPtime() {
        return ptime;
    }

    public void setPtime(long ptime) {
        this.ptime = ptime;
    }

    public int getPtimes() {
        return ptimes;
    }

    public void setPtimes(int ptimes) {
        this.ptimes = ptimes;
    }

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public String getCtimeString() {
        return ctimeString;
    }

    public void setCtimeString(String ctimeString) {
        this.ctimeString = ctimeString;
    }

    public String getPtimeString() {
        return ptimeString;
    }

    public void setPtimeString(String ptimeString) {
        this.ptimeString = ptimeString;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getFid() {
        return fId;
    }

    public void setFid(int fId) {
        this.fId = fId;
    }

    public String getNameE() {
        return nameE;
    }

    public void setNameE(String nameE) {
        this.nameE = nameE;
    }

    public String getDescriptionE() {
        return descriptionE;
    }

    public void setDescriptionE(String descriptionE) {
        this.descriptionE = descriptionE;
    }
}
