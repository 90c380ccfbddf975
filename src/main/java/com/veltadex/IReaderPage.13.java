package com.veltadex;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.WindowManager;
import com.veltadex.config.Config;
import com.veltadex.dtask.entity.ReaderFlowEntity;
import com.veltadex.dtask.entity.ReaderFlowEntityArray;
import com.veltadex.kernel.QBookCore;
import com.veltadex.mark.BookmarkHandle;
import com.veltadex.mark.Mark;
import com.veltadex.online.ObtainDownloadUrlListener;
import com.veltadex.online.OnlineProvider;
import com.veltadex.online.OnlineTag;
import com.veltadex.pay.book.BookPayListener;
import com.veltadex.pay.chapter.ChapterBatListener;
import com.veltadex.reader.activity.IReaderWindow;
import com.veltadex.reader.app.QRReaderManager;
import com.veltadex.reader.container.ReaderPageAdapter;
import com.veltadex.reader.presentation.presenter.QRPagePresenter;
import com.veltadex.readerinput.ISource;
import com.veltadex.readerpage.IReaderPayRender;
import com.veltadex.readerpage.IReaderUIWindow;
import com.veltadex.readerpage.OnlinePayPage;
import com.veltadex.readerpage.PageFooter;
import com.veltadex.readerpage.TurnPageListener;
import com.veltadex.view.CustomScrollView;
import com.veltadex.view.GiftDialog;
import com.veltadex.view.ReaderRefreshView;
import com.veltadex.view.ReaderSettingDialog;
import com.veltadex.web.ILoginListener;
import java.lang.ref.WeakReference;
import java.util.List;

public abstract class IReaderPage extends ReaderBaseActivity implements ReaderSettingDialog.OnReaderBgStyleChangedListener, TurnPageListener, ILoginListener, ObtainDownloadUrlListener, OnlinePayPage.PayPageListener, GiftDialog.GiftDlgInterface, ChapterBatListener, BookPayListener, CustomScrollView.OnRefreshListener, IReaderPayRender, IReaderUIWindow, IReaderWindow {
    private QRReaderManager mManager;
    private ReaderFlowEntityArray mReaderFlowEntityArray;
    public OnlineProvider mOnlineProvider;
    private QBookCore mBookCore;
    /**
     * Volatile so that a source swapped on one thread is seen by readers on other threads.
     */
    private volatile ISource mReaderInput;
    private ReaderRefreshView mBookmarkRefreshView;
    private PageFooter mPageFooter;
    private ReaderPageAdapter mAdapter;

    private int mNoteType;

    private boolean mHasInitText; // 是否已经初始化文本

    // 阅读是否成功
    private int read_error_type;
    private boolean mIsSuccessReaded;

    // 是否切换书源
    private boolean mIsBookHasChanged;
    public boolean mIsCloseActivity;

    protected Mark autoBookmark;
    private boolean mIsOnlineTagFormWebChapter;
    private String mHeadpageFlag;
    private Mark[] mChapterMarks;

    /**
     * Tags are always looked up as online books.
     */
    public void createAutoBookMark(OnlineTag onlineTag) {
        autoBookmark = BookmarkHandle.getInstance().getAutoBookMark(onlineTag.getId(), true);
    }

    public void createAutoBookMark(String bookId, boolean isOnline) {
        autoBookmark = BookmarkHandle.getInstance().getAutoBookMark(bookId, isOnline);
    }

    public void addReadFlowEntity() {
        // With no current chapter tag, nothing is recorded.
        if (mOnlineProvider.getCurTag() != null)
            mReaderFlowEntityArray.add(new ReaderFlowEntity(mOnlineProvider.getCurTag().getChapterId()));
    }

    public void setFootInfo(int jumpNum) {
        mPageFooter.setFootInfo(jumpNum);
    }


    public void setChapterMarks(Mark[] chapterMarks) {
        // Keeps the caller's array itself, so later changes to that array show through here.
        mChapterMarks = chapterMarks;
    }

    public Mark[] getChapterMarks() {
        return mChapterMarks;
    }

    /**
     * No member of this class clears this flag once it is set.
     */
    public void setTextInited() {
        mHasInitText = true;
    }

    public boolean isTextInited() {
        return mHasInitText;
    }

    public String getHeaderPageFlag() {
        return mHeadpageFlag;
    }

    public QBookCore getBookCore() {
        return mBookCore;
    }

    public Mark getAutoBookmark() {
        return autoBookmark;
    }

    /**
     * Only ever set to true here. No member of this class resets it.
     */
    public void setBookHasChanged() {
        mIsBookHasChanged = true;
    }

    public ISource getInput() {
        return mReaderInput;
    }

    public void setInput(ISource readerInputNew) {
        mReaderInput = readerInputNew;
    }

    public QRReaderManager getReaderManager() {
        return mManager;
    }

    public boolean isFromWebChapter() {
        return mIsOnlineTagFormWebChapter;
    }

    public void setReadError(int error) {
        this.read_error_type = error;
        // Zero means success and any other code marks the read as failed. For example, 0 gives
        // true and 3 gives false.
        mIsSuccessReaded = read_error_type == 0;
    }

    public void setNoteType(int type) {
        mNoteType = type;
    }


    /**
     * These members forward to the page adapter, which must be set before any of them is called.
     */
    @Override
    public QRPagePresenter getLastPresenterInChapter(int position, int chapterId) {
        return mAdapter.getLastPresenterInChapter(position, chapterId);
    }

    @Override
    public void addPresenterInChapter(List<QRPagePresenter> presenters) {
        mAdapter.addPresenterInChapter(presenters);
    }

    @Override
    public QRPagePresenter getPagePresenter(int position) {
        return mAdapter.getPagePresenter(position);
    }

    /**
     * Takes the index first and the chapter id second. getPagePresenterInChapter takes them the
     * other way round.
     */
    @Override
    public QRPagePresenter getPagePresenter(int indexPositon, int chapterId) {
        return mAdapter.getPagePresenter(indexPositon, chapterId);
    }

    @Override
    public QRPagePresenter getPagePresenterInChapter(int chapterId, int pagePosition) {
        return mAdapter.getPagePresenterInChapter(chapterId, pagePosition);
    }

    @Override
    public void removeChapterPresenterAfterIndex(int position, int chapterId) {
        mAdapter.removeChapterPresenterAfterIndex(position, chapterId);
    }

    @Override
    public void removeChapterPresenterBeforeIndex(int position, int chapterId) {
        mAdapter.removeChapterPresenterBeforeIndex(position, chapterId);
    }

    @Override
    public boolean isPayPresenterWithPosition(int position) {
        return mAdapter.isPayPresenterWithPosition(position);
    }

    @Override
    public void setIfNeedPullDisable(boolean isPullDisable) {
        mBookmarkRefreshView.setIfNeedPullDisable(isPullDisable);
    }

    /**
     * Holds the activity weakly so a pending dialog does not keep a finished page alive. The
     * activity passed in must be an IReaderPage, since onCancel casts it to one.
     */
    public class MenuSeekBarOnCancelListener implements DialogInterface.OnCancelListener {
        WeakReference<Activity> mAcPtr = null;

        MenuSeekBarOnCancelListener(Activity ac) {
            mAcPtr = new WeakReference<>(ac);
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            // Does nothing once the activity has been collected.
            if (mAcPtr.get() != null) {
                IReaderPage rAc = ((IReaderPage) mAcPtr.get());
                if (rAc != null) {
                    // Cancels the top bar dialog as well, so it does not stay open after this one
                    // is cancelled.
                    if (rAc.getTopbarDialog() != null && rAc.getTopbarDialog().isShowing()) {
                        rAc.getTopbarDialog().cancel();
                    }
                }

                // Full screen is put back only when the reading setting asks for it.
                if (Config.UserConfig.getReadFullScreen(((IReaderPage) mAcPtr.get()).getReaderApplicationContext())) {
                    mAcPtr.get().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                }
                rAc.getWindow().closeAllPanels();
                rAc.hideNavigationBar();
                // Leaves the page only when mIsCloseActivity has been set.
                if (rAc.mIsCloseActivity) {
                    rAc.back(false);
                }
            }
        }
    }

    private class SeekbarPrevNextShow {
        boolean prev;
        boolean next;
    }

    public abstract void doClickForQQMoreState();

    public abstract void giftShowFromChat();

    public abstract void doSendBook();

    public abstract void showPublicAccountFollowDialog();
}
