/*
 * Network listener that ignores received data and errors and only supplies the reader page as the
 * context for a network task.
 */
package unnamed;

import android.content.Context;

import com.veltadex.IReaderPage;
import com.veltadex.net.NetTask;
import com.veltadex.net.ReaderNetListener;

import java.io.InputStream;

public class NetContextListener implements ReaderNetListener {
    final IReaderPage page;

    public NetContextListener(IReaderPage page) {
        this.page = page;
    }

    @Override
    public void onReceiveData(NetTask task, InputStream is, int x, int y) {

    }

    @Override
    public void onError(NetTask task, Exception error) {

    }

    @Override
    public Context getContext() {
        // The page is returned directly as the Context, so IReaderPage must be a Context subtype.
        return page;
    }
}
