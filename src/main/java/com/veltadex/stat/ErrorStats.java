/*
 * Builds a description of an exception together with the network state.
 */
package com.veltadex.stat;

import com.veltadex.download.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

public final class ErrorStats {

	private static ErrorStats instance = null;

	private ErrorStats() {
	}

	public static synchronized ErrorStats getInstance() {
		if (instance == null) {
			instance = new ErrorStats();
		}
		return instance;
	}

	/**
	 * The map holds "Exception" as toString and the message joined by " || ". It adds "Status" of
	 * "unAble" when there is no network, or "noMemory" when there is no free space, and otherwise
	 * has no Status entry.
	 */
	public static void reportError(Exception ex) {
		Map map = new HashMap();
		map.put(
				"Exception",
				(ex.toString() + " || " + ex.getMessage()));

		if (!NetworkUtil.isAvailable()) {
			map.put("Status", "unAble");
		} else if (!NetworkUtil.hasFreeSpace(0L)) {
			map.put("Status", "noMemory");
		}

	}
}
