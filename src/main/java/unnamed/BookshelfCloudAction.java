/*
 * Cloud sync callback for the bookshelf that passes each sync outcome back to the bookshelf's
 * handler. The outcome is wrapped in a DeleteResultNotifier and posted, so the notifier runs on
 * that handler's thread.
 */
package unnamed;

import com.veltadex.cloud.CloudActionWrapper;
import com.veltadex.cloud.CloudSynTaskResult;
import com.veltadex.qq.web.js.JSbookshelf;

public class BookshelfCloudAction extends CloudActionWrapper {
  final String tag;
  final JSbookshelf bookshelf;
  
  public BookshelfCloudAction(JSbookshelf book, String tag) {
    this.bookshelf = book;
    this.tag = tag;
  }
  
  @Override
  protected void onSyncResult(CloudSynTaskResult cloudSynTaskResult, boolean isSuccess) {
    // Nothing is posted while the bookshelf has no handler, so that result is dropped.
    if (JSbookshelf.getHandler(this.bookshelf) != null) {
      JSbookshelf.getHandler2(this.bookshelf).post(new DeleteResultNotifier(this, isSuccess, cloudSynTaskResult));
    }
  }
}
