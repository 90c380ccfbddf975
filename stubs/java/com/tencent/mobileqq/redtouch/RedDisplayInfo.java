package com.tencent.mobileqq.redtouch;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Stands in for the host app's display part of a red touch: its types.
 */
public class RedDisplayInfo implements Parcelable {

    private ArrayList<RedTypeInfo> typeInfos = new ArrayList<RedTypeInfo>();

    public RedDisplayInfo() {
    }

    public void a(ArrayList<RedTypeInfo> typeInfos) {
        this.typeInfos = typeInfos;
    }

    ArrayList<RedTypeInfo> getTypeInfos() {
        return typeInfos;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeTypedList(typeInfos);
    }

    public static final Creator<RedDisplayInfo> CREATOR = new Creator<RedDisplayInfo>() {
        @Override
        public RedDisplayInfo createFromParcel(Parcel in) {
            RedDisplayInfo info = new RedDisplayInfo();
            info.typeInfos = in.createTypedArrayList(RedTypeInfo.CREATOR);
            return info;
        }

        @Override
        public RedDisplayInfo[] newArray(int size) {
            return new RedDisplayInfo[size];
        }
    };
}
