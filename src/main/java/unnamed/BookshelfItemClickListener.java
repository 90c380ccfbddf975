/*
 * On a list item click, closes the bookshelf menu first and then reports an "item" action carrying
 * the clicked adapter position, so the menu is shut before its action runs.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.veltadex.view.linearmenu.LinearMenuForBookshelf;

public class BookshelfItemClickListener implements AdapterView.OnItemClickListener {
	final LinearMenuForBookshelf menu;
	
	public BookshelfItemClickListener(LinearMenuForBookshelf menu) {
		this.menu = menu;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		menu.closeMenu();
		menu.onMenuAction("item", position);
	}

}
