/*
 * Runnable that hands a stored CGI response to the listener's handleResponse, so the response is
 * delivered on whichever thread executes the runnable.
 */
package unnamed;

import com.veltadex.net.BaseCgiTask;
import com.veltadex.net.ReaderCgiListener;
import com.veltadex.net.ReaderCgiResponse;

public class CgiSuccessRunnable implements Runnable
{
    final ReaderCgiListener listener;
    final ReaderCgiResponse response;
    final BaseCgiTask task;

    public CgiSuccessRunnable(BaseCgiTask cgiTask, ReaderCgiListener cgiListener, ReaderCgiResponse cgiResponse) {
        task = cgiTask;
        listener = cgiListener;
        response = cgiResponse;
    }

    @Override
    public void run() {
        listener.handleResponse(response);
    }
}
