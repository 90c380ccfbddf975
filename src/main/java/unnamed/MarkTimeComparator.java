/*
 * Raw comparator that orders marks by operate time, with the most recent first.
 */
package unnamed;

import com.veltadex.mark.Mark;

import java.util.Comparator;

public final class MarkTimeComparator implements Comparator {
  public int compare(Object lhs, Object rhs) {
    return compareByOperateTime((Mark) lhs, (Mark) rhs);
  }
  
  public int compareByOperateTime(Mark mark1, Mark mark2) {
    // The operands are swapped, so mark1 at 9 and mark2 at 4 returns -1 and mark1 sorts first.
    long time1 = mark2.getOperateTime();
    long time2 = mark1.getOperateTime();
    
    if (time1 > time2) {
      return 1;
    } else if (time1 < time2) {
      return -1;
    } else {
      return 0;
    }
  }
}
