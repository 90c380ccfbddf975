package com.tencent.mobileqq.redtouch;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stands in for the host app's red touch type: a plain dot (0) or a dot with content, with its
 * description (JSON, e.g. its colour).
 */
public class RedTypeInfo implements Parcelable {

    private int red_type;
    private String red_content;
    private String red_desc;

    public RedTypeInfo() {
    }

    public int getRed_type() {
        return red_type;
    }

    public void setRed_type(int red_type) {
        this.red_type = red_type;
    }

    public String getRed_content() {
        return red_content;
    }

    public void setRed_content(String red_content) {
        this.red_content = red_content;
    }

    public void setRed_desc(String red_desc) {
        this.red_desc = red_desc;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(red_type);
        out.writeString(red_content);
        out.writeString(red_desc);
    }

    public static final Creator<RedTypeInfo> CREATOR = new Creator<RedTypeInfo>() {
        @Override
        public RedTypeInfo createFromParcel(Parcel in) {
            RedTypeInfo info = new RedTypeInfo();
            info.red_type = in.readInt();
            info.red_content = in.readString();
            info.red_desc = in.readString();
            return info;
        }

        @Override
        public RedTypeInfo[] newArray(int size) {
            return new RedTypeInfo[size];
        }
    };
}
