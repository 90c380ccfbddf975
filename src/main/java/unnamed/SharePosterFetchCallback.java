/*
 * Fetches a short URL for a share poster. A network error moves the manager to FETCH_FAILED. A
 * response for the book currently in the poster info is parsed for url_short. Storing it moves the
 * manager on to FETCH_READ_TIME, and any parse or storage failure gives FETCH_FAILED.
 */
package unnamed;

import com.veltadex.config.Log;
import com.veltadex.net.BaseCgiTask;
import com.veltadex.net.ReaderCgiNetThreadCallback;
import com.veltadex.net.ReaderCgiResponse;
import com.veltadex.qq.booksns.shareposter.SharePosterManager;

import org.json.JSONObject;

public class SharePosterFetchCallback
  extends ReaderCgiNetThreadCallback
{
  final SharePosterManager manager;
  final long requestId;

  public SharePosterFetchCallback(SharePosterManager sharePosterManager, long bookId)
  {
    manager = sharePosterManager;
    requestId = bookId;
  }
  
  @Override
  public void onError(BaseCgiTask task, String error)
  {
    Log.error(SharePosterManager.getTag(), error);
    SharePosterManager.setFetchStep(manager, SharePosterManager.FetchStep.FETCH_FAILED);
  }
  
  @Override
  public void onResponse(ReaderCgiResponse response)
  {
    // Responses for a book other than the one being shared are ignored
    if (SharePosterManager.getPosterInfo(manager).getBookId() == requestId)
    {
      try
      {
        // If the response has no JSON body, the step becomes FETCH_FAILED without parsing.
        JSONObject json = response.getJsonObject();
        if (json == null) {
          SharePosterManager.setFetchStep(manager, SharePosterManager.FetchStep.FETCH_FAILED);
        } else {
          // Each getJSONObject and getString throws if its key is missing, so any missing level of
          // the path ends up in the catch below.
          String shortUrl = json.getJSONObject("data").getJSONObject("key0").getJSONObject("").getJSONObject("data").getString("url_short");
          // setShortUrl returns whether the URL was accepted, and only an accepted URL moves the
          // fetch on to reading time.
          if (SharePosterManager.setShortUrl(manager, shortUrl)) {
            SharePosterManager.setFetchStep(manager, SharePosterManager.FetchStep.FETCH_READ_TIME);
          } else {
            SharePosterManager.setFetchStep(manager, SharePosterManager.FetchStep.FETCH_FAILED);
          }
        }
      }
      catch (Exception e)
      {
        // Any exception, not just a JSON error, ends the fetch as FETCH_FAILED.
        Log.errorWithThrowable(SharePosterManager.getTag(), "json parse error", e);
        SharePosterManager.setFetchStep(manager, SharePosterManager.FetchStep.FETCH_FAILED);
      }
    }
  }
}
