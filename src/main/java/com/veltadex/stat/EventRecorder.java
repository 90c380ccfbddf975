/*
 * Logs a stat event once per book id until clearRecords; Set.add returns false for an id already
 * seen, so repeats are skipped.
 */
package com.veltadex.stat;

import java.util.HashSet;
import java.util.Set;

public final class EventRecorder {

	private static Set recordedIds = new HashSet();

	public static void recordId(long bookId) {
		if (recordedIds.add(bookId)) {
			StatLogger.record(64, 1);
		}
	}

	public static void clearRecords() {
		recordedIds.clear();
	}
}
