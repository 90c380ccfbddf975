/*
 * Parcelable creator for the recycler view's SavedState. It reads one nested Parcelable with
 * SavedState's own class loader and wraps it in a new SavedState, while newArray only allocates an
 * empty typed array of the requested length.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.veltadex.view.ReaderRecyclerView;

public final class SavedStateCreator implements Parcelable.Creator<ReaderRecyclerView.SavedState> {
    @Override
    public ReaderRecyclerView.SavedState createFromParcel(Parcel parcel) {
        return createSavedState(parcel);
    }

    @Override
    public ReaderRecyclerView.SavedState[] newArray(int i) {
        return newSavedStateArray(i);
    }

    public ReaderRecyclerView.SavedState createSavedState(Parcel parcel) {
        Parcelable parcelable = parcel.readParcelable(ReaderRecyclerView.SavedState.class.getClassLoader());
        ReaderRecyclerView.SavedState savedState = new ReaderRecyclerView.SavedState(parcelable);
        return savedState;
    }

    public ReaderRecyclerView.SavedState[] newSavedStateArray(int i) {
        return new ReaderRecyclerView.SavedState[i];
    }
}
