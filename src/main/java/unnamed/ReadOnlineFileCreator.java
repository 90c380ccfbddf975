/*
 * Rebuilds ReadOnlineFile objects from a Parcel. The raw Creator methods forward to typed helpers:
 * one constructs a file from the parcel and the other allocates a ReadOnlineFile array of the
 * requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.veltadex.reader.file.ReadOnline.ReadOnlineFile;
import com.veltadex.reader.file.ReadOnline;

public final class ReadOnlineFileCreator implements Parcelable.Creator {
    public ReadOnlineFileCreator() {
    }

    public Object createFromParcel(Parcel in) {
        return this.createFile(in);
    }

    public Object[] newArray(int size) {
        return this.newFileArray(size);
    }

    public ReadOnline.ReadOnlineFile[] newFileArray(int size) {
        // The array slots start out null, as newArray requires.
        return new ReadOnline.ReadOnlineFile[size];
    }

    public ReadOnline.ReadOnlineFile createFile(Parcel in) {
        return new ReadOnline.ReadOnlineFile(in);
    }
}
