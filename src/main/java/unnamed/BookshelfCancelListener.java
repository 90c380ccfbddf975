/*
 * Closes the bookshelf menu on click, then reports a "cancel" action with position -1, since no
 * list item is involved.
 */
package unnamed;

import android.view.View;

import com.veltadex.view.linearmenu.LinearMenuForBookshelf;

public class BookshelfCancelListener implements View.OnClickListener {
	final LinearMenuForBookshelf menu;
	
	public BookshelfCancelListener(LinearMenuForBookshelf menu) {
		this.menu = menu;
	}

	@Override
	public void onClick(View v) {
		menu.closeMenu();
		menu.onMenuAction("cancel", -1);
	}

}
