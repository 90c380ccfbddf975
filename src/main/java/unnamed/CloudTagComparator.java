/*
 * Comparator that orders CloudTag objects by weight in ascending order; the weights are compared
 * with Long.compare, so large values cannot overflow.
 */
package unnamed;

import com.veltadex.cloud.CloudTag;
import com.veltadex.qq.mark.BookShelfProxy;

import java.util.Comparator;

public class CloudTagComparator
  implements Comparator
{
  final BookShelfProxy proxy;

  public CloudTagComparator(BookShelfProxy bookShelfProxy)
  {
    proxy = bookShelfProxy;
  }
  
  @Override
  public int compare(Object lhs, Object rhs)
  {
    return compareTag((CloudTag)lhs, (CloudTag)rhs);
  }
  
  public int compareTag(CloudTag first, CloudTag second)
  {
    return Long.compare(first.getWeight(), second.getWeight());
  }
}
