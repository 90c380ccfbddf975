/*
 * Coordinates one reader page: it opens local and online chapters, turns their text into page
 * presenters off the main thread, positions the view, and keeps chapters, pages and page bitmaps
 * preloaded around the reader. A chapter load puts the chapter id in loadingChapters, builds
 * presenters in a task, and on completion removes the id, adds the presenters to the page, calls
 * doJump and preloads neighbours. doJump reads the shared flags isLoadJump, isMoving, isUpJump and
 * isBackward, and consumes jumpPosition, so callers set those before a load or jump. The manager
 * also swaps pay pages for real pages and rebuilds the layout after font or style changes. It
 * computes reading progress and bookmarks, and fetches comment counts from the local database and
 * the network.
 */
package com.veltadex.reader.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import com.veltadex.IReaderPage;
import com.veltadex.ReaderApplication;
import com.veltadex.ReaderPluginManager;
import com.veltadex.advertisement.ReaderAdManager;
import com.veltadex.config.Log;
import com.veltadex.database.BookComment;
import com.veltadex.database.ChapterComment;
import com.veltadex.dialog.CommonDialog;
import com.veltadex.dtask.service.TypefaceServiceManager;
import com.veltadex.dtask.service.UC;
import com.veltadex.mark.LocalMark;
import com.veltadex.mark.Mark;
import com.veltadex.mark.UserMark;
import com.veltadex.net.CommentNumberTask;
import com.veltadex.online.OnlineChapter;
import com.veltadex.online.OnlineChapterHandle;
import com.veltadex.online.OnlineTag;
import com.veltadex.online.OnlineUpdateCheckOperator;
import com.veltadex.reader.bitmap.BitmapManagerImpl;
import com.veltadex.reader.bitmap.BitmapMemoryCache;
import com.veltadex.reader.bitmap.BitmapMemoryCache.ReaderKey;
import com.veltadex.reader.config.ViewConfig;
import com.veltadex.reader.file.CutFile;
import com.veltadex.reader.file.IReaderInput;
import com.veltadex.reader.file.MulitFile;
import com.veltadex.reader.model.BookModel;
import com.veltadex.reader.model.IBook;
import com.veltadex.reader.model.OnlinePayPage;
import com.veltadex.reader.model.OnlinePayPage.PayPageInfo;
import com.veltadex.reader.model.QRTextElement;
import com.veltadex.reader.model.QRTextModel;
import com.veltadex.reader.model.QRTextWord;
import com.veltadex.reader.model.QRTextWordCursor;
import com.veltadex.reader.model.QTextPosition;
import com.veltadex.reader.paint.QRPagePaintContext;
import com.veltadex.reader.paint.QRPagePaintContext.PaintArea;
import com.veltadex.reader.paint.QRPaintContext;
import com.veltadex.reader.paint.presenter.QRBookPresenter;
import com.veltadex.reader.paint.presenter.QRFakePresenter;
import com.veltadex.reader.paint.presenter.QRPagePresenter;
import com.veltadex.reader.paint.presenter.QRTextPageBasePresenter;
import com.veltadex.reader.paint.presenter.QRTextPagePresenter;
import com.veltadex.reader.typesetting.QRTextParagraphCursor;
import com.veltadex.reader.typesetting.hyphenation.QRTextHyphenator;
import com.veltadex.reader.view.IReadTailListener;
import com.veltadex.reader.view.PageChangeListener;
import com.veltadex.reader.view.container.ContainerState;
import com.veltadex.reader.view.container.IReaderPageContainer;
import com.veltadex.readtime.ReadTimeReportManager;
import android.support.annotation.NonNull;
import com.veltadex.utils.Utility;
import com.tencent.mobileqq.app.ThreadManager;
import com.tencent.mobileqq.app.ThreadManagerV2;
import com.tencent.mobileqq.utils.NetworkUtil;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import unnamed.ChapterCacheLoadTask;
import unnamed.AdBookCheckCallback2;
import unnamed.ExitDialogListener;
import unnamed.AdDialogListener;
import unnamed.ChapterCommentCountCallback;
import unnamed.ChapterCommentCallback;
import unnamed.PreloadChapterTask;
import unnamed.PreloadChapterTask2;
import unnamed.ManagerRunTask;
import unnamed.LoadChapterToCacheTask;
import unnamed.PreLoadChapterTask;
import unnamed.UpdateResultHandler;
import unnamed.UpdateErrorHandler;
import unnamed.CommandResultFunc;
import unnamed.UpdateInfoQueryFunc;
import unnamed.PreLoadLastBitmapTask;
import unnamed.PreLoadNextBitmapTask;
import android.os.AsyncTask;

/**
 * 阅读器管理，主要处理三类事件： 1. 打开书籍（打开本地书籍，打开在线书籍） 2. 切换章节（加载之前章节，加载之后章节） 3. 阅读设置（设置字体大小，设置字体，设置背景）
 */
public class QRReaderManager {

    /**
     * Set by turnForward and turnBackward; doJump and loadFirstPagePresenters use it to choose
     * between a stored jump position and the default entry point of currentChapterId.
     */
    private boolean isMoving;
    /**
     * True after turnBackward and false after turnForward; while moving, it makes doJump call
     * setPageMode and makes loadFirstPagePresenters start from the chapter's last paragraph.
     */
    private boolean isBackward;
    /**
     * Built lazily by loadBookModel from the page's data provider. Several methods null-check it,
     * but preloadPrevChapter, preloadNextChapter, turnForward, getBookName2 and updateAdState
     * dereference it directly.
     */
    public BookModel bookModel;
    /**
     * Created once in the constructor with this manager and used to build page presenters and text
     * models from bookModel.
     */
    private QRBookPresenter bookPresenter;
    private ViewConfig viewConfig;
    /**
     * A chapter id is present here while a load for it is in flight. Each load method checks
     * contains before adding, so a second request for the same id does nothing. Removal uses
     * Integer.valueOf so the id is removed as a value and not as a list index.
     */
    private List<Integer> loadingChapters = Collections.synchronizedList(new ArrayList<Integer>()); // 正在加载的章节
    /**
     * When true, setCurrentChapterId skips the chapter update check; it is changed through the
     * static setPreLoadDisabled.
     */
    private boolean isPreLoadDisabled = false;
    /**
     * prependChapterPresenter sets this to true, and the static setPrependingChapter is the shown
     * way to clear it.
     */
    private boolean isPrependingChapter;
    private boolean isAppendingChapter;
    // 上面 isPrependingChapter、isAppendingChapter两个标示，用于避免重复追加前后的页面
    private CommonDialog dialog;
    /**
     * Stored by setTurnPageListener, while bindTurnPageListener forwards its listener to
     * bookPresenter instead.
     */
    private TurnPageListener turnPageListener;
    /**
     * 读类型
     */
    private int readType = 1;
    // 当前阅读的的章节id
    private int currentChapterId = -1;
    // 记录之前章节的
    private int previousChapterId = -1;

    // 当前页的页码
    private int currentPageIndex = 1;
    /**
     * Performs online update checks and binds online tags; parseUpdateResponse asks it whether a
     * chapter has updates.
     */
    private OnlineUpdateCheckOperator updateChecker;

    /**
     * Read and written here through the static getPendingChapterId and setPendingChapterId.
     */
    private int pendingChapterId = -1;
    /**
     * The page is also the Context, container and adapter holder for nearly every method, so the
     * constructor requires it.
     */
    @NonNull
    private IReaderPage readerPage;
    /**
     * While true, the next non-moving doJump positions the container at jumpPosition or at the
     * chapter entry and then sets it to false. openPayPage, openOnlineTag,
     * setJumpPositionNormalized and saveStoredPosition set it back to true.
     */
    private boolean isUpJump = true;

    /**
     * Pending target position; doJump consumes it and sets it to null. Both load tasks read it in
     * slide mode to build pages starting at that position.
     */
    public QTextPosition jumpPosition;
    /**
     * When true, the next doJump skips positioning but still resets this flag and notifies
     * listeners.
     */
    private boolean isLoadJump;
    /**
     * Soft references let the garbage collector drop cached presenter lists under memory pressure,
     * so every lookup checks both the entry and its referent for null. Entries are removed once
     * their presenters move into the page, and clearBitmapsAndCache empties the map.
     */
    private SparseArray<SoftReference<List<QRPagePresenter>>> chapterCache = new SparseArray<SoftReference<List<QRPagePresenter>>>();
    /**
     * Set to true by showPayLoading; other classes can read and change it through isProgressShown
     * and setProgressShown.
     */
    private boolean isProgressShown = true;
    /**
     * LoadChapterTask notifies this after a chapter load that produced pages.
     */
    QRReaderManager.LoadChapterListener chapterListener;

    // 供任务和回调类访问内部状态
    public static int getPendingChapterId(QRReaderManager manager) {
        return manager.pendingChapterId;
    }

    /**
     * Each static setter below stores the value in the given manager and returns it unchanged, so
     * a caller can assign and use it in one expression.
     */
    public static int setPendingChapterId(QRReaderManager manager, int pendingChapterId) {
        manager.pendingChapterId = pendingChapterId;
        return pendingChapterId;
    }

    public static IReaderPage getReaderPageOf(QRReaderManager manager) {
        return manager.readerPage;
    }

    public static CommonDialog getDialog(QRReaderManager manager) {
        return manager.dialog;
    }

    public static OnlineUpdateCheckOperator getUpdateChecker(QRReaderManager manager) {
        return manager.updateChecker;
    }

    public static QRBookPresenter getBookPresenter(QRReaderManager manager) {
        return manager.bookPresenter;
    }

    /**
     * Exposes the private parser to classes in the update-check pipeline started by
     * subscribeChapterUpdateCheck.
     */
    public static String parseUpdateResponse(QRReaderManager manager, String result, int chapterId) {
        return manager.parseUpdateResponse(result, chapterId);
    }

    public static List<Integer> getLoadingChapters(QRReaderManager manager) {
        return manager.loadingChapters;
    }

    /**
     * Lets callback classes open the shared confirmation dialog, which is created on first use.
     */
    public static void showConfirmDialog(QRReaderManager manager) {
        manager.showConfirmDialog();
    }

    public static boolean isMoving(QRReaderManager manager) {
        return manager.isMoving;
    }

    public static boolean setLoadJump(QRReaderManager manager, boolean isLoadJump) {
        manager.isLoadJump = isLoadJump;
        return isLoadJump;
    }

    /**
     * Static counterpart of the instance setMoving, for task and callback classes.
     */
    public static boolean setMoving(QRReaderManager manager, boolean isMoving) {
        manager.isMoving = isMoving;
        return isMoving;
    }

    public static boolean setPreLoadDisabled(QRReaderManager manager, boolean isPreLoadDisabled) {
        manager.isPreLoadDisabled = isPreLoadDisabled;
        return isPreLoadDisabled;
    }

    public static boolean setAppendingChapter(QRReaderManager manager, boolean isAppendingChapter) {
        manager.isAppendingChapter = isAppendingChapter;
        return isAppendingChapter;
    }

    public static boolean setPrependingChapter(QRReaderManager manager, boolean isPrependingChapter) {
        manager.isPrependingChapter = isPrependingChapter;
        return isPrependingChapter;
    }

    /**
     * viewConfig and bookPresenter are created before the update checker, and the hyphenator is
     * initialised with "en" and the page. bookModel is not built here; loadBookModel builds it on
     * first use.
     */
    public QRReaderManager(@NonNull IReaderPage readerPage, ReaderDataProvider dataProvider) {

        this.readerPage = readerPage;

        viewConfig = new ViewConfig(readerPage);
        bookPresenter = new QRBookPresenter(this);

        updateChecker = new OnlineUpdateCheckOperator(readerPage, dataProvider);

        QRTextHyphenator.getInstance().init("en", this.readerPage);
    }

    /**
     * Calling this again is harmless once a model exists. If the provider has no book yet,
     * bookModel stays null and a later call tries again.
     */
    public void loadBookModel() {
        if (bookModel == null) {
            IBook book = readerPage.getDataProvider().getBook();
            if (book != null) {
                bookModel = new BookModel(book);
            }
        }
    }

    public void bindTurnPageListener(TurnPageListener listener) {
        bookPresenter.setTurnPageListener(listener);
    }

    /**
     * If the chapter is already loading, nothing changes, not even currentChapterId. Otherwise the
     * chapter becomes current with page 1, and there are three cases. An absent chapter is taken
     * from chapterCache or loaded. A chapter shown as a pay page is swapped for cached pages or
     * reloaded. A chapter already present with real pages only jumps.
     */
    public void openOnlineChapter(int chapterId) {

        loadBookModel();

        // An in-flight load will call doJump itself when it finishes, so this branch neither jumps
        // nor reloads.
        if (loadingChapters != null && loadingChapters.contains(chapterId)) {
            Log.colorDebug("SlideLogic", "chaper is loading,cid=" + chapterId);
        } else {
            Log.colorDebug("SlideLogic", "openOnlineBook,setCurrentChapterId:"
                    + chapterId);

            setCurrentChapterId(chapterId);
            currentPageIndex = 1;
            Log.colorDebug("QRReaderManager", "openOnlineBook chapterId = "
                    + chapterId + ", mCurrentChapterId = " + currentChapterId);

            boolean handled = false;

            if (!readerPage.isInPresenterList(chapterId)) {

                // 页面还没有进行加载，先检查缓存中有没有，如果没有再重新打开
                if (chapterCache.get(chapterId) != null
                        && chapterCache.get(chapterId).get() != null) {
                    // The cache entry is removed after its presenters join the page so that
                    // fillFromCache in doJump does not add them a second time.
                    readerPage.addPagePresenter(chapterCache.get(chapterId)
                            .get());
                    chapterCache.remove(chapterId);
                    doJump();
                    handled = true;
                } else {
                    // 无缓存的时候，重新加载
                    loadChapter(chapterId);
                    handled = true;
                }
            } else {
                if (readerPage.isPayPresenter(chapterId)) {
                    if (chapterCache.get(chapterId) != null
                            && chapterCache.get(chapterId).get() != null) {
                        // The pay page is removed before the real pages are added, so the chapter
                        // is not shown twice.
                        removePayPage(chapterId, true);
                        readerPage.addPagePresenter(chapterCache.get(chapterId)
                                .get());
                        chapterCache.remove(chapterId);
                        doJump();
                        handled = true;
                    } else {
                        Log.colorDebug("QRReaderManager", "mCacheMap null");
                        // 没有缓存时重新加载，加载完成后移除该章的支付页
                        loadChapterWithPage(chapterId, chapterId);
                        handled = true;
                    }
                }
            }

            // Reached only when the chapter is already in the page list as real pages, so a plain
            // jump is enough.
            if (!handled) {
                doJump();
            }
        }

    }

    /**
     * The reader page itself is returned as the Context.
     */
    public Context getContext() {
        return readerPage;
    }

    public ContainerState getContainerState() {
        return readerPage.getContainerState();
    }

    // 用position补全chapterId，使之在后文的处理中可以使用chapterIndex
    public QTextPosition fillChapterPosition(QTextPosition textPosition) {
        // 修复章节id=0的情况
        if (textPosition.getChapterIndex() == 0) {
            // Multi-file books, or a call made before the model exists, cannot map a text offset
            // to a chapter, so the position falls back to chapter 1, offset 0.
            if (bookModel != null && !isMulitFileBook()) {
                int chapterId = bookModel.getBook().getCutFile()
                        .getChapterIdByPoint(textPosition.getTextOffset());
                long offset = textPosition.getTextOffset()
                        - bookModel.getBook().getCutFile()
                        .getPointByChapterId(chapterId);
                textPosition.setChapterPosition(chapterId, offset);
            } else {
                // 无法计算章节时默认定位到第1章开头
                textPosition.setChapterPosition(1, 0);
            }
        }
        return textPosition;
    }

    /**
     * 根据mCurrentChapterId执行跳转逻辑
     */
    public void doJump() {
        Log.colorDebug("QRReaderManager", "doJump mIsMove = " + isMoving
                + ", mIsUPJump = " + isUpJump + ", mJumpPosition = "
                + jumpPosition + ", mCurrentChapterId = " + currentChapterId
                + ", mIsLoadJump = " + isLoadJump);
        if (!isLoadJump) {
            if (!isMoving) {

                if (isUpJump) {
                    // Cached presenters for the chapter are put back into the adapter before
                    // positioning, so setPageAndOffset can find the chapter's pages.
                    readerPage.getAdapter().fillFromCache(currentChapterId,
                            chapterCache);
                    if (jumpPosition != null) {
                        int chapterId = jumpPosition.getChapterIndex();
                        readerPage
                                .getReaderPageContainer()
                                .setPageAndOffset(chapterId,
                                        jumpPosition.getChapterOffset());
                        // The stored position is used once; later jumps fall back to the chapter
                        // entry unless a new position is set.
                        jumpPosition = null;
                    } else {
                        readerPage.getReaderPageContainer().setPageAndOffset(
                                currentChapterId, 1);
                    }
                    // Cleared so later doJump calls, for example after neighbour loads, do not
                    // pull the view back to the stored position.
                    isUpJump = false;
                }
            } else {
                // 如果从缓存中找不到相应的章节则执行默认跳转
                if (!readerPage.getAdapter().hasChapter(currentChapterId)) {
                    // 往回翻页
                    if (isBackward) {
                        readerPage.getReaderPageContainer().setPageMode(
                                currentChapterId);
                    } else {
                        // 往前翻页
                        readerPage.getReaderPageContainer().setPageAndOffset(
                                currentChapterId, 1);
                    }
                }
            }
        }
        // Reset on every path, so one isLoadJump request suppresses exactly one positioning.
        isLoadJump = false;
        notifyPageChanged();
    }

    /**
     * 设置mIsMove状态
     */
    public void setMoving(boolean moving) {
        isMoving = moving;
    }

    /**
     * 根据当前章节加载对应的章节内容
     */
    public void loadChapter(int chapterId) {
        // -1 means no pay page is removed when the load finishes.
        loadChapterWithPage(chapterId, -1);
    }

    /**
     * The AsyncTask builds presenters in the background and adds them on the main thread. A non -1
     * oldPageIndex is removed as a pay page at the end, and the id stays in loadingChapters until
     * onChapterReady.
     */
    public void loadChapterWithPage(int chapterId, int oldPageIndex) {
        Log.colorDebug("SlideLogic", "loadChapter chapterId = " + chapterId
                + ", mLoadingChapters = " + loadingChapters);
        if (!loadingChapters.contains(chapterId)) {
            loadingChapters.add(chapterId);
            QRReaderManager.LoadChapterTask task = new QRReaderManager.LoadChapterTask(
                    this);
            if (oldPageIndex != -1) {
                task.setTargetPage(oldPageIndex);
            }
            task.execute(chapterId);
        }
    }

    /**
     * Builds the chapter's presenters on the calling thread and stores them in chapterCache
     * without adding them to the page. The id stays in loadingChapters only while they are built,
     * so concurrent loaders skip it meanwhile.
     */
    public void loadChapterToCache(final int chapterId) {
        loadBookModel();
        Log.colorDebug("SlideLogic", "loadChapterToCache chapterId = "
                + chapterId + ", mLoadingChapters = " + loadingChapters);
        if (!loadingChapters.contains(chapterId)) {
            loadingChapters.add(chapterId);
            List<QRPagePresenter> presenters = bookPresenter
                    .getPagePresenters(bookModel, chapterId);

            chapterCache.put(chapterId,
                    new SoftReference<List<QRPagePresenter>>(presenters));
            loadingChapters.remove(Integer.valueOf(chapterId));
        }
    }

    /**
     * Adds the id to loadingChapters and submits a ChapterCacheLoadTask through ThreadManagerV2;
     * this method does not remove the id, so repeated calls for the same chapter do nothing until
     * it is removed.
     */
    public void preloadPrevChapterAsync(final int chapterId) {

        Log.colorDebug("QRReaderManager", "loadChapterToCache worker chapterId = "
                + chapterId + ", mLoadingChapters = " + loadingChapters);
        if (!loadingChapters.contains(chapterId)) {
            loadingChapters.add(chapterId);

            Log.colorDebug("NewSlideLogic", "preLoadPrevChapter " + chapterId);

            ThreadManagerV2.excute(new ChapterCacheLoadTask(this, chapterId),
                    16, null, true);
        }
    }

    /**
     * Same guard as preloadPrevChapterAsync, but the task also receives the given Message.
     */
    public void preloadChapterWithMessage(final int chapterId,
                                          final Message message) {

        Log.colorDebug("SlideLogic", "loadChapterToCache worker chapterId = "
                + chapterId + ", mLoadingChapters = " + loadingChapters);
        if (!loadingChapters.contains(chapterId)) {
            loadingChapters.add(chapterId);

            Log.colorDebug("NewSlideLogic", "preLoadPrevChapter " + chapterId);

            ThreadManagerV2.excute(new LoadChapterToCacheTask(this, chapterId,
                    message), 16, null, true);
        }
    }

    /**
     * 预加载相邻的章节
     */
    public void preloadAdjacentChapters() {

        preloadPrevChapter();

        preloadNextChapter();
    }

    /**
     * 预加载上一章
     */
    public void preloadPrevChapter() {
        // Read type 1 uses the multi-file index and prevFileExist, other read types use the cut
        // file and preMarkExist. The neighbour is index minus one, so index 5 requests chapter 4,
        // and only when it is not already in the page.
        Log.colorDebug("QRReaderManager", "preLoadLastChapter mCurrentChapterId = "
                + currentChapterId);
        if (bookModel.getBook().getReadType() == 1) { // 多章
            MulitFile mulitFile = bookModel.getBook().getMulitFile();

            int lastChapterId = mulitFile.getIndex() - 1;
            Log.colorDebug("QRReaderManager", "preLoadLastChapter lastChapterId = "
                    + lastChapterId);
            if (mulitFile.prevFileExist()
                    && !readerPage.isInPresenterList(lastChapterId)) {
                preloadPrevChapterAsync(lastChapterId);
            }
        } else {

            CutFile cutFile = bookModel.getBook().getCutFile();
            int lastChapterId = cutFile.getIndex() - 1;
            Log.colorDebug("QRReaderManager", "preLoadLastChapter lastChapterId = "
                    + lastChapterId);

            if (cutFile.preMarkExist()
                    && !readerPage.isInPresenterList(lastChapterId)) {
                preloadPrevChapterAsync(lastChapterId);
            }
        }
    }

    /**
     * 预加载下一章
     */
    public void preloadNextChapter() {
        // Mirror of preloadPrevChapter with index plus one: index 5 requests chapter 6 when
        // nextFileExist or nextMarkExist holds.
        if (bookModel.getBook().getReadType() == 1) { // 多章
            MulitFile mulitFile = bookModel.getBook().getMulitFile();

            int nextChapterId = mulitFile.getIndex() + 1;
            Log.colorDebug("QRReaderManager", "preLoadNextChapter nextChapterId = "
                    + nextChapterId);
            if (mulitFile.nextFileExist()
                    && !readerPage.isInPresenterList(nextChapterId)) {

                preloadNextChapterAsync(nextChapterId);
            }
        } else {

            CutFile cutFile = bookModel.getBook().getCutFile();
            int nextChapterId = cutFile.getIndex() + 1;
            Log.colorDebug("QRReaderManager", "preLoadNextChapter nextChapterId = "
                    + nextChapterId);

            if (cutFile.nextMarkExist()
                    && !readerPage.isInPresenterList(nextChapterId)) {
                preloadNextChapterAsync(nextChapterId);
            }
        }

    }

    /**
     * Unlike the previous-chapter path, this posts a PreLoadChapterTask with
     * ThreadManager.postImmediately; the id added here is not removed by this method.
     */
    public void preloadNextChapterAsync(final int chapterId) {
        if (!loadingChapters.contains(chapterId)) {
            loadingChapters.add(chapterId);

            Log.colorDebug("NewSlideLogic", "preLoadNextChapter " + chapterId);

            ThreadManager.postImmediately(new PreLoadChapterTask(this,
                    chapterId), null, true);
        }
    }

    /**
     * 打开本地书籍
     */
    public void openLocalBook(IBook cleanBook, QTextPosition textPosition) {
        Log.colorDebug("QRReaderManager", "openLocalBook position = "
                + textPosition);
        if (textPosition != null) {
            loadBookModel();
            int chapterId;
            if (textPosition.getChapterIndex() != 0) {
                chapterId = textPosition.getChapterIndex();
            } else {
                chapterId = bookModel.getBook().getCutFile()
                        .getChapterIdByPoint(textPosition.getTextOffset());
            }
            Log.colorDebug("QRReaderManager", "openLocalBook after position = "
                    + textPosition + ", chapterId = " + chapterId);

            setJumpPositionNormalized(textPosition);

            // 不是同一章且该章还不在Adapter中时，才重新加载
            if (currentChapterId != chapterId
                    && !readerPage.isInPresenterList(chapterId)) {
                Log.colorDebug("SlideLogic",
                        "openLocalBook,setCurrentChapterId:" + chapterId);
                setCurrentChapterId(chapterId);
                loadChapter(chapterId);
            } else {

                doJump();
                // 判断一下是否需要加载下一章
                preloadNextChapter();
            }
        }
    }

    /**
     * Same rule as openLocalBook but without a stored position, so a load or doJump lands on the
     * chapter entry unless jumpPosition was set earlier.
     */
    public void openLocalBookById(int chapterId) {
        if (currentChapterId != chapterId
                && !readerPage.isInPresenterList(chapterId)) {
            Log.colorDebug("SlideLogic", "openLocalBook2,setCurrentChapterId:"
                    + chapterId);
            setCurrentChapterId(chapterId);
            loadChapter(chapterId);
        } else {

            doJump();
            // 判断一下是否需要加载下一章
            preloadNextChapter();
        }
    }

    /**
     * 替换占位符成真实的页内容
     *
     * @param fakePresenter
     */
    public void replaceFakePresenters(QRFakePresenter fakePresenter) {
        int chapterId = fakePresenter.getChapterId();

        List<QRPagePresenter> presenterList = bookPresenter.getPagePresenters(
                bookModel, chapterId);

        if (presenterList != null && presenterList.size() != 0) {
            List<QRPagePresenter> currentList = readerPage.getAdapter()
                    .getPresenterList();

            int index = 0;
            for (int i = 0; i < currentList.size(); i++) {
                if (currentList.get(i).getChapterId() == chapterId) {
                    currentList.set(i, presenterList.get(index));
                    index += 1;
                }
            }
        }
    }

    /**
     * Sets isProgressShown even when nothing is shown. The loading view with the pay page's
     * message appears only when the pay page exists and its info code is 1000.
     */
    public void showPayLoading() {
        isProgressShown = true;
        OnlinePayPage view = getPayPage();
        if (view != null) {
            OnlinePayPage.PayPageInfo info = view.getPayPageInfo();
            if (info != null && info.getCode() == 1000) {
                String message = info.getMessage();
                readerPage.showLoading(message);
            }

        }
    }

    public boolean isProgressShown() {
        return isProgressShown;
    }

    public void setProgressShown(boolean isProgressShown) {
        this.isProgressShown = isProgressShown;
    }

    /**
     * The adapter is notified first. Removal happens only if the chapter is in the list as a pay
     * page. When canRemoveLast is false, a pay page for the current chapter is kept if it is the
     * adapter's only page, so the reader is not left empty. The chapter's pay bitmap entry is
     * dropped along with it.
     */
    public void removePayPage(int chapterId, boolean canRemoveLast) {

        readerPage.getAdapter().notifyChanged();

        Log.colorDebug("QRReaderManager", "removePayPage start, chapterId = "
                + chapterId + ", canClear = " + canRemoveLast
                + ", mCurrentChapterId = " + currentChapterId);
        if (readerPage.isInPresenterList(chapterId)
                && readerPage.isPayPresenter(chapterId)) {
            // canRemoveLast为false时，不移除当前章节仅剩的页面，避免出现空页面
            if (canRemoveLast
                    || readerPage.getAdapter().getCount() > 1
                    || chapterId != currentChapterId) {
                Log.colorDebug("QRReaderManager", "removePayPage chapterId = "
                        + chapterId);
                readerPage.removePayPage(chapterId);
                removeChapterBitmapCache(chapterId);
            }
        }
    }

    /**
     * 移除上一个章节的支付Page
     */
    public void removeLastPayPage() {
        Log.colorDebug("QRReaderManager", "removeLastPayPage");
        removePayPage(previousChapterId, false);
        readerPage.getAdapter().fillFromCache(currentChapterId, chapterCache);
    }

    /**
     * When the current chapter shows a pay page, the adapter is told to invalidate the presenters
     * at currentChapterId plus one and minus one.
     */
    public void refreshPayPresenters() {
        if (readerPage.isPayPresenter(currentChapterId)) {
            readerPage.getAdapter().invalidatePresenter(currentChapterId + 1);
            readerPage.getAdapter().invalidatePresenter(currentChapterId - 1);
        }
    }

    /**
     * Uses the key (chapter, page, 0), the same form the bitmap preload methods check, so a
     * removed page is redrawn on its next preload.
     */
    public void removeBitmapCache(int chapterId, int pageIndex) {
        BitmapMemoryCache<BitmapMemoryCache.ReaderKey> cache = ReaderPluginManager
                .getInstance().getRuntime().getBitmapMemoryCache();
        if (cache != null) {
            cache.remove(new BitmapMemoryCache.ReaderKey(chapterId, pageIndex,
                    0));
        }
    }

    /**
     * 找到对应的图片缓存删除
     *
     * @param currentChapterId
     */
    public void removeChapterBitmapCache(int currentChapterId) {

        BitmapMemoryCache<BitmapMemoryCache.ReaderKey> cache = ReaderPluginManager
                .getInstance().getRuntime().getBitmapMemoryCache();
        if (cache != null) {
            cache.remove(new BitmapMemoryCache.ReaderKey(currentChapterId, 1, 1));
        }
    }

    /**
     * 刷新背景图
     */
    public void updateBackground() {

        if (readerPage != null) {

            IReaderPageContainer container = readerPage
                    .getReaderPageContainer();
            if (container != null) {
                container.setViewBackgroundDrawable(viewConfig
                        .getBackgroundDrawable());
            }

        }
    }

    /**
     * 打开支付页
     */
    public boolean openPayPage(int chapterId) {
        readerPage.switchUpDownView();
        boolean isDisplayed = false;
        Log.colorDebug("QRReaderManager", "openPayPage chapterId = " + chapterId);
        previousChapterId = currentChapterId;
        currentChapterId = chapterId;
        // 该章不在列表中时先添加一个支付页，否则不再添加
        if (!readerPage.isInPresenterList(chapterId)) {
            QRPagePresenter presenter = bookPresenter
                    .createPlaceholderPresenter(chapterId);
            readerPage.addPagePresenter(presenter);
        } else {
            isDisplayed = true;
        }

        isUpJump = true;
        jumpPosition = null;
        doJump();
        if (readerPage.isSwitching()) {
            readerPage.setIsSwitching(false);
        }
        return isDisplayed;
    }

    /**
     * The listener receives the icon colour of the new style after the background has been
     * redrawn.
     */
    public void applyViewConfig(int style) {
        viewConfig.setStyle(style);
        updateBackground();
        PageChangeListener listener = this.getPageChangeListener();
        if (listener != null) {
            listener.onColorChanged(viewConfig.getIconColor());
        }
    }

    /**
     * Sends title, percentage and visibility to the container's listener when one exists, then
     * reports the current chapter id to ReadTimeReportManager whether or not a listener exists.
     */
    public void notifyPageChanged() {
        PageChangeListener listener = this.getPageChangeListener();
        if (listener != null) {
            // 更新阅读进度
            listener.onRealPageChanged(getCurrentChapterTitle());
            listener.onPercentChanged(getReadProgress());
            listener.onVisibilityChanged(true);
        }
        ReadTimeReportManager.getInstance().refreshOnlineState(getCurrentChapterId());
    }

    /**
     * Emits the single chapter id on a new thread and maps it with UpdateInfoQueryFunc.
     * CommandResultFunc then filters the result, and the outcome is delivered on the main thread
     * to UpdateResultHandler, with errors going to UpdateErrorHandler.
     */
    private void subscribeChapterUpdateCheck(final int chapterId) {

        Observable
                .from(new Integer[]{chapterId})
                .subscribeOn(Schedulers.newThread())
                .map(new UpdateInfoQueryFunc(this, chapterId))
                .filter(new CommandResultFunc(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UpdateResultHandler(this, chapterId),
                        new UpdateErrorHandler(this));
    }

    /**
     * Returns one of four strings: "error" for an empty response, a missing chapter handle,
     * missing data or any exception, "noNetwork" when the response is that marker, and otherwise
     * "refresh" or "noUpdate" from the update checker.
     */
    private String parseUpdateResponse(String result, int chapterId) {

        if (TextUtils.isEmpty(result)) {
            return "error";
        }

        if ("noNetwork".equals(result)) {
            return "noNetwork";
        }

        OnlineChapterHandle handle = readerPage.getOnlineChapterHandle();
        if (handle == null) {
            // 当ReaderPage还没有初始化，忽略此次更新检查
            Log.error("QRReaderManager",
                    "reader page is not ready. wait for next time update check.");
            return "error";
        }

        try {
            JSONObject resultJson = new JSONObject(result);
            JSONObject data = (JSONObject) Utility.getJsonValue("data",
                    resultJson);
            if (data == null) {
                return "error";
            }

            String bookVersion = String
                    .valueOf(data.get("bookVersion"));

            // 本地md5和服务器md5不符，清理章节缓存
            String chapterMd5 = String
                    .valueOf(data.get("chapterMD5"));
            // Chapter ids start at 1 while the chapter list starts at 0, so chapter 3 reads list
            // index 2.
            String localMd5 = ((OnlineChapter) handle.getBookOperator()
                    .getChapters().get(chapterId - 1)).getChapterMD5();

            // TextUtils.equals treats two nulls as equal. On a mismatch the current download is
            // cancelled and the book operator refreshed before the version check below.
            if (!TextUtils.equals(chapterMd5, localMd5)) {
                handle.cancelDownload();
                handle.getBookOperator().refresh();
            }

            return updateChecker.checkChapterUpdates(chapterId, bookVersion) ? "refresh"
                    : "noUpdate";

        } catch (JSONException e) {
            Log.error("QRReaderManager",
                    "update check json operation error:" + e.toString());

        } catch (Exception e) {
            Log.error("QRReaderManager",
                    "unexpected error:" + e.toString());

        }
        // Reached only after one of the catch blocks.
        return "error";
    }

    /**
     * Returns -1 when the adapter has no visible presenter, and callers fall back to
     * currentChapterId or an empty title on that value.
     */
    public int getCurrentPresenterChapterId() {
        QRPagePresenter presenter = readerPage.getAdapter()
                .getFirstVisiblePresenter();
        if (presenter != null) {
            int chapterId = presenter.getChapterId();
            return chapterId;
        }
        return -1;
    }

    /**
     * 获取当前阅读章节的标题
     */
    public String getCurrentChapterTitle() { // 实时的
        // The title is formed from the visible presenter's chapter id, so chapter 12 gives "第12章".
        // It stays empty when there is no model, no book or no visible presenter.
        String chapterTitle = "";
        if (bookModel != null && bookModel.getBook() != null) {

            int currentChapterId = getCurrentPresenterChapterId();
            if (bookModel.getBook().getReadType() == 1) {

                if (currentChapterId != -1) {
                    chapterTitle = "第" + currentChapterId + "章";
                }
            } else {
                if (currentChapterId != -1) {
                    chapterTitle = "第" + currentChapterId + "章";
                }
            }
        }
        return chapterTitle;
    }

    public IReaderPage getReaderPage() {
        return readerPage;
    }

    /**
     * 绑定监听
     */
    public void setTurnPageListener(TurnPageListener listener) {
        turnPageListener = listener;
    }

    public BookModel getBookModel() {
        return bookModel;
    }

    /**
     * 设置在线书的跳转位置
     */
    public void openOnlineTag(OnlineTag tag) {
        // Only sets the stored position; the jump happens on the next doJump.
        isUpJump = true;
        jumpPosition = new QTextPosition();
        jumpPosition.setChapterPosition(tag.getChapterIndex(), tag.getOffset());
    }

    /**
     * 对传入的position数据进行处理，保证chapterIndex正确
     *
     * @param position
     */
    public void setJumpPositionNormalized(QTextPosition position) {
        // Chapter index 0 is resolved first, so doJump and the slide-mode loaders receive a usable
        // chapter index.
        isUpJump = true;
        jumpPosition = fillChapterPosition(position);
    }

    /**
     * 保存View当前的位置
     */
    public void saveStoredPosition() {
        // Captures the on-screen position so that a rebuild such as zoomReader can return to it
        // through doJump.
        isUpJump = true;
        jumpPosition = getCurReadPosition();
        Log.colorDebug("QRReaderManager", "saveStoredPosition mJumpPosition = "
                + jumpPosition);
    }

    public void setUpJump(boolean isUpJump) {
        this.isUpJump = isUpJump;
    }

    public OnlinePayPage getPayPage() {

        OnlinePayPage payView = readerPage != null ? readerPage.getPayPage() : null;

        return payView;
    }

    /**
     * Refreshes the cached read type when a book exists; otherwise it returns the last value seen,
     * 1 at start.
     */
    public int getReadType2() {
        if (bookModel != null && bookModel.getBook() != null) {
            readType = bookModel.getBook().getReadType();
        }
        return readType;
    }

    public ViewConfig getViewConfig() {
        return viewConfig;
    }

    public IReaderPageContainer getReaderPageContainer() {
        IReaderPageContainer container = readerPage != null ? readerPage.getReaderPageContainer() : null;
        return container;
    }

    /**
     * 刷新阅读器 字体 背景 等等设置
     */
    public void refreshReader() {

        // Caches are cleared before the repaint so that pages are drawn again rather than taken
        // from stale bitmaps.
        clearBitmapsAndCache();
        readerPage.repaint();
    }

    /**
     * Evicts every page bitmap, empties the per-chapter presenter cache and clears the model's
     * caches. Any change that alters layout should come through here.
     */
    public void clearBitmapsAndCache() {

        ReaderPluginManager.getInstance().getRuntime().getBitmapMemoryCache()
                .evictAll();

        chapterCache.clear();
        if (bookModel != null) {
            bookModel.clearCache();
        }

    }

    public void clearReaderPage() {
        readerPage.clear();
    }

    public int getCurrentChapterId() {
        return currentChapterId;
    }

    /**
     * 设置书籍当前阅读进度
     *
     * @param currentChapter 当前章节Id
     */
    public void setBookIndex(int currentChapter) {

        // Skipped when there is no model or book.
        if (bookModel != null && bookModel.getBook() != null) {
            bookModel.getBook().setIndex(currentChapter);
        }
    }

    /**
     * The typeface is set before zoomReader, which rebuilds the layout, so the rebuilt pages use
     * it. The size comes from UC.getTextSize.
     */
    public boolean reloadTypeface() {
        viewConfig.getTextStyleFactory().getTextStyle().typeface = TypefaceServiceManager.getInstance().getCurrentTypefaceEntity();
        float fontSize = UC.getTextSize(ReaderApplication.getInstance());
        return zoomReader(fontSize);
    }

    /**
     * 调整阅读器中字体大小 间距 等等
     */
    public boolean zoomReader(float fontSize) {

        // Whether the current chapter is a pay page is read before clearReaderPage removes the
        // presenters it depends on.
        boolean isPayPage = readerPage.isPayPresenter(currentChapterId);

        saveStoredPosition();

        // The saved position may belong to a different chapter than currentChapterId, and it is
        // trusted when positive.
        if (jumpPosition != null && jumpPosition.getChapterIndex() > 0) {

            currentChapterId = jumpPosition.getChapterIndex();
        }

        // The cast truncates, so a size of 17.8 is stored as 17.
        viewConfig.getTextStyleFactory().getTextStyle()
                .setFontSize((int) fontSize); // 保存字体

        // Layout-related state is cleared below, so pages built after this point use the new text
        // style.
        viewConfig.refreshTextStyle();

        clearBitmapsAndCache();

        clearReaderPage();

        if (!isPayPage) {
            // 当前不是支付页，才会进行加载操作
            setCurrentChapterId(currentChapterId);

            if (!readerPage.isInPresenterList(currentChapterId)) {

                // 页面还没有进行加载，先检查缓存中有没有，如果没有再重新打开
                if (chapterCache.get(currentChapterId) != null
                        && chapterCache.get(currentChapterId).get() != null) {
                    readerPage.addPagePresenter(chapterCache
                            .get(currentChapterId).get());
                } else {
                    // 无缓存的时候重新加载，加载期间显示进度框
                    if (!loadingChapters.contains(currentChapterId)) {
                        loadingChapters.add(currentChapterId);
                        new QRReaderManager.ZoomTask(this, currentChapterId)
                                .execute();
                    }
                }
            }
            // Page numbering restarts at 1 for the rebuilt chapter.
            currentPageIndex = 1;
        } else {
            // 如果当前是支付页，则重新打开支付页
            openPayPage(currentChapterId);
        }
        return true;
    }

    /**
     * 创建当前书籍的书签
     *
     * @param noteType
     */
    public Mark buildBookmark(int noteType) {
        Mark mark = null;
        try {
            if (bookModel != null && bookModel.getBook() != null) {
                if (3 != noteType) {
                    QTextPosition textPosition = getCurReadPosition();

                    long bookLength = getBookLength();
                    String description = readerPage.getAdapter()
                            .getDescription();
                    double readProgress = 0;
                    // An empty book keeps progress at 0 and avoids the progress calculation.
                    if (bookLength != 0) {
                        readProgress = getReadProgress();// 阅读进度
                    }
                    IBook book = bookModel.getBook();
                    // 超过100%全部按100%记录
                    if (readProgress > 1) {
                        readProgress = 1;
                    }
                    String percentStr = Utility.formatPercent(readProgress);
                    if (noteType == 0 || noteType == 7) {
                        mark = new UserMark(book.getBookNetId(),
                                book.getBookPath(), getBookName2(),
                                textPosition.getChapterIndex(),
                                textPosition.getChapterOffset(),
                                textPosition.getTextOffset(),
                                noteType, System.currentTimeMillis(),
                                percentStr, description);
                    } else {
                        mark = new LocalMark(getBookName2(),
                                book.getBookPath(), getBookLength(),
                                noteType, true);
                    }

                    boolean isHeadPage = isHeadPage(); // 是否是第一页

                    mark.setDescriptionStr(description)
                            .setPercentStr(percentStr)
                            .setAuthor(book.getAuthor())
                            .setEncoding(book.getEncoding())
                            .setBookId(book.getBookNetId());

                    // 首页时记录首页标识，否则记录阅读位置
                    if (isHeadPage && 4 != noteType) {
                        mark.setStarPointStr("headpage");
                    } else if (book.getReadType() == 1) {
                        // 多文件记录章内偏移
                        mark.setStartPoint(textPosition.getChapterOffset());
                    } else {
                        // 单文件记录全文偏移
                        mark.setStartPoint(textPosition.getTextOffset());
                    }
                }
            }
        } catch (Exception e) {
            Log.errorWithThrowable("YT", "buildBookmark Exception : ", e);
            mark = null;
        }
        return mark;
    }

    /**
     * True only on page 1 of chapter 1, judged by the tracked ids rather than the visible
     * presenter.
     */
    public boolean isHeadPage() {

        return currentChapterId == 1 && currentPageIndex == 1;
    }

    /**
     * 根据阅读百分比计算阅读位置
     *
     * @param percent 阅读百分比
     */
    public QTextPosition positionByPercent(double percent) {

        if (bookModel == null) {
            return null;
        }
        IBook book = bookModel.getBook();
        if (book == null) {
            return null;
        }
        QTextPosition position = new QTextPosition();
        if (isMulitFileBook()) { // 多文件章节处理方式
            MulitFile mulitFile = book.getMulitFile();
            if (mulitFile == null) {
                return null;
            }
            int newCurChapterId = 0;
            if (percent == 1) {
                newCurChapterId = mulitFile.getListCount();
            } else {
                // 计算当前章节
                newCurChapterId = (int) ((int) (mulitFile.getListCount() * percent) + 1);
            }
            position.setChapterPosition(newCurChapterId, 0);
        } else {
            CutFile cutFile = book.getCutFile();
            if (cutFile == null) {
                return null;
            }
            long pos = (long) (cutFile.getLength() * percent);
            position.setTextOffset(pos);
        }
        return position;
    }

    public String getBookName2() {
        return bookModel.getBook().getBookName();
    }

    public String getBookShortName2() {
        return bookModel.getBook().getBookShortName();
    }

    public String getAuthor2() {
        return bookModel.getBook().getAuthor();
    }

    /**
     * 获取书籍的总长度
     */
    public long getBookLength() {
        if (bookModel != null && bookModel.getBook() != null) {

            return isMulitFileBook() ?
                    bookModel.getBook().getMulitFile().getListCount()
                    : bookModel.getBook().getCutFile().getLength();

        } else {
            return 0l;
        }
    }

    /**
     * 获取阅读进度百分比信息
     */
    public Double getReadProgress() {
        double progress = 0.0;
        if (bookModel != null && bookModel.getBook() != null) {
            if (isMulitFileBook()) { // 多文件章节处理方式
                int curChapterId = currentChapterId;
                MulitFile mulitFile = bookModel.getBook().getMulitFile();

                if (mulitFile == null || curChapterId == -1) {
                    return progress;
                }
                progress = (double) curChapterId / mulitFile.getListCount();
            } else {
                QTextPosition textPosition = getCurReadPosition();

                if (bookModel.getBook().getCutFile()
                        != null) {
                    progress = IReaderInput.calcReadProgress(
                            textPosition, 1,
                            getTotalLength()
                    );
                }
            }
        }

        return progress;
    }

    public long getTotalLength() {
        return getBookLength();
    }

    /**
     * 获取当前阅读位置
     */
    public QTextPosition getCurReadPosition() {
        Log.colorDebug("QRReaderManager", "getCurReadPosition mCurrentChapterId = "
                + currentChapterId
                + ", mCurrentPageIndex = " + currentPageIndex);
        int chapterId = getCurrentPresenterChapterId();
        if (chapterId == -1) {
            chapterId = currentChapterId;
        }

        QTextPosition position = readerPage.getCurReadPosition(chapterId, currentPageIndex);
        return position;
    }

    /**
     * Returns 0 for multi-file books or when the model, book or cut file is missing; otherwise the
     * cut file's start point for that chapter.
     */
    public long getChapterStartPoint(int chapterId) {
        long point = 0;
        if (!isMulitFileBook() && null != bookModel) {
            IBook book = bookModel.getBook();

            if (null != book) {
                CutFile cutFile = book.getCutFile();
                if (null != cutFile) {
                    point = cutFile.getPointByChapterId(chapterId);
                }
            }
        }
        return point;
    }

    public void onReaderIdle() {
    }

    /**
     * Returns true in every case. Only read type 1 is handled: the position is normalised and the
     * chapter opened through openOnlineChapter.
     */
    public boolean gotoPosition(QTextPosition position, boolean jump,
                                boolean isBottom, boolean quite) {

        // 只处理多章
        if (bookModel == null || bookModel.getBook().getReadType() != 1) {
            return true;
        }

        setJumpPositionNormalized(position);
        Log.colorDebug("SlideLogic", "gotoPosition,openOnlineBook");
        openOnlineChapter(position.getChapterIndex());

        return true;
    }

    /**
     * Marks a forward move and saves the current chapter as the book index. Returns 3 by default
     * and 4 in the multi-file case checked below. In a single-file book that has a next mark and
     * is not on the last one, it opens the next chapter and returns 7.
     */
    public int turnForward() {
        // 更改加载状态
        setMoving(true);
        isBackward = false;
        setBookIndex(currentChapterId);

        IBook book = bookModel.getBook();
        int nextType = 3;
        if (isMulitFileBook()) { // 多章
            if (!book.getMulitFile().isLastFile()
                    && !book.getMulitFile().nextFileExist()) {
                nextType = 4;
            }
        } else {
            if (!book.getCutFile().isLastMark()
                    && book.getCutFile().nextMarkExist()) {
                nextType = 7;
                openLocalBookById(currentChapterId + 1);
            }
        }
        return nextType;
    }

    /**
     * Marks a backward move and saves the book index; chapter 1 returns 3 without any check.
     * Otherwise multi-file books return 4 when no previous file exists. Single-file books with a
     * previous mark, when not on the first, open the previous chapter and return 7.
     */
    public int turnBackward() {
        // 更改加载状态
        setMoving(true);

        isBackward = true;

        int nextType = 3;
        int chapterId = currentChapterId;
        setBookIndex(currentChapterId);

        if (chapterId == 1) {
            // 第一章不用处理了
        } else {
            IBook book = bookModel.getBook();
            if (isMulitFileBook()) {
                if (!book.getMulitFile().prevFileExist()) {
                    nextType = 4;
                }
            } else {
                if (!book.getCutFile().isFirstMark()
                        && book.getCutFile().preMarkExist()) {
                    nextType = 7;
                    openLocalBookById(currentChapterId - 1);
                }
            }
        }
        return nextType;
    }

    /**
     * 是否是多文件小说
     */
    public boolean isMulitFileBook() {
        boolean isLocal = false;
        if (bookModel != null) {
            IBook book = bookModel.getBook();
            if (book != null) {
                if (book.getReadType() == 1) {
                    isLocal = true;
                }
            }
        }
        return isLocal;
    }

    /**
     * Bitmap preloading is triggered only when the index actually changes, so repeated reports of
     * the same page cost nothing.
     */
    public void setCurrentPageIndex(int pageIndex) {
        Log.colorDebug("QRReaderManager", "setCurrentPageIndex pageIndex = "
                + pageIndex + ", mCurrentPageIndex = " + currentPageIndex);
        if (currentPageIndex != pageIndex) {
            currentPageIndex = pageIndex;
            refreshPages();
        }
    }

    public void refreshPages() {
        preloadNextBitmap();
        preloadLastBitmap();
    }

    /**
     * Considers only content pages (view type 0). It looks at the page before the first visible
     * one, and posts a PreLoadLastBitmapTask when that page's key (chapter, page, 0) has no cached
     * bitmap. The log records the elapsed milliseconds.
     */
    public void preloadLastBitmap() {
        long startTime = System.currentTimeMillis();
        Log.colorDebug("QRReaderManager", "preLoadLastBitmap start");
        QRPagePresenter visiblePresenter = readerPage.getAdapter()
                .getFirstVisiblePresenter();
        Log.colorDebug("QRReaderManager", "preLoadLastBitmap first visible = "
                + visiblePresenter);
        if (visiblePresenter != null) { // 只对内容页预加载
            if (visiblePresenter.getViewType() == 0) {
                QRPagePresenter lastPresenter = readerPage.getAdapter()
                        .getPreviousPresenter(visiblePresenter);
                Log.colorDebug("QRReaderManager",
                        "preLoadLastBitmap lastPresenter = " + lastPresenter);
                if (lastPresenter instanceof QRTextPageBasePresenter
                        && lastPresenter.getViewType() == 0) {
                    QRTextPageBasePresenter presenter = (QRTextPageBasePresenter) lastPresenter;
                    if (BitmapManagerImpl
                            .getCachedBitmap(new BitmapMemoryCache.ReaderKey(presenter
                                    .getChapterId(), presenter.getPageIndex(), 0)) == null) {
                        Log.colorDebug("QRReaderManager",
                                "preLoadLastBitmap is not in cache!");
                        ThreadManager.postImmediately(new PreLoadLastBitmapTask(
                                this, presenter), null, true);
                    } else {
                        Log.colorDebug("QRReaderManager",
                                "preLoadLastBitmap is in cache!");
                    }
                }
            }
        }
        Log.colorDebug("QRReaderManager",
                "preLoadLastBitmap end time = "
                        + (System.currentTimeMillis() - startTime));
    }

    /**
     * Mirror of preloadLastBitmap that checks the page after the last visible one and posts a
     * PreLoadNextBitmapTask.
     */
    public void preloadNextBitmap() {
        long startTime = System.currentTimeMillis();
        Log.colorDebug("QRReaderManager", "preLoadNextBitmap start");
        QRPagePresenter visiblePresenter = readerPage.getAdapter()
                .getLastVisiblePresenter();
        Log.colorDebug("QRReaderManager", "preLoadNextBitmap last visible = "
                + visiblePresenter);
        if (visiblePresenter != null) { // 只对内容页预加载
            if (visiblePresenter.getViewType() == 0) {
                QRPagePresenter nextPresenter = readerPage.getAdapter()
                        .getNextPresenter(visiblePresenter);
                Log.colorDebug("QRReaderManager",
                        "preLoadNextBitmap nextPresenter = " + nextPresenter);
                if (nextPresenter instanceof QRTextPageBasePresenter
                        && nextPresenter.getViewType() == 0) {
                    QRTextPageBasePresenter presenter = (QRTextPageBasePresenter) nextPresenter;
                    if (BitmapManagerImpl
                            .getCachedBitmap(new BitmapMemoryCache.ReaderKey(presenter
                                    .getChapterId(), presenter.getPageIndex(), 0)) == null) {
                        Log.colorDebug("QRReaderManager",
                                "preLoadNextBitmap is not in cache!");
                        ThreadManager.postImmediately(new PreLoadNextBitmapTask(
                                this, presenter), null, true);
                    } else {
                        Log.colorDebug("QRReaderManager",
                                "preLoadNextBitmap is in cache!");
                    }
                }
            }
        }
        Log.colorDebug("QRReaderManager",
                "preLoadNextBitmap end time = "
                        + (System.currentTimeMillis() - startTime));
    }

    /**
     * The update check runs only when the id changes and preloading is not disabled. The id is
     * stored before notifyPageChanged, so the read-time report sees the new chapter, and the page,
     * book index and ad state are updated every time.
     */
    public void setCurrentChapterId(int chapterId) {
        Log.colorDebug("QRReaderManager", "setCurrentChapterId chapterId = "
                + chapterId + ", mCurrentChapterId = " + currentChapterId);
        if (currentChapterId != chapterId
                && !isPreLoadDisabled) {
            // 切换章节时检查章节更新
            subscribeChapterUpdateCheck(chapterId);

        }
        currentChapterId = chapterId;
        readerPage.setCurrentChapterId(chapterId);
        setBookIndex(chapterId);
        notifyPageChanged();
        updateAdState();
    }

    /**
     * Ads are preloaded when the page says they should show. The ad-book check runs when
     * NetworkUtil.g(readerPage) returns false, and it needs bookModel to be set.
     */
    public void updateAdState() {

        if (readerPage.isShouldShowAd()) {

            ReaderAdManager.getInstance().preloadAds();
        }

        if (!NetworkUtil.g(readerPage)) {
            ReaderAdManager.getInstance().checkAdBook(
                    String.valueOf(bookModel.getBookId()),
                    new AdBookCheckCallback2(this));

        }
    }

    /**
     * The dialog is created once and reused, and it is shown only when it is not already showing,
     * so repeated calls do not stack dialogs.
     */
    private void showConfirmDialog() {
        if (dialog == null) {
            dialog = new CommonDialog(
                    readerPage,
                    readerPage.getString(2097742037),
                    null, true);
            dialog.setNegativeButton(
                    readerPage.getString(2097742038),
                    new ExitDialogListener(this));
            dialog.setPositiveButton(
                    readerPage.getString(2097742039),
                    new AdDialogListener(this));
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Always makes the chapter current. When the adapter lacks the chapter, it refills it from
     * cache and hides the view and any pay page.
     */
    public void openChapterAndHide(int chapterId) {
        setCurrentChapterId(chapterId);
        boolean hasChapter = readerPage.getAdapter().hasChapter(chapterId);
        if (!hasChapter) {
            readerPage.getAdapter().fillFromCache(chapterId, chapterCache);
            readerPage.hideView();
            if (getPayPage() != null) {
                getPayPage().hide();
            }
        }
    }

    public void addToBookOperator(OnlineTag tag) {
        updateChecker.bindBook(tag);
    }

    /**
     * For example, a page height of 1920 with a container bottom offset of 120 leaves 1800.
     */
    public int getVisibleHeight() {
        return readerPage.getHeight() - getContainerHeaderHeight();
    }

    public int getReaderWidth() {
        return readerPage.getWidth();
    }

    public int getContainerHeaderHeight() {
        return readerPage.getReaderPageContainer().getBottomOffset();
    }

    public PageChangeListener getPageChangeListener() {
        return readerPage.getReaderPageContainer().getPageChangeListener();
    }

    /**
     * The paint context is created without the first argument, using only the given area.
     */
    public QRPaintContext createPaintContext(int width, int height) {

        QRPaintContext paintContext = new QRPagePaintContext(null, new QRPagePaintContext.PaintArea(width,
                height));
        return paintContext;
    }

    public SelectionOperator getSelectionOperator() {
        return readerPage.getReaderPageContainer()
                .getSelectionOperator();
    }

    /**
     * A cached count from the database is sent to the handler right away as message 8007. A
     * network request then starts with that cached count, or 0 when none is cached. A non-numeric
     * bookId makes Long.parseLong throw before either step.
     */
    public void loadCommentCount(String bookId, final Handler handler) {
        BookComment comment = ReaderDbHandle.getInstance().queryBookComment(
                Long.parseLong(bookId));
        if (comment != null) {
            Message msg = new Message();
            msg.what = 8007;
            msg.obj = comment.count;
            handler.sendMessage(msg);
        }
        int cachedCount = (comment == null ? 0 : comment.count);
        CommentNumberTask task = new CommentNumberTask(bookId);
        task.request(new ChapterCommentCountCallback(this, bookId,
                cachedCount, handler), true);
        task.start();
    }

    /**
     * Returns -1 when the model is missing, when either id is 0, or when the stored record is
     * missing or expired. Otherwise it returns the cached count without any network call.
     */
    public int getChapterCommentCount(long chapterId) {

        if (bookModel == null) {

            Log.error("QRReaderManager", "getChapterCommentCount:mBookModel is null");
            return -1;
        }
        long bookId = bookModel.getBookId();
        if (bookId == 0 || chapterId == 0) {

            Log.error("QRReaderManager", "getChapterCommentCount:bookId or chapter is null");
            return -1;
        }
        ChapterComment comment = ReaderDbHandle.getInstance().queryChapterComment(bookId, chapterId);
        if (comment == null || comment.isExpire()) {
            return -1;
        }
        return comment.count;
    }

    /**
     * The listener is held weakly, so the pending request does not keep it alive. Unlike
     * getChapterCommentCount, this needs bookModel to be set.
     */
    public void loadChapterCommentCount(long chapterId, final IReadTailListener listener) {

        long bookId = bookModel.getBookId();

        if (bookId == 0 || chapterId == 0) {

            Log.error("QRReaderManager", "getChapterCommentCount:bookId or chapter is null");
            return;
        }

        final WeakReference<IReadTailListener> weakReference = new WeakReference<>(listener);

        CommentNumberTask task = new CommentNumberTask(String.valueOf(bookId),
                String.valueOf(chapterId));
        task.request(new ChapterCommentCallback(this, bookId, chapterId, weakReference), true);
        task.start();

    }

    public boolean isSlideMode() {
        return readerPage.isSlideMode();
    }

    /**
     * When not moving, pages are built from the word cursor at the given position. When moving,
     * the page-1 bitmap is dropped and the chapter's text model loaded. A backward move starts at
     * the end of the last paragraph with MODE_FORWARD, and a forward move starts at paragraph 0
     * with MODE_BACKWARD. Returns null when no cursor can be built or the chapter has no
     * paragraphs.
     */
    public List<QRPagePresenter> loadFirstPagePresenters(
            final QTextPosition textPosition) {
        List<QRPagePresenter> presenters = null;

        Log.colorDebug("NewSlideLogic", "loadFirstPage");

        if (!isMoving) {
            QRTextWordCursor cursor = findWordCursor(textPosition);
            if (cursor != null) {
                presenters = bookPresenter.getPagePresentersFrom(bookModel,
                        cursor.getChapterId(), cursor,
                        1, QRBookPresenter.MODE_BACKWARD, 1);
            }
        } else {

            // 先清除该章第一页的图片缓存
            removeBitmapCache(currentChapterId, 1);
            // 然后直接加载
            QRTextModel textModel = bookPresenter.loadTextModel(bookModel, currentChapterId);
            if (textModel.getParagraphCount() != 0) {

                if (isBackward) {

                    QRTextParagraphCursor paragraphCursor = new QRTextParagraphCursor(
                            textModel, textModel.getParagraphCount() - 1);
                    QRTextWordCursor cursor = new QRTextWordCursor();
                    cursor.setParagraphCursor(paragraphCursor);
                    cursor.moveToParagraphEnd();

                    presenters = bookPresenter.getPagePresentersFrom(
                            bookModel, currentChapterId, cursor, 1,
                            QRBookPresenter.MODE_FORWARD, 1);

                } else {

                    QRTextParagraphCursor paragraphCursor = new QRTextParagraphCursor(
                            textModel, 0);
                    QRTextWordCursor cursor = new QRTextWordCursor();
                    cursor.clear();
                    cursor.setParagraphCursor(paragraphCursor);

                    presenters = bookPresenter.getPagePresentersFrom(
                            bookModel, currentChapterId, cursor, 1,
                            QRBookPresenter.MODE_BACKWARD, 1);
                }

            }
        }

        return presenters;
    }

    /**
     * The first loop stops at the first paragraph starting after the offset, and stepping back one
     * gives the last paragraph starting at or before it. For example, starts 0, 120 and 300 with
     * offset 150 give paragraph 1. The word loop then stops at the first word starting at or after
     * the offset. So with words at 120, 125 and 131 and offset 128, the cursor lands on element 2.
     */
    public QRTextWordCursor findWordCursor(
            final QTextPosition textPosition) {
        QRTextWordCursor cursor = null;
        if (textPosition != null && bookModel != null) {

            final int chapterId = textPosition.getChapterIndex();
            final long pointerOffset = textPosition.getChapterOffset();
            QRTextModel textModel = bookPresenter.loadTextModel(bookModel,
                    chapterId);
            if (textModel.getParagraphCount() != 0) {

                int parIndex = 0;
                while (parIndex < textModel.getParagraphCount()
                        && pointerOffset >= textModel
                        .getParagraph(parIndex).getStartOffset()) {
                    parIndex += 1;
                }
                parIndex -= 1;

                QRTextParagraphCursor paragraphCursor = new QRTextParagraphCursor(
                        textModel, parIndex);

                int textPos = -1;
                for (int i = 0; i < paragraphCursor.getElements().size(); i++) {
                    QRTextElement element = paragraphCursor.getElement(i);
                    if (element instanceof QRTextWord) {
                        if (pointerOffset <= ((QRTextWord) element)
                                .getStartPos()) {
                            break;
                        }
                        textPos = i;

                    }
                }

                // Element indexes count every element, so non-word elements between words still
                // shift the result.
                textPos = Math.max(textPos + 1, 0);

                cursor = new QRTextWordCursor();
                cursor.setParagraphCursor(paragraphCursor);
                cursor.setPosition(textPos, 0);
            }

        } else {

            Log.error("QRReaderManager", "textPosition=" + textPosition
                    + ",bookModel=" + bookModel);
        }
        return cursor;
    }

    /**
     * After a chapter loads in slide mode, two pages are built after page 1 and two before it.
     */
    public void preloadChapterPresenters(int chapterId) {

        appendChapterPresenter(chapterId, 1, 2);
        prependChapterPresenter(chapterId, 1, 2);
    }

    /**
     * Skipped when the first presenter is empty or a prepend is already running. Presenters before
     * it are dropped, then pages are built backwards from one step before its start cursor,
     * numbered from pageIndex minus one. At a paragraph start that step is the end of the previous
     * paragraph; otherwise it is the previous element.
     */
    public void prependChapterPresenter(int chapterId, int pageIndex, int expectedPageCount) {

        QRPagePresenter presenter = readerPage.getFirstPresenterInChapter(chapterId, pageIndex);
        if (presenter != null) {
            if (!isEmptyPresenter(presenter)) {
                if (!isPrependingChapter) {
                    isPrependingChapter = true;

                    readerPage.removeChapterPresenterBeforeIndex(presenter.getChapterId(),
                            presenter.getPageIndex());

                    QRTextWordCursor firstCursor = presenter.getTextPage().startCursor;
                    QRTextWordCursor cursor = new QRTextWordCursor();
                    cursor.copyFrom(firstCursor);
                    if (firstCursor.isAtParagraphStart()) {
                        cursor.moveToPreviousParagraph();
                        cursor.moveToParagraphEnd();
                    } else {
                        cursor.setPosition(firstCursor.getElementIndex() - 1,
                                firstCursor.getCharIndex());
                    }

                    preloadPrevPages(presenter.getChapterId(), presenter.getPageIndex() - 1,
                            cursor, expectedPageCount);
                }
            }
        }
    }

    /**
     * Skipped when the last presenter cannot be extended or an append is already running.
     * Presenters after it are dropped, then pages are built from its end cursor, moved to the next
     * paragraph first when the end cursor sits at a paragraph end, and numbered from pageIndex
     * plus one.
     */
    public void appendChapterPresenter(int chapterId, int pageIndex, int expectedPageCount) {
        QRPagePresenter presenter = readerPage.getLastPresenterInChapter(chapterId, pageIndex);

        if (presenter != null) {
            if (!isPlaceholderPresenter(presenter)) {
                if (!isAppendingChapter) {
                    isAppendingChapter = true;

                    readerPage
                            .removeChapterPresenterAfterIndex(presenter.getChapterId(),
                                    presenter.getPageIndex());

                    QRTextWordCursor lastCursor = presenter.getTextPage().endCursor;
                    QRTextWordCursor cursor = new QRTextWordCursor();
                    cursor.copyFrom(lastCursor);
                    if (lastCursor.isAtParagraphEnd()) {
                        cursor.moveToNextParagraph();
                    }
                    preloadNextPages(presenter.getChapterId(), presenter.getPageIndex() + 1, cursor,
                            expectedPageCount);
                }
            }
        }

    }

    // 移除并填充
    public void trimChapterPresenters(int position) {

        QRPagePresenter presenter = readerPage.getPagePresenter(position);

        // 普通文字页
        if (presenter != null && presenter.getTextPage() != null) {

            if (presenter.getChapterId() != 1 || !(presenter instanceof QRTextPagePresenter)
                    || !presenter.isHeadPage()) {
                if (presenter.getViewType() == 0) {
                    QRPagePresenter nextPresenter = readerPage
                            .getPagePresenter(presenter.getChapterId(), presenter.getPageIndex() + 1);
                    if (nextPresenter != null && nextPresenter.getTextPage() != null) {
                        if (presenter.getTextPage().endCursor != null
                                && !presenter.getTextPage().endCursor.equals(
                                nextPresenter.getTextPage().startCursor)) {
                            readerPage.removeChapterPresenterAfterIndex(
                                    presenter.getChapterId(), presenter.getPageIndex());
                            // Cleared first so the rebuild is not blocked by an earlier append.
                            isAppendingChapter = false;
                            appendChapterPresenter(presenter.getChapterId(),
                                    presenter.getPageIndex(), 2);
                        }
                    }
                }
            }

        }

    }

    /**
     * True for a placeholder text page, a page with no text or end cursor, a page ending at the
     * book end, or view type 1. appendChapterPresenter stops on any of these.
     */
    public boolean isPlaceholderPresenter(QRPagePresenter presenter) {
        if (presenter != null) {
            if (presenter.getViewType() == 0) {

                if (presenter instanceof QRTextPagePresenter
                        && ((QRTextPagePresenter) presenter).isPlaceholder()) {
                    return true;
                } else if (presenter.getTextPage() == null
                        || presenter.getTextPage().endCursor == null) {
                    return true;
                } else if (presenter.getTextPage().endCursor.isAtBookEnd()) {
                    // 已到末尾，不再追加
                    return true;
                }
            } else if (presenter.getViewType() == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counterpart used by prependChapterPresenter: true for view type 1, or a content page with no
     * text, no start cursor, or a start at the book start.
     */
    public boolean isEmptyPresenter(QRPagePresenter presenter) {
        return presenter != null
                && (presenter.getViewType() == 0 ?
                (presenter.getTextPage() == null || presenter.getTextPage().startCursor == null || presenter
                        .getTextPage().startCursor.isAtBookStart()) :
                presenter.getViewType() == 1);
    }

    /**
     * The bitmaps for the target page numbers are removed before posting the task, so pages
     * firstIndex 3 and count 2 clear pages 3 and 4 and no bitmap from an earlier layout remains
     * for them.
     */
    public void preloadNextPages(final int chapterId, final int firstIndex,
                                 final QRTextWordCursor cursor, final int pageCount) {
        Log.colorDebug("NewSlideLogic", "preLoadNextPage chapterId :" + chapterId + " pageIndex :"
                + firstIndex);

        for (int pageIndex = 0; pageIndex < pageCount; pageIndex++) {
            removeBitmapCache(chapterId, (firstIndex + pageIndex));
        }

        ThreadManager.postImmediately(
                new PreloadChapterTask(this, chapterId, cursor, firstIndex, pageCount),
                null, true);

    }

    /**
     * Counts downwards, so lastIndex 4 with count 2 clears the bitmaps of pages 4 and 3 before
     * posting the task.
     */
    public void preloadPrevPages(int chapterId, int lastIndex, QRTextWordCursor cursor,
                                 int expectedPageCount) {

        Log.colorDebug("NewSlideLogic", "preLoadPrevPage chapterId :" + chapterId + " pageIndex :"
                + lastIndex);

        for (int pageIndex = 0; pageIndex < expectedPageCount; pageIndex++) {
            removeBitmapCache(chapterId, (lastIndex - pageIndex));
        }

        ThreadManager.postImmediately(new
                        PreloadChapterTask2(this, chapterId, cursor, lastIndex, expectedPageCount),
                null, true);

    }

    /**
     * Returns "" when the model, book, multi-file data or chapter entry is missing; the entry is
     * cast to OnlineChapter.
     */
    public String getChapterName(int currentChapter) {

        if (bookModel == null) {
            return "";
        }

        IBook book = bookModel.getBook();
        if (book == null) {
            return "";
        }

        MulitFile mulitFile = book.getMulitFile();

        if (mulitFile == null) {
            return "";
        }

        OnlineChapter chapter = (OnlineChapter) mulitFile
                .getChapterInfo(currentChapter);

        return chapter != null ? chapter.getChapterName() : "";
    }

    public void setPullDisabled(boolean isDisable) {
        readerPage.setIfNeedPullDisable(isDisable);
    }

    /**
     * The work is handed to a ManagerRunTask on the file thread, not done on the caller's thread.
     */
    public void flushOnFileThread() {

        ThreadManagerV2.executeOnFileThread(new ManagerRunTask(this));
    }

    /**
     * 章节加载完毕的过程回调
     */
    public interface LoadChapterListener {


        /**
         * Called with the chapter id after LoadChapterTask has added a non-empty result to the
         * page and jumped.
         */
        public void onChapterLoaded(int chapterId);

    }

    /**
     * 章节加载任务
     */
    public static class LoadChapterTask extends AsyncTask<Integer, Integer, List<QRPagePresenter>> {

        /**
         * Set in the background from the first argument and read later in onChapterReady on the
         * main thread.
         */
        private int chapterId;
        /**
         * -1 means no pay page is removed after the load; otherwise it holds the chapter whose pay
         * page is replaced.
         */
        private int targetPage = -1;
        final QRReaderManager manager;

        public LoadChapterTask(QRReaderManager manager) {
            this.manager = manager;
        }

        @Override
        protected List<QRPagePresenter> doInBackground(Integer... chapterId) {

            return loadPresenters(chapterId);
        }

        @Override
        protected void onPostExecute(List<QRPagePresenter> result) {

            onChapterReady(result);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

            reportProgress(values);
        }

        /**
         * In slide mode with a pending jump position, only the pages around that position are
         * built; otherwise the whole chapter is built.
         */
        protected List<QRPagePresenter> loadPresenters(Integer... chapterIds) {

            chapterId = chapterIds[0];

            List<QRPagePresenter> presenterList = QRReaderManager.getReaderPageOf(manager).isSlideMode() &&
                    manager.jumpPosition != null ?
                    manager.loadFirstPagePresenters(manager.jumpPosition) :
                    QRReaderManager.getBookPresenter(manager).getPagePresenters(manager.bookModel,
                            chapterId);

            return presenterList;
        }

        public void setTargetPage(int targetPage) {
            this.targetPage = targetPage;
        }

        /**
         * The loading id is removed first, whatever the result, so an empty or null load can be
         * requested again. With a target page, its pay page is removed before the new pages are
         * added. An empty result adds nothing and does not jump or preload.
         */
        protected void onChapterReady(List<QRPagePresenter> result) {

            Log.colorDebug("SlideLogic", "load chapter finish,cid="
                    + chapterId);
            // 加载完成
            QRReaderManager.getLoadingChapters(manager).remove(Integer.valueOf(chapterId));

            if (targetPage != -1) {
                // 移除目标章节原有的支付页
                manager.removePayPage(targetPage, true);
            }

            if (result != null && result.size() != 0) {
                QRReaderManager.getReaderPageOf(manager).switchUpDownView();
                QRReaderManager.getReaderPageOf(manager).addPagePresenter(result);
                if (QRReaderManager.getReaderPageOf(manager).isSwitching()) {
                    QRReaderManager.getReaderPageOf(manager).setIsSwitching(false);
                }
                manager.doJump();

                if (QRReaderManager.getReaderPageOf(manager).isSlideMode()) {
                    manager.preloadChapterPresenters(chapterId);
                }
                manager.preloadAdjacentChapters();

                if (manager.chapterListener != null) {
                    manager.chapterListener.onChapterLoaded(chapterId);
                }
            }
        }

        /**
         * Progress is forwarded to the base AsyncTask behaviour only.
         */
        protected void reportProgress(Integer... values) {

            super.onProgressUpdate(values);

        }

    }

    /**
     * Rebuilds a chapter after a style change behind a progress dialog. The dialog is shown in
     * onPreExecute, the pages are built in the background and added on the main thread, and the
     * chapter id is then removed from loadingChapters.
     */
    public static class ZoomTask extends AsyncTask<Integer, Integer, List<QRPagePresenter>> {

        final QRReaderManager manager;
        private int chapterId;

        @Override
        protected void onPreExecute() {
            QRReaderManager.getReaderPageOf(manager).showProgressDialog(
                    "请稍候...");
        }

        public ZoomTask(QRReaderManager manager, int chapterId) {
            this.manager = manager;
            this.chapterId = chapterId;
        }

        @Override
        protected List<QRPagePresenter> doInBackground(Integer... voids) {

            return loadPresenters(voids);
        }

        @Override
        protected void onPostExecute(List<QRPagePresenter> result) {

            onZoomFinished(result);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            reportProgress(values);
        }

        /**
         * In slide mode the pages come from the saved jump position. Otherwise the chapter's pages
         * are built and those of chapterId plus one appended, so the next chapter is ready after
         * the rebuild.
         */
        protected List<QRPagePresenter> loadPresenters(Integer... voids) {
            List<QRPagePresenter> presenters = null;
            if (QRReaderManager.getReaderPageOf(manager).isSlideMode()) {
                presenters = manager.loadFirstPagePresenters(manager.jumpPosition);
            } else {

                presenters = QRReaderManager.getBookPresenter(manager)
                        .getPagePresenters(manager.bookModel, chapterId);
                presenters.addAll(QRReaderManager.getBookPresenter(manager).getPagePresenters(manager.bookModel,
                        chapterId + 1));
            }
            return presenters;
        }

        /**
         * Unlike LoadChapterTask, the result is added without an emptiness check. The loading id
         * is removed and the dialog hidden before doJump moves to the saved position.
         */
        protected void onZoomFinished(List<QRPagePresenter> result) {
            QRReaderManager.getReaderPageOf(manager).switchUpDownView();
            QRReaderManager.getReaderPageOf(manager).addPagePresenter(result);
            QRReaderManager.getLoadingChapters(manager).remove(Integer.valueOf(chapterId));
            QRReaderManager.getReaderPageOf(manager).hideProgressDialog();
            manager.doJump();

            if (QRReaderManager.getReaderPageOf(manager).isSlideMode()) {
                manager.preloadChapterPresenters(chapterId);
            }
        }

        /**
         * Progress is forwarded to the base AsyncTask behaviour only.
         */
        protected void reportProgress(Integer... values) {

            super.onProgressUpdate(values);
        }

    }
}
