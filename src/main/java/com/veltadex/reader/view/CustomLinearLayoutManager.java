/*
 * A linear layout manager whose smooth scrolls run through a PageScroller and whose a_3 result is
 * also gated by a scrollEnabled flag.
 */
package com.veltadex.reader.view;

import android.content.Context;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;

import unnamed.PageScroller;

public class CustomLinearLayoutManager extends LinearLayoutManager {
	
	private boolean scrollEnabled = true;
	public CustomLinearLayoutManager(Context context, int orientation,
			boolean reverseLayout) {
		super(context, orientation, reverseLayout);
	}

    @Override
    public boolean a_3() {
    	// scrollEnabled is assigned only at its declaration, so the superclass result passes
    	// through unchanged.
    	return scrollEnabled && super.a_3();
    }
    
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
    	// The PageScroller is built from the recycler view's context; the state argument is not
    	// used.
    	LinearSmoothScroller smoothScroller = new PageScroller(this, recyclerView.getContext());
    	smoothScroller.setTargetPosition(position);
    	startSmoothScroll(smoothScroller);
    }
}
