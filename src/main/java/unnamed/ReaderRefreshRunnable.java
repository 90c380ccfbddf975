/*
 * Runnable that reloads the current book in the reader. It clears the page, drops bitmaps and
 * cache, closes the book, and only then reopens it through BookReader with the operator's data
 * provider and book tag.
 */
package unnamed;

import com.veltadex.online.OnlineUpdateCheckOperator;
import com.veltadex.reader.controller.BookReader;

public class ReaderRefreshRunnable implements Runnable
{
    final OnlineUpdateCheckOperator operator;

    public ReaderRefreshRunnable(OnlineUpdateCheckOperator anOperator) {
        operator = anOperator;
    }

    @Override
    public void run() {
        OnlineUpdateCheckOperator.getReaderPage(operator).getReaderManager().clearReaderPage();
        OnlineUpdateCheckOperator.getReaderPage(operator).getReaderManager().clearBitmapsAndCache();
        OnlineUpdateCheckOperator.getReaderPage(operator).getReaderManager().closeBook();
        BookReader.openBookByArgs(OnlineUpdateCheckOperator.getReaderPage(operator), OnlineUpdateCheckOperator.getDataProvider(operator), 1, OnlineUpdateCheckOperator.getBookTag(operator));
    }

}
