package unnamed;

import com.veltadex.config.Log;
import com.veltadex.mark.BookmarkHandle;
import com.veltadex.qq.web.js.JSBookDetailForQQ;
import com.veltadex.utils.Utility;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a per-book status map of shelf and download state and returns it to the page through a
 * JavaScript callback.
 */
public class BookDetailJsonTask implements Runnable {
  final List bookList;
  final JSONObject response;
  final String callbackName;
  final JSBookDetailForQQ bridge;
  
  public BookDetailJsonTask(JSBookDetailForQQ paramJSBookDetailForQQ, List paramList, JSONObject paramJSONObject, String paramString) {
    this.bridge = paramJSBookDetailForQQ;
    this.bookList = paramList;
    this.response = paramJSONObject;
    this.callbackName = paramString;
  }
  
  public void run() {
    try {
      JSONObject localJSONObject1 = new JSONObject();
      List list = this.bookList;
      Iterator localIterator = list.iterator();
      while (localIterator.hasNext())
      {
        // Every element must be a BookDownloadInfo; any other type ends in the error path.
        BookDownloadInfo localBookDownloadInfo = (BookDownloadInfo)localIterator.next();
        JSONObject localJSONObject2 = new JSONObject();
        if (BookmarkHandle.getInstance().getMarkByBookId(localBookDownloadInfo.id) != null) {
          // 1 when the book is already on the bookshelf.
          localJSONObject2.put("isAdd", 1);
        } else {
          localJSONObject2.put("isAdd", 0);
        }
        boolean bool = false;
        // Local files are checked only for type 0 or 1; other types always report isDownload 0.
        if ((localBookDownloadInfo.type == 0) || (localBookDownloadInfo.type == 1)) {
          bool = new File(Utility.getBookDirectory() + File.separator + localBookDownloadInfo.name + "." + localBookDownloadInfo.extension).exists();
          if (!bool){
            // Also accepts a file saved with an empty extension.
            bool = new File(Utility.getBookDirectory() + File.separator + localBookDownloadInfo.name + ".").exists();
          }
        }
        if (!bool) {
          localJSONObject2.put("isDownload", 0);
        } else {
          localJSONObject2.put("isDownload", 1);
        }
        // Keyed by id as a string; a repeated id keeps the last entry. An empty list gives an
        // empty data object.
        localJSONObject1.put(String.valueOf(localBookDownloadInfo.id), localJSONObject2);
      }
      this.response.put("result", "0");
      this.response.put("message", "ok");
      this.response.put("data", localJSONObject1);
      // The callback always receives one JSON string argument, on success and on error.
      this.bridge.callJs(this.callbackName, new String[] { this.response.toString() });
    }
    catch (Exception localException)
    {
      Log.error("JSBookDetailForQQ", "Failed to parse json str");
      try
      {
        this.response.put("result", "2");
        // org.json drops the key when the message is null.
        this.response.put("message", localException.getMessage());
      }
      catch (JSONException localJSONException) {}
      // The callback is still called even if the error fields could not be set.
      this.bridge.callJs(this.callbackName, new String[] { this.response.toString() });
    }
  }
}
