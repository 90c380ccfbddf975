/*
 * Holds one titled, collapsible group of chapter item states for the pay list and tracks whether
 * the group is expanded and visible. Items are appended in order and read back by child position.
 */
package unnamed;

import java.util.ArrayList;

public class ChapterPayGroup {
    private boolean expanded;
    private ArrayList<ChapterPayItemState> items;
    private String title;
    private boolean visible;

    /**
     * The no-title constructor leaves title null and visible false, while the named constructor
     * makes the group visible; both start collapsed.
     */
    public ChapterPayGroup() {
        this.items = new ArrayList<>();
        this.expanded = false;
    }

    public ChapterPayGroup(String name) {
        this.title = name;
        this.items = new ArrayList<>();
        this.expanded = false;
        this.visible = true;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public void toggleExpanded() {
        this.expanded = !this.expanded;
    }

    public boolean isExpanded() {
        return this.expanded;
    }

    public String getTitle() {
        return this.title;
    }

    public void addItem(ChapterPayItemState item) {
        this.items.add(item);
    }

    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Throws IndexOutOfBoundsException for any position outside 0 to getItemCount() minus 1.
     */
    public ChapterPayItemState getItem(int childPosition) {
        return this.items.get(childPosition);
    }
}
