/*
 * Splits a chapter's parsed text into page presenters and reacts to page-position reports from the
 * page adapter. getPagePresenter fetches the chapter's text model, parsing it on demand when it
 * has no paragraphs. buildTextPagePresenter then walks text cursors page by page, laying each page
 * out against a fake paint context sized to the reading area. Afterwards a head page may be put
 * before chapter 1 and, in slide mode, a tail page after the chapter's end. initListener stores
 * the turn listener that nextPage and lastPage use, and registers this object for
 * queryCurrentInfo, which updates the current chapter and page, preloads neighbours and turns
 * pages.
 */
package com.veltadex.reader.presentation.presenter;

import android.util.SparseArray;

import com.veltadex.config.Log;
import com.veltadex.kernel.QTextPosition;
import com.veltadex.model.IBook;
import com.veltadex.reader.app.QRReaderManager;
import com.veltadex.reader.container.ContainerState;
import com.veltadex.reader.container.IReaderPageContainer;
import com.veltadex.reader.container.ReaderPageAdapter;
import com.veltadex.reader.container.ReaderPageContainer;
import com.veltadex.reader.core.QRPaintContext;
import com.veltadex.reader.model.BookModel;
import com.veltadex.reader.model.Page;
import com.veltadex.reader.model.QRTextModel;
import com.veltadex.reader.model.QRTextPage;
import com.veltadex.reader.parse.NativeFormatParse;
import com.veltadex.reader.parse.ParseFactory;
import com.veltadex.readerpage.TurnPageListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QRBookPresenter implements ReaderPageAdapter.QureyCurrentInfo {
    public static final String TAG = "QRBookPresenter";
    /**
     * Direction codes passed as the type argument of the windowed buildTextPagePresenter.
     */
    public static int DIRECT_PREV = 1;
    public static int DIRECT_NEXT = 2;
    /**
     * Created on the first processBookModel call and reused after that.
     */
    private NativeFormatParse mParse;
    private SparseArray<Integer> mChapterPages = new SparseArray<>();

    private QRReaderManager mManager;

    private TurnPageListener mTurnPageListener;

    /**
     * Lets initListener run its body only once per presenter.
     */
    private boolean isInitListener = false;
    /**
     * Stays null until init receives a non-null book.
     */
    private PagePresenter mPagePresenter = null;
    boolean isAtTop = false;

    public QRBookPresenter(QRReaderManager manager) {
        mManager = manager;
    }

    /**
     * The cache directory is the book file's parent directory. A null book leaves mPagePresenter
     * unchanged.
     */
    public void init(IBook book) {
        if (book != null) {
            String bookPath = book.getBookPath();
            File bookFile = new File(bookPath);
            String cachePath = bookFile.getParent();
            this.mPagePresenter = new PagePresenter(cachePath);
        }
    }

    /**
     * The adapter is registered only when the container is a ReaderPageContainer, and it is cast
     * to ReaderPageAdapter. The flag is set even when no adapter was registered, so later calls do
     * not retry. Must run before nextPage or lastPage, which use the stored listener.
     */
    public void initListener() {
        if (!isInitListener) {
            mTurnPageListener = mManager.getTurnPageListener();
            IReaderPageContainer pageContainer = mManager.getReaderPageContainer();
            if (pageContainer instanceof ReaderPageContainer) {
                ReaderPageContainer container = (ReaderPageContainer) pageContainer;
                Object adapter = container.getAdapter();
                ((ReaderPageAdapter) adapter).setCurrentInfoListener(this);
            }
            isInitListener = true;
        }
    }

    public List<QRTextPage> getTextPage(QRTextModel textModel) {
        return null;
    }

    /**
     * Expects a non-null model from getOldTextModel. The reference taken before parsing is not
     * fetched again, so this relies on parsing filling that same model object.
     */
    public List<QRPagePresenter> getPagePresenter(BookModel bookModel, int chapterId) {
        long start = System.currentTimeMillis();

        List<QRPagePresenter> list = new ArrayList<>();
        QRTextModel textModel = bookModel.getOldTextModel(chapterId);
        if (textModel.getParagraphsNumber() == 0) {
            processBookModel(bookModel, chapterId);
        }
        int width = mManager.getAreaWidth();
        int height = mManager.getAreaHeight();
        buildTextPagePresenter(list, chapterId, textModel, width, height);
        Log.d(TAG, "getPagePresenter chapterId = " + chapterId + ", time = " + (System.currentTimeMillis() - start));
        return list;
    }

    /**
     * Lays out the whole chapter from paragraph 0. It records each page's start position and
     * height in a Page, then adds the head and tail pages.
     */
    public void buildTextPagePresenter(List<QRPagePresenter> list, int chapterId, QRTextModel textModel, int width, int height) {
        if (textModel.getParagraphsNumber() != 0) {
            Page page = null;
            boolean isStreamMode = false;

            if (mPagePresenter != null) {
            }
            if (!isStreamMode) {
                page = new Page();
                page.chapterIndex = chapterId;
                QRTextPage currentTextPage = null;
                int pageIndex = 1;
                QRPaintContext fakePaintContext = mManager.getFakePaintContext(width, height);
                // Each new page starts where the previous one ended. If that end cursor is at the
                // end of a paragraph, the page begins at the start of the next paragraph;
                // otherwise it resumes at the same word cursor. The first page starts at paragraph
                // 0.
                do {
                    QRTextPage lastTextPage = currentTextPage;
                    currentTextPage = new QRTextPage();
                    if (lastTextPage != null) {
                        QRTextWordCursor endCursor = lastTextPage.endCursor;
                        Log.d(TAG, "buildTextPagePresenter endCursor = " + endCursor);
                        if (endCursor.isEndOfParagraph()) {
                            QRTextParagraphCursor pnext = endCursor.getParagraphCursor().next();
                            currentTextPage.moveStartCursor(pnext);
                        } else {
                            currentTextPage.moveStartWordCursor(lastTextPage.endCursor);
                        }
                    } else {
                        QRTextParagraphCursor paragraphCursor = new QRTextParagraphCursor(textModel, 0);
                        currentTextPage.moveStartCursor(paragraphCursor);
                    }
                    // The start position is read before layout, so the Page record holds where
                    // each page begins.
                    int paragraphIndex = currentTextPage.startCursor.getParagraphIndex();
                    int wordIndex = currentTextPage.startCursor.getElementIndex();
                    int charIndex = currentTextPage.startCursor.getCharIndex();

                    QRTextPagePresenter pagePresenter = new QRTextPagePresenter(mManager);
                    pagePresenter.setChapterId(chapterId);
                    pagePresenter.setPageIndex(pageIndex);
                    pagePresenter.setViewType(0);
                    pagePresenter.setTextModel(textModel);
                    pagePresenter.setTextPage(currentTextPage);
                    pagePresenter.setPaintContext(fakePaintContext);
                    // preparePaintInfo lays the page out with the fake context. That fills
                    // lineInfoList and the endCursor, which the loop condition and the next
                    // iteration read.
                    pagePresenter.preparePaintInfo(currentTextPage);
                    // In a do-while, continue still evaluates the loop condition. A page with no
                    // lines is dropped without using up a page index, and the loop ends if that
                    // page reached the end of the text.
                    if (currentTextPage.lineInfoList.size() == 0) {
                        continue;
                    }
                    page.paragraphIndexList.add(paragraphIndex);
                    page.elementIndexList.add(wordIndex);
                    page.charIndexList.add(charIndex);
                    page.pageHeightList.add(pagePresenter.getRealHeight());
                    pageIndex++;
                    list.add(pagePresenter);
                } while (!currentTextPage.endCursor.isEndOfText());
                // pageIndex starts at 1 and grows after each kept page, so pageNum is one more
                // than the page count. Three kept pages give pageNum 4.
                page.pageNum = pageIndex;
            } else {
                int pageNum = page.pageNum;
                for (int i = 0; i < pageNum - 1; i++) {
                    int paragraphIndex = page.paragraphIndexList.get(i);
                    int wordIndex = page.elementIndexList.get(i);
                    int charIndex = page.charIndexList.get(i);
                    int pageHeight = page.pageHeightList.get(i);
                    QRTextPage textPage = new QRTextPage();
                    QRTextParagraphCursor paragraphCursor = new QRTextParagraphCursor(textModel, paragraphIndex);
                    textPage.moveStartCursor(paragraphCursor, wordIndex, charIndex);

                    QRTextPagePresenter pagePresenter = new QRTextPagePresenter(mManager);
                    pagePresenter.setChapterId(chapterId);
                    pagePresenter.setPageIndex(i + 1);
                    pagePresenter.setViewType(0);
                    pagePresenter.setTextModel(textModel);
                    pagePresenter.setTextPage(textPage);
                    pagePresenter.setRealHeight(pageHeight);
                    list.add(pagePresenter);
                }
            }

            // The head and tail pages are added last because they inspect the first and last
            // presenters of the finished list.
            addHeadPage(list, chapterId, width, height);
            addTailPage(list, chapterId, width, height);
        }
    }

    /**
     * Acts only for chapter 1, when the first presenter is a text page at the start of the text.
     * Outside slide mode, the head page takes index 1, and the leading pages of this chapter move
     * up by one (1, 2, 3 become 2, 3, 4). The loop runs before the head is inserted, so the head
     * itself is not shifted. In slide mode, existing indices stay, the head takes the first index
     * minus one (1 gives 0), and any cached page at that index is removed.
     */
    public void addHeadPage(List<QRPagePresenter> list, int chapterId, int width, int height) {
        if (list == null || list.size() == 0 || chapterId != 1) {
            return;
        }
        QRPagePresenter first = list.get(0);
        if (!(first instanceof QRTextPagePresenter) || !((QRTextPagePresenter) first).isStartOfText()) {
            return;
        }

        QRTextPagePresenter presenter = new QRTextPagePresenter(mManager);
        presenter.setChapterId(chapterId);
        presenter.setViewType(0);
        presenter.setPaintContext(mManager.getFakePaintContext(width, height));
        presenter.setIsHeadPage(true);
        if (!mManager.isSlideMode()) {
            presenter.setPageIndex(1);
            for (QRPagePresenter page : list) {
                if (page.getChapterId() == chapterId) {
                    page.setPageIndex(page.getPageIndex() + 1);
                } else { // must in continuous order
                    break;
                }
            }
        } else {
            int pageIndex = first.getPageIndex();
            presenter.setPageIndex(pageIndex - 1);
            mManager.removeReaderPageCache(chapterId, presenter.getPageIndex());
        }
        list.add(0, presenter);
    }

    /**
     * Acts only in slide mode, and only when the last presenter is a text-based page at the end of
     * the text. If that page's last line is available, the page is simply marked as last.
     * Otherwise an empty last page with the next index is added, after the cached page at that
     * index is removed.
     */
    public void addTailPage(List<QRPagePresenter> list, int chapterId, int width, int height) {
        if (list == null || list.size() == 0 || !mManager.isSlideMode()) {
            return;
        }
        QRPagePresenter last = list.get(list.size() - 1);
        if (!(last instanceof QRTextPageBasePresenter)) {
            return;
        }
        QRTextPageBasePresenter textPagePresenter = (QRTextPageBasePresenter) last;
        if (!textPagePresenter.isEndOfText()) {
            return;
        }
        if (textPagePresenter.isLastLineAvailable()) {
            textPagePresenter.setLastPage(true);
            return;
        }

        QRTextPagePresenter presenter = new QRTextPagePresenter(mManager);
        presenter.setChapterId(chapterId);
        presenter.setPageIndex(textPagePresenter.getPageIndex() + 1);
        if (mManager.isSlideMode()) {
            mManager.removeReaderPageCache(chapterId, presenter.getPageIndex());
        }
        presenter.setViewType(0);
        presenter.setPaintContext(mManager.getFakePaintContext(width, height));
        presenter.setLastPage(true);
        list.add(presenter);
    }

    public int getPositionPage(QTextPosition position) {
        return 0;
    }

    /**
     * A null model means nothing is parsed. A model that already has paragraphs is not read again,
     * so repeated calls are cheap.
     */
    public void processBookModel(BookModel bookModel, int chapterId) {
        if (mParse == null) {
            mParse = (NativeFormatParse) ParseFactory.getInstance().getParse();
        }
        QRTextModel textModel = bookModel.getOldTextModel(chapterId);
        if (textModel != null) {
            if (textModel.getParagraphsNumber() == 0) {
                mParse.readModel(bookModel, chapterId);
            }
        }
    }

    /**
     * View type 1 sets this page apart from the text pages, which use 0. No text model or paint
     * context is set.
     */
    public QRPagePresenter buildPayPresenter(int chapterId) {
        QRPagePresenter pagePresenter = new QRTextPagePresenter(mManager);
        pagePresenter.setChapterId(chapterId);
        pagePresenter.setViewType(1);
        return pagePresenter;
    }

    /**
     * The manager moves forward first. Its chapter id is then passed to the turn listener, and a
     * result of 0 makes the listener show its toast.
     */
    public void nextPage() {
        int curChapterId = mManager.nextPage();

        int res = mTurnPageListener.nextPage(curChapterId, false);
        switch (res) {
            case 0:
                mTurnPageListener.showToast(true);
                break;
            default:
                break;
        }
    }

    /**
     * On a result of 0 the first-page toast is shown only in slide mode.
     */
    public void lastPage() {
        int curChapterId = mManager.lastPage();

        int res = mTurnPageListener.lastPage(curChapterId);
        switch (res) {
            case 0:
                // 进度条模式下，已经是第一章第一页
                if (mManager.isSlideMode()) {
                    ContainerState.showToast(mManager.getContext(), "已经是第一页");
                }
                break;
            default:
                break;
        }
    }

    public int readNext() {
        return 0;
    }

    public int readLast() {
        return 0;
    }


    /**
     * Adapter callback. Chapter id -1 is ignored. The presenter for the reported position is
     * looked up before any state changes, so the preloads below are centred on it.
     */
    @Override
    public void queryCurrentInfo(int chapterId, int curPageIndex, boolean isAtTop, boolean isAtBottom, int finishStatus) {
        Log.d("RCV", "queryScrollInfo chapterId = " + chapterId + ", curPageIndex = " + curPageIndex + ", isAtTop = " + isAtTop + ", isAtBottom = " + isAtBottom + ", status = " + finishStatus);
        Log.d("NewSlideLogic", "queryScrollInfo chapterId = " + chapterId + ", curPageIndex = " + curPageIndex + ", isAtTop = " + isAtTop + ", isAtBottom = " + isAtBottom + ", status = " + finishStatus);
        if (chapterId == -1) {
            return;
        }

        QRPagePresenter currentPagePresenter = mManager.getWindow().getPagePresenterInChapter(chapterId, curPageIndex);
        mManager.setIsMoveFinished(false);
        // Status 6 only marks the move as finished, removes the trailing pay page and, in slide
        // mode, preloads one page on each side. It returns before the current chapter and page are
        // updated.
        if(finishStatus == 6){
            mManager.moveFinished();
            mManager.removeLastPayPage();
            if (mManager.getWindow().isSlideMode() && currentPagePresenter != null) {
                mManager.preloadNextPage(chapterId, currentPagePresenter.getPageIndex(), 1);
                mManager.preloadPrevPage(chapterId, currentPagePresenter.getPageIndex(), 1);
            }
            return;
        }

        mManager.setCurrentChapterIdAndClear(chapterId);
        int pageIndex = 1;
        // A reported index of -1 or 0 is stored as page 1.
        if(curPageIndex != -1 && curPageIndex !=0) {
            pageIndex = curPageIndex;
        }
        mManager.setCurrentPageIndex(pageIndex);
        // With status 7, processing stops here if this chapter is shown as a pay presenter.
        // Otherwise the last pay page is removed and processing continues.
        if(finishStatus == 7){
            if(mManager.getWindow().getAdapter().isPayPresenter(chapterId)) {
                return;
            }else{
                mManager.removeLastPayPage();
            }
        }
        if (mManager.getWindow().isSlideMode() && currentPagePresenter != null) {
            mManager.preloadNextPage(chapterId, currentPagePresenter.getPageIndex(), 1);
            mManager.preloadPrevPage(chapterId, currentPagePresenter.getPageIndex(), 1);
        }

        // In slide mode a pay chapter skips chapter preloading.
        boolean isNeedPreload = true;
        if (mManager.getWindow().isSlideMode() && mManager.getWindow().isPayPresenter(chapterId)) { //不需要预加载前后章节
            isNeedPreload = false;
        }

        // The raw curPageIndex is tested, not the adjusted pageIndex. An index of 1 preloads only
        // the next chapter, 2 or more preloads both, and 0 or -1 preloads neither.
        if (isNeedPreload) {  //预加载前后章节
            if (curPageIndex >= 1) {
                mManager.preLoadNextChapter();
            }
            if (curPageIndex >= 2) {
                mManager.preLoadLastChapter();
            }
        }

        // Reaching the top turns back a page and reaching the bottom turns forward; the top check
        // wins if both are set.
        if (isAtTop) {
            this.lastPage();
        } else if (isAtBottom) {
            this.nextPage();
        }
    }

    /**
     * Builds at most pageNumber pages next to endCursor, in the given direction.
     */
    public List<QRPagePresenter> getPagePresenter(BookModel bookModel, int chapterId, QRTextWordCursor endCursor, int rangeIndex, int type, int pageNumber) {
        long start = System.currentTimeMillis();
        List<QRPagePresenter> list = new ArrayList<>();
        QRTextModel textModel = getTextModel(bookModel, chapterId);

        int width = mManager.getAreaWidth();
        int height = mManager.getAreaHeight();
        buildTextPagePresenter(list, chapterId, textModel, width, height, endCursor, rangeIndex, type, pageNumber);
        Log.d(TAG, "getPagePresenter chapterId = " + chapterId + ", time = " + (System.currentTimeMillis() - start));        return list;
    }

    /**
     * With DIRECT_PREV the pages are built backwards: the first page ends at endCursor, and the
     * indices fall from rangeIndex (5 gives 5, 4, 3). With DIRECT_NEXT the first page starts at
     * endCursor and the indices rise. The list comes back in page order.
     */
    public void buildTextPagePresenter(List<QRPagePresenter> list, int chapterId, QRTextModel textModel, int width, int height, QRTextWordCursor endCursor, int rangeIndex, int type, int pageNumber) {
        if (textModel.getParagraphsNumber() != 0) {
            QRTextPage currentTextPage = null;
            QRPaintContext fakePaintContext = mManager.getFakePaintContext(width, height);
            boolean flag = true;
            // The loop stops after pageNumber pages, or once a page touches the start of the text
            // (backwards) or the end of the text (forwards). That boundary page is still added.
            for (int i = 0; flag && i < pageNumber; i++) {
                QRTextPage lastTextPage = currentTextPage;
                currentTextPage = new QRTextPage();
                if (lastTextPage != null) {
                    if (type == DIRECT_PREV) {
                        // Going backwards, the new page ends just before the previous page's
                        // start. If that start is at the beginning of a paragraph, the end moves
                        // to the end of the previous paragraph; otherwise it moves back one word.
                        QRTextWordCursor end = new QRTextWordCursor();
                        end.setCursor(lastTextPage.startCursor);
                        if(end.isStartOfParagraph()) {
                            end.previousParagraph();
                            end.moveToParagraphEnd();
                            currentTextPage.moveEndWordCursor(end);
                        }else{
                            end.previousWord();
                            currentTextPage.moveEndWordCursor(end);
                        }
                    } else if (type == DIRECT_NEXT) {
                        // Going forwards, the page resumes directly at the previous end cursor,
                        // without the paragraph-end jump used in the full-chapter pass.
                        currentTextPage.moveStartWordCursor(lastTextPage.endCursor);
                    }
                } else {
                    if (type == DIRECT_PREV) {
                        currentTextPage.moveEndWordCursor(endCursor);
                    } else if (type == DIRECT_NEXT) {
                        currentTextPage.moveStartWordCursor(endCursor);
                    }
                }

                QRTextPagePresenter pagePresenter = new QRTextPagePresenter(mManager);
                pagePresenter.setChapterId(chapterId);
                if (type == DIRECT_PREV) {
                    pagePresenter.setPageIndex(rangeIndex - i);
                } else if (type == DIRECT_NEXT) {
                    pagePresenter.setPageIndex(rangeIndex + i);
                }
                pagePresenter.setViewType(0);
                pagePresenter.setTextModel(textModel);
                pagePresenter.setTextPage(currentTextPage);
                pagePresenter.setPaintContext(fakePaintContext);
                pagePresenter.preparePaintInfo(currentTextPage);
                list.add(pagePresenter);
                if((type == DIRECT_PREV && currentTextPage.startCursor.isStartOfText())
                        || (type == DIRECT_NEXT && currentTextPage.endCursor.isEndOfText())){
                    flag= false;
                }
            }

            // Reversing restores ascending page order before addHeadPage and addTailPage look at
            // the first and last entries.
            if (type == DIRECT_PREV) {
                Collections.reverse(list);
            }
            addHeadPage(list, chapterId, width, height);
            addTailPage(list, chapterId, width, height);
        }
    }

    /**
     * Parses the chapter on demand, as getPagePresenter does. It expects a non-null model and
     * returns the reference fetched before parsing.
     */
    public QRTextModel getTextModel(BookModel bookModel, int chapterId) {
        QRTextModel textModel = bookModel.getOldTextModel(chapterId);
        if (textModel.getParagraphsNumber() == 0) {
            processBookModel(bookModel, chapterId);
        }
        return textModel;
    }
}
