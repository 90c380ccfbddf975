package unnamed;

import com.veltadex.cloud.CloudTag;
import com.veltadex.qq.mark.BookShelfProxy;

import java.util.Comparator;

public class CloudTagComparator
  implements Comparator
{
  final BookShelfProxy proxy;

  public CloudTagComparator(BookShelfProxy paramBookShelfProxy)
  {
    proxy = paramBookShelfProxy;
  }
  
  @Override
  public int compare(Object paramObject1, Object paramObject2)
  {
    return compareTag((CloudTag)paramObject1, (CloudTag)paramObject2);
  }
  
  public int compareTag(CloudTag paramCloudTag1, CloudTag paramCloudTag2)
  {
    return paramCloudTag1.getWeight() > paramCloudTag2.getWeight() ? 1 : -1;
  }
}
