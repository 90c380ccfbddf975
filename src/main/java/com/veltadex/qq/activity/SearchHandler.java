package com.veltadex.qq.activity;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;

import java.util.Iterator;

final class SearchHandler extends Handler {
	final SearchActivity activity;

	SearchHandler(SearchActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 1: {
				if (!this.activity.searching) {
					try {
						Iterator iterator = this.activity.suggestions
								.iterator();
						while (iterator.hasNext()) {
							String suggestion = (String) iterator.next();
							this.activity.suggestAdapter
									.add(suggestion);
						}
						this.activity.searchBar
								.onWindowFocusChanged(true);
						this.activity.searchBar
								.setAdapter(this.activity.suggestAdapter);
						this.activity.suggestAdapter.notifyDataSetChanged();
						if (!this.activity.searchBar.isPopupShowing()) {
							this.activity.searchBar
									.performCompletion();
							this.activity.searchBar.showDropDown();
						}
						if (msg.obj != null) {
							this.activity.searchBar
									.setText((String) msg.obj);
						}
						Editable editable = this.activity.searchBar
								.getText();
						if (editable != null) {
							this.activity.searchBar
									.setSelection(editable.length());
						}
						this.activity.suggestAdapter.getFilter().filter("");
					} catch (Exception e) {
					}
				}
				break;
			}
			case 2: {
				try {
					this.activity.searchBar.dismissDropDown();
				} catch (Exception e) {
				}
				this.activity.suggestAdapter.clear();
				break;
			}
		}
	}
}
