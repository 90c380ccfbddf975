/*
 * Holds one global mutable flag, false at start, which the controller copies into tags.
 */
package com.veltadex.online;

public final class OnlineSwitches {
    public static boolean enabled = false;

    public OnlineSwitches() {
    }
}
