/*
 * Reorders child drawing so the helper's selected view from a_2 is painted last; with no selection
 * the order is unchanged. With 5 children and the selected view at 1, draw indexes 0 to 4 map to
 * 0, 2, 3, 4, 1.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class SelectedViewDrawingOrderCallback implements RecyclerView.ChildDrawingOrderCallback {

	final ItemTouchHelper touchHelper;

	public SelectedViewDrawingOrderCallback(ItemTouchHelper helper) {
		this.touchHelper = helper;
	}

	public int a(int childCount, int index) {
		if (ItemTouchHelper.a_2(this.touchHelper) == null) {
			return index;
		} else {
			int selectedIndex = ItemTouchHelper.a(this.touchHelper);
			// A value of -1 means no index is cached yet. It is found with indexOfChild and stored
			// through ItemTouchHelper.a, so later calls skip the search.
			if (selectedIndex == -1) {
				selectedIndex = ItemTouchHelper.a_3(this.touchHelper).indexOfChild(ItemTouchHelper.a_2(this.touchHelper));
				ItemTouchHelper.a(this.touchHelper, selectedIndex);
			}

			// the selected view is drawn last
			return index == childCount - 1 ? selectedIndex : (index >= selectedIndex ? index + 1 : index);
		}
	}
	
}
