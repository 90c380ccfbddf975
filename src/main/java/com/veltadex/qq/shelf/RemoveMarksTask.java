/*
 * Deletes a list of shelf marks in the background for ShelfManager. A LocalMark is deleted from
 * the mark store by id and by book name, its download task is cancelled, the file named by its id
 * is deleted, and for type 4 its online tag is removed. A DownloadMark only has its download task
 * cancelled. Other mark types are skipped. Any exception is logged and ends the loop, so the rest
 * of the list is left as it is.
 */
package com.veltadex.qq.shelf;

import com.veltadex.BookUtils;
import com.veltadex.download.DownloadBookTask;
import com.veltadex.download.DownloadManager;
import com.veltadex.mark.BookmarkManager;
import com.veltadex.mark.DownloadMark;
import com.veltadex.mark.LocalMark;
import com.veltadex.mark.Mark;
import com.veltadex.online.ChapterFileManager;
import com.veltadex.online.OnlineTag;
import com.veltadex.task.state.TaskStateEnum;

import java.io.File;
import java.util.Iterator;
import java.util.List;

final class RemoveMarksTask implements Runnable {
    final ShelfManager manager;
    private final List marks;

    RemoveMarksTask(ShelfManager manager, List marks) {
        this.manager = manager;
        this.marks = marks;
    }

    @Override
    public final void run() {
        try {
            BookmarkManager markmanager;
            DownloadManager downloadmanger;
            DownloadBookTask de;
            BookmarkManager bookmarkManager;
            ChapterFileManager chapterFileManager;
            Iterator marks = this.marks.iterator();
            while (marks.hasNext()) {
                Mark mark = (Mark) marks.next();
                if ((mark instanceof LocalMark)) {
                    markmanager = this.manager.markStore;
                    markmanager.deleteMark(mark.getId());
                    downloadmanger = this.manager.downloadController;
                    // The mark id serves both as the download task key here and as the file path
                    // deleted below.
                    de = DownloadManager.getTaskById(mark.getId());
                    if (de != null)
                        this.manager.downloadManager.cancelTask(de);

                    bookmarkManager = this.manager.markStore;
                    bookmarkManager.deleteMarkByName(mark.getBookName());
                    BookUtils.deleteFile(new File(mark.getId()));
                    // For type 4, the ChapterFileManager tag stored under the mark id is looked up
                    // and removed.
                    if (mark.getType() == 4) {
                        OnlineTag ot = ChapterFileManager.getInstance().getTag(mark.getId());
                        chapterFileManager = ChapterFileManager.getInstance();
                        chapterFileManager.removeTag(ot);
                    }
                } else if ((mark instanceof DownloadMark)) {
                    downloadmanger = this.manager.downloadController;
                    de = DownloadManager.getTaskByBookId(mark.getBookId());
                    // A task in the Installing state is left running; a task in any other state is
                    // cancelled.
                    if ((de != null) && (de.getState() != TaskStateEnum.Installing))
                        this.manager.downloadManager.cancelTask(de);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
