/*
 * Builds a book's chapters and pages for a reader window and moves the view to the right place. It
 * turns the book held in a BookModel into lists of page presenters through QRBookPresenter and
 * hands them to the IReaderWindow's adapter and page container. Chapters and pages are built off
 * the UI thread, by AsyncTask subclasses or by ThreadManager runnables that post their results
 * back through the window's handler. mLoadingChapters keeps one chapter from being built twice at
 * the same time. Opening, zooming and paging store a target in mJumpPosition with mIsUPJump set,
 * and doJump scrolls the container there once the pages exist. In slide mode, pages on either side
 * of the shown page are built two at a time.
 */
package com.veltadex.reader.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.SparseArray;

import com.veltadex.ReaderPluginManager;
import com.veltadex.ReaderRuntime;
import com.veltadex.Utility;
import com.veltadex.config.Log;
import com.veltadex.database.BookComment;
import com.veltadex.dtask.service.TypefaceServiceManager;
import com.veltadex.dtask.service.UC;
import com.veltadex.kernel.QBookCore;
import com.veltadex.kernel.QTextPosition;
import com.veltadex.mark.LocalMark;
import com.veltadex.mark.Mark;
import com.veltadex.mark.UserMark;
import com.veltadex.model.CutFile;
import com.veltadex.model.IBook;
import com.veltadex.model.MulitFile;
import com.veltadex.online.OnlineTag;
import com.veltadex.reader.activity.IReaderWindow;
import com.veltadex.reader.bitmap.BitmapManagerImpl;
import com.veltadex.reader.cache.BitmapMemoryCache;
import com.veltadex.reader.config.ViewConfig;
import com.veltadex.reader.container.IReaderPageContainer;
import com.veltadex.reader.core.QRPaintContext;
import com.veltadex.reader.hyphenation.QRTextHyphenator;
import com.veltadex.reader.model.BookModel;
import com.veltadex.reader.model.QRTextElement;
import com.veltadex.reader.model.QRTextModel;
import com.veltadex.reader.model.QRTextPosition;
import com.veltadex.reader.model.QRTextWord;
import com.veltadex.reader.operator.SelectionOperator;
import com.veltadex.reader.presentation.presenter.QRBookPresenter;
import com.veltadex.reader.presentation.presenter.QRFakePresenter;
import com.veltadex.reader.presentation.presenter.QRPagePaintContext;
import com.veltadex.reader.presentation.presenter.QRPagePresenter;
import com.veltadex.reader.presentation.presenter.QRTextPageBasePresenter;
import com.veltadex.reader.presentation.presenter.QRTextPagePresenter;
import com.veltadex.reader.presentation.presenter.QRTextParagraphCursor;
import com.veltadex.reader.presentation.presenter.QRTextWordCursor;
import com.veltadex.readerinput.IReaderInput;
import com.veltadex.readerpage.OnlinePayPage;
import com.veltadex.readerpage.PageChangeListener;
import com.veltadex.readerpage.TurnPageListener;
import com.tencent.mobileqq.app.ThreadManager;
import com.tencent.mobileqq.persistence.EntityManager;
import com.tencent.qphone.base.util.BaseApplication;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Extends QBookCore and overrides its paging, zoom, font, bookmark, percent and position methods
 * so that each one works through the window's presenter list instead of a single page buffer.
 */
public class QRReaderManager extends QBookCore {
    public static final String TAG = "QRReaderManager";
    /**
     * Null until initBook runs. Many methods below dereference it without a check, so initBook
     * must come before them.
     */
    public BookModel mBookModel = null;
    /**
     * Made in the constructor from the runtime's factory. getCommentCount reads BookComment rows
     * through it.
     */
    public EntityManager em;
    /**
     * Only setReadType and getReadType use it. Every book-type check in this class reads the
     * book's own read type instead.
     */
    public int mReadType = 1;
    /**
     * initBook sets it on its first call with a non-null book, so any later book passed in is
     * ignored.
     */
    private boolean isInit = false; // 是否初始化book
    // 当前章节的id
    private int mCurrentChapterId = -1;
    /**
     * openPayPage stores the chapter that was current before it switched to a pay chapter.
     * removeLastPayPage reads it back. It stays -1 until a pay page has been opened.
     */
    private int mLastPayChapterId = -1;
    /**
     * The page within the current chapter, counted from 1. Opening and zooming reset it to 1.
     * getCurReadPosition sends it to the window together with a chapter id.
     */
    private int mCurrentPageIndex = 1;
    private IReaderWindow mWindow;
    private ViewConfig mViewConfig;
    private QRBookPresenter mBookPresenter;
    private TurnPageListener mTurnPageListener;
    /**
     * When true, the next doJump that is not part of a move repositions the container and then
     * clears it. It starts true so that the first load jumps. Every saveStoredPosition variant and
     * openPayPage set it again.
     */
    private boolean mIsUPJump = true;
    /**
     * Set by nextPage and lastPage. While true, doJump and loadFirstPage take their cross-chapter
     * scrolling branch. setIsMove clears it, and so does loadChapterToCache(int) once it has
     * jumped to a loaded chapter.
     */
    private boolean mIsMove = false;
    /**
     * The direction of the current move: true from lastPage, false from nextPage. doJump then
     * jumps to the chapter's end instead of its first page, and loadFirstPage builds backwards.
     */
    private boolean mIsUpMove = false;
    private LoadChapterListener mLoadChapterListener;
    /**
     * Chapter ids whose build has started and whose result has not yet been applied. The list is
     * synchronized because worker runnables and the UI thread both reach it. Each path removes the
     * id again when it applies its result.
     */
    private List<Integer> mLoadingChapters = Collections.synchronizedList(new ArrayList<Integer>());
    /**
     * Chapter id to a soft-referenced page list. The garbage collector may clear the list at any
     * time, so every lookup checks both the entry and its get(). reset() empties the whole map.
     */
    private SparseArray<SoftReference<List<QRPagePresenter>>> mCacheMap = new SparseArray<SoftReference<List<QRPagePresenter>>>();
    private boolean mIsMoveFinished = true;
    /**
     * Set when loadChapterToCache(int) has already moved the container to a loaded chapter. The
     * next doJump then skips its own positioning once and clears the flag.
     */
    private boolean mIsLoadJump = false;
    /**
     * The pending jump target. doJump consumes it and sets it to null after jumping in its
     * non-move branch. zoom takes its chapter as the chapter to rebuild.
     */
    public QTextPosition mJumpPosition = null;
    private QRPaintContext mFakePaintContext;

    /**
     * Set while a backward slide-mode page build is running. preloadPrevPage will not start
     * another until loadPrevPage's handler callback clears it.
     */
    private boolean isLoadingPrev = false;
    /**
     * Set while a forward slide-mode page build is running. loadNextPage's callback clears it, and
     * reloadNextPageIfNeed forces it off before restarting.
     */
    private boolean isLoadingNext = false;

    /**
     * Taken once at construction from the plugin manager. It supplies the entity manager factory,
     * the shared bitmap memory cache and the application.
     */
    private ReaderRuntime mReaderRuntime = ReaderPluginManager.getInstance().getRuntime();

    /**
     * Builds the view config and the book presenter, opens the entity manager and loads the
     * English hyphenation patterns. All of this happens before any page is laid out.
     */
    public QRReaderManager(Context context, IReaderWindow window) {
        super(context);
        mContext = context;
        mWindow = window;
        mViewConfig = new ViewConfig(context);
        mBookPresenter = new QRBookPresenter(this);
        em = mReaderRuntime.getEntityManagerFactory().createEntityManager();
        // 加载英文字典
        QRTextHyphenator.getInstance().loadPatterns("en", context);
    }

    /**
     * A null book does nothing and leaves isInit false, so a later call can still initialise. The
     * model is built before the presenter's init and listener setup.
     */
    public void initBook(IBook book) {
        if (!isInit && book != null) {
            mBookModel = new BookModel(book);
            mBookPresenter.init(book);
            mBookPresenter.initListener();
            isInit = true;
        }
    }

    /**
     * 打开在线书籍
     */
    public void openOnlineBook(IBook book, int chapterId) {
        // Only the first call initialises. gotoPosition passes a null book here, so it works only
        // after a book model exists.
        if (!isInit) {
            initBook(book);
            isInit = true;
        }
        // A chapter that is already being built is skipped entirely: the current chapter does not
        // change and no jump happens. The finishing load does the jump.
        if (null == mLoadingChapters || !mLoadingChapters.contains(chapterId)) {
            setCurrentChapterId(chapterId);
            mCurrentPageIndex = 1;
            Log.d(TAG, "openOnlineBook chapterId = " + chapterId + ", mCurrentChapterId = " + mCurrentChapterId);
            boolean isJumped = false;
            // There are three cases. If the chapter is not in the window, its pages are taken from
            // the cache or loaded. If the window holds the chapter as a pay presenter, the pay
            // page is replaced with text pages. If it already holds text pages, the method just
            // jumps.
            if (!mWindow.isInPresenterList(chapterId)) {
                //是否已经加载过
                if (mCacheMap.get(chapterId) != null && mCacheMap.get(chapterId).get() != null) {
                    mWindow.addPagePresenter(mCacheMap.get(chapterId).get());
                    // The entry is dropped once the window owns the list, so the same list cannot
                    // be added twice later.
                    mCacheMap.remove(chapterId);
                    isJumped = true;
                    doJump();
                } else {
                    isJumped = true;
                    // No jump happens now. LoadChapterTask.onPostExecute calls doJump after the
                    // pages are added.
                    loadChapter(chapterId);
                }
            } else if (mWindow.isPayPresenter(chapterId)) {
                if (mCacheMap.get(chapterId) != null && mCacheMap.get(chapterId).get() != null) {
                    // canClear set to true gets past removePayPage's guard even when the pay page
                    // is the window's only item.
                    removePayPage(chapterId, true);
                    mWindow.addPagePresenter(mCacheMap.get(chapterId).get());
                    mCacheMap.remove(chapterId);
                    doJump();
                    isJumped = true;
                } else {
                    Log.d(TAG, "mCacheMap null");
                    isJumped = true;
                    // Passing the chapter as the chapter to remove makes LoadChapterTask drop the
                    // pay page just before it adds the new text pages, so the pay page stays
                    // visible while loading.
                    loadChapter(chapterId, chapterId);
                }
            }
            // Reached only when the window already holds ordinary pages for the chapter, so the
            // only thing left is to reposition.
            if (!isJumped) {
                doJump();
            }
        }
    }

    public void setLoadChapterListener(LoadChapterListener loadChapterListener) {
        mLoadChapterListener = loadChapterListener;
    }

    /**
     * Fills in a chapter-relative offset for a position that has only an absolute offset, which is
     * marked by chapter index 0. Positions with another chapter index come back unchanged. The
     * object passed in is modified and returned, not copied.
     */
    public QTextPosition reversePosition(QTextPosition position) {
        QTextPosition p = position;
        if (position.getChapterIndex() == 0) {
            if (!isOnlineBook()) {
                // For a local book, the chapter comes from the cut file's offset table. For
                // example, if that chapter starts at point 5000, absolute offset 5300 becomes
                // offset 300 in that chapter.
                int chapterId = mBookModel.getOldBook().getCutFile().getChapterIdByPoint(position.getAbsoluteOffset());
                p.setRelativeOffset(chapterId,
                        p.getAbsoluteOffset() - mBookModel.getOldBook().getCutFile().getPointByChapterId(chapterId));
            } else {
                // An online book has no absolute offset table, so the position falls back to the
                // start of chapter 1.
                p.setRelativeOffset(1, 0);
            }
        }
        return p;
    }

    /**
     * Positions the page container and then always refreshes the window's position and the
     * page-change listeners. When mIsLoadJump is set, positioning is skipped but the refresh still
     * runs.
     */
    public void doJump() {
        Log.d(TAG, "doJump mIsMove = " + mIsMove + ", mIsUPJump = " + mIsUPJump + ", mJumpPosition = " + mJumpPosition + ", mCurrentChapterId = " + mCurrentChapterId + ", mIsLoadJump = " + mIsLoadJump);
        if (!mIsLoadJump) {
            if (!mIsMove) {
                if (mIsUPJump) {
                    // Only a fresh jump that is not part of a move runs this. It asks the adapter
                    // to drop chapters outside the current chapter's range before positioning, and
                    // passes along the cache map.
                    mWindow.getAdapter().removeIntervalChapter(mCurrentChapterId, mCacheMap);
                    if (mJumpPosition != null) {
                        int cid = mJumpPosition.getChapterIndex();
                        mWindow.getReaderPageContainer().jumpToPoint(cid, mJumpPosition.getChapterOffset());
                        // Cleared so the stored position is used only once. Later doJump calls
                        // fall back to page 1 of the current chapter.
                        mJumpPosition = null;
                    } else {
                        mWindow.getReaderPageContainer().jumpTo(mCurrentChapterId, 1);
                    }
                    // Cleared so that doJump calls from preloads or page loads after this one do
                    // not move the reader again.
                    mIsUPJump = false;
                }
            } else {
                // While scrolling across chapters a pay presenter is left where it is. Otherwise
                // an upward move lands on the chapter's last page and a downward move lands on its
                // first page.
                if (!mWindow.getAdapter().isPayPresenter(mCurrentChapterId)) {
                    if (mIsUpMove) {
                        mWindow.getReaderPageContainer().jumpToEnd(mCurrentChapterId);
                    } else {
                        mWindow.getReaderPageContainer().jumpTo(mCurrentChapterId, 1);
                    }
                }
            }
        }
        // This runs on every path, so a skip requested by mIsLoadJump lasts for one call only.
        mIsLoadJump = false;
        mWindow.setCurrentPostion(getCurReadPosition());
        notifyPageChangeListener();
    }

    public void setIsMove(boolean isMove) {
        this.mIsMove = isMove;
    }

    public boolean IsMove() {
        return mIsMove;
    }

    /**
     * 加载章节
     */
    public void loadChapter(int chapterId) {
        // -1 means that no pay page is to be removed.
        loadChapter(chapterId, -1);
    }

    public void loadChapter(int chapterId, int removeChapterId) {
        Log.d(TAG, "loadChapter chapterId = " + chapterId + ", mLoadingChapters = " + mLoadingChapters);
        // A chapter that is already loading is ignored, so callers may request the same chapter
        // again safely.
        if (!mLoadingChapters.contains(chapterId)) {
            mLoadingChapters.add(chapterId);
            LoadChapterTask loadChapterTask = new LoadChapterTask();
            if (-1 != removeChapterId) {
                loadChapterTask.setRemoveChapterId(removeChapterId);
            }
            // The task builds on a background thread and handles the result in onPostExecute on
            // the UI thread, where it also jumps.
            loadChapterTask.execute(chapterId);

        }
    }

    /**
     * Builds the chapter on the calling thread and stores only a soft reference in mCacheMap. The
     * list can therefore be collected before openOnlineBook or zoom look for it, and those callers
     * then load the chapter again.
     */
    public void loadChapterToCache(IBook book, int chapterId) {
        try {
            if (!isInit) {
                initBook(book);
                isInit = true;
            }
            Log.d(TAG, "loadChapterToCache chapterId = " + chapterId + ", mLoadingChapters = " + mLoadingChapters);
            if (!mLoadingChapters.contains(chapterId)) {
                mLoadingChapters.add(chapterId);
                List<QRPagePresenter> list = mBookPresenter.getPagePresenter(mBookModel, chapterId);
                mCacheMap.put(chapterId, new SoftReference<List<QRPagePresenter>>(list));
                // The cast makes List.remove remove the value and not the element at that index.
                // Without it, chapter 3 would remove the fourth element in the list.
                mLoadingChapters.remove((Integer) chapterId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Previous chapter first, then next. Each call does nothing at the edge of the book or when
     * the window already holds that chapter.
     */
    public void startPreLoadChapter() {
        preLoadLastChapter();
        preLoadNextChapter();
    }

    /**
     * Reads the current chapter back from the book's file index, which setIndex keeps equal to the
     * current chapter id, and targets index - 1. For example, index 6 preloads chapter 5.
     */
    public void preLoadLastChapter() {
        Log.d(TAG, "preLoadLastChapter mCurrentChapterId = " + mCurrentChapterId);
        IBook book = mBookModel.getOldBook();
        if (book.getReadType() == 1) {//在线书籍
            MulitFile mulitFile = mBookModel.getOldBook().getMulitFile();
            int currentChapterId = mulitFile.getIndex();
            int lastChapterId = currentChapterId - 1;
            Log.d(TAG, "preLoadLastChapter lastChapterId = " + lastChapterId);
            if (mulitFile.prevFileExist()) {
                if (!mWindow.isInPresenterList(lastChapterId)) {
                    loadChapterToCache(lastChapterId);
                }
            }
        } else {
            CutFile cutFile = mBookModel.getOldBook().getCutFile();
            int currentChapterId = cutFile.getIndex();
            int lastChapterId = currentChapterId - 1;
            Log.d(TAG, "preLoadLastChapter lastChapterId = " + lastChapterId);
            if (cutFile.preMarkExist()) {
                if (!mWindow.isInPresenterList(lastChapterId)) {
                    loadChapterToCache(lastChapterId);
                }
            }
        }
    }

    /**
     * Despite its name, this overload never touches mCacheMap. A worker builds the pages, then a
     * handler post on the UI thread adds them to the adapter list and unmarks the chapter.
     */
    public void loadChapterToCache(int chapterId) {
        try {
            Log.d(TAG, "loadChapterToCache worker chapterId = " + chapterId + ", mLoadingChapters = " + mLoadingChapters);
            if (!mLoadingChapters.contains(chapterId)) {
                mLoadingChapters.add(chapterId);
                Log.d("NewSlideLogic", "preLoadPrevChapter " + chapterId);
                ThreadManager.postImmediately(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "loadChapterToCache worker run chapterId = " + chapterId);
                        final List<QRPagePresenter> list = mBookPresenter.getPagePresenter(mBookModel, chapterId);

                        mWindow.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                mWindow.getAdapter().addItemList(list);
                                mLoadingChapters.remove((Integer) chapterId);

                                //往下翻页
                                if (mIsMove) {
                                    QRPagePresenter pagePresenter = mWindow.getAdapter().getFirstVisiblePresenter();
                                    if (null != pagePresenter && 0 == pagePresenter.getViewType()) {
                                        int showChapterId = pagePresenter.getChapterId();
                                        // While scrolling, if the loaded chapter comes right after
                                        // the first visible text page's chapter (for example shown
                                        // 4, loaded 5), the container jumps to the loaded
                                        // chapter's end. mIsLoadJump then stops the next doJump
                                        // from moving it again.
                                        if (chapterId - showChapterId == 1) {
                                            mWindow.getReaderPageContainer().jumpToEnd(chapterId);
                                            mIsLoadJump = true;
                                            mIsMove = false;
                                        }
                                    }
                                }
                            }
                        });
                    }
                }, null, true);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Targets file index + 1. The pages go through preLoadChapter, which adds them with the
     * window's addPagePresenter instead of the adapter's addItemList.
     */
    public void preLoadNextChapter() {
        IBook book = mBookModel.getOldBook();
        if (book.getReadType() == 1) {//在线书籍
            MulitFile mulitFile = mBookModel.getOldBook().getMulitFile();
            int currentChapterId = mulitFile.getIndex();
            int nextChapterId = currentChapterId + 1;
            Log.d(TAG, "preLoadNextChapter nextChapterId = " + nextChapterId);
            if (mulitFile.nextFileExist()) {
                if (!mWindow.isInPresenterList(nextChapterId)) {
                    preLoadChapter(nextChapterId);
                }
            }
        } else {
            CutFile cutFile = mBookModel.getOldBook().getCutFile();
            int currentChapterId = cutFile.getIndex();
            int nextChapterId = currentChapterId + 1;
            Log.d(TAG, "preLoadNextChapter nextChapterId = " + nextChapterId);
            if (cutFile.nextMarkExist()) {
                if (!mWindow.isInPresenterList(nextChapterId)) {
                    preLoadChapter(nextChapterId);
                }
            }
        }
    }

    /**
     * The same worker-then-handler pattern as loadChapterToCache(int), but it never jumps. The
     * loading mark is cleared only after the window has the pages.
     */
    public void preLoadChapter(int chapterId) {
        if (!mLoadingChapters.contains(chapterId)) {
            mLoadingChapters.add(chapterId);
            Log.d("NewSlideLogic", "preLoadNextChapter " + chapterId);
            ThreadManager.postImmediately(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "preLoadChapter chapterId = " + chapterId);
                    final List<QRPagePresenter> list = mBookPresenter.getPagePresenter(mBookModel, chapterId);

                    mWindow.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            mWindow.addPagePresenter(list);
                            mLoadingChapters.remove((Integer) chapterId);
                        }
                    });
                }
            }, null, true);

        }
    }

    /**
     * 打开本地书籍
     */
    public void openLocalBook(IBook book, QTextPosition position) {
        // A null position does nothing at all, and the book is not even initialised.
        Log.d(TAG, "openLocalBook position = " + position);
        if (null != position) {
            if (!isInit) {
                initBook(book);
                isInit = true;
            }
            int chapterId;
            // When the position has no chapter index, the chapter is found from the absolute
            // offset. This happens before saveStoredPosition, which changes the same position
            // object through reversePosition.
            if (0 != position.getChapterIndex()) {
                chapterId = position.getChapterIndex();
            } else {
                chapterId = mBookModel.getOldBook().getCutFile().getChapterIdByPoint(position.getAbsoluteOffset());
            }
            Log.d(TAG, "openLocalBook after position = " + position + ", chapterId = " + chapterId);
            saveStoredPosition(position);
            // When the chapter is already current or loaded, the method jumps to the stored
            // position right away. Otherwise it makes the chapter current and lets LoadChapterTask
            // jump once the pages exist.
            if (mCurrentChapterId == chapterId || mWindow.isInPresenterList(chapterId)) {
                doJump();
                preLoadNextChapter();
            } else {
                setCurrentChapterId(chapterId);
                loadChapter(chapterId);
            }
        }
    }

    /**
     * Called by nextPage and lastPage. mJumpPosition is not touched here, so with mIsMove set,
     * doJump uses its scrolling branch.
     */
    public void openLocalBook(int chapterId) {
        if (mCurrentChapterId == chapterId || mWindow.isInPresenterList(chapterId)) {
            doJump();
            preLoadNextChapter();
        } else {
            setCurrentChapterId(chapterId);
            loadChapter(chapterId);
        }
    }

    public void switchChapter(int chapterId) {

    }

    /**
     * Rebuilds the chapter on the calling thread and overwrites, in order, each adapter entry that
     * belongs to that chapter. The precondition is that the adapter holds no more entries for the
     * chapter than the new list has pages, because extra new pages are not inserted.
     */
    public void replaceFakeChapter(QRFakePresenter fake) {
        int chapterId = fake.getChapterId();
        List<QRPagePresenter> list = mBookPresenter.getPagePresenter(mBookModel, chapterId);
        if (null == list || list.size() == 0) {
            return;
        }
        List<QRPagePresenter> adapterList = mWindow.getAdapter().getList();
        int start = 0;
        for (int i = 0; i < adapterList.size(); i++) {
            QRPagePresenter presenter = adapterList.get(i);
            if (presenter.getChapterId() == chapterId) {
                adapterList.set(i, list.get(start));
                start++;
            }
        }
    }

    /**
     * Marks the move finished. When the pay page's info carries status 1000, the window shows its
     * loading indicator with the info's button text.
     */
    public void moveFinished() {
        mIsMoveFinished = true;
        OnlinePayPage payPage = getPayPage();
        if (null != payPage) {
            OnlinePayPage.PayPageInfo ppi = payPage.getPayInfo();
            if (ppi != null && ppi.getStatus() == 1000) {
                String btnMsg = ppi.getBtnMsg();
                mWindow.showLoading(btnMsg);
            }
        }

    }

    public boolean isMoveFinished() {
        return mIsMoveFinished;
    }

    public void setIsMoveFinished(boolean isMoveFinished) {
        this.mIsMoveFinished = isMoveFinished;
    }

    /**
     * Removes a chapter's pay page only if the window holds it as a pay presenter and one of three
     * things holds: canClear is set, the adapter has more than one item, or the chapter is not the
     * current one. Without canClear, the current chapter's only remaining pay page stays.
     */
    public void removePayPage(int chapterId, boolean canClear) {
        mWindow.getAdapter().printList();
        Log.d(TAG, "removePayPage start, chapterId = " + chapterId + ", canClear = " + canClear + ", mCurrentChapterId = " + mCurrentChapterId);
        if (mWindow.isInPresenterList(chapterId) && mWindow.isPayPresenter(chapterId)
                && (canClear || mWindow.getAdapter().getSize() > 1 || chapterId != mCurrentChapterId)) {
            Log.d(TAG, "removePayPage chapterId = " + chapterId);
            mWindow.removePayPage(chapterId);
            // Also drops the chapter's pay bitmap entry from the shared cache.
            removePayPageCache(chapterId);
        }
    }

    public void removeLastPayPage() {
        Log.d(TAG, "removeLastPayPage");
        // canClear false keeps the pay page when it is the current chapter's only item.
        removePayPage(mLastPayChapterId, false);
        mWindow.getAdapter().removeIntervalChapter(mCurrentChapterId, mCacheMap);
    }

    public void removeOhterPayChapter() {
        // Runs only when the current chapter is itself a pay presenter. It then clears the pay
        // pages of chapters one before and one after it.
        if (mWindow.isPayPresenter(mCurrentChapterId)) {
            mWindow.getAdapter().removePayPage(mCurrentChapterId + 1);
            mWindow.getAdapter().removePayPage(mCurrentChapterId - 1);
        }
    }

    public void removeReaderPageCache(int chapterId, int pageIndex) {
        BitmapMemoryCache<BitmapMemoryCache.ReaderKey> cache = ReaderPluginManager.getInstance().getRuntime().getBitmapMemoryCache();
        if (null != cache) {
            // Drops one page's bitmap from the shared cache. The entry removePayPageCache drops
            // differs only in the third key field, so the two never remove each other's entry.
            cache.remove(new BitmapMemoryCache.ReaderKey(chapterId, pageIndex, 0));
        }
    }

    public void removePayPageCache(int chapterId) {
        BitmapMemoryCache<BitmapMemoryCache.ReaderKey> cache = ReaderPluginManager.getInstance().getRuntime().getBitmapMemoryCache();
        if (null != cache) {
            cache.remove(new BitmapMemoryCache.ReaderKey(chapterId, 1, 1));
        }
    }

    public void initBackground() {
        // Does nothing when there is no window or no container yet, so it is safe to call before
        // the view exists.
        if (null != mWindow) {
            IReaderPageContainer container = mWindow.getReaderPageContainer();
            if (container != null)
                container.setViewBackgroundDrawable(mViewConfig.getBackgroundDrawable());
        }
    }

    /**
     * Shows a pay page for the chapter. It records the previous current chapter as the last pay
     * chapter, adds a pay presenter if the window lacks one, and forces a jump to page 1. It
     * returns whether the presenter already existed.
     */
    public boolean openPayPage(int chapterId) {
        mWindow.switchUpDownView();
        Log.d(TAG, "openPayPage chapterId = " + chapterId);
        mLastPayChapterId = mCurrentChapterId;
        // Set directly instead of through setCurrentChapterId, so the window's chapter id, the
        // book index and the listeners are not updated here.
        mCurrentChapterId = chapterId;
        boolean isExist = false;
        if (!mWindow.isInPresenterList(chapterId)) {
            mWindow.addPagePresenter(mBookPresenter.buildPayPresenter(chapterId));
        } else {
            isExist = true;
        }
        mIsUPJump = true;
        // Dropping any stored position makes doJump go to page 1 of the pay chapter.
        mJumpPosition = null;
        doJump();
        if (mWindow.isSwitching()) {
            mWindow.setIsSwitching(false);
        }

        return isExist;
    }

    @Override
    public void initStyle(int styleId) {
        mViewConfig.initStyle(styleId);
        initBackground();
        PageChangeListener listener = getPageChangeListener();
        if (null != listener) {
            listener.PageColorChange(mViewConfig.getFooterColor());
        }
    }

    /**
     * Sends the chapter label, then the read percent, then makes the footer visible.
     */
    public void notifyPageChangeListener() {
        PageChangeListener listener = getPageChangeListener();
        if (null != listener) {
            listener.PageChangeByPage(getCurReadPageNumber());
            listener.PageChange(getCurReadPercent());
            listener.PageFooterVisible(true);
        }
    }

    /**
     * Returns -1 when nothing is visible. Callers treat -1 as unknown and fall back to other
     * values.
     */
    public int getFirstVisibleChapter() {
        QRPagePresenter presenter = mWindow.getAdapter().getFirstVisiblePresenter();
        return null != presenter ? presenter.getChapterId() : -1;
    }

    @Override
    public String getCurReadPageNumber() {
        if (mBookModel == null || mBookModel.getOldBook() == null) {
            return "";
        }
        int chapter = getFirstVisibleChapter();
        if (mBookModel.getOldBook().getReadType() == 1) {
            return chapter != -1 ? "第" + chapter + "章" : "";
        } else {
            return chapter != -1 ? "第" + chapter + "章" : "";
        }
    }

    public int getPages() {
        return 1;
    }

    public List<QRTextPagePresenter> getTextPagePresenter(int chapterId, int width, int height) {
        return null;
    }

    public IReaderWindow getWindow() {
        return mWindow;
    }

    public void setWindow(IReaderWindow mWindow) {
        this.mWindow = mWindow;
    }

    public TurnPageListener getTurnPageListener() {
        return mTurnPageListener;
    }

    public void setTurnPageListener(TurnPageListener mTurnPageListener) {
        this.mTurnPageListener = mTurnPageListener;
    }

    @Override
    public boolean changeFont() {
        mViewConfig.getTextStyleFactory().getBaseStyle().typefaceEntity = TypefaceServiceManager.getInstance().getCurrentTypefaceEntity();
        mFakePaintContext = null;
        zoom(UC.getTextSize(mContext));
        return true;
    }

    @Override
    public boolean zoom(float size) {
        // Read before clear() empties the window, because afterwards the pay state could no longer
        // be asked for.
        boolean isPayPage = mWindow.isPayPresenter(mCurrentChapterId);

        saveStoredPosition();
        if (null != mJumpPosition && mJumpPosition.getChapterIndex() > 0) {
            mCurrentChapterId = mJumpPosition.getChapterIndex();
        }

        // The float size is cut down to an int, so 17.8 becomes 17.
        mViewConfig.getTextStyleFactory().getBaseStyle().setFontSize((int) size);
        mViewConfig.resetTitleSize();
        // Empties the shared bitmap cache and mCacheMap, then clears the window. Every page has to
        // be rebuilt at the new size.
        reset();
        clear();

        if (!isPayPage) {
            setCurrentChapterId(mCurrentChapterId);
            if (!mWindow.isInPresenterList(mCurrentChapterId)) {
                //是否已经加载过
                if (mCacheMap.get(mCurrentChapterId) != null && mCacheMap.get(mCurrentChapterId).get() != null) {
                    mWindow.addPagePresenter(mCacheMap.get(mCurrentChapterId).get());
                } else if (!mLoadingChapters.contains(mCurrentChapterId)) {
                    mLoadingChapters.add(mCurrentChapterId);
                    ZoomTask zoomTask = new ZoomTask(mCurrentChapterId);
                    zoomTask.execute();
                }
            }
            mCurrentPageIndex = 1;
        } else {
            // A pay chapter is rebuilt as a pay page, with a jump to it.
            openPayPage(mCurrentChapterId);
        }

        return true;
    }

    /**
     * Rebuilds the current chapter after a size change and shows a progress dialog while it works.
     * When it finishes it adds the pages, jumps to the saved position and, in slide mode, starts
     * the page and chapter preloads.
     */
    public class ZoomTask extends AsyncTask<Integer, Integer, List<QRPagePresenter>> {
        private int mChapterId;

        public ZoomTask(int chapterId) {
            this.mChapterId = chapterId;
        }

        @Override
        protected void onPreExecute() {
            mWindow.showProgressDialog("请稍候...");
        }

        @Override
        protected List<QRPagePresenter> doInBackground(Integer... params) {
            List<QRPagePresenter> list;
            // Slide mode builds only the page at the saved position. Otherwise it builds the whole
            // chapter and appends the next chapter's pages to the same list.
            if (mWindow.isSlideMode()) {
                list = loadFirstPage(mJumpPosition);
            } else {
                list = mBookPresenter.getPagePresenter(mBookModel, mChapterId);
                List<QRPagePresenter> nextList = mBookPresenter.getPagePresenter(mBookModel, mChapterId + 1);
                list.addAll(nextList);
            }
            return list;
        }

        @Override
        protected void onPostExecute(List<QRPagePresenter> list) {
            mWindow.switchUpDownView();
            mWindow.addPagePresenter(list);
            // Unmarked before doJump, so preloads started from here can request this chapter
            // again.
            mLoadingChapters.remove((Integer) mChapterId);
            mWindow.hideProgressDialog();
            doJump();
            if (mWindow.isSlideMode()) {
                startPreloadPage(mChapterId);
                startPreLoadChapter();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }
    }

    @Override
    public Mark bulidBookmark(int type) {
        Mark mark = null;
        try {
            if (mBookModel != null && mBookModel.getOldBook() != null && 3 != type) {
                QTextPosition readPoint = getCurReadPosition();

                String descriptionStr;
                String percentStr;
                long fileLength = getBookLength();
                descriptionStr = mWindow.getAdapter().getFirstVisibleDecription();

                // The percent is 0 when the book length is 0.
                double percent = fileLength != 0 ? getCurReadPercent() : 0;
                IBook book = mBookModel.getOldBook();
                // Clamped so that a percent of 1.2 becomes 1 before it is formatted.
                percent = percent > 1 ? 1 : percent;
                percentStr = Utility.getPercentStr(percent);
                //拿到所有的参数，看需要用哪种构造
                if (type == 0 || type == 7) {//书签和标签
                    mark = new UserMark(book.getBookNetId(), book.getBookPath(), getBookFullName(), readPoint.getChapterIndex(), readPoint.getChapterOffset(), readPoint.getAbsoluteOffset(),
                            type, System.currentTimeMillis(), percentStr, descriptionStr);
                } else {
                    mark = new LocalMark(getBookFullName(), book.getBookPath(), getBookLength(), type, true);
                }
                boolean headPage = isInHeadpage();
                mark.setDescriptionStr(descriptionStr).setPercentStr(percentStr).
                        setAuthor(book.getAuthor()).setEncoding(book.getEncoding()).setBookId(book.getBookNetId());
                // On the head page the start point is the text "headpage", except for type 4.
                // Otherwise online books store the chapter offset and local books store the
                // absolute offset.
                if (headPage && 4 != type) {
                    mark.setStarPointStr("headpage");
                } else {
                    if (book.getReadType() == 1) {
                        mark.setStartPoint(readPoint.getChapterOffset());
                    } else {
                        mark.setStartPoint(readPoint.getAbsoluteOffset());
                    }
                }

            }
        } catch (Exception e) {
            mark = null;
        }
        return mark;
    }

    public boolean isInHeadpage() {
        // The head page is the title page shown before chapter 1's text. The page index counts the
        // pages loaded in the window, so a book opened inside chapter 1 has its shown page at 1 too.
        QRPagePresenter presenter = mWindow.getAdapter().getFirstVisiblePresenter();
        return null != presenter && presenter.isHeadPage();
    }

    @Override
    public QTextPosition computeJumpPosition(double percent) {
        QTextPosition pos = new QTextPosition();
        if (isOnlineBook()) {
            MulitFile mulitFile = mBookModel.getOldBook().getMulitFile();
            int chapterId;
            // 1.0 is handled separately because the formula below would give one past the last
            // chapter. With 20 chapters, 0.5 gives chapter 11 and 1.0 gives chapter 20.
            if (percent == 1d) {
                chapterId = mulitFile.getListCount();
            } else {
                chapterId = (int) (mulitFile.getListCount() * percent) + 1;
            }
            pos.setRelativeOffset(chapterId, 0);

        } else {
            // With a length of 10000 and a fraction of 0.25, the absolute offset is 2500.
            // Fractions are cut down toward zero.
            pos.setAbsoluteOffset((long) (mBookModel.getOldBook().getCutFile().getLength() * percent));
        }
        return pos;
    }

    public String getBookFullName() {
        return mBookModel.getOldBook().getBookName();
    }

    public String getBookShortName() {
        return mBookModel.getOldBook().getBookShortName();
    }

    public String getAuthor() {
        return mBookModel.getOldBook().getAuthor();
    }

    public long getBookLength() {
        // The unit depends on the book: a chapter count for online books, and the cut file's
        // length for local books.
        return isOnlineBook() ? mBookModel.getOldBook().getMulitFile().getListCount() : mBookModel.getOldBook().getCutFile().getLength();
    }

    @Override
    public Double getCurReadPercent() {
        double percent = 0;
        if (mBookModel != null && mBookModel.getOldBook() != null) {
            if (isOnlineBook()) {
                int chapter = getFirstVisibleChapter();
                MulitFile mulitFile = mBookModel.getOldBook().getMulitFile();
                if (mulitFile != null && chapter != -1) {
                    percent = ((double) chapter) / mulitFile.getListCount();
                }
            } else {
                QTextPosition position = getCurReadPosition();
                if (mBookModel.getOldBook().getCutFile() != null) {
                    // A local book delegates to IReaderInput.getPercent with the current position
                    // and the file length. Without a cut file it returns 0.
                    return IReaderInput.getPercent(position, 1, getFileLength());
                }
            }
        }
        return percent;
    }

    @Override
    public long getFileLength() {
        return getBookLength();
    }

    @Override
    public QTextPosition getCurReadPosition() {
        QTextPosition readPointer = null;
        Log.d(TAG, "getCurReadPosition mCurrentChapterId = " + mCurrentChapterId + ", mCurrentPageIndex = " + mCurrentPageIndex);
        int chapter = getFirstVisibleChapter();
        // Prefers the first visible presenter's chapter and falls back to mCurrentChapterId when
        // nothing is visible. The page index is always mCurrentPageIndex.
        readPointer = mWindow.getCurReadPosition(chapter == -1 ? mCurrentChapterId : chapter, mCurrentPageIndex);

        return readPointer;
    }

    public long getPointByChapterId(int chapterId) {
        // Stays 0 for online books and for a local book without a cut file.
        long point = 0;
        if (!isOnlineBook()) {
            CutFile cutFile = mBookModel.getOldBook().getCutFile();
            if (cutFile != null) {
                point = cutFile.getPointByChapterId(chapterId);
            }
        }
        return point;
    }

    @Override
    public void goAwayHeadPage() {

    }

    @Override
    public boolean gotoPosition(QTextPosition position, boolean isNeedCheck, boolean isNeedPre, boolean isFirstGo) throws IOException {
        if (mBookModel != null && mBookModel.getOldBook().getReadType() == 1) {
            saveStoredPosition(position);
            openOnlineBook(null, position.getChapterIndex());
        }
        return true;
    }

    @Override
    public boolean hasContent() {
        return true;
    }

    @Override
    public boolean isReady() {
        return true;
    }

    public void gotoPosition(QRTextPosition position) {

    }

    @Override
    @Deprecated
    public boolean openBook(Mark mark) {
        return false;
    }

    @Override
    public void reBuildCurBuff(boolean isNeedPre, boolean isFromStart, boolean isNeedRestBuff) {

    }

    public void prepareNextPage() {

    }

    @Override
    public int nextPage() {
        mIsMove = true;
        mIsUpMove = false;
        int ret = 3;
        setIndex(mCurrentChapterId);
        IBook book = mBookModel.getOldBook();
        if (isOnlineBook()) {
            if (!book.getMulitFile().isLastFile()) {
                if (book.getMulitFile().nextFileExist()) {//判断后面是否包含下一页
                    ret = 3;
                } else {
                    ret = 4;
                }
            }
        } else {
            if (!book.getCutFile().isLastMark()) {
                if (book.getCutFile().nextMarkExist()) {
                    ret = 7;
                    openLocalBook(mCurrentChapterId + 1);
                }
            }
        }

        return ret;
    }

    @Override
    public int lastPage() {
        mIsMove = true;
        mIsUpMove = true;
        int ret = 3;
        int chapterId = mCurrentChapterId;
        setIndex(mCurrentChapterId);
        if (chapterId != 1) {
            IBook book = mBookModel.getOldBook();
            if (isOnlineBook()) {
                if (book.getMulitFile().prevFileExist()) {
                    ret = 3;
                } else {
                    ret = 4;
                }

            } else {
                if (!book.getCutFile().isFirstMark()) {
                    if (book.getCutFile().preMarkExist()) {
                        ret = 7;
                        openLocalBook(mCurrentChapterId - 1);
                    }
                }
            }
        }
        return ret;
    }

    public boolean isOnlineBook() {
        if (mBookModel != null && mBookModel.getOldBook() != null) {
            return mBookModel.getOldBook().getReadType() == 1;
        }
        return false;
    }

    public void nextChapter() {

    }

    public QTextPosition getStoredPosition() {
        return null;
    }

    public BookModel getBookModel() {
        return mBookModel;
    }

    /**
     * Builds the jump target from the tag's chapter id and last read point, and arms the next
     * doJump.
     */
    public void saveStoredPosition(OnlineTag tag) {
        this.mIsUPJump = true;
        mJumpPosition = new QTextPosition();
        mJumpPosition.setRelativeOffset(tag.getChapterId(), tag.getLastReadPoint());
    }

    public void saveStoredPosition(QTextPosition position) {
        // reversePosition changes the caller's object and stores that same object as the target.
        mIsUPJump = true;
        mJumpPosition = reversePosition(position);
    }

    public void saveStoredPosition() {
        // Snapshots where the reader is now, so zoom can come back to the same place after the
        // rebuild.
        this.mIsUPJump = true;
        mJumpPosition = getCurReadPosition();
        Log.d(TAG, "saveStoredPosition mJumpPosition = " + mJumpPosition);
    }

    public void setIsUpJump(boolean isUpJump) {
        this.mIsUPJump = isUpJump;
    }

    public BaseApplication getApp() {
        return mReaderRuntime.getApp();
    }

    @Override
    public OnlinePayPage getPayPage() {
        // mPayRender belongs to the base class. The result is null while it is unset.
        return null != mPayRender ? mPayRender.getPayPage() : null;
    }

    public void setReadType(int readType) {
        this.mReadType = readType;
    }

    public int getReadType() {
        return mReadType;
    }

    public ViewConfig getViewConfig() {
        return mViewConfig;
    }

    public IReaderPageContainer getReaderPageContainer() {
        return null != mWindow ? mWindow.getReaderPageContainer() : null;
    }

    public void invalidateVisiableView() {
        if (mWindow != null) {
            IReaderPageContainer container = getReaderPageContainer();
            if (null != container) {
                container.invalidateVisiableView();
            }
        }

    }

    public void setIndex(int index) {
        // preLoadLastChapter and preLoadNextChapter read this index back as the current chapter.
        // It has to be set before they run, which setCurrentChapterId does.
        mBookModel.getOldBook().setIndex(index);

    }

    public void repaint() {
        reset();
        mWindow.repaint();
    }

    public void reset() {
        // Clears the runtime's shared bitmap cache as well as this manager's soft page cache.
        mReaderRuntime.getBitmapMemoryCache().clear();
        mCacheMap.clear();
    }

    public void clear() {
        mWindow.clear();
    }

    public boolean nextFileExist() {
        return mBookModel.getOldBook().nextFileExist();
    }

    public boolean prevFileExist() {
        return mBookModel.getOldBook().prevFileExist();
    }

    public int getCurrentChapterId() {
        return mCurrentChapterId;
    }

    public int getLastChapterId() {
        return mLastPayChapterId;
    }

    public void setCurrentPageIndex(int pageIndex) {
        Log.d(TAG, "setCurrentPageIndex pageIndex = " + pageIndex + ", mCurrentPageIndex = " + mCurrentPageIndex);
        // Neighbouring bitmaps are preloaded only when the index actually changes, so repeated
        // calls with the same page do nothing.
        if (mCurrentPageIndex != pageIndex) {
            mCurrentPageIndex = pageIndex;
            preLoadBitmap();
        }
    }

    public void preLoadBitmap() {
        // Next page first, then previous page. Each one does nothing at a list edge or when its
        // bitmap is already cached.
        preLoadNextBitmap();
        preLoadLastBitmap();
    }

    /**
     * Renders the page before the first visible one into the shared cache ahead of time. It runs
     * only when both pages are text pages of view type 0 and the bitmap is not cached yet.
     */
    public void preLoadLastBitmap() {
        long time = System.currentTimeMillis();
        Log.d(TAG, "preLoadLastBitmap start");
        QRPagePresenter presenter = mWindow.getAdapter().getFirstVisiblePresenter();
        Log.d(TAG, "preLoadLastBitmap first visible = " + presenter);
        if (presenter != null && presenter.getViewType() == 0) {
            QRPagePresenter lastPresenter = mWindow.getAdapter().getLastPresenter(presenter);
            Log.d(TAG, "preLoadLastBitmap lastPresenter = " + lastPresenter);
            if (lastPresenter instanceof QRTextPageBasePresenter && lastPresenter.getViewType() == 0) {
                BitmapMemoryCache.ReaderKey key = new BitmapMemoryCache.ReaderKey(lastPresenter.getChapterId(), lastPresenter.getPageIndex(), 0);
                if (BitmapManagerImpl.getCachedBitmap(key) == null) {
                    Log.d(TAG, "preLoadLastBitmap is not in cache!");
                    final QRPagePresenter finalLastPresenter = lastPresenter;
                    ThreadManager.postImmediately(new Runnable() {
                        @Override
                        public void run() {
                            Log.d(TAG, "preLoadLastBitmap load = " + finalLastPresenter);
                            try {
                                // Rendered on a worker at the text area size with ALPHA_8, which
                                // stores one alpha byte per pixel. The call is made for its
                                // effect, and the returned bitmap is not kept here.
                                BitmapManagerImpl.getBitmap(finalLastPresenter, getAreaWidth(), getAreaHeight(), Bitmap.Config.ALPHA_8);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, null, true);
                } else {
                    Log.d(TAG, "preLoadLastBitmap is in cache!");
                }
            }
        }
        Log.d(TAG, "preLoadLastBitmap end time = " + (System.currentTimeMillis() - time));
    }

    /**
     * Mirror of preLoadLastBitmap. It starts from the last visible presenter and renders the page
     * after it.
     */
    public void preLoadNextBitmap() {
        long time = System.currentTimeMillis();
        Log.d(TAG, "preLoadNextBitmap start");
        QRPagePresenter presenter = mWindow.getAdapter().getLastVisiblePresenter();
        Log.d(TAG, "preLoadNextBitmap last visible = " + presenter);
        if (presenter != null && presenter.getViewType() == 0) {
            QRPagePresenter nextPresenter = mWindow.getAdapter().getNextPresenter(presenter);
            Log.d(TAG, "preLoadNextBitmap nextPresenter = " + nextPresenter);
            if (nextPresenter instanceof QRTextPageBasePresenter && nextPresenter.getViewType() == 0) {
                BitmapMemoryCache.ReaderKey key = new BitmapMemoryCache.ReaderKey(nextPresenter.getChapterId(), nextPresenter.getPageIndex(), 0);
                if (BitmapManagerImpl.getCachedBitmap(key) == null) {
                    Log.d(TAG, "preLoadNextBitmap is not in cache!");
                    final QRPagePresenter finalNextPresenter = nextPresenter;
                    ThreadManager.postImmediately(new Runnable() {
                        @Override
                        public void run() {
                            Log.d(TAG, "preLoadNextBitmap load = " + finalNextPresenter);
                            try {
                                BitmapManagerImpl.getBitmap(finalNextPresenter, getAreaWidth(), getAreaHeight(), Bitmap.Config.ALPHA_8);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, null, true);
                } else {
                    Log.d(TAG, "preLoadNextBitmap is in cache!");
                }
            }
        }
        Log.d(TAG, "preLoadNextBitmap end time = " + (System.currentTimeMillis() - time));
    }

    /**
     * Updates the field, the window, the book index and the listeners, in that order. preloads
     * rely on the book index being current.
     */
    public void setCurrentChapterId(int chapterId) {
        Log.d(TAG, "setCurrentChapterId chapterId = " + chapterId + ", mCurrentChapterId = " + mCurrentChapterId);
        mCurrentChapterId = chapterId;
        mWindow.setCurrentChapterId(chapterId);
        setIndex(chapterId);
        notifyPageChangeListener();
    }

    /**
     * When the chapter is not a pay presenter, it also asks the adapter to drop chapters outside
     * the current one's range, hides the view and clears any pay page.
     */
    public void setCurrentChapterIdAndClear(int currentChapterId) {
        setCurrentChapterId(currentChapterId);
        if (!mWindow.getAdapter().isPayPresenter(currentChapterId)) {
            mWindow.getAdapter().removeIntervalChapter(currentChapterId, mCacheMap);
            mWindow.hideView();
            if (null != getPayPage()) {
                getPayPage().clearPayPage();
            }
        }

    }

    public int getAreaHeight() {
        // The window height minus the container padding; 1920 with 120 of padding gives 1800. The
        // width is the full window width.
        return mWindow.getHeight() - getPaddingHeight();
    }

    public int getAreaWidth() {
        return mWindow.getWidth();
    }

    public int getPaddingHeight() {
        return mWindow.getReaderPageContainer().getPaddingHeight();
    }

    public int getMarginLeft() {
        return 0;
    }

    public int getMarginRight() {
        return 0;
    }

    public PageChangeListener getPageChangeListener() {
        return mWindow.getReaderPageContainer().getPageChangeListener();
    }

    /**
     * Builds a new context on every call, with no bitmap and only the given visible size.
     */
    public QRPaintContext getFakePaintContext(int visibleWidth, int visibleHeight) {
        return new QRPagePaintContext(null, new QRPagePaintContext.PaintArea(visibleWidth, visibleHeight));
    }

    public SelectionOperator getSelectionOperator() {
        return mWindow.getReaderPageContainer().getSelectionOperator();
    }

    /**
     * Looks up the BookComment row for the book's net id. It returns 0 when there is no model, no
     * entity manager, no id or no row.
     */
    public int getCommentCount() {
        int commentCount = 0;
        if (null != mBookModel) {
            long bid = mBookModel.getBookNetId();
            if (null != em && bid != 0) {
                BookComment bookComment = (BookComment) em.find(BookComment.class, "bookId=?", new String[]{String.valueOf(bid)});
                if (bookComment != null) {
                    commentCount = bookComment.count;
                }
            }
        }
        return commentCount;
    }

    public boolean isSlideMode() {
        return mWindow.isSlideMode();
    }

    public int getTopMargin() {
        // 40dp in slide mode, so 120 pixels on a screen with density 3. Otherwise 0.
        // getBottomMargin follows the same rule.
        return isSlideMode() ? Utility.dip2px(mContext, 40) : 0;
    }

    public int getBottomMargin() {
        return isSlideMode() ? Utility.dip2px(mContext, 40) : 0;
    }

    /**
     * LoadChapterTask calls it on the UI thread, and only after a chapter load that returned
     * pages.
     */
    public interface LoadChapterListener {

        public void loadComplete(int chapterId);
    }

    /**
     * Loads one chapter in the background and puts it in the window. After it jumps, it starts the
     * neighbouring preloads and notifies the load listener.
     */
    public class LoadChapterTask extends AsyncTask<Integer, Integer, List<QRPagePresenter>> {
        private int mChapterId;
        private int mRemoveChapterId = -1;

        @Override
        protected List<QRPagePresenter> doInBackground(Integer... params) {
            // Set here from the execute argument. AsyncTask runs doInBackground before
            // onPostExecute, so the id is set when the result is handled.
            mChapterId = params[0];
            // In slide mode with a pending jump, only the page at that position is built.
            // Otherwise the whole chapter is built.
            if (mWindow.isSlideMode() && mJumpPosition != null) {
                return loadFirstPage(mJumpPosition);
            } else {
                return mBookPresenter.getPagePresenter(mBookModel, mChapterId);
            }
        }

        public void setRemoveChapterId(int mRemoveChapterId) {
            this.mRemoveChapterId = mRemoveChapterId;
        }

        @Override
        protected void onPostExecute(List<QRPagePresenter> list) {
            // Unmarked even when the result is empty, so a failed chapter can be requested again.
            mLoadingChapters.remove((Integer) mChapterId);
            if (-1 != mRemoveChapterId) {
                removePayPage(mRemoveChapterId, true);
            }
            // An empty or null result adds nothing, does no jump and does not call the listener.
            if (null != list && list.size() != 0) {
                mWindow.switchUpDownView();
                mWindow.addPagePresenter(list);
                if (mWindow.isSwitching()) {
                    mWindow.setIsSwitching(false);
                }
                doJump();
                if (mWindow.isSlideMode()) {
                    startPreloadPage(mChapterId);
                }
                startPreLoadChapter();
                if (null != mLoadChapterListener) {
                    mLoadChapterListener.loadComplete(mChapterId);
                }
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }
    }

    /**
     * Finds a word cursor for a chapter offset. It returns null for a null position or an empty
     * chapter. The cursor is placed at character 0 of the element chosen below.
     */
    public QRTextWordCursor position2WordCursor(QTextPosition textPosition) {
        QRTextWordCursor startWordCursor = null;
        if (null != textPosition) {
            int chapterId = textPosition.getChapterIndex();
            long offset = textPosition.getChapterOffset();
            QRTextModel textModel = mBookPresenter.getTextModel(mBookModel, chapterId);
            if (0 != textModel.getParagraphsNumber()) {
                QRTextParagraphCursor paragraphCursor;
                int index = 0;
                // Stops at the first paragraph that starts after the offset, and the paragraph
                // before it is used. With paragraph starts 0, 120 and 300, offset 150 stops at 2
                // and uses paragraph 1. An offset past the last start uses the last paragraph.
                for (; index < textModel.getParagraphsNumber(); index++) {
                    if (offset >= textModel.getParagraph(index).getByteOffset()) {
                        continue;
                    }
                    break;
                }
                // An offset before the first paragraph's start (leading whitespace) stays in it.
                paragraphCursor = new QRTextParagraphCursor(textModel, Math.max(index - 1, 0));
                index = -1;
                // Keeps the last word that starts before the offset, then moves one element past
                // it. With word offsets 0, 5 and 11 and an offset of 7, the index ends at 1 and
                // the cursor goes to element 2. When no word starts earlier, it goes to element 0.
                for (int i = 0; i < paragraphCursor.getTextElements().size(); i++) {
                    QRTextElement element = paragraphCursor.getTextElement(i);
                    if (element instanceof QRTextWord) {
                        if (offset <= ((QRTextWord) element).getParagraphByteOffset()) {
                            break;
                        } else {
                            index = i;
                        }
                    }
                }
                index += 1;

                startWordCursor = new QRTextWordCursor();
                startWordCursor.setParagraphCursor(paragraphCursor);
                startWordCursor.moveTo(index, 0);
                return startWordCursor;
            }
        }
        return startWordCursor;
    }

    /**
     * Builds the single page a load should start from, or returns null when no cursor can be made
     * or the chapter has no paragraphs.
     */
    public List<QRPagePresenter> loadFirstPage(QTextPosition textPosition) {
        List<QRPagePresenter> list;
        Log.d("NewSlideLogic", "loadFirstPage");
        // Not scrolling: build one page forward from the stored position (the whole chapter from
        // its start when it is the end of the text, so a jump to the end shows its last page, and
        // the pages before it are the chapter's own). Scrolling across
        // chapters: rebuild page 1 from the start of the chapter, or when moving up, backwards
        // from its end so the chapter's last page comes first.
        if (!mIsMove) {
            QRTextWordCursor startCursor = position2WordCursor(textPosition);
            if (null == startCursor) {
                list = null;
            } else {
                list = startCursor.isEndOfText() ? mBookPresenter.getPagePresenter(mBookModel, startCursor.getChapterId()) : mBookPresenter.getPagePresenter(mBookModel, startCursor.getChapterId(), startCursor, 1, QRBookPresenter.DIRECT_NEXT, 1);
            }
        } else {
            // Page 1 of the current chapter is rebuilt from a different start, so its cached
            // bitmap is dropped first and the old picture cannot be drawn.
            removeReaderPageCache(mCurrentChapterId, 1);
            QRTextModel textModel = mBookPresenter.getTextModel(mBookModel, mCurrentChapterId);
            if (textModel.getParagraphsNumber() == 0) {
                list = null;
            } else {
                if (!mIsUpMove) {
                    QRTextParagraphCursor paragraphCursor = new QRTextParagraphCursor(textModel, 0);
                    QRTextWordCursor startCursor = new QRTextWordCursor();
                    startCursor.reset();
                    startCursor.setParagraphCursor(paragraphCursor);
                    list = mBookPresenter.getPagePresenter(mBookModel, mCurrentChapterId, startCursor, 1, QRBookPresenter.DIRECT_NEXT, 1);
                } else {
                    QRTextParagraphCursor paragraphCursor = new QRTextParagraphCursor(textModel, textModel.getParagraphsNumber() - 1);
                    QRTextWordCursor endCursor = new QRTextWordCursor();
                    endCursor.setParagraphCursor(paragraphCursor);
                    endCursor.moveToParagraphEnd();
                    list = mBookPresenter.getPagePresenter(mBookModel, mCurrentChapterId, endCursor, 1, QRBookPresenter.DIRECT_PREV, 1);
                }
            }
        }
        return list;
    }

    /**
     * Starts two pages forward from the last built page and two pages back from the first built
     * page, both counted from page 1 of the chapter.
     */
    public void startPreloadPage(int chapterId) {
        int pageIndex = 1;
        int count = 2;
        preloadNextPage(chapterId, pageIndex, count);
        preloadPrevPage(chapterId, pageIndex, count);
    }

    /**
     * Builds pages before the chapter's first built page. Presenters before that page are removed
     * first, so they do not sit next to the new ones.
     */
    public void preloadPrevPage(int chapterId, int pageIndex, int count) {
        QRPagePresenter pagePresenter = mWindow.getFirstPresenterInChapter(chapterId, pageIndex);
        // Only one backward preload runs at a time. The flag clears when its result comes back.
        if (null != pagePresenter && !isFirstPageInChapter(pagePresenter) && !isLoadingPrev) {
            isLoadingPrev = true;
            mWindow.removeChapterPresenterBeforeIndex(pagePresenter.getChapterId(), pagePresenter.getPageIndex());
            QRTextWordCursor startCursor = pagePresenter.getTextPage().startCursor;
            QRTextWordCursor endCursor = new QRTextWordCursor();
            endCursor.setCursor(startCursor);
            // The new pages end just before this page's start. That is the end of the previous
            // paragraph when the page begins a paragraph, and otherwise one element back with the
            // same char index.
            if (startCursor.isStartOfParagraph()) {
                endCursor.previousParagraph();
                endCursor.moveToParagraphEnd();
            } else {
                endCursor.moveTo(startCursor.getElementIndex()-1,startCursor.getCharIndex());
            }
            // From page 1 with count 2, the new pages end at page 0, and the cached bitmaps for
            // pages 0 and -1 are dropped.
            loadPrevPage(pagePresenter.getChapterId(), pagePresenter.getPageIndex() - 1, endCursor, count);
        }
    }

    /**
     * Builds pages after the chapter's last built page, which is given as the last presenter for
     * the chapter and page index. Presenters after that page are removed first.
     */
    public void preloadNextPage(int chapterId, int pageIndex, int count) {
        QRPagePresenter pagePresenter = mWindow.getLastPresenterInChapter(chapterId, pageIndex);
        // Only one forward preload runs at a time. The flag clears when its result comes back.
        if (null != pagePresenter && !isLastPageInChapter(pagePresenter) && !isLoadingNext) {
            isLoadingNext = true;
            mWindow.removeChapterPresenterAfterIndex(pagePresenter.getChapterId(), pagePresenter.getPageIndex());
            QRTextWordCursor endCursor = pagePresenter.getTextPage().endCursor;
            QRTextWordCursor startCursor = new QRTextWordCursor();
            startCursor.setCursor(endCursor);
            // The new page starts where this one ends, or at the next paragraph when this page
            // ends exactly at a paragraph's end.
            if (endCursor.isEndOfParagraph()) {
                startCursor.nextParagraph();
            }
            loadNextPage(pagePresenter.getChapterId(), pagePresenter.getPageIndex() + 1, startCursor, count);
        }
    }

    /**
     * Checks whether the page after the one at this adapter position still starts where this page
     * ends. When it does not, the text layout has changed. The pages after it are then dropped and
     * two pages are rebuilt.
     */
    public void reloadNextPageIfNeed(int position) {
        QRPagePresenter pagePresenter = mWindow.getPagePresenter(position);
        if (null != pagePresenter) {
            if (null == pagePresenter.getTextPage()) {
                return;
            }
            // Chapter 1's head page is skipped, so it never triggers a rebuild.
            if (pagePresenter.getChapterId() == 1 && pagePresenter instanceof QRTextPagePresenter && pagePresenter.isHeadPage()) {
                return;
            }
            if (0 == pagePresenter.getViewType()) {
                QRPagePresenter nextPagePresenter = mWindow.getPagePresenter(pagePresenter.getChapterId(), pagePresenter.getPageIndex() + 1);
                // A next page without a text page cannot be compared, so nothing is done.
                if (null != nextPagePresenter && nextPagePresenter.getTextPage() == null) {
                    return;
                }
                if (null != nextPagePresenter && pagePresenter.getTextPage().endCursor != null && !pagePresenter.getTextPage().endCursor.equals(nextPagePresenter.getTextPage().startCursor)) {
                    mWindow.removeChapterPresenterAfterIndex(pagePresenter.getChapterId(), pagePresenter.getPageIndex());
                    // Forced off so that preloadNextPage is not blocked by a build already
                    // running. That build's result can still be added when its callback runs.
                    isLoadingNext = false;
                    preloadNextPage(pagePresenter.getChapterId(), pagePresenter.getPageIndex(), 2);
                }
            }
        }
    }

    /**
     * Returns true, which stops forward preloading, in five cases: a text page presenter marks
     * itself last, the page has no text page, its end cursor is null, the cursor is at the end of
     * text, or the view type is 1. It returns false for null and for other view types.
     */
    public boolean isLastPageInChapter(QRPagePresenter pagePresenter) {
        if (pagePresenter != null) {
            if (pagePresenter.getViewType() == 0) {
                if (pagePresenter instanceof QRTextPagePresenter && ((QRTextPagePresenter) pagePresenter).isLastPage()) {
                    return true;
                }

                if (pagePresenter.getTextPage() != null) {
                    QRTextWordCursor endCursor = pagePresenter.getTextPage().endCursor;
                    if (null == endCursor) {
                        return true;
                    }
                    if (endCursor.isEndOfText()) {
                        return true;
                    }
                } else {
                    return true;
                }
            } else if (pagePresenter.getViewType() == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Mirror of isLastPageInChapter, using the start cursor at the start of text. There is no
     * isLastPage-style check here.
     */
    public boolean isFirstPageInChapter(QRPagePresenter pagePresenter) {
        if (pagePresenter != null) {
            if (pagePresenter.getViewType() == 0) {
                if (pagePresenter.getTextPage() != null) {
                    QRTextWordCursor startCursor = pagePresenter.getTextPage().startCursor;
                    if (null == startCursor) {
                        return true;
                    }
                    if (startCursor.isStartOfText()) {
                        return true;
                    }
                } else {
                    return true;
                }
            } else if (pagePresenter.getViewType() == 1) {
                return true;
            }
        }
        return false;
    }

    public void loadNextPage(final int chapterId, final int pageIndex, final QRTextWordCursor startCursor, final int count) {
        Log.d("NewSlideLogic", "preLoadNextPage chapterId :" + chapterId + " pageIndex :" + pageIndex);
        // The target indexes count upward, so pageIndex 4 with count 2 drops the bitmaps for pages
        // 4 and 5. Stale renders under those keys are not reused.
        for (int i = 0; i < count; i++) {
            removeReaderPageCache(chapterId, pageIndex + i);
        }
        ThreadManager.postImmediately(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "preLoadChapter chapterId = " + chapterId);
                final List<QRPagePresenter> list = mBookPresenter.getPagePresenter(mBookModel, chapterId, startCursor, pageIndex, QRBookPresenter.DIRECT_NEXT, count);

                mWindow.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (null == list || list.size() == 0) {
                            // Cleared on the empty path too. Otherwise preloadNextPage would never
                            // start another forward build.
                            isLoadingNext = false;
                            return;
                        }
                        mWindow.addPresenterInChapter(list);
                        isLoadingNext = false;
                    }
                });
            }
        }, null, true);

    }

    public void loadPrevPage(final int chapterId, final int pageIndex, final QRTextWordCursor endCursor, final int count) {
        Log.d("NewSlideLogic", "preLoadPrevPage chapterId :" + chapterId + " pageIndex :" + pageIndex);
        // Indexes count downward from pageIndex, so 3 with count 2 drops the bitmaps for pages 3
        // and 2.
        for (int i = 0; i < count; i++) {
            removeReaderPageCache(chapterId, pageIndex - i);
        }
        ThreadManager.postImmediately(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "preLoadChapter chapterId = " + chapterId);
                final List<QRPagePresenter> list = mBookPresenter.getPagePresenter(mBookModel, chapterId, endCursor, pageIndex, QRBookPresenter.DIRECT_PREV, count);

                mWindow.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (null == list || list.size() == 0) {
                            // Cleared on the empty path too, so preloadPrevPage can start again
                            // later.
                            isLoadingPrev = false;
                            return;
                        }
                        mWindow.addPresenterInChapter(list);
                        isLoadingPrev = false;
                    }
                });
            }
        }, null, true);

    }

    public void setIfNeedPullDisable(boolean isDisable) {
        mWindow.setIfNeedPullDisable(isDisable);
    }

}
