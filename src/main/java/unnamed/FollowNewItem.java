package unnamed;

import com.veltadex.bookfollow.FollowNewContent;

/**
 * Follow-update entry ordered by timestamp, so an ascending sort puts the oldest first.
 */
public class FollowNewItem implements Comparable
{
    final FollowNewContent content;
    public String title;
    public long timestamp;
    public String detail;

    @Override
    public int compareTo(Object other) {
        return compareByTime((FollowNewItem) other);
    }

    /**
     * The field defaults are overwritten at once, so a null title or detail argument stays null.
     */
    public FollowNewItem(FollowNewContent followContent, String itemTitle, long itemTime, String itemDetail) {
        title = "";
        timestamp = 0L;
        detail = "";
        content = followContent;
        title = itemTitle;
        timestamp = itemTime;
        detail = itemDetail;
    }

    /**
     * Compares explicitly rather than subtracting, because a long difference may overflow or not
     * fit an int.
     */
    public int compareByTime(FollowNewItem followItem) {
        int index;
        if (timestamp > followItem.timestamp) {
            index = 1;
        } else if (timestamp < followItem.timestamp) {
            index =  -1;
        } else {
            index = 0;
        }
        return index;
    }
}
