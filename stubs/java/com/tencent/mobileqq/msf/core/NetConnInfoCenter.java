package com.tencent.mobileqq.msf.core;

/**
 * Stands in for the host app's server clock. With no server to correct it, it is this device's
 * clock.
 */
public class NetConnInfoCenter {

    /** Server time in seconds. */
    public static long getServerTime() {
        return getServerTimeMillis() / 1000L;
    }

    public static long getServerTimeMillis() {
        return System.currentTimeMillis();
    }
}
