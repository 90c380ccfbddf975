/*
 * Finishes a list-update request. A response goes to the manager's list-update handler and leaves
 * the pending requests as they are. An error reports the task's tid as a failed sync and removes
 * that same tid from the pending requests.
 */
package unnamed;

import com.veltadex.cloud.CloudActionManager;
import com.veltadex.cloud.CloudListUpdateTask;
import com.veltadex.net.BaseCgiTask;
import com.veltadex.net.ReaderCgiNetThreadCallback;
import com.veltadex.net.ReaderCgiResponse;

public class ListUpdateCallback extends ReaderCgiNetThreadCallback {

    final CloudActionManager manager;
    public ListUpdateCallback(CloudActionManager manager){
        this.manager=manager;
    }

    @Override
    public void onResponse(ReaderCgiResponse response) {
        CloudActionManager.handleListUpdateResponse(manager,response);
    }

    @Override
    public void onError(BaseCgiTask cgiTask, String errmsg) {
        long threadId = ((CloudListUpdateTask) cgiTask).getTid();
        CloudActionManager.onSyncFailed(manager,threadId);
        CloudActionManager.getPendingRequests(manager).remove(Long.valueOf(threadId));
    }
}
