package com.tencent.mobileqq.redtouch;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stands in for the host app's red touch of one path (e.g. "769.100900"): whether it shows,
 * whether it is new, its type and display, and the mission buffer (JSON) it came with.
 */
public class RedAppInfo implements Parcelable {

    private String path;
    private int showFlag;
    private int iNewFlag;
    private int type;
    private String buffer;
    private RedDisplayInfo displayInfo = new RedDisplayInfo();

    public RedAppInfo() {
    }

    public String getPath() {
        return path;
    }

    public void b(String path) {
        this.path = path;
    }

    public int getShowFlag() {
        return showFlag;
    }

    public void b(int showFlag) {
        this.showFlag = showFlag;
    }

    public int getiNewFlag() {
        return iNewFlag;
    }

    public void setiNewFlag(int iNewFlag) {
        this.iNewFlag = iNewFlag;
    }

    /** The red type: 0 a plain dot, 4 a dot with content. */
    public void c(int type) {
        this.type = type;
    }

    int getType() {
        return type;
    }

    /** The mission buffer. */
    public String a() {
        return buffer;
    }

    public void a(RedDisplayInfo displayInfo) {
        this.displayInfo = displayInfo;
    }

    RedDisplayInfo getDisplayInfo() {
        return displayInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(path);
        out.writeInt(showFlag);
        out.writeInt(iNewFlag);
        out.writeInt(type);
        out.writeString(buffer);
        out.writeParcelable(displayInfo, flags);
    }

    public static final Creator<RedAppInfo> CREATOR = new Creator<RedAppInfo>() {
        @Override
        public RedAppInfo createFromParcel(Parcel in) {
            RedAppInfo info = new RedAppInfo();
            info.path = in.readString();
            info.showFlag = in.readInt();
            info.iNewFlag = in.readInt();
            info.type = in.readInt();
            info.buffer = in.readString();
            info.displayInfo = in.readParcelable(RedDisplayInfo.class.getClassLoader());
            return info;
        }

        @Override
        public RedAppInfo[] newArray(int size) {
            return new RedAppInfo[size];
        }
    };
}
