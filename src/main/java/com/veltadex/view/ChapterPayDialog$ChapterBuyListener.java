/*
 * Single-method callback signalling a buy action, carrying no arguments and returning nothing.
 */
package com.veltadex.view;

public interface ChapterPayDialog$ChapterBuyListener {
    void onBuy();
}
