/*
 * Empty interface for the listener that a GiftSynTask holds; it declares no callbacks.
 */
package com.veltadex.gift;

public interface GiftSynTaskListener {
}
