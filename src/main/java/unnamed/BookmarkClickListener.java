/*
 * When the selection menu's bookmark button is tapped, adds a bookmark through the page
 * container's reader manager, then clears the text selection.
 */
package unnamed;

import android.view.View;

import com.veltadex.reader.controller.QRReaderManager;
import com.veltadex.reader.controller.SelectionOperator;

class BookmarkClickListener implements View.OnClickListener {
    final ShareMenuView menu;

    BookmarkClickListener(ShareMenuView menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        QRReaderManager readerManager = SelectionOperator.getPageContainer(menu.operator).getManager();
        if(readerManager != null && readerManager.getReadController() != null) {
            readerManager.getReadController().addBookMark();
        }
        // This also runs when there is no manager or read controller, so the selection is dropped
        // whether or not a bookmark was added.
        menu.operator.clearSelection();
    }
}
