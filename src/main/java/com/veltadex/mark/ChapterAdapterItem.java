package com.veltadex.mark;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltadex.R;

/**
 * Row view for a chapter list; initViews must run before any setter, or the setters hit null
 * views.
 */
public class ChapterAdapterItem extends RelativeLayout {

	public ChapterAdapterItem(Context context) {
		super(context);
	}
	
	public ChapterAdapterItem(Context context, AttributeSet as) {
		super(context, as);
	}

	TextView title;
	
	TextView choiceView = null;

	TextView freeView = null;
	
	public final void initViews() {
		title = (TextView) this.findViewById(R.id.tv);
		choiceView = (TextView) this.findViewById(R.id.imageView_choice);
		freeView = (TextView) this.findViewById(R.id.chapter_free);
		
	}
	
	public final void setText(String t) {
		// A null title leaves the previous text in place.
		if (t != null)
			title.setText(t);
	}
	
	public final void setCurChapter(boolean s) {
		if (s)
			title.setTextColor(0xFF00AEEF);
		else
			title.setTextColor(0xFF000000);
	}
	
	/**
	 * Shows the free mark on a free chapter's row (rows of layout qr_chapterlistitem).
	 */
	public final void setIsFree(boolean free) {
		freeView.setVisibility(free ? View.VISIBLE : View.GONE);
	}

	public final void setChoiceVisible(boolean visible) {
		if (visible) {
			choiceView.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the marker's space, so row layout doesn't shift.
			choiceView.setVisibility(View.INVISIBLE);
		}
	}
	
}
