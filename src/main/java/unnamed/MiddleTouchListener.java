/*
 * Answers middle-area touches from the page switcher by returning false, without acting on the
 * touch.
 */
package unnamed;

import com.veltadex.IReaderPage;
import com.veltadex.readerpage.ReaderPageSwither;

public class MiddleTouchListener implements ReaderPageSwither.OnMiddleTouchListener {
    final IReaderPage page;

    public MiddleTouchListener(IReaderPage page) {
        this.page = page;
    }

    @Override
    public boolean onMiddleTouch(int arg0) {
        return false;
    }
}
