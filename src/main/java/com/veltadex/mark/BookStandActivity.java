/*
 * Drives the bookshelf screen. It loads marks from MarkStore, adds a web entry, attaches live
 * download tasks and flags the last-read book before handing the array to MarkAdapter. Taps open a
 * book, pause or resume a download, or toggle selection in edit mode. Long taps open a menu whose
 * choices go to onMenuAction. Deletion goes through the cloud: deleteSelected records the chosen
 * marks by book id and sends those ids, and onBooksDeleted maps the confirmed ids back to marks
 * and removes their files, tags and tasks. Results from loaders and the cloud are posted to
 * uiHandler, so UI updates run on the main thread, and the static selectedMarks and editMode hold
 * the selection state that the adapter and click listeners read.
 */
package com.veltadex.mark;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltadex.FileUtils;
import com.veltadex.ReaderBaseActivity;
import com.veltadex.ReaderLauncher;
import com.veltadex.ReaderPage;
import com.veltadex.ad.AdConfig;
import com.veltadex.ad.AdManager;
import com.veltadex.cloud.CloudBook;
import com.veltadex.cloud.CloudCallback;
import com.veltadex.cloud.task.CloudTask;
import com.veltadex.download.DownloadBookTask;
import com.veltadex.download.StorageUtils;
import com.veltadex.online.OnlineTag;
import com.veltadex.online.OnlineTagManager;
import com.veltadex.qq.QQIntegration;
import com.veltadex.stat.StatReporter;
import com.veltadex.stat.StatUtil;
import com.veltadex.task.TaskManagers;
import com.veltadex.task.state.TaskStateEnum;
import com.veltadex.view.LoadingDialog;
import com.veltadex.view.ReaderToast;
import com.veltadex.view.TitleBar;
import com.veltadex.view.linearmenu.LinearMenu;
import com.veltadex.web.WebBrowser;
import com.veltadex.web.WebBrowserForContents;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click and long-click listener for MarkAdapter and as the loader callback; the loader
 * callback forwards each result through onResult to uiHandler.
 */
public class BookStandActivity extends ReaderBaseActivity implements View.OnCreateContextMenuListener, com.veltadex.loader.LoaderCallback, OnMarkClickListener, OnMarkLongClickListener {
    /**
     * These message codes match the literal what values posted to uiHandler elsewhere in this
     * class, such as 103 in reloadMarks, 305 in onResume and 309 in onBooksDeleted; the literals
     * are written out, so a change here must be made there too.
     */
    private final int codeNone = 0;
    private final int codeOpenBook = 101;
    private final int codeInstalling = 103;
    protected final int stateFirst = 1;
    protected final int stateSecond = 2;
    private final int typeDownload = 4;
    private final int typeLocal = 5;
    private final int codeRefresh = 104;
    private final int codeSave = 304;
    private final int codeQQLogin = 305;
    private final int codeSync = 306;
    private final int codeSyncDone = 307;
    private final int codeRead = 308;
    private final int codeDeleted = 309;
    private final int codeTagged = 310;
    private final int codeUnknown = 311;
    private Mark currentMark = null;
    private com.veltadex.view.linearmenu.LinearMenu contextMenu;
    com.veltadex.download.BookDownloadManager downloadManager = null;
    com.veltadex.download.DownloadTaskRegistry downloadTaskManager = new com.veltadex.download.DownloadTaskRegistry();
    /**
     * Bundle keys under which reloadMarks sends the new LocalMark and its task with the code 103
     * message.
     */
    private final String markTag = "tag_ml";
    private final String taskTag = "tag_dt";
    private final int requestCode = 10001;
    Context appContext;
    com.veltadex.loader.DataLoader dataLoader = null;
    /**
     * Holds a two-character label; updateDeleteCount trims it back to length 2 before each append,
     * so counts never pile up in the text.
     */
    private StringBuffer countBuffer = new StringBuffer("删除");
    /**
     * Set to 1 in onCreate and left for other code to read.
     */
    public static byte activeFlag = 0;
    /**
     * headerShifted records whether enterEditMode slid the list with an animation, so exitEditMode
     * knows whether the header must be brought back after a delay.
     */
    boolean headerShifted = false;
    boolean animationCancelled = false;
    /**
     * Only half of this value is used, as the length of the slide animation in enterEditMode.
     */
    int animationDuration = 1000;
    private boolean marginApplied = false;
    private DisplayMetrics displayMetrics;
    MarkAdapter markAdapter;
    ListView listView;
    /**
     * Replaced by the store's list in reloadMarks, so any other code that keeps a reference to the
     * old list loses track after a reload.
     */
    List markList = new ArrayList();
    Mark[] marks;
    TextView headerTitle;
    TextView headerSubtitle;
    ImageView headerImage;
    SoftReference softRef;
    /**
     * sortedMarks is the same array object as marks, not a copy; reloadMarks swaps entries in it
     * in place.
     */
    private Mark[] sortedMarks = null;
    /**
     * Index that markLastRead returned on the previous reload, compared on each reload to count
     * changes of the last-read book.
     */
    private int lastReadIndex;
    Handler uiHandler = new BookStandHandler(this);
    long lastUpdateTime = 0L;
    /**
     * Registered for every task state in onResume and removed in onPause, so download updates
     * reach this screen only while it is in the foreground.
     */
    private com.veltadex.task.TaskStateListener taskStateListener = new DownloadStateListener(this);
    /**
     * Filled by deleteSelected and read by onBooksDeleted. deletingMarkMap is keyed by book id as
     * a Long, because the cloud reports deletions by id and not by Mark object.
     */
    final List deletingMarks = new ArrayList();
    final List deletingIds = new ArrayList();
    final Map deletingMarkMap = new HashMap();
    /**
     * Built in onResume only when the ad config asks for a header; stays null otherwise, and the
     * edit-mode animations are skipped then.
     */
    RelativeLayout headerView = null;
    TitleBar toolBar;
    View normalTitleBar;
    View editTitleBar;
    /**
     * Static, so every instance and the adapter share one selection; it is cleared on entering and
     * leaving edit mode and when a single book is deleted from the menu.
     */
    static List selectedMarks = new ArrayList();
    private View cancelButton;
    private View deleteButton;
    private TextView deleteLabel;
    private ImageView deleteIcon;
    private View footerView;
    private TextView selectAllText;
    private TextView deleteCountText;
    /**
     * 1 means edit mode and 0 means normal mode. Only enterEditMode and exitEditMode change it.
     */
    static int editMode = 0;
    private View qqLoginButton;
    private LoadingDialog deleteProgressDialog;
    private ReaderToast tipDialog;
    private CloudCallback cloudCallback = null;
    MarkStore markStore;
    /**
     * Sorts cloud books in mergeCloudBooks before they are saved, which sets the order in which
     * their marks are added to the store.
     */
    Comparator bookComparator = new CloudBookComparator(this);

    static boolean isEditMode() {
        return editMode == 1;
    }

    // Flags the most recently read mark and returns its index, or -1.
    private static int markLastRead(Mark[] markArr) {
        // l starts at 0, so only a mark with a positive read time can be chosen; with no such mark
        // i stays -1 and every flag is cleared.
        long l = 0;
        int i = -1;
        if (markArr != null && markArr.length > 0) {
            int i2 = 0;
            // A strict greater-than keeps the first of equal times: read times {5, 9, 9} give
            // index 1.
            while (i2 < markArr.length) {
                Mark mark = markArr[i2];
                if (mark.getReadTime() > l) {
                    l = mark.getReadTime();
                    i = i2;
                }
                i2++;
            }
            // The second pass sets the flag on every mark, so at most one mark is flagged as last
            // read.
            for (i2 = 0; i2 < markArr.length; i2++) {
                if (i == i2) {
                    markArr[i2].setLastRead(true);
                } else {
                    markArr[i2].setLastRead(false);
                }
            }
        }
        return i;
    }

    /**
     * Drops the mark from the list, flags the last read again among the rest, then removes it from
     * the adapter and refreshes the footer state.
     */
    static void removeMark(BookStandActivity activity, Mark mark) {
        activity.markList.remove(mark);
        // A new array is built only to run markLastRead; it holds the same Mark objects the
        // adapter shows, so the flags it sets are the ones the adapter sees.
        Mark[] marks = new Mark[activity.markList.size()];
        activity.markList.toArray(marks);
        markLastRead(marks);
        activity.markAdapter.removeMark(mark);
        activity.refreshList();
    }

    /**
     * Delegates to the store; nothing on screen changes until the next reload.
     */
    static void updateMarks(BookStandActivity activity, List list) {
        activity.markStore.updateMarks(list);
    }

    // Adds the books from the cloud shelf and removes the marks that were deleted there.
    static void mergeCloudBooks(BookStandActivity activity, List list, List cloudBooks) {
        // Sorting first makes the store receive the new marks in comparator order.
        Collections.sort(cloudBooks, activity.bookComparator);
        for (CloudBook book : (List<CloudBook>) cloudBooks) {
            String bookId = String.valueOf(book.getBookId());
            String bookName = book.getBookName();
            String author = book.getAuthor();
            String coverUrl = book.getCoverUrl();
            int chapterIndex = book.getChapterIndex();
            int chapterCount = book.getChapterCount();
            String latestChapterName = book.getLatestChapterName();
            String sourceId = book.getSourceId();
            int bookStatus = book.getBookStatus();
            int payType = book.getPayType();
            long chapterOffset = book.getChapterOffset();
            // The tag is keyed by the book id as a string; it is saved before the mark is built
            // because the mark's path comes from tag.getPath().
            OnlineTag tag = new OnlineTag(String.valueOf(bookId), "", 0L);
            tag.setBookName(bookName).setAuthor(author).setDescription("").setChapterIndex(chapterIndex)
                    .setCoverUrl(coverUrl).setStartChapter(0).setChapterCount(chapterCount).setReadState(0)
                    .setSourceId(sourceId).setLatestChapterName(latestChapterName).setBookStatus(bookStatus)
                    .setPayType(payType);
            tag.setChapterOffset(chapterOffset);
            tag.setLastReadTime(System.currentTimeMillis());
            OnlineTagManager.getInstance().saveTag(tag);
            // Type 4 is the type that onMarkClick and deleteMarks handle as an online book opened
            // through its saved tag, not through a file.
            LocalMark mark = new LocalMark(bookName, tag.getPath(), 0L, 4, false);
            mark.setPercentStr("0.0%").setAuthor(author).setDescriptionStr("");
            // A book at chapter 1 with offset 0 has not been started, so it is marked to open on
            // the head page; onMarkClick passes this value as the inheadpage extra.
            if (chapterIndex == 1 && chapterOffset == 0L) {
                mark.setStarPointStr("headpage");
            }
            mark.setHasNewContent(false);
            mark.setIconPrepared(false);
            mark.setId(tag.getBookId());
            // The mark is flagged as synced and carries the numeric book id, which deleteSelected
            // later sends back to the cloud.
            mark.setSynBookQQ(1);
            mark.setBookId(Long.valueOf(tag.getBookId()));
            MarkStore.getInstance().addMark(mark);
        }
        // Marks leave markList only if the store deletion succeeds; on an empty or null list, or a
        // failed store call, nothing is removed and no cleanup thread starts.
        if (list != null && list.size() != 0 && activity.markStore.deleteMarks(list)) {
            for (Mark mark : (List<Mark>) list) {
                if (mark instanceof LocalMark) {
                    activity.markList.remove(mark);
                    continue;
                }
                // A download that is still installing stays in the list, because its mark is about
                // to be replaced by a local one.
                if (mark instanceof DownloadMark
                        && ((DownloadMark) mark).getDownloadTask().getState() != TaskStateEnum.Installing) {
                    activity.markList.remove(mark);
                }
            }
            // The cleanup for the deleted marks runs on a new plain thread, off the UI thread.
            new Thread(new MarkCleanupRunnable(activity, list)).start();
        }
    }

    /**
     * Marks every adapter item whose id matches one of ids, ignoring case, as having new content;
     * only the first match per id is marked, and with an empty adapter nothing is refreshed. For
     * ids {"a"} and items "A", "b", only "A" is flagged.
     */
    static void markNewContent(BookStandActivity activity, String[] ids) {
        int count = activity.markAdapter.getMarkCount();
        int length = ids.length;
        if (count > 0) {
            for (int i = 0; i < length; i++) {
                String id = ids[i];
                for (int i2 = 0; i2 < count; i2++) {
                    Mark item = (Mark) activity.markAdapter.getItem(i2);
                    if (item != null && item.getId().equalsIgnoreCase(id)) {
                        item.setHasNewContent(true);
                        break;
                    }
                }
            }
            activity.refreshList();
        }
    }

    /**
     * Opens the in-app web content page, with the account parameters from AccountUtil appended to
     * the query string.
     */
    static void openAccountPage(BookStandActivity activity) {
        Intent intent = new Intent();
        intent.setClass(activity.appContext, WebBrowserForContents.class);
        intent.putExtra("com.qq.reader.WebContent",
                "https://account.example/android/account?" + com.veltadex.common.AccountUtil.getAccountParams(activity.appContext));
        activity.startActivity(intent);
    }

    /**
     * Switches to edit mode: hides the web entry, resets the shared selection, disables both
     * title-bar buttons and then hides the header view if there is one.
     */
    static void enterEditMode(BookStandActivity activity) {
        com.veltadex.common.UiState.showGoToWebMark = false;
        editMode = 1;
        activity.normalTitleBar.setVisibility(0);
        activity.editTitleBar.setVisibility(8);
        if (selectedMarks != null) {
            selectedMarks.clear();
        }
        activity.toolBar.setLeftButtonEnabled(false);
        activity.toolBar.setRightButtonEnabled(false);
        activity.updateDeleteCount();
        activity.markAdapter.notifyDataSetChanged();
        if (activity.headerView != null) {
            activity.headerShifted = false;
            activity.animationCancelled = false;
            int height = activity.headerView.getHeight();
            int barHeight = activity.toolBar.getView().getHeight();
            // Only the first two slots are filled by getLocationInWindow; index 1 is the header's
            // y position.
            int[] location = new int[5];
            activity.headerView.getLocationInWindow(location);
            Rect rect = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            // top is the header's y position measured from the top of the visible frame, so the
            // status bar does not count.
            int top = location[1] - rect.top;
            // Slide the list up so that the header view is hidden.
            if (top > barHeight - height) {
                activity.headerShifted = true;
                // For header height 120, bar height 80 and top 50: 50 > 80 - 120, so the list
                // slides up by 120 - (80 - 50) = 90 pixels.
                TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F, 0.0F, -(height - (barHeight - top)));
                animation.setDuration(activity.animationDuration / 2);
                // The listener gets the header height so it can finish the hide once the slide
                // ends.
                animation.setAnimationListener(new EditAnimationListener(activity, height));
                activity.listView.startAnimation(animation);
            } else {
                // The header is already scrolled behind the bar, so a negative top padding hides
                // it at once with no animation.
                activity.listView.setPadding(0, -height, 0, 0);
            }
        }
    }

    /**
     * Redraws the list, then shows the footer and enables delete only when at least one real book
     * is on the shelf.
     */
    final void refreshList() {
        if (markAdapter != null) {
            markAdapter.notifyDataSetChanged();
            try {
                if (markAdapter != null) {
                    // With the web entry shown, one item counts as zero books: a count of 1 gives
                    // 0 and hides the footer.
                    int c = markAdapter.getMarkCount();
                    // The web entry is not counted as a book.
                    if (c <= 0) {
                        c = 0;
                    } else if (com.veltadex.common.UiState.showGoToWebMark) {
                        c -= 1;
                    }
                    if (c > 0) {
                        // The footer view is created in onResume; an exception from the footer
                        // update is caught and ignored, after the list has already been redrawn.
                        footerView.setVisibility(0);
                        this.deleteLabel.setTextColor(-16777216);
                        this.deleteIcon.setBackgroundResource(2130837607);
                        this.deleteButton.setEnabled(true);
                    } else {
                        footerView.setVisibility(4);
                        this.deleteLabel.setTextColor(-5395027);
                        this.deleteIcon.setBackgroundResource(2130837608);
                        this.deleteButton.setEnabled(false);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Reuses one toast object, creating it on the first call, so repeated tips replace the text
     * instead of stacking.
     */
    private void showTip(String str) {
        if (this.tipDialog == null) {
            this.tipDialog = ReaderToast.create(this, "", 1);
        }
        this.tipDialog.setMessage(str);
        this.tipDialog.show();
    }

    /**
     * Leaves edit mode: restores the web entry and title-bar buttons, and clears the selection and
     * all deletion state.
     */
    final void exitEditMode() {
        com.veltadex.common.UiState.showGoToWebMark = true;
        editMode = 0;
        this.normalTitleBar.setVisibility(8);
        this.editTitleBar.setVisibility(0);
        this.toolBar.setLeftButtonEnabled(true);
        this.toolBar.setRightButtonEnabled(true);
        if (selectedMarks != null) {
            selectedMarks.clear();
        }
        this.deletingMarks.clear();
        this.deletingIds.clear();
        this.deletingMarkMap.clear();
        this.markAdapter.notifyDataSetChanged();
        if (this.headerView != null) {
            // If the slide from enterEditMode is still running, it is cancelled and the padding is
            // left as it is; animationCancelled is set before clearAnimation so it is already true
            // when the animation stops.
            Animation animation = this.listView.getAnimation();
            if (animation == null || !animation.hasStarted()) {
                int height = this.headerView.getHeight();
                if (this.headerShifted) {
                    this.listView.setPadding(0, 0, 0, 0);
                    // When the list was slid, the header is restored after 100 ms by
                    // HeaderRestoreRunnable, which gets the header height.
                    this.listView.postDelayed(new HeaderRestoreRunnable(this, height), 100);
                    return;
                }
                this.listView.setPadding(0, 0, 0, 0);
                return;
            }
            this.animationCancelled = true;
            this.listView.clearAnimation();
        }
    }

    /**
     * Disables the count button when nothing is selected; otherwise shows the label with the
     * count, e.g. three selected marks give the label followed by "(3)".
     */
    final void updateDeleteCount() {
        int size = selectedMarks.size();
        if (size == 0) {
            this.deleteCountText.setEnabled(false);
            this.deleteCountText.setText("删除");
            return;
        }
        this.deleteCountText.setEnabled(true);
        this.countBuffer.setLength(2);
        this.deleteCountText.setText(this.countBuffer.append("(").append(size).append(")").toString());
    }

    /**
     * Only marks whose store deletion succeeds are touched. A local mark also loses its bookmarks,
     * any download task found under its id, its book data (looked up by name), the file at its id
     * path and, for type 4, its online tag. A download mark is removed with its task unless the
     * task is installing.
     */
    private void deleteMarks(List list) {
        for (Mark mark : (List<Mark>) list) {
            if (this.markStore.deleteMark(mark.getId())) {
                if (mark instanceof LocalMark) {
                    this.markList.remove(mark);
                    this.markStore.deleteBookmarks(mark.getId());
                    DownloadBookTask task = this.downloadTaskManager.findTask(mark.getId());
                    if (task != null) {
                        this.downloadManager.remove(task);
                    }
                    this.markStore.deleteBookData(mark.getBookName());
                    FileUtils.deleteFile(new File(mark.getId()));
                    if (mark.getType() == 4) {
                        OnlineTag tag = OnlineTagManager.getInstance().getTag(mark.getId());
                        OnlineTagManager.getInstance().removeTag(tag);
                    }
                } else if (mark instanceof DownloadMark) {
                    DownloadBookTask downloadTask = ((DownloadMark) mark).getDownloadTask();
                    if (downloadTask.getState() != TaskStateEnum.Installing) {
                        this.markList.remove(mark);
                        this.downloadManager.remove(downloadTask);
                    }
                }
            }
        }
    }

    /**
     * Snapshots the selection and asks the cloud to delete those books; the local removal happens
     * later in onBooksDeleted. It returns at once when nothing is selected.
     */
    final void deleteSelected() {
        Log.e("Bookstand", "delSelectMark");
        if (selectedMarks.size() == 0) {
            return;
        }
        // A dialog that is already showing is kept, so repeated calls do not open a second one.
        if (this.deleteProgressDialog == null || !this.deleteProgressDialog.isShowing()) {
            this.deleteProgressDialog = LoadingDialog.open(this, "正在删除，请稍候...", false);
        }
        this.deletingMarks.clear();
        this.deletingIds.clear();
        this.deletingMarkMap.clear();
        for (Mark mark : (List<Mark>) selectedMarks) {
            if (mark != null) {
                this.deletingMarks.add(mark);
                // Null selections are skipped. Two marks with the same book id leave only the
                // later one in the map, so only that one can be removed when the id is confirmed.
                this.deletingMarkMap.put(Long.valueOf(mark.getBookId()), mark);
            }
        }
        if (this.deletingMarks.size() > 0) {
            List arrayList = new ArrayList();
            for (Mark mark : (List<Mark>) this.deletingMarks) {
                arrayList.add(Long.valueOf(mark.getBookId()));
            }
            // The marks are removed locally once the cloud confirms the deletion.
            CloudTask deleteTask = new com.veltadex.cloud.task.DeleteBooksTask(arrayList);
            // requesterId is this activity's hashCode, the same key used to register cloudCallback
            // in onCreate.
            deleteTask.requesterId = hashCode();
            com.veltadex.cloud.CloudService.getInstance(getApplicationContext()).execute(deleteTask, this.cloudCallback);
        }
    }

    @Override
    public final void onMarkClick(int i) {
        // In embedded mode the first check consumes every tap, so none of the branches below runs.
        if (!openInQQ(i)) {
            Object item = this.markAdapter.getItem(i);
            if (item != null && (item instanceof Mark)) {
                Mark mark = (Mark) item;
                if (isEditMode()) {
                    // In edit mode a tap toggles membership in the shared selection, then redraws
                    // and updates the count label.
                    if (selectedMarks.contains(mark)) {
                        selectedMarks.remove(mark);
                    } else {
                        selectedMarks.add(mark);
                    }
                    this.markAdapter.notifyDataSetChanged();
                    updateDeleteCount();
                } else if (mark instanceof GoToWebMark) {
                    startActivity(new Intent(this, WebBrowser.class));
                    com.veltadex.stat.StatUtil.onEvent(96, 0);
                } else if (mark instanceof LocalMark) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    String id = mark.getId();
                    // Type 4 always opens through its online tag, even if a file with that id
                    // exists; any other mark whose file is missing only gets a toast.
                    if (!new File(id).exists() || 4 == mark.getType()) {
                        if (4 == mark.getType()) {
                            id = mark.getId();
                            OnlineTag tag = OnlineTagManager.getInstance().getTag(id);
                            bundle.putString("filepath", mark.getId());
                            bundle.putString("filename", mark.getBookName());
                            intent.putExtras(bundle);
                            intent.putExtra("com.qq.reader.OnlineTag", tag);
                            intent.putExtra("com.qq.reader.fromonline", true);
                            intent.putExtra("com.qq.reader.inheadpage", mark.getStarPointStr());
                            ReaderLauncher.open(intent, this);
                        } else {
                            ReaderToast.create(this, "没有找到本书，请检查SDCard", 0).show();
                        }
                    } else {
                        bundle.putString("filepath", mark.getId());
                        bundle.putString("filename", mark.getBookName());
                        bundle.putString("fileauthor", mark.getAuthor());
                        bundle.putInt("fileencode", mark.getEncoding());
                        intent.putExtras(bundle);
                        ReaderLauncher.open(intent, this);
                    }
                } else if (mark instanceof DownloadMark) {
                    DownloadBookTask downloadTask2 = ((DownloadMark) mark).getDownloadTask();
                    if (downloadTask2 != null) {
                        // Active or waiting downloads are paused, failed or paused ones resume,
                        // and a finished one opens in ReaderPage, or restarts if its file has
                        // gone. A null task does nothing.
                        switch (downloadTask2.getState()) {
                            case Prepared:
                            case DeactivePrepared:
                            case Started:
                            case DeactiveStarted:
                                this.downloadManager.pause(downloadTask2);
                                return;
                            case Failed:
                            case Paused:
                                // Clearing the icon-only flag makes the resumed task fetch the
                                // whole book.
                                if (downloadTask2.getIsOnlyDownLoadIcon()) {
                                    downloadTask2.setIsOnlyDownLoadIcon(false);
                                }
                                this.downloadManager.resume(downloadTask2);
                                return;
                            case InstallCompleted:
                                String filePath = downloadTask2.getFilePath();
                                if (new File(filePath).exists()) {
                                    Intent intent2 = new Intent();
                                    Bundle bundle2 = new Bundle();
                                    bundle2.putString("filepath", downloadTask2.getFilePath());
                                    bundle2.putString("filename", downloadTask2.getFullName());
                                    bundle2.putString("fileauthor", downloadTask2.getAuthor());
                                    intent2.putExtras(bundle2);
                                    intent2.setClass(this, ReaderPage.class);
                                    ReaderLauncher.open(intent2, this);
                                    return;
                                }
                                downloadTask2.reStart();
                                return;
                            default:
                                return;
                        }
                    }
                } else {
                    ReaderToast.create(this, "该状态暂不支持。", 1).show();
                }
            }
        }
    }

    @Override
    public final boolean onMarkLongClick(int i) {
        if (isEditMode()) {
            return true;
        }
        if (openInQQ(i)) {
            return true;
        }
        Mark mark = (Mark) this.markAdapter.getItem(i);
        if (mark == null) {
            return false;
        }
        if (mark instanceof GoToWebMark) {
            return true;
        }
        this.currentMark = mark;
        this.contextMenu = new LinearMenu(this);
        this.contextMenu.setTitle(this.currentMark.getBookShortName());
        if (mark instanceof LocalMark) {
            this.contextMenu.addItem(1, "删除图书");
            this.contextMenu.addItem(2, "取消");
        } else if (mark instanceof DownloadMark) {
            DownloadBookTask downloadTask = ((DownloadMark) mark).getDownloadTask();
            if (downloadTask != null) {
                TaskStateEnum state = downloadTask.getState();
                // Only Paused or Failed get the resume item (4) and only Prepared or Started get
                // the pause item (5); the Deactive states get neither, only delete and cancel.
                if (state == TaskStateEnum.Paused || state == TaskStateEnum.Failed) {
                    this.contextMenu.addItem(4, "继续下载");
                } else if (state == TaskStateEnum.Prepared || state == TaskStateEnum.Started) {
                    this.contextMenu.addItem(5, "暂停");
                }
            }
            this.contextMenu.addItem(1, "删除图书");
            this.contextMenu.addItem(2, "取消");
        }
        // Menu choices reach onMenuAction with the item ids added above.
        this.contextMenu.setOnMenuItemClickListener(new MarkMenuListener(this));
        this.contextMenu.show();
        StatUtil.onEvent(8, 0);
        return true;
    }

    // When embedded in QQ, a tap hands the book over to the bridge activity.
    private boolean openInQQ(int i) {
        if (!QQIntegration.isEmbedded()) {
            return false;
        }
        Mark mark = (Mark) this.markAdapter.getItem(i);
        if (mark != null) {
            Intent intent = QQIntegration.createBookIntent(mark.getBookId(), mark.getBookShortName());
            intent.setType("action_more");
            intent.setClassName(getOutActivity(), "com.veltadex.QRBridgeActivity");
            startActivity(intent);
            finish();
        }
        return true;
    }

    /**
     * Called on the loader's side; wrapping the result in a Message moves the work to uiHandler,
     * with the result code as what.
     */
    @Override
    public final void onResult(int i, Object obj) {
        Message message = new Message();
        message.what = i;
        message.obj = obj;
        this.uiHandler.sendMessage(message);
    }

    /**
     * Acts on currentMark, set by the last long press. Ids: 1 deletes, 2 dismisses, 4 resumes (or
     * pauses, or restarts, by state) and 5 pauses. It returns false only when no mark was
     * long-pressed.
     */
    public final boolean onMenuAction(int i) {
        if (this.currentMark == null) {
            return false;
        }
        DownloadBookTask downloadTask;
        switch (i) {
            case 1:
                if (this.currentMark != null) {
                    // The static selection is reset to this mark alone, so deleteSelected deletes
                    // only it.
                    selectedMarks.clear();
                    selectedMarks.add(this.currentMark);
                    deleteSelected();
                    break;
                }
                break;
            case 2:
                this.contextMenu.dismiss();
                break;
            case 4:
                if (this.currentMark instanceof DownloadMark) {
                    downloadTask = ((DownloadMark) this.currentMark).getDownloadTask();
                    if (downloadTask != null) {
                        switch (downloadTask.getState()) {
                            case Prepared:
                            case DeactivePrepared:
                            case Started:
                            case DeactiveStarted:
                                this.downloadManager.pause(downloadTask);
                                break;
                            case Failed:
                            case Paused:
                                if (downloadTask.getIsOnlyDownLoadIcon()) {
                                    downloadTask.setIsOnlyDownLoadIcon(false);
                                }
                                this.downloadManager.resume(downloadTask);
                                break;
                            case InstallCompleted:
                                String filePath = downloadTask.getFilePath();
                                if (!new File(filePath).exists()) {
                                    downloadTask.reStart();
                                    break;
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
                break;
            case 5:
                if (this.currentMark != null && (this.currentMark instanceof DownloadMark)) {
                    downloadTask = ((DownloadMark) this.currentMark).getDownloadTask();
                    this.downloadManager.pause(downloadTask);
                    break;
                }
        }
        return true;
    }

    /**
     * Rebuilds the shelf from the store on every resume. It must run after the download manager
     * has its tasks, because running downloads are matched to marks here.
     */
    public final void reloadMarks() {
        if (this.markAdapter.getMarkCount() > 0) {
            this.markAdapter.clear();
        }
        if (this.markList.size() > 0) {
            this.markList.clear();
        }
        this.markList = this.markStore.getAllMarks();
        if (!QQIntegration.isEmbedded()) {
            // The web entry is the last item, which is why refreshList subtracts one from the
            // count while it is shown.
            Mark goToWebMark = new GoToWebMark("", -1, "", "");
            this.markList.add(goToWebMark);
        }
        this.marks = new Mark[this.markList.size()];
        this.markList.toArray(this.marks);
        if (this.marks != null && this.marks.length > 0) {
            this.sortedMarks = this.marks;
            // Attach the running download tasks to their marks.
            List tasks = this.downloadManager.getTasks();
            if (tasks != null && tasks.size() != 0) {
                for (int i = 0; i < tasks.size(); i++) {
                    DownloadBookTask task = (DownloadBookTask) tasks.get(i);
                    // A task matches a type 3 mark whose id equals the task's file path; the inner
                    // loop stops at the first match, so each task binds to one mark at most.
                    for (int i2 = 0; i2 < this.sortedMarks.length; i2++) {
                        if (this.sortedMarks[i2].getType() == 3 && task.getFilePath().equals(this.sortedMarks[i2].getId())) {
                            // An installing task turns its mark into a LocalMark in the array at
                            // once and posts message 103 with both objects, so the handler
                            // finishes the swap on the UI thread.
                            if (task.getState() == TaskStateEnum.Installing) {
                                LocalMark localMark = MarkStore.toLocalMark(task);
                                this.sortedMarks[i2] = localMark;
                                Message message = new Message();
                                message.what = 103;
                                Bundle bundle = new Bundle();
                                bundle.putSerializable(this.markTag, localMark);
                                bundle.putSerializable(this.taskTag, task);
                                message.setData(bundle);
                                this.uiHandler.sendMessage(message);
                            } else {
                                task.setIconPrepared(true);
                                this.sortedMarks[i2].setOperateTime(task.getCreateTime());
                                ((DownloadMark) this.sortedMarks[i2]).setDownloadTask(task);
                            }
                            break;
                        }
                    }
                }
            }
            int lastRead = markLastRead(this.sortedMarks);
            // Counts a change of last-read book only when statistics are on; the first reload
            // compares against the default 0.
            if (lastRead != this.lastReadIndex && StatUtil.enabled) {
                StatUtil.lastReadChangeCount++;
            }
            this.lastReadIndex = lastRead;
            this.markAdapter.setMarks(this.sortedMarks);
            // The count includes the web entry when it is shown. With no marks at all, the adapter
            // keeps its cleared state and the count is not updated.
            com.veltadex.stat.StatUtil.bookCount = this.marks.length;
        }
    }

    /**
     * Closes the deletion dialog only if it is showing, so calling it twice is harmless.
     */
    public final void dismissDeleteDialog() {
        if (this.deleteProgressDialog != null && this.deleteProgressDialog.isShowing()) {
            this.deleteProgressDialog.cancel();
        }
    }

    /**
     * Receives the book ids the cloud confirmed as deleted; ids not in deletingMarkMap, such as
     * those from an earlier request, are ignored.
     */
    public final void onBooksDeleted(List list) {
        if (list != null && list.size() > 0) {
            List arrayList = new ArrayList();
            Iterator it = list.iterator();
            while (it.hasNext()) {
                Mark mark = (Mark) this.deletingMarkMap.get(Long.valueOf(((Long) it.next()).longValue()));
                if (mark != null) {
                    arrayList.add(mark);
                }
            }
            deleteMarks(arrayList);
        }
        // Message 309 is posted even for an empty or null list, so the handler always runs once
        // after a delete request returns.
        Message message = Message.obtain();
        message.what = 309;
        message.arg1 = 1;
        this.uiHandler.sendMessage(message);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        com.veltadex.ReaderState.setReading(false);
        this.appContext = getApplicationContext();
        // The download manager must be fetched before anything below uses it; init is called on it
        // further down.
        this.downloadManager = (com.veltadex.download.BookDownloadManager) TaskManagers.getDownloadManager();
        // requestWindowFeature must come before setContentView, or the platform throws.
        requestWindowFeature(1);
        setContentView(2130903078);
        this.markStore = MarkStore.getInstance();
        this.displayMetrics = new DisplayMetrics();
        int i = getResources().getConfiguration().orientation;
        getWindowManager().getDefaultDisplay().getMetrics(this.displayMetrics);
        // The adapter is not set on the list here; onResume sets it after the header and footer
        // views have been added.
        this.listView = (ListView) findViewById(2131361940);
        this.markAdapter = new MarkAdapter(this);
        this.listView.setOnScrollListener(new MarkScrollListener(this));
        this.markAdapter.setScreenWidth(this.displayMetrics.widthPixels);
        this.markAdapter.setOnMarkClickListener((OnMarkClickListener) this);
        this.markAdapter.setOnMarkLongClickListener((OnMarkLongClickListener) this);
        FrameLayout frameLayout = (FrameLayout) findViewById(2131361834);
        frameLayout.removeAllViews();
        this.toolBar = new TitleBar(this);
        View titleView = this.toolBar.getView();
        frameLayout.addView(titleView);
        this.toolBar.setLeftButton("动态", new DynamicClickListener(this));
        this.toolBar.setRightButton("书城", new BookCityClickListener(this));
        this.toolBar.setTitle("阅读中心");
        this.marginApplied = false;
        this.editTitleBar = findViewById(2131361945);
        this.normalTitleBar = findViewById(2131361942);
        this.cancelButton = findViewById(2131361946);
        this.deleteButton = findViewById(2131361949);
        this.deleteLabel = (TextView) findViewById(2131361951);
        this.deleteIcon = (ImageView) findViewById(2131361950);
        this.selectAllText = (TextView) findViewById(2131361943);
        this.deleteCountText = (TextView) findViewById(2131361944);
        this.qqLoginButton = findViewById(2131361941);
        this.qqLoginButton.setOnClickListener(new LoginClickListener(this));
        this.cancelButton.setOnClickListener(new CancelClickListener(this));
        this.deleteButton.setOnClickListener(new DeleteClickListener(this));
        this.deleteCountText.setOnClickListener(new DeleteCountClickListener(this));
        this.selectAllText.setOnClickListener(new SelectAllClickListener(this));
        activeFlag = (byte) 1;
        this.downloadManager.init(getApplicationContext());
        this.stateFlag = false;
        this.cloudCallback = new BookStandCloudCallback(this);
        // The callback is registered before the fetch runs, so the fetched shelf reaches this
        // screen; onDestroy removes it under the same hashCode key.
        com.veltadex.cloud.CloudService.getInstance(getApplicationContext()).register(hashCode(), this.cloudCallback);
        CloudTask fetchTask = new com.veltadex.cloud.task.FetchBooksTask();
        fetchTask.requesterId = hashCode();
        com.veltadex.cloud.CloudService.getInstance(getApplicationContext()).execute(fetchTask, this.cloudCallback);
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        // Context-menu item ids share the numbering of the long-press menu.
        return onMenuAction(menuItem.getItemId());
    }

    @Override
    protected void onDestroy() {
        StatUtil.flush();
        com.veltadex.stat.StatStore.clear();
        // Releases the image loader and data loader first, then drops the cloud registration.
        if (!(this.markAdapter == null || this.markAdapter.getImageLoader() == null)) {
            this.markAdapter.getImageLoader().release();
        }
        if (this.dataLoader != null) {
            this.dataLoader.release();
        }
        com.veltadex.cloud.CloudService.getInstance(getApplicationContext()).unregister(hashCode());
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Back first closes a running delete dialog, then leaves edit mode, and only then finishes
        // the screen.
        switch (i) {
            case 4:
                if (this.deleteProgressDialog == null || !this.deleteProgressDialog.isShowing()) {
                    if (isEditMode()) {
                        exitEditMode();
                        return true;
                    }
                    finish();
                    return false;
                }
                this.deleteProgressDialog.cancel();
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onResume, so no download state change reaches this screen while it is paused.
        this.downloadManager.removeStateListener(TaskStateEnum.values(), this.taskStateListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.downloadManager.addStateListener(TaskStateEnum.values(), this.taskStateListener);
        // The ad header is built once; later resumes keep the view made the first time.
        if (this.headerView == null) {
            AdConfig adConfig = AdManager.getInstance(getApplicationContext()).getConfig("120");
            if (adConfig != null) {
                // Type "121" gives a text header and "130" an image header, which starts hidden;
                // other types add no header.
                if ("121".equals(adConfig.getType())) {
                    this.headerView = (RelativeLayout) LayoutInflater.from(this).inflate(2130903042, null);
                    this.headerSubtitle = (TextView) this.headerView.findViewById(2131361812);
                    this.headerTitle = (TextView) this.headerView.findViewById(2131361811);
                } else if ("130".equals(adConfig.getType())) {
                    this.headerView = (RelativeLayout) LayoutInflater.from(this).inflate(2130903043, null);
                    this.headerImage = (ImageView) this.headerView.findViewById(2131361813);
                }
                if (this.headerView != null) {
                    // A header can only be added while the list has no adapter.
                    if (this.listView.getAdapter() != null && this.listView.getFooterViewsCount() > 0) {
                        this.listView.removeFooterView(this.footerView);
                        this.listView.setAdapter(null);
                    }
                    this.listView.addHeaderView(this.headerView);
                    this.listView.setAdapter(this.markAdapter);
                    if ("130".equals(adConfig.getType())) {
                        this.headerView.setVisibility(8);
                    } else {
                        this.headerView.setVisibility(0);
                    }
                    // Message 8011 gives the handler the ad config to fill the header.
                    this.uiHandler.obtainMessage(8011, adConfig).sendToTarget();
                }
            }
        }
        if (this.footerView == null) {
            this.footerView = ((LayoutInflater) getSystemService("layout_inflater")).inflate(2130903079, null);
        }
        // The footer is added at most once; the adapter is set again after this so the list picks
        // up the header and footer.
        if (this.listView.getFooterViewsCount() == 0) {
            this.listView.addFooterView(this.footerView);
        }
        this.listView.setAdapter(this.markAdapter);
        // Reload before refresh, so the footer and delete button reflect the new marks.
        reloadMarks();
        refreshList();
        new StatReporter(this.appContext).report();
        // The account message 305 is sent once: the handled flag is set before sending, so later
        // resumes skip it.
        if (QQIntegration.hasQQAccount() && !QQIntegration.isAccountHandled()) {
            QQIntegration.setAccountHandled(true);
            this.uiHandler.sendEmptyMessage(305);
        }
        if (StorageUtils.isAvailable()) {
            // A tip warns of low space if the storage is available but hasFreeSpace(0L) fails, and
            // a different tip is shown if storage is not available at all.
            if (!StorageUtils.hasFreeSpace(0L)) {
                showTip("存储卡空间不足，可能会影响软件的正常使用，建议您清理一下存储卡");
            }
        } else {
            showTip("存储卡当前不可用,暂无法使用阅读中心相关功能。如果连接数据线，请拔掉数据线重新打开软件试试");
        }
        // Embedded mode swaps the title buttons, removes any ad header and hides the login button;
        // otherwise the login button is shown.
        if (QQIntegration.isEmbedded()) {
            this.toolBar.setLeftButton("你在做什么", new StatusClickListener(this));
            this.toolBar.setRightButton(null, null);
            this.toolBar.setTitle("读书");
            if (this.headerView != null) {
                this.headerView.setVisibility(8);
                this.listView.removeHeaderView(this.headerView);
            }
            this.qqLoginButton.setVisibility(4);
            return;
        }
        this.qqLoginButton.setVisibility(0);
    }

    @Override
    public void onWindowFocusChanged(boolean z) {
        super.onWindowFocusChanged(z);
        // The title bar's height is known only after layout, so the list's top margin is set on
        // the first focus change and never again.
        if (!this.marginApplied) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.listView.getLayoutParams();
            layoutParams.topMargin = this.toolBar.getView().getHeight();
            this.listView.setLayoutParams(layoutParams);
            this.marginApplied = true;
        }
    }
}
