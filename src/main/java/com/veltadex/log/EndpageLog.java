/*
 * Reports each end-page id to the server log only the first time it is seen, until reset clears
 * the set.
 */
package com.veltadex.log;

import java.util.HashSet;
import java.util.Set;

public class EndpageLog {
	private static Set loggedPages = new HashSet();
	
	public static void logPage(long pageId) {
		if (loggedPages.add(Long.valueOf(pageId))) {
			short roomId = 64;
			short kindId = 1;
			ServerLog.report(roomId, kindId);
		}
	}
	
	public static void reset() {
		loggedPages.clear();
	}
}
