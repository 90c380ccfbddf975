/*
 * Holds a list of active areas and reports whether a point lies in any of them; null entries are
 * skipped and an empty list matches nothing.
 */
package com.veltadex.readerpage;

import java.util.ArrayList;
import java.util.List;

public class QRActiveElementList {
	
	public QRActiveElementList() {
		mElementsList = new ArrayList<QRActiveElement>();
	}
	
	public void add(QRActiveElement element) {
		mElementsList.add(element);
	}
	
	public boolean contains(int x, int y) {
		for (QRActiveElement info : mElementsList) {
			if (info != null && info.contains(x, y)) {
				return true;
			}
		}
		
		return false;
	}
	
	public void clear() {
		mElementsList.clear();
	}
	
	private List<QRActiveElement> mElementsList;

}
