/*
 * One subject of the homework history tabs: its code and name, as the homework-support answer
 * lists them. Parcelable, so the whole list travels in the fragment arguments.
 */
package com.iflytek.elpmobile.paper.model;

import android.os.Parcel;
import android.os.Parcelable;

public class HomeSubjectInfo implements Parcelable {

    private String code;
    private String name;

    public HomeSubjectInfo() {
    }

    protected HomeSubjectInfo(Parcel in) {
        code = in.readString();
        name = in.readString();
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
    }

    public static final Creator<HomeSubjectInfo> CREATOR = new Creator<HomeSubjectInfo>() {
        @Override
        public HomeSubjectInfo createFromParcel(Parcel in) {
            return new HomeSubjectInfo(in);
        }

        @Override
        public HomeSubjectInfo[] newArray(int size) {
            return new HomeSubjectInfo[size];
        }
    };
}
