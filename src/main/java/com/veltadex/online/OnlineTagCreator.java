/*
 * Parcelable creator for OnlineTag: rebuilds an instance through the OnlineTag(Parcel) constructor
 * and allocates OnlineTag arrays of the requested size.
 */
package com.veltadex.online;

import android.os.Parcel;
import android.os.Parcelable;

final class OnlineTagCreator implements android.os.Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new OnlineTag(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new OnlineTag[i];
    }
}
