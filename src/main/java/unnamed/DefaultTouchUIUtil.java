/*
 * Draws item views for ItemTouchUIUtil by painting the child onto the canvas at an offset. The two
 * draw passes split work by actionState: state 2 is painted only in b, and any other state only in
 * a, so a given state is painted in exactly one pass.
 */
package unnamed;

import android.graphics.Canvas;
import android.view.View;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchUIUtil;

/**
 * A UI utility implementation for the {@link ItemTouchUIUtil}.
 */
public class DefaultTouchUIUtil implements ItemTouchUIUtil {

	/**
	 * save and restore bracket the translation, so the offset applies only to this child and does
	 * not carry into later drawing on the same canvas.
	 */
	private void drawChildTranslated(Canvas canvas, RecyclerView recyclerView, View view, float dX, float dY) {
		canvas.save();
		canvas.translate(dX, dY);
		recyclerView.drawChild(canvas, view, 0L);
		canvas.restore();
	}

	public void a(View view) {
		view.setVisibility(View.VISIBLE);
	}

	/**
	 * Hides the view but keeps its layout space; a(View) makes it visible again.
	 */
	public void b(View view) {
		view.setVisibility(View.INVISIBLE);
	}

	public void a(Canvas canvas, RecyclerView recyclerView, View view, float dX, float dY, int actionState, boolean isActive) {
		if (actionState != 2) {
			this.drawChildTranslated(canvas, recyclerView, view, dX, dY);
		}
	}

	public void b(Canvas canvas, RecyclerView recyclerView, View view, float dX, float dY, int actionState, boolean isActive) {
		if (actionState == 2) {
			this.drawChildTranslated(canvas, recyclerView, view, dX, dY);
		}
	}

}
