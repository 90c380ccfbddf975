/*
 * Rebuilds TabViewBookInfo objects from a Parcel and creates typed arrays for them, as Android's
 * Parcelable mechanism requires. newArray returns an array of the requested size whose slots are
 * all null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.veltadex.mark.TabViewActivity;

/**
 * Parcelable creator for TabViewActivity.TabViewBookInfo. The untyped overrides delegate to the
 * typed methods.
 */
public final class TabViewBookInfoCreator implements Parcelable.Creator
{
    public TabViewActivity.TabViewBookInfo createBookInfo(Parcel source) {
        return new TabViewActivity.TabViewBookInfo(source);
    }

    public TabViewActivity.TabViewBookInfo[] createArray(int size) {
        return new TabViewActivity.TabViewBookInfo[size];
    }


    @Override
    public Object createFromParcel(Parcel source) {
        return createBookInfo(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }
}
