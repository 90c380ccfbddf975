package com.tencent.mobileqq.structmsg;

import android.os.Bundle;
import android.os.Parcel;

/**
 * Stands in for the host app's structured (card) message built from share extras.
 */
public class AbsStructMsg {

    private final Bundle fields;

    AbsStructMsg(Bundle fields) {
        this.fields = new Bundle(fields);
    }

    /** The message as the bytes the host sends. */
    public byte[] getBytes() {
        Parcel parcel = Parcel.obtain();
        try {
            fields.writeToParcel(parcel, 0);
            return parcel.marshall();
        } finally {
            parcel.recycle();
        }
    }
}
