/*
 * Receives the end of a cloud sync action. When getHandler5 returns non-null, it posts a
 * CloudSyncResultNotifier through getHandler6; the flag argument is not used.
 */
package unnamed;

import com.veltadex.cloud.CloudActionWrapper;
import com.veltadex.cloud.CloudSynTaskResult;
import com.veltadex.qq.web.js.JSbookshelf;

public class CloudSyncCallback extends CloudActionWrapper {

    final JSbookshelf bookshelf;
    final String callbackId;

    public CloudSyncCallback(JSbookshelf qrjsbookshelf, String s) {
        super();
        bookshelf = qrjsbookshelf;
        callbackId = s;
    }

    protected void onActionFinished(CloudSynTaskResult cloudsyntaskresult, boolean flag) {
        if (JSbookshelf.getHandler5(bookshelf) != null)
            JSbookshelf.getHandler6(bookshelf).post(new CloudSyncResultNotifier(this, cloudsyntaskresult));
    }
}
