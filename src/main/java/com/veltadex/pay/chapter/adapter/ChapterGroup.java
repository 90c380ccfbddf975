/*
 * Holds one titled range of chapter entries along with a group-level check state and enabled flag;
 * the adapter keeps the group flag in step with its children and reads the children by index.
 */
package com.veltadex.pay.chapter.adapter;

import java.util.ArrayList;

final class ChapterGroup {
    /**
     * Raw list whose elements are always ChapterEntry, since addChild is the only way in; getChild
     * casts on the way out.
     */
    private ArrayList children;
    private boolean selected;
    private String title;
    private boolean enabled;

    /**
     * Leaves title null and enabled false, unlike the titled constructor, which enables the group.
     */
    public ChapterGroup() {
        this.children = new ArrayList();
        this.selected = false;
    }

    public ChapterGroup(String title) {
        this.title = title;
        this.children = new ArrayList();
        this.selected = false;
        this.enabled = true;
    }

    public final ChapterEntry getChild(int index) {
        return (ChapterEntry)this.children.get(index);
    }

    public final void addChild(ChapterEntry child) {
        this.children.add(child);
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final void toggleSelected() {
        this.selected = !this.selected;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean isSelected() {
        return this.selected;
    }

    public final String getTitle() {
        return this.title;
    }

    /**
     * Zero for a new group; the adapter treats an empty group as fully downloaded.
     */
    public final int getChildCount() {
        return this.children.size();
    }
}
