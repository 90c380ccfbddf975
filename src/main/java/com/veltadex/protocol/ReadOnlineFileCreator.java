package com.veltadex.protocol;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds ReadOnline.ReadOnlineFile objects from a Parcel, and builds typed arrays of them.
 */
final class ReadOnlineFileCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		return new ReadOnline.ReadOnlineFile(parcel);
	}

	@Override
	public final Object[] newArray(int size) {
		return new ReadOnline.ReadOnlineFile[size];
	}
}
