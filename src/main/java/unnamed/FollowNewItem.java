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
    public int compareTo(Object anObject) {
        return compareByTime((FollowNewItem) anObject);
    }

    /**
     * The field defaults are overwritten at once, so a null title or detail argument stays null.
     */
    public FollowNewItem(FollowNewContent aFollowNewContent, String s, long l, String s1) {
        title = "";
        timestamp = 0L;
        detail = "";
        content = aFollowNewContent;
        title = s;
        timestamp = l;
        detail = s1;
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
