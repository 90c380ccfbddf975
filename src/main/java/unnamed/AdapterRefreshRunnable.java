/*
 * Runnable that asks the reader page's adapter to refresh one chapter, using the book tag's
 * current chapter index; the page and the tag are both read from the operator when it runs.
 */
package unnamed;

import com.veltadex.online.OnlineUpdateCheckOperator;

public class AdapterRefreshRunnable implements Runnable
{
    final OnlineUpdateCheckOperator operator;

    public AdapterRefreshRunnable(OnlineUpdateCheckOperator anOperator) {
        operator = anOperator;
    }

    @Override
    public void run() {
        OnlineUpdateCheckOperator.getReaderPage(operator).getAdapter().updateChapter(OnlineUpdateCheckOperator.getBookTag(operator).getChapterIndex());
    }
}
