/*
 * Builds a per-book status report for a JavaScript callback, marking whether each book is
 * bookmarked and whether its file exists in the book directory. The constructor only stores its
 * inputs, and run does all the work. Each entry in the data object is keyed by book id and holds
 * isAdd and isDownload flags of 1 or 0. The response is passed to bridge.callJs on the success
 * path and on the failure path.
 */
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

public class BookDetailJsonTask implements Runnable {
  /**
   * Raw list. Every element must be a BookDownloadInfo, otherwise the cast in run throws and the
   * error reply is sent instead.
   */
  final List bookList;
  final JSONObject response;
  final String callbackName;
  final JSBookDetailForQQ bridge;
  
  public BookDetailJsonTask(JSBookDetailForQQ bridge, List bookList, JSONObject response, String callbackName) {
    this.bridge = bridge;
    this.bookList = bookList;
    this.response = response;
    this.callbackName = callbackName;
  }
  
  public void run() {
    try {
      JSONObject data = new JSONObject();
      Iterator iterator = this.bookList.iterator();
      while (iterator.hasNext())
      {
        BookDownloadInfo book = (BookDownloadInfo)iterator.next();
        JSONObject status = new JSONObject();
        if (BookmarkHandle.getInstance().getMarkByBookId(book.id) != null) {
          status.put("isAdd", 1);
        } else {
          status.put("isAdd", 0);
        }
        boolean downloaded = false;
        // Only types 0 and 1 are looked up on disk, so any other type always reports isDownload 0.
        if ((book.type == 0) || (book.type == 1)) {
          // For name abc and extension txt, this first tries abc.txt in the book directory, then
          // abc with only a trailing dot.
          downloaded = new File(Utility.getBookDirectory() + File.separator + book.name + "." + book.extension).exists();
          if (!downloaded){
            downloaded = new File(Utility.getBookDirectory() + File.separator + book.name + ".").exists();
          }
        }
        if (!downloaded) {
          status.put("isDownload", 0);
        } else {
          status.put("isDownload", 1);
        }
        // The key is the id as a string, so a repeated id replaces the earlier entry.
        data.put(String.valueOf(book.id), status);
      }
      this.response.put("result", "0");
      this.response.put("message", "ok");
      this.response.put("data", data);
      this.bridge.callJs(this.callbackName, new String[] { this.response.toString() });
    }
    catch (Exception e)
    {
      Log.error("JSBookDetailForQQ", "Failed to parse json str");
      try
      {
        // Result 2 together with the exception message marks failure. If even these puts throw,
        // the response is sent as it stands.
        this.response.put("result", "2");
        this.response.put("message", e.getMessage());
      }
      catch (JSONException ignored) {}
      this.bridge.callJs(this.callbackName, new String[] { this.response.toString() });
    }
  }
}
