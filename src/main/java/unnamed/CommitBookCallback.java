/*
 * Finishes one commit-book sync request: a response is passed to the manager's sync handler and
 * then the book id is dropped from the pending requests, while an error reports the failed task's
 * tid to the manager and leaves the pending entry in place.
 */
package unnamed;

import com.veltadex.cloud.CloudActionManager;
import com.veltadex.cloud.CloudSynCommitBookTask;
import com.veltadex.net.BaseCgiTask;
import com.veltadex.net.ReaderCgiNetThreadCallback;
import com.veltadex.net.ReaderCgiResponse;

public class CommitBookCallback extends ReaderCgiNetThreadCallback {

    final CloudActionManager manager;
    final long bookId;
    public CommitBookCallback(CloudActionManager manager,long bookId){
        this.manager=manager;
        this.bookId=bookId;
    }

    @Override
    public void onResponse(ReaderCgiResponse response) {
        CloudActionManager.handleSyncResponse(manager,response);
        CloudActionManager.getPendingRequests(manager).remove(Long.valueOf(bookId));
    }

    @Override
    public void onError(BaseCgiTask cgiTask, String errmsg) {
        long userId = ((CloudSynCommitBookTask) cgiTask).getTid();
        CloudActionManager.onSyncFailed(manager,userId);
    }
}
