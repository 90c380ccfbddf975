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
    public TabViewActivity.TabViewBookInfo createBookInfo(Parcel paramParcel) {
        return new TabViewActivity.TabViewBookInfo(paramParcel);
    }

    /**
     * Every slot of the returned array is null.
     */
    public TabViewActivity.TabViewBookInfo[] createArray(int paramInt) {
        return new TabViewActivity.TabViewBookInfo[paramInt];
    }


    @Override
    public Object createFromParcel(Parcel paramParcel) {
        return createBookInfo(paramParcel);
    }

    @Override
    public Object[] newArray(int paramInt) {
        return createArray(paramInt);
    }
}
