/*
 * A network listener that supplies the reader page itself as its Context. Both its success and its
 * error callbacks do nothing.
 */
package unnamed;

import android.content.Context;

import com.veltadex.IReaderPage;
import com.veltadex.net.NetTask;
import com.veltadex.net.ReaderNetListener;

import java.io.InputStream;

public class ReaderPageNetListener
implements ReaderNetListener {
    final IReaderPage page;

    public ReaderPageNetListener(IReaderPage iReaderPage) {
        this.page = iReaderPage;
    }

    @Override
    public Context getContext() {
        return this.page;
    }

    @Override
    public void onError(NetTask netTask, Exception exception) {
    }

    @Override
    public void onSuccess(NetTask netTask, InputStream inputStream, int n, int n2) {
    }
}
