/*
 * Behaves exactly like BookshelfRightButtonListener: closes the bookshelf menu, then reports
 * "rightButton" with position -1 when clicked.
 */
package unnamed;

import android.view.View;

import com.veltadex.view.linearmenu.LinearMenuForBookshelf;

public class BookshelfRightClickListener implements View.OnClickListener {
	final LinearMenuForBookshelf menu;
	
	public BookshelfRightClickListener(LinearMenuForBookshelf menu) {
		this.menu = menu;
	}

	@Override
	public void onClick(View v) {
		menu.closeMenu();
		menu.onMenuAction("rightButton", -1);
	}

}
