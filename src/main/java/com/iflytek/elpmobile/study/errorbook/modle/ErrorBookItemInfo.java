/*
 * One generated error-book PDF record that can be passed in a Bundle as a Parcelable. Its identity
 * is its id alone.
 */
package com.iflytek.elpmobile.study.errorbook.modle;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 错题本下载记录（生成的 PDF）
 * status：-1 生成失败，0 生成中，1 已生成
 */
public class ErrorBookItemInfo implements Parcelable {
    private long id;
    private String title;
    private String subjectCode;
    private String subjectName;
    private long createTime;
    private int status;
    private String url;
    /**
     * transient keeps Gson from reading or writing the selection flag. The flag is still written
     * to the parcel, so a selection survives being passed through fragment arguments.
     */
    private transient boolean select;

    public ErrorBookItemInfo() {
    }

    /**
     * Fields are read in the same order that writeToParcel writes them. Adding a field means
     * changing both methods together, or the later values shift.
     */
    protected ErrorBookItemInfo(Parcel in) {
        id = in.readLong();
        title = in.readString();
        subjectCode = in.readString();
        subjectName = in.readString();
        createTime = in.readLong();
        status = in.readInt();
        url = in.readString();
        // The boolean travels as one byte: 1 for true and 0 for false.
        select = in.readByte() != 0;
    }

    public static final Creator<ErrorBookItemInfo> CREATOR = new Creator<ErrorBookItemInfo>() {
        @Override
        public ErrorBookItemInfo createFromParcel(Parcel in) {
            return new ErrorBookItemInfo(in);
        }

        @Override
        public ErrorBookItemInfo[] newArray(int size) {
            return new ErrorBookItemInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(subjectCode);
        dest.writeString(subjectName);
        dest.writeLong(createTime);
        dest.writeInt(status);
        dest.writeString(url);
        dest.writeByte((byte) (select ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUrl() {
        return url;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public boolean equals(Object o) {
        // Two records are equal when their ids match, whatever the other fields hold, so list
        // remove and contains find a record by id even in a fresh copy.
        return o instanceof ErrorBookItemInfo && ((ErrorBookItemInfo) o).id == id;
    }

    @Override
    public int hashCode() {
        // Uses the same mixing as Long.hashCode and stays consistent with equals; for example, id
        // 5 hashes to 5.
        return (int) (id ^ (id >>> 32));
    }
}
