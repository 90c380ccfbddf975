package com.tencent.mobileqq.app;

/**
 * Stands in for the host app's memory helper.
 */
public class MemoryManager {

    /** The heap the process may grow to, in bytes. */
    public static long getAvailClassSize() {
        return Runtime.getRuntime().maxMemory();
    }
}
