/*
 * Single-method callback reporting an add-to-shelf request together with one boolean flag.
 */
package com.veltadex.view;

public interface BookShelfDialog$Add2ShelfCallback {
    void onAddToShelf(boolean post2WXShelf);
}
