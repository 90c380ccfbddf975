/*
 * Parcelable creator for ChapterPayResult. It rebuilds results through the constructor that takes
 * a Parcel and allocates typed arrays for them. The raw interface methods pass through to the
 * typed helpers.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.veltadex.pay.chapter.ChapterPayResult;

public final class ChapterPayResultCreator implements Parcelable.Creator {
    public ChapterPayResultCreator() {
    }

    @Override // android.os.Parcelable.Creator
    public Object createFromParcel(Parcel parcel) {
        return readResult(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public ChapterPayResult[] createArray(int size) {
        return new ChapterPayResult[size];
    }

    public ChapterPayResult readResult(Parcel parcel) {
        return new ChapterPayResult(parcel);
    }
}
