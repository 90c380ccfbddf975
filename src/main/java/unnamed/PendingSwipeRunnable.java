/*
 * Delivers a pending swipe result to the helper's a_9 once the list can take it. run checks that
 * the view from a_3 exists, that attachment can be queried and the view is attached, that the
 * animation was not canceled, and that the holder's b_2 is not -1. If any check fails, the
 * runnable stops for good.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import com.veltadex.utils.SysUtil;

public class PendingSwipeRunnable implements Runnable {

	final ItemTouchHelper touchHelper;
	final ItemAnimation animation;
	final int direction;

	public PendingSwipeRunnable(ItemTouchHelper helper, ItemAnimation animation,
			int direction) {
		this.touchHelper = helper;
		this.animation = animation;
		this.direction = direction;
	}

	public void run() {
		if (ItemTouchHelper.a_3(this.touchHelper) != null && SysUtil.isAttachedToWindowSupported()
				&& ItemTouchHelper.a_3(this.touchHelper).isAttachedToWindow()
				&& !this.animation.canceled
				&& this.animation.viewHolder.b_2() != -1) {
			RecyclerView.ItemAnimator itemAnimator = ItemTouchHelper
					.a_3(this.touchHelper).a_17();
			// While the item animator returns true from a(null), or a_4 is true, the runnable
			// reposts itself. It repeats until both clear or an earlier check fails.
			if ((itemAnimator == null || !itemAnimator.a(null))
					&& !ItemTouchHelper.a_4(this.touchHelper)) {
				this.touchHelper.a_9.a(this.animation.viewHolder, this.direction);
			} else {
				// still animating or busy: retry on the next frame
				ItemTouchHelper.a_3(this.touchHelper).post(this);
			}
		}
	}
	
}
