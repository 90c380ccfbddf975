/*
 * Takes the results of book shelf cloud sync requests and branches on the request URL. A batch
 * delete or a follow update is applied, and then a delayed message goes to the proxy. Any other
 * successful result is a book list: it is merged into the local marks, unpublished flags and gift
 * books, and then message 1006 is posted.
 */
package unnamed;

import android.text.TextUtils;

import com.veltadex.cloud.CloudActionListener;
import com.veltadex.cloud.CloudSynTaskResult;
import com.veltadex.cloud.CloudTag;
import com.veltadex.cloud.CloudTagListDBHandle;
import com.veltadex.config.Log;
import com.veltadex.database.BookMarkCacheHandle;
import com.veltadex.gift.QRGiftBook;
import com.veltadex.mark.BookmarkHandle;
import com.veltadex.mark.Mark;
import com.veltadex.qq.mark.BookShelfProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookShelfCloudSyncListener
  implements CloudActionListener
{
  final BookShelfProxy proxy;

  public BookShelfCloudSyncListener(BookShelfProxy bookShelfProxy)
  {
    proxy = bookShelfProxy;
  }
  
  @Override
  public void onCloudSyncDone(CloudSynTaskResult result, boolean success)
  {
    if ("batdel".equals(result.getUrl()))
    {
      if (success)
      {
        List<Long> bookIds = result.getBookIds();
        proxy.onBooksDeleted(true, result.getPageSize(), bookIds);
      }
      else
      {
        Log.error("BookShelfProxy", "del failed");
      }
      // This is posted whether the delete succeeded or failed, so the proxy is told in both cases.
      BookShelfProxy.sendDelayedMessage(proxy, 1008);
    }
    else if ("updatefollow".equals(result.getUrl()))
    {
      if (!success)
      {
        BookShelfProxy.showToast(proxy, "");
        Log.error("BookShelfProxy", "commit failed");
      }
      else
      {
        // The same id counts go to the bookmark store and to the cloud tag database, which keeps
        // the two stores in agreement.
        BookmarkHandle.getInstance().updateIdCounts(result.getIdCounts());
        CloudTagListDBHandle.getInstance(BookShelfProxy.getAppContext(proxy)).updateIdCounts(result.getIdCounts());
      }
      BookShelfProxy.sendDelayedMessage(proxy, 1013);
    }
    else if (success)
    {
      String origin = result.getOrigin();
      result.getSortOrder();
      BookShelfProxy.updateSecretInfo(proxy, origin);
      // Merging happens only when the page size is 1; for any other size, a successful book list
      // result only updates the secret info.
      if (result.getPageSize() == 1)
      {
        List<CloudTag> cloudTagList = result.getTags();
        Map tagsByBookId = new HashMap<>();
        if ((cloudTagList != null) && (cloudTagList.size() > 0))
        {
          for (CloudTag cloudTag : cloudTagList)
          {
            tagsByBookId.put(cloudTag.getBookId(), cloudTag);
            Log.colorDebug("BookShelfProxy", "synDone: cloudTag list bookid = " + cloudTag.getBookId());
          }
        }
        List localOnlyMarks = new ArrayList<>();
        List skippedTags = new ArrayList<>();
        List appliedTags = new ArrayList<>();
        List<Mark> marks = BookShelfProxy.getBookmarkHandle(proxy).getAllMarks();
        String unPublishBooks = result.getSource();
        Log.colorDebug("BookShelfProxy", "synDone: unPublishBooks = " + unPublishBooks);
        // The source is split on runs of non-digits, so "12,34" gives ["12","34"]. A leading
        // separator adds an empty first element, which never matches a book id.
        List<String> unPublishIds = TextUtils.isEmpty(unPublishBooks) ? Collections.<String>emptyList() : Arrays.asList(unPublishBooks.split("\\D+"));
        for (Mark mark : marks)
        {
          if (mark != null)
          {
            long bookId = mark.getBookId();
            int oldUnPublish = mark.getUnPublish();
            Log.colorDebug("BookShelfProxy", "synDone: markBookId = " + bookId + ", oldUnPublish = " + oldUnPublish);
            // -1 means there is no cloud tag and the book is not listed as unpublished; 1 means
            // listed as unpublished; 0 means a cloud tag was found.
            int newUnPublish = -1;
            if (unPublishIds.contains("" + bookId)) {
              newUnPublish = 1;
            }
            if (tagsByBookId.containsKey(bookId))
            {
              CloudTag cloudTag = (CloudTag)tagsByBookId.get(bookId);
              // The cloud tag is applied unless it matches the mark and the mark was already
              // published (0). Both paths leave newUnPublish at 0.
              if ((!proxy.isMarkChanged(mark, cloudTag)) && (0 == oldUnPublish))
              {
                skippedTags.add(cloudTag);
                newUnPublish = 0;
              }
              else
              {
                appliedTags.add(cloudTag);
                BookmarkHandle.getInstance().applyCloudTag(cloudTag, 0);
                BookMarkCacheHandle.getInstance().applyCloudTag(cloudTag, 0);
                newUnPublish = 0;
              }
            }
            else if (newUnPublish == -1)
            {
              // A mark that has no cloud tag and is not listed as unpublished exists only locally,
              // so it is collected to be synced up.
              localOnlyMarks.add(mark);
            }
            else if (newUnPublish != oldUnPublish)
            {
              // Example: a mark with bookId 34 and old value 0, with source "12,34" and no tag,
              // gets 1; since that differs from 0, both stores are updated.
              BookmarkHandle.getInstance().updateUnPublish(mark.getBookId(), newUnPublish);
              BookMarkCacheHandle.getInstance().updateUnPublish(mark.getBookId(), newUnPublish);
            }
            Log.colorDebug("BookShelfProxy", "synDone: newUnPublish = " + newUnPublish);
          }
        }
        // The result's own tag list is changed here: tags matched to local marks are removed. What
        // remains is the books new to this device, which are added, with the flag true when there
        // were no local marks.
        if (cloudTagList != null)
        {
          cloudTagList.removeAll(skippedTags);
          cloudTagList.removeAll(appliedTags);
          BookShelfProxy.addCloudBooks(proxy, cloudTagList, marks.size() == 0);
        }
        BookShelfProxy.syncMarks(proxy, localOnlyMarks);
        List gifts = result.getGifts();
        Map giftBookMap = BookmarkHandle.getInstance().getGiftBookMap();
        // Gift books that the result already lists are removed from the local gift map, so they
        // are not added twice below.
        for (QRGiftBook giftBook : (List<QRGiftBook>)gifts)
        {
          if (giftBookMap.containsKey(giftBook.getBookId())) {
            giftBookMap.remove(Long.valueOf(giftBook.getBookId()));
          }
        }
        // Each newly added cloud book that still has a local gift entry gets that gift appended to
        // the result's gift list.
        if (cloudTagList != null)
        {
          for (CloudTag cloudTag : cloudTagList)
          {
            if (giftBookMap.containsKey(cloudTag.getBookId())) {
              gifts.add(giftBookMap.get(Long.valueOf(cloudTag.getBookId())));
            }
          }
        }
        if (gifts.size() > 0) {
          BookShelfProxy.saveGiftBooks(proxy, gifts);
        }
        BookShelfProxy.sendDelayedMessage(proxy, 1006);
      }
    }
    else
    {
      BookShelfProxy.showToast(proxy, "");
      Log.error("BookShelfProxy", "get book failed");
    }
  }
}
