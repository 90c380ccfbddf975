/*
 * Wraps either an OnlinePackage (type 0) or an OnlineChapterPayItem (type 1) for one row, with a
 * selection flag; the getter for the other kind returns null.
 */
package com.veltadex.online;

import com.veltadex.pay.chapter.OnlineChapterPayItem;

public class OnlineHolder {
    private OnlinePackage packageItem;
    /**
     * Records which constructor was used, and so which getter returns a value.
     */
    private int type;
    private boolean selected;
    private OnlineChapterPayItem payItem;

    public OnlineHolder(final OnlinePackage packageItem) {
        this.packageItem = packageItem;
        this.type = 0;
    }

    public OnlineHolder(final OnlineChapterPayItem payItem) {
        this.payItem = payItem;
        this.type = 1;
    }

    public int getType() {
        return this.type;
    }

    public OnlinePackage getPackage() {
        return this.packageItem;
    }

    public OnlineChapterPayItem getPayItem() {
        return this.payItem;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setSelected(final boolean selected) {
        this.selected = selected;
    }
}
