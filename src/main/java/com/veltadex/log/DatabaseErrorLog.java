/*
 * Logs a database exception's text with a memory status. The status is "noMemory" when the memory
 * check runs and finds too little, and "unAble" when the check cannot run; with enough memory it
 * returns before any status is added.
 */
package com.veltadex.log;

import com.veltadex.download.MemoryStatus;

import java.util.HashMap;
import java.util.Map;

public class DatabaseErrorLog {
	private static DatabaseErrorLog instance = null;
	
	private DatabaseErrorLog() {
		
	}
	
	public static synchronized DatabaseErrorLog getInstance() {
		if (instance == null) {
			instance = new DatabaseErrorLog();
		}
		return instance;
	}
	
	public void logException(Exception e) {
		Map map = new HashMap();
		map.put("Exception", e.toString() + " || " + e.getMessage());
		String status;
		if (MemoryStatus.isAvailable()) {
			if (!MemoryStatus.hasEnoughMemory(0L)) {
				status = "noMemory";
			} else {
				return;
			}
		} else {
			status = "unAble";
		}
		map.put("Status", status);
	}
}
