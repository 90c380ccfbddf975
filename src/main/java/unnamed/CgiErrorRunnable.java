/*
 * Runnable that hands a CGI failure to the listener's onError, passing the retry task and the
 * stored exception's message; a null message is passed through unchanged.
 */
package unnamed;

import com.veltadex.net.BaseCgiTask;
import com.veltadex.net.ReaderCgiListener;

public class CgiErrorRunnable implements Runnable
{
    final BaseCgiTask task;
    final BaseCgiTask retryTask;
    final ReaderCgiListener listener;
    final Exception error;

    public CgiErrorRunnable(BaseCgiTask cgiTask, ReaderCgiListener cgiListener, BaseCgiTask retryCgiTask, Exception exception) {
        task = cgiTask;
        listener = cgiListener;
        retryTask = retryCgiTask;
        error = exception;
    }

    @Override
    public void run() {
        listener.onError(retryTask, error.getMessage());
    }
}
