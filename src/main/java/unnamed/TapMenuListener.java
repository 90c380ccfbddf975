/*
 * Opens the reader menu when a tap lands in area 1 of the page container; taps in any other area
 * are ignored.
 */
package unnamed;

import com.veltadex.IReaderPage;
import com.veltadex.reader.view.container.ReaderPageContainer;

/**
 * 点击菜单区域回调
 */
public class TapMenuListener implements ReaderPageContainer.OnTapArea {
    private final IReaderPage page;
    public TapMenuListener(IReaderPage page) { this.page = page; }

    @Override
    public void onTapArea(int area) {
        if (area == 1) {
            page.showMenu();
        }
    }
}
