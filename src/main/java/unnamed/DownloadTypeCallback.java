package unnamed;

import com.veltadex.IReaderPage;
import com.veltadex.config.Log;
import com.veltadex.net.ReaderCgiNetThreadCallback;
import com.veltadex.net.ReaderCgiResponse;
import com.veltadex.online.OnlineTag;
import android.support.annotation.NonNull;

/**
 * {@link ReaderCgiNetThreadCallback} that captures the
 * outer page plus an {@link OnlineTag}.
 *
 * <p>On success it parses {@code "downloadType"} as an
 * {@code int} from the response JSON and stores it on
 * the captured tag. Any exception is caught and logged
 * with tag {@code "IReaderPage"}.
 */
public class DownloadTypeCallback
        extends ReaderCgiNetThreadCallback {

    final IReaderPage page;
    final OnlineTag tag;

    public DownloadTypeCallback(IReaderPage page, OnlineTag tag) {
        this.page = page;
        this.tag = tag;
    }

    @Override
    public void onSuccess(@NonNull ReaderCgiResponse response) {
        try {
            // getInt throws when "downloadType" is missing or not numeric, and a null JSON throws
            // too. Either way the tag keeps its previous download type.
            int downloadType = response.getJson().getInt("downloadType");
            tag.setDownloadType(downloadType);
        } catch (Exception e) {
            // The failure is only logged; the caller learns nothing about it.
            Log.d("IReaderPage", e.getMessage());
        }
    }
}
