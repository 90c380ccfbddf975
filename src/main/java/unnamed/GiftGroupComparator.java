/*
 * Raw comparator over map entries of gift groups that orders them by latest time, newest first,
 * for sorting an entry list.
 */
package unnamed;

import com.veltadex.gift.GiftGroup;

import java.util.Comparator;
import java.util.Map;

public final class GiftGroupComparator implements Comparator {
  public int compare(Object obj1, Object obj2) {
    return compareGiftGroups((Map.Entry<String, GiftGroup>) obj1, (Map.Entry<String, GiftGroup>) obj2);
  }
  
  public int compareGiftGroups(Map.Entry<String, GiftGroup> groupEntry1, Map.Entry<String, GiftGroup> groupEntry2) {
    // Latest times 5 and 3 return -1, so the group with time 5 sorts ahead; equal times return 0.
    if (groupEntry1.getValue().getLatestTime() > groupEntry2.getValue().getLatestTime()) {
      return -1;
    } else if (groupEntry1.getValue().getLatestTime() == groupEntry2.getValue().getLatestTime()) {
      return 0;
    } else {
      return 1;
    }
  }
}
