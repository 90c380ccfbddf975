/*
 * Implements ItemTouchUIUtil by handing the offsets dX and dY for the view to ViewCompat.a and
 * ViewCompat.b, without drawing on the canvas. The reset method a(View) passes 0 to both, and both
 * b methods do nothing.
 */
package unnamed;

import android.graphics.Canvas;
import android.view.View;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchUIUtil;

public class CompatTouchUIUtil implements ItemTouchUIUtil {

	public CompatTouchUIUtil() {
	}

	public void a(View view) {
		ViewCompat.a(view, 0.0F);
		ViewCompat.b(view, 0.0F);
	}

	public void b(View view) {
	}

	/**
	 * The canvas, recyclerView, actionState and isActive are unused; only the view and its two
	 * offsets are passed on.
	 */
	public void a(Canvas canvas, RecyclerView recyclerView, View view, float dX, float dY, int actionState, boolean isActive) {
		ViewCompat.a(view, dX);
		ViewCompat.b(view, dY);
	}

	public void b(Canvas canvas, RecyclerView recyclerView, View view, float dX, float dY, int actionState, boolean isActive) {
	}
	
}
