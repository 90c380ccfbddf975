/*
 * Holds a single static Object named lock that is shared across the class; the class declares no
 * other members.
 */
package com.veltadex.gift;

public class GiftSynTaskManager {
	private static Object lock = new Object();
}
