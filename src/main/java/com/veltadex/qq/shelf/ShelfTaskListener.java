/*
 * Listens to download task state changes for the shelf. A task newly entering Installing is turned
 * into a bookmark and marked complete, and a delayed 1006 message is scheduled; a task entering
 * Failed only schedules that message.
 */
package com.veltadex.qq.shelf;

import com.veltadex.download.DownloadBookTask;
import com.veltadex.mark.BookmarkManager;
import com.veltadex.task.TaskStateChange;
import com.veltadex.task.TaskStateListener;
import com.veltadex.task.state.TaskStateEnum;

final class ShelfTaskListener
    implements TaskStateListener
{
    final ShelfManager shelf;

    ShelfTaskListener(ShelfManager shelfmanager)
    {
        shelf = shelfmanager;
    }

    @Override
    public final void onTaskStateChanged(TaskStateChange taskSwitch)
    {
        TaskStateEnum state1 = taskSwitch.getNewState();
        TaskStateEnum state2 = taskSwitch.getOldState();
        // Checking the old state keeps a repeated Installing notification from converting and
        // completing the same task twice.
        if ((state1 == TaskStateEnum.Installing) && (state2 != TaskStateEnum.Installing))
        {
            DownloadBookTask task = (DownloadBookTask) taskSwitch.getTask();
            BookmarkManager.convertTaskToMark(task);
            shelf.downloadManager.completeTask(task);
            ShelfManager.requestRefresh(shelf, 1006);
            return;
        }
        if (state1 == TaskStateEnum.Failed)
        {
            ShelfManager.requestRefresh(shelf, 1006);
        }
    }
}
