package com.veltadex.qq.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the search query in sync with the search box and refreshes suggestions after each edit.
 */
final class SearchTextWatcher implements TextWatcher {
	final SearchActivity activity;

	SearchTextWatcher(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
		this.activity.suggestAdapter.notifyDataSetChanged();
	}

	@Override
	public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence text, int start, int before, int count) {
		this.activity.updateClearButton();
		// A restored query skips exactly one text change, then the flag clears itself so later
		// edits search again.
		if(!this.activity.queryRestored) {
			// Only a change in text triggers work. The stored keyword is trimmed, so surrounding
			// spaces can make it differ from the raw text.
			if(this.activity.keyword == null || !this.activity.keyword.equals(text.toString())) {
				this.activity.keyword = text.toString().trim();
				if(text != null) {
					if(this.activity.keyword.length() > 0) {
						this.activity.requestSuggestions(this.activity.keyword);
					} else {
						// Emptied or whitespace-only input clears results instead of searching.
						this.activity.resetSearch();
						this.activity.searchBar.requestFocus();
					}
				}
			}
		} else {
			this.activity.queryRestored = false;
		}
	}
}
