package com.veltadex.view;

/**
 * Called each time showDropDown() has shown the suggestion list.
 */
public interface AutoCompleteTextNoDividerView$OnDropShowListener {
		public void onDropShow();
	}
