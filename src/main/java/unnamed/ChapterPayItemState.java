/*
 * Wraps one OnlineChapterPayItem with the pay list's view state: expanded, visible, forced
 * selection, enabled and a mode. Title and price are read straight from the wrapped item.
 */
package unnamed;

import com.veltadex.pay.chapter.OnlineChapterPayItem;

public class ChapterPayItemState {
    private boolean enabled;
    private boolean expanded;
    private boolean forceSelected;
    private OnlineChapterPayItem item;
    /**
     * Mode defaults to 2, and in that mode purchasability follows the item's download flag rather
     * than the enabled flag.
     */
    private int mode = 2;
    private boolean visible;

    public ChapterPayItemState(OnlineChapterPayItem item) {
        this.item = item;
        this.expanded = false;
        this.visible = true;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setForceSelected(boolean forceSelected) {
        this.forceSelected = forceSelected;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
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
        return this.item.getChapterName();
    }

    public float getPrice() {
        return this.item.getPrice();
    }

    public OnlineChapterPayItem getItem() {
        return this.item;
    }

    /**
     * A purchased item always counts as selected, whatever forceSelected holds.
     */
    public boolean isSelected() {
        return this.forceSelected || this.item.isPurchased();
    }

    public boolean isPurchasable() {
        // Example: mode 0 or 1 returns enabled, which starts as false; mode 2 or any other value
        // returns item.isDownloaded().
        if (this.mode == 0 || this.mode == 1) {
            return this.enabled;
        }
        return this.item.isDownloaded();
    }
}
