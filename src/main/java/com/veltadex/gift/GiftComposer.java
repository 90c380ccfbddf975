/*
 * Groups gift books by category and returns the groups as a list. A single book becomes one group
 * directly. Otherwise the books are bucketed in a HashMap keyed by category, and the map entries
 * are sorted with GiftGroupComparator before their groups are copied into an ArrayList. Each
 * group's label is the author of the first book placed in it.
 */
package com.veltadex.gift;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class GiftComposer {

	/**
	 * Returns null, not an empty list, for null or empty input, so callers must check for null.
	 */
	public static List<GiftGroup> groupBooks(List<QRGiftBook> books) {
		int size;
		// The assignment to size only runs when books is non-null, because || short-circuits; size
		// is therefore set before any later use.
		if (books == null || (size = books.size()) == 0) {
			return null;
		}
		List<GiftGroup> groups = null;
		if (size == 1) {
			QRGiftBook book = books.get(0);
			GiftGroup group = new GiftGroup(book.getCategory());
			group.addBook(book);
			group.setLabel(book.getAuthor());

			groups = new LinkedList<GiftGroup>();
			groups.add(group);
		} else {
			Map<String, GiftGroup> bookMap = new HashMap<String, GiftGroup>();
			for (QRGiftBook book : books) {
				String category = book.getCategory();
				// QRGiftBook's constructor maps a null category to "", so no key here is null.
				// Example: books with categories A, B, A yield two groups; group A holds the first
				// and third books and is labeled with the first book's author.
				if (bookMap.containsKey(category)) {
					bookMap.get(category).addBook(book);
				} else {
					GiftGroup group = new GiftGroup(category);
					group.addBook(book);
					group.setLabel(book.getAuthor());

					bookMap.put(category, group);
				}
			}

			List<Map.Entry<String, GiftGroup>> entryList = new LinkedList<Map.Entry<String, GiftGroup>>();
			entryList.addAll(bookMap.entrySet());
			// The group order comes only from GiftGroupComparator. The HashMap order is
			// discarded here.
			Collections.sort(entryList, new GiftGroupComparator());

			groups = new ArrayList<GiftGroup>(entryList.size());
			for (Map.Entry<String, GiftGroup> entry : entryList) {
				groups.add(entry.getValue());
			}
		}
		return groups;
	}

}
