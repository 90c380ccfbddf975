package unnamed;

import com.veltadex.net.BaseCgiTask;
import com.veltadex.net.ReaderCgiListener;
import com.veltadex.net.ReaderCgiResponse;

/**
 * Hands a stored CGI response to the listener on whichever thread runs this.
 */
public class CgiSuccessRunnable implements Runnable
{
    final ReaderCgiListener listener;
    final ReaderCgiResponse response;
    final BaseCgiTask task;

    public CgiSuccessRunnable(BaseCgiTask aBaseCgiTask, ReaderCgiListener aReaderCgiListener, ReaderCgiResponse aReaderCgiResponse) {
        task = aBaseCgiTask;
        listener = aReaderCgiListener;
        response = aReaderCgiResponse;
    }

    @Override
    public void run() {
        listener.handleResponse(response);
    }
}
