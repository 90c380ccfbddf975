/*
 * Downloads one cover image for ShelfManager into a temporary file and then renames it to the
 * target. Under the ShelfManager.instance lock, it removes this id from pendingCoverIds whether or
 * not the download worked, and posts a refresh once the last pending cover is done. A failed
 * download leaves the target alone and deletes any partial temp file.
 */
package com.veltadex.qq.shelf;

import android.os.Message;

import com.veltadex.BookUtils;

import java.io.File;

final class DownloadToFileTask implements Runnable {
    final ShelfManager manager;
    private final File target;
    private final long id;
    private final String path;
    private final String url;

    DownloadToFileTask(ShelfManager manager, String path, String url, File target, long id) {
        this.manager = manager;
        this.path = path;
        this.url = url;
        this.target = target;
        this.id = id;
    }

    @Override
    public final void run() {
        try {
            // Writing to path plus ".tmp" keeps partly written data away from the target: a cover
            // at a/b.jpg is first written to a/b.jpg.tmp.
            String tempFilePath = new StringBuilder(String.valueOf(path)).append(".tmp").toString();
            File tempFile = new File(tempFilePath);
            boolean success = BookUtils.writeFile(manager.appContext, tempFilePath, url);
            // Locking on the shared instance makes the removal, the size check and the hasMessages
            // check one step relative to other cover tasks that use the same lock.
            synchronized (ShelfManager.instance) {
                manager.pendingCoverIds.remove(id);
                if (success) {
                    tempFile.renameTo(target);
                    // The id is removed at the start of this block, so a size of 0 means this is the
                    // last pending cover. One delayed 1006 (arg1 = 1) is posted 200 ms later,
                    // unless a 1006 is already queued.
                    if (manager.handler != null && manager.pendingCoverIds.size() == 0 && !manager.handler.hasMessages(1006)) {
                        Message batchMessage = Message.obtain();
                        batchMessage.what = 1006;
                        batchMessage.arg1 = 1;
                        manager.handler.sendMessageDelayed(batchMessage, 200L);
                    }
                } else {
                    if (tempFile.exists())
                        tempFile.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
