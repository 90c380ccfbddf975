/*
 * Applies a cloud sync result to the open reader page. It posts handler messages, updates the
 * weight of the page's current CloudTag, and writes the result's time, offset and chapter id into
 * the stored tag for the book. A page size of 100 is checked before the type; types 31 and 32
 * follow separate rules, and any other type is ignored.
 */
package unnamed;

import android.os.Message;

import com.veltadex.IReaderPage;
import com.veltadex.cloud.CloudActionListener;
import com.veltadex.cloud.CloudSynTaskResult;
import com.veltadex.cloud.CloudTag;
import com.veltadex.cloud.CloudTagListDBHandle;

public class CloudSyncResultListener implements CloudActionListener {
    final IReaderPage page;

    public CloudSyncResultListener(IReaderPage page){
        this.page=page;
    }


    @Override
    public void onActionResult(CloudSynTaskResult cloudSynTaskResult, boolean success) {
        if (cloudSynTaskResult.getPageSize() == 100) {
            page.mHandler.sendEmptyMessage(10010);
        } else if (cloudSynTaskResult.getType() == 31) {
            // A type 31 result with page size 0 changes nothing.
            if (cloudSynTaskResult.getPageSize() == 0) {
                return;
            }
            CloudTag currentCloudTag = page.mReaderDataProvider.getCloudTag();
            // When the current tag has no weight yet and the result points at offset 0 or 1 with
            // chapter id 0, only the weight is copied and the stored tag is left untouched.
            if (currentCloudTag.getWeight() == 0 && (cloudSynTaskResult.getOffset() == 1 || cloudSynTaskResult.getOffset() == 0) && cloudSynTaskResult.getChapterId() == 0) {
                currentCloudTag.setWeight(cloudSynTaskResult.getLastTime());
            } else {
                CloudTag resultTag = new CloudTag(cloudSynTaskResult.getBookId(), cloudSynTaskResult.getLastTime());
                resultTag.setSortKey(cloudSynTaskResult.getOffset());
                resultTag.setSecondaryKey(cloudSynTaskResult.getChapterId());
                // The current tag changes only if it is earlier than the result. Its weight then
                // takes the result's time either way, and a negative key comparison also posts
                // message 2000 carrying the result.
                if (currentCloudTag.isEarlierThan(resultTag)) {
                    int rel = currentCloudTag.compareByKeys(resultTag);
                    if (rel >= 0) {
                        currentCloudTag.setWeight(cloudSynTaskResult.getLastTime());
                    } else {
                        currentCloudTag.setWeight(cloudSynTaskResult.getLastTime());
                        Message msg = new Message();
                        msg.what = 2000;
                        msg.obj = cloudSynTaskResult;
                        page.mHandler.sendMessage(msg);
                    }
                }
                // The stored tag is updated even when the current tag was not earlier; a book with
                // no stored tag is skipped.
                CloudTag tag = CloudTagListDBHandle.getInstance(page.getApplicationContext()).findTag(cloudSynTaskResult.getBookId());
                if (tag != null) {
                    tag.setWeight(cloudSynTaskResult.getLastTime());
                    tag.setSortKey(cloudSynTaskResult.getOffset());
                    tag.setSecondaryKey(cloudSynTaskResult.getChapterId());
                    CloudTagListDBHandle.getInstance(page.getApplicationContext()).updateTag(tag);
                }
            }
        } else if (cloudSynTaskResult.getType() == 32) {
            CloudTag tage = new CloudTag(cloudSynTaskResult.getBookId(), cloudSynTaskResult.getLastTime());
            CloudTag curTag = page.mReaderDataProvider.getCloudTag();
            // Type 32 copies the result's time into the current tag without any ordering check.
            curTag.setWeight(tage.getWeight());
            CloudTag tag = CloudTagListDBHandle.getInstance(page.getApplicationContext()).findTag(cloudSynTaskResult.getBookId());
            if (tag != null) {
                tag.setWeight(cloudSynTaskResult.getLastTime());
                tag.setSortKey(cloudSynTaskResult.getOffset());
                tag.setSecondaryKey(cloudSynTaskResult.getChapterId());
                CloudTagListDBHandle.getInstance(page.getApplicationContext()).updateTag(tag);
            }
        }
    }
}
