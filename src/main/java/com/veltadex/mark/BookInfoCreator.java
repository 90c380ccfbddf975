/*
 * Parcelable creator that rebuilds TabViewActivity.TabViewBookInfo objects from a Parcel and
 * allocates typed arrays of them for Android's unmarshalling.
 */
package com.veltadex.mark;

import android.os.Parcel;
import android.os.Parcelable;

final class BookInfoCreator
    implements Parcelable.Creator
{

    BookInfoCreator()
    {
    }

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        return new TabViewActivity.TabViewBookInfo(parcel);
    }

    @Override
    public final Object[] newArray(int size)
    {
        return new TabViewActivity.TabViewBookInfo[size];
    }
}
