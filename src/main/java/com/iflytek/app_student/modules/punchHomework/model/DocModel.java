/*
 * Parcelable document entry for punch homework, holding its url, name, type, size, suffix and
 * download state. The status helpers test fixed codes, and the parcel constructor reads fields in
 * exactly the order writeToParcel writes them.
 */
package com.iflytek.app_student.modules.punchHomework.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 打卡作业的文档：下载状态 status 为 0 未下载，1 下载中，2 刚下载完，3 已下载；progress 为下载进度
 */
public class DocModel implements Parcelable {
    public String url;
    public String name;
    public int type;
    public long size;
    public String suffix;
    public int status;
    public int progress;

    public DocModel() {
    }

    /**
     * Status 0, not downloaded, has no helper. It is the default for new DocModel() because int
     * fields start at 0.
     */
    public boolean isDownloading() {
        return status == 1;
    }

    public boolean isJustDownloaded() {
        return status == 2;
    }

    public boolean isDownloaded() {
        return status == 3;
    }

    /**
     * The read order must match writeToParcel field for field. A new field has to be added at the
     * same position in both methods, or every later value is read from the wrong slot.
     */
    protected DocModel(Parcel in) {
        url = in.readString();
        name = in.readString();
        type = in.readInt();
        size = in.readLong();
        suffix = in.readString();
        status = in.readInt();
        progress = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(name);
        dest.writeInt(type);
        dest.writeLong(size);
        dest.writeString(suffix);
        dest.writeInt(status);
        dest.writeInt(progress);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so 0 is returned.
        return 0;
    }

    public static final Creator<DocModel> CREATOR = new Creator<DocModel>() {
        @Override
        public DocModel createFromParcel(Parcel in) {
            return new DocModel(in);
        }

        @Override
        public DocModel[] newArray(int size) {
            return new DocModel[size];
        }
    };
}
