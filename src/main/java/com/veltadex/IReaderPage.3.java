package com.veltadex;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import com.veltadex.config.Config;
import com.veltadex.config.Log;
import com.veltadex.database.BookChanged;
import com.veltadex.database.BookHistory;
import com.veltadex.dtask.entity.ReaderFlowEntity;
import com.veltadex.dtask.entity.ReaderFlowEntityArray;
import com.veltadex.dtask.service.PublicAccountServiceManager;
import com.veltadex.kernel.PageIndex;
import com.veltadex.log.UploadReadProgressTask;
import com.veltadex.mark.BookmarkHandle;
import com.veltadex.model.IBook;
import com.veltadex.net.BookChangedTask;
import com.veltadex.net.NetTask;
import com.veltadex.net.ReadRecordTask;
import com.veltadex.net.ReaderNetListener;
import com.veltadex.net.http.Http;
import com.veltadex.online.ObtainDownloadUrlListener;
import com.veltadex.online.OnlineListener;
import com.veltadex.online.OnlinePayOption;
import com.veltadex.online.OnlineProvider;
import com.veltadex.online.OnlineTag;
import com.veltadex.online.OnlineTagHandle;
import com.veltadex.pay.book.BookPayListener;
import com.veltadex.pay.chapter.ChapterBatListener;
import com.veltadex.protocol.ReadOnline;
import com.veltadex.reader.activity.IReaderWindow;
import com.veltadex.reader.app.BookReader;
import com.veltadex.reader.app.QRReaderManager;
import com.veltadex.readerinput.ISource;
import com.veltadex.readerinput.ReaderOnlineInput;
import com.veltadex.readerpage.IReaderPayRender;
import com.veltadex.readerpage.IReaderUIWindow;
import com.veltadex.readerpage.OnlinePayPage;
import com.veltadex.readerpage.PageFooter;
import com.veltadex.readerpage.TurnPageListener;
import com.veltadex.readtime.ReadTimeReportManager;
import com.veltadex.view.CustomScrollView;
import com.veltadex.view.GiftDialog;
import com.veltadex.view.ReaderSettingDialog;
import com.veltadex.web.ILoginListener;
import com.tencent.mobileqq.app.ThreadManager;
import com.tencent.mobileqq.persistence.EntityManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This is the reader activity base. It opens a book from a file VIEW intent, an online tag, or a
 * local bundle, and drives online chapter loading, pay page states and cleanup after server
 * content changes.
 */
public abstract class IReaderPage extends ReaderBaseActivity implements ReaderSettingDialog.OnReaderBgStyleChangedListener, TurnPageListener, ILoginListener, ObtainDownloadUrlListener, OnlinePayPage.PayPageListener, GiftDialog.GiftDlgInterface, ChapterBatListener, BookPayListener, CustomScrollView.OnRefreshListener , IReaderPayRender , IReaderUIWindow, IReaderWindow {

    public IBook mCurBook;
    private boolean mHasInitText;
    /**
     * This is volatile so a reference assigned on one thread is seen by reads on another.
     */
    private volatile ISource mReaderInput;

    public OnlineProvider mOnlineProvider;
    private OnlineListener mOnlineListener;
    private PageFooter mPageFooter;
    private OnlinePayPage mPayPage;
    private BroadcastReceiver mChapterCountReceiver;
    private boolean mClickPayBtn;
    private QRReaderManager mManager;
    private ReaderFlowEntityArray mReaderFlowEntityArray;

    private int mActionType;
    private static final int SOURCE_FROM_OPENFILE = 2;
    private static final int SOURCE_FROM_QQ = 1;
    private static final int SOURCE_UNKNOWN = 0;
    public int mReadType;
    public EntityManager em;
    private boolean isAlreadyAddToShelfInTribe;
    private int read_error_type;
    private boolean mIsSuccessReaded;
    private int mNoteType;
    private boolean mIsNeedShowInitHelpForReturnQQ;
    private boolean mIsReadRecord;
    private ReadTimeReportManager sReadTimeReporterMgr;
    private boolean mIsOnlineTagFormWebChapter;
    private String mHeadpageFlag;

    public void initBookData() {
        String id = "";
        // Once a chapter has been fetched (mHasInitText set in fetchOnlineChapter), the book is
        // not opened again. The steps below still run.
        if (!this.mHasInitText) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (Intent.ACTION_VIEW.equals(action)) {
                Uri combinPath = intent.getData();
                String path = combinPath.getPath();
                int encryptType = intent.getIntExtra("fileencrypt", 2);
                id = intent.getStringExtra("fileid");

                if (path != null && !path.equals("")) {
                    // The file name is the part after the last "/", for example "b.txt" from
                    // "/a/b.txt".
                    String filename = path.substring(path.lastIndexOf("/") + 1, path.length());
                    this.mReadType = 0;

                    BookReader.readBook(this.mReadType, path, filename, "",
                            -1, encryptType, id);
                }
                this.mActionType = SOURCE_FROM_OPENFILE;
            } else {
                Bundle bundle = getIntent().getExtras();
                boolean fromOnline = bundle.getBoolean("com.qq.reader.fromonline", false);
                isAlreadyAddToShelfInTribe = bundle.getBoolean("alreadyaddtoshelf", false);

                if (fromOnline) {
                    this.mReadType = 1;
                    this.mActionType = SOURCE_FROM_QQ;
                    Parcelable onlinetag = bundle.getParcelable(
                            "com.qq.reader.OnlineTag");
                    mIsOnlineTagFormWebChapter = bundle.getBoolean("com.qq.reader.OnlineTag.web.chapter");
                    mHeadpageFlag = bundle.getString("com.qq.reader.inheadpage");
                    // 回填服务器阅读进度

                    boolean isUploadReadProgress = bundle.getBoolean("readprogressflag", false);
                    // Without a parcelled tag, the tag is looked up by the "filepath" extra, which
                    // then also serves as the book id.
                    if (onlinetag == null) {
                        id = bundle.getString("filepath");
                        onlinetag = OnlineTagHandle.getInstance().getTag(
                                id);
                    }

                    // A missing tag, or one of another type, leaves the book unopened with error
                    // type 1008.
                    if ((onlinetag == null) || (!(onlinetag instanceof OnlineTag))) {
                        this.read_error_type = 1008;
                        this.mIsSuccessReaded = false;
                    } else {
                        this.mNoteType = 1;
                        OnlineTag otg = (OnlineTag) onlinetag;
                        id = ((OnlineTag) onlinetag).getId();
                        String chpaterId = bundle
                                .getString("chapterid");
                        // Chapter 1 is used when no "chapterid" extra is given.
                        int cid = 1;
                        if (chpaterId != null)
                            cid = Integer.valueOf(chpaterId).intValue();

                        if (isUploadReadProgress) {
                            UploadReadProgressTask task = new UploadReadProgressTask(bundle.getString("filepath"), cid, otg.getChapterId());
                            task.setNetTaskListener(new ReaderNetListener() {

                                @Override
                                public void onConnectionError(
                                        NetTask task, Exception e) {
                                }

                                @Override
                                public void onConnectionRecieveData(
                                        NetTask task, InputStream is,
                                        int length, int type) {

                                }

                                @Override
                                public Context getContext() {
                                    return IReaderPage.this;
                                }
                            });
                            task.start();
                        }

                        initCurChannel(otg.getId());
                        // Only books opened without a stored position take the chapter from the
                        // extras. Otherwise the tag keeps its own chapter.
                        if (bundle.getBoolean("openbookwithouttag")) {
                            otg.setChapterId(cid);
                        }
                        readOnlineBook((OnlineTag) otg);
                    }
                } else {
                    this.mReadType = 0;

                    BookReader.readBook(this.mReadType, bundle);
                    this.mActionType = SOURCE_UNKNOWN;
                }
            }
        }

        // The local file branch may leave id null or empty, so the book's network id is used
        // instead.
        if (TextUtils.isEmpty(id)) {
            id = String.valueOf(getBookNetID());
        }
        if (!TextUtils.isEmpty(id)) {
            sReadTimeReporterMgr.onDataReady(getAppRuntime().getAccount(), Long.parseLong(id));
        }
        // init PublicAccount
        try {
            // A non-numeric id is only logged, and the public account pull is skipped.
            long nbid = Long.parseLong(id);
            PublicAccountServiceManager.getInstance(getInActivity()).pullPublicAccountUin(nbid);
        } catch (NumberFormatException e) {
            Log.i("IReaderPage", e.getMessage());
        }

        // autoPay is a process-wide setting, overwritten with this book's choice each time a book
        // opens here.
        OnlinePayOption.autoPay = Config.UserConfig.getBookAutoPay(
                getInActivity(),id);
        mIsNeedShowInitHelpForReturnQQ = Config.UserConfig.isHelpQQReturnFirstTime(getReaderApplicationContext());

        if (!TextUtils.isEmpty(id)) {
            sendCommentNumberTask(id);
        }
        pullDownloadType();
        long bid = 0;
        try {
            // The id is parsed as an int. A non-numeric id, or one beyond the int range, leaves
            // bid at 0, which skips both the read record and the book change check below.
            bid = Integer.parseInt(id);
        } catch (NumberFormatException e) {
        }
        // The flag is set even when bid is 0, so the read record is attempted at most once per
        // page instance.
        if (!mIsReadRecord) {
            if (bid != 0)
                new ReadRecordTask(getInActivity(), bid).start();
            mIsReadRecord = true;
        }

        if (this.mReadType == 1) {
            final long fbid = bid;
            if (em != null && fbid != 0) {
                // The lookup and network request run off the calling thread. The row found here is
                // captured for the response callback, so it still reflects the database as it was
                // before the request.
                ThreadManager.post(new Runnable() {

                    @Override
                    public void run() {
                        BookChanged bookChanged = (BookChanged) em.find(
                                BookChanged.class, "bookId=?",
                                new String[]{String.valueOf(fbid)});
                        long updateTime = 0;
                        if (bookChanged != null) {
                            updateTime = bookChanged.updateTime;
                        }
                        Log.d("IReaderPage", "update book changed bid = " + fbid + ", updateTime = " + updateTime);

                        BookChangedTask bookChangedTask = new BookChangedTask(IReaderPage.this, fbid, updateTime);
                        bookChangedTask.setNetTaskListener(new ReaderNetListener() {

                            @Override
                            public void onConnectionError(NetTask task,
                                                          Exception e) {

                            }

                            @Override
                            public void onConnectionRecieveData(NetTask task,
                                                                InputStream inputstream,
                                                                int length, int type) {
                                try {
                                    String jsonStr = Http
                                            .getString(inputstream);
                                    Log.d("IReaderPage", "update book changed jsonStr = " + jsonStr);
                                    JSONObject jobj = new JSONObject(jsonStr);
                                    JSONObject dataJson = jobj.getJSONObject("data");
                                    JSONObject itemJson = dataJson.getJSONObject("0");
                                    int retCode = itemJson.getInt("retCode");
                                    if (retCode == 0) {
                                        JSONObject retBodyJson = dataJson
                                                .getJSONObject("0").getJSONObject("retBody");
                                        JSONObject jsonObject = retBodyJson.getJSONObject("data");
                                        // A missing changeType reads as -1 and means no change, so
                                        // nothing is written.
                                        int changeType = jsonObject.optInt("changeType", -1);
                                        if (changeType >= 0) {
                                            // The existing row is reused so that its earlier
                                            // minChapter bounds the new minimum. Otherwise a fresh
                                            // row is keyed by this book id.
                                            BookChanged bc = bookChanged;
                                            if (bc == null) {
                                                bc = new BookChanged();
                                                bc.bookId = fbid;
                                            }
                                            bc.changeType = changeType;
                                            bc.lastChapterId = jsonObject
                                                    .optInt("lastChapterId");
                                            bc.updateTime = jsonObject
                                                    .optLong("rebuildTime");

                                            // Integer.MAX_VALUE marks "no chapter found yet". A
                                            // stored minChapter of 0 means none is recorded, so it
                                            // is not used as the starting bound.
                                            int minChapterId = Integer.MAX_VALUE;
                                            if (bc.minChapter != 0) {
                                                minChapterId = bc.minChapter;
                                            }
                                            boolean isSave = false;
                                            // changeType 0 is saved unconditionally.
                                            // processChangedContent then clears the whole book
                                            // folder for it.
                                            if (changeType == 0) {
                                                //原来内容变化，所有大章节删除
                                                isSave = true;
                                            } else if (changeType == 1) {
                                                JSONArray vecChapterIDs = jsonObject
                                                        .optJSONArray("vecChapterIDs");
                                                if (vecChapterIDs != null) {
                                                    // This keeps the smallest non-zero chapter id from
                                                    // the stored value and the server list. For example,
                                                    // stored 12 and vecChapterIDs [15, 0, 9] give 9.
                                                    // Stored 0 and an empty or all-zero list leave
                                                    // MAX_VALUE, so nothing is saved.
                                                    for (int i = 0; i < vecChapterIDs
                                                            .length(); i++) {
                                                        int chapterId = vecChapterIDs
                                                                .optInt(i);
                                                        if (chapterId != 0
                                                                && chapterId < minChapterId) {
                                                            minChapterId = chapterId;
                                                        }
                                                    }
                                                }
                                                // changeType 1 is saved only when some chapter
                                                // boundary is known; otherwise later processing
                                                // would have no start chapter.
                                                if (minChapterId != Integer.MAX_VALUE) {
                                                    isSave = true;
                                                    bc.minChapter = minChapterId;
                                                }
                                            }
                                            if (isSave) {
                                                bc.setStatus(1000);
                                                em.persistOrReplace(bc);
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public Context getContext() {
                                return IReaderPage.this;
                            }
                        });
                        bookChangedTask.start();
                    }
                }, 5, null, false);
            }
        }
    }

    /**
     * This is synchronized so that two calls cannot read the same row and both update deleteCount
     * or clear it.
     */
    public synchronized void processChangedContent(long bid) {
        if (em == null) {
            return;
        }
        BookChanged bookChanged = (BookChanged) em.find(BookChanged.class,
                "bookId=?", new String[]{String.valueOf(bid)});
        Log.d("IReaderPage", "processChangedContent bid = " + bid + ", bookChanged = " + bookChanged);
        if (bookChanged != null && bookChanged.changeType >= 0) {
            Log.d("IReaderPage", "processChangedContent count = " + bookChanged.deleteCount);
            // A successful delete, or a delete that has already failed five times, clears the
            // record. deleteChapterContent still runs first on every call. So on the sixth call
            // the record is cleared even if that attempt fails again.
            if (deleteChapterContent(bookChanged) || bookChanged.deleteCount >= 5) {
                Log.d("IReaderPage", "processChangedContent delete success");
                BookmarkHandle instance = BookmarkHandle.getInstance();
                instance.deleteOnlineUserBookmark(bookChanged.bookId, bookChanged.minChapter);
                bookChanged.changeType = -1;
                bookChanged.minChapter = 0;
                bookChanged.deleteCount = 0;
            } else {
                Log.d("IReaderPage", "processChangedContent delete failed");
                // The failure count persists with the row, so the retry limit holds across page
                // openings.
                bookChanged.deleteCount++;
            }
            bookChanged.setStatus(1000);
            em.persistOrReplace(bookChanged);
        }
    }

    /**
     * This returns true whenever there is nothing to delete: the folder is unknown or missing, or
     * changeType is negative. It returns false only for a null record, a failed clear, or a failed
     * chapter.q delete. Results of deleting single chapter files never affect it.
     */
    public boolean deleteChapterContent(BookChanged bookChanged) {
        boolean flag = true;
        if (bookChanged != null) {
            String bookFolder = OnlineTagHandle.getBookFolder(bookChanged.bookId);
            if (bookFolder != null) {
                File ff = new File(bookFolder);
                if (ff.exists() && bookChanged.changeType >= 0) {
                    Log.d("IReaderPage", "deleteChapterContent changeType = " + bookChanged.changeType);
                    if (bookChanged.changeType == 0) {
                        flag = Utility.clear(ff);
                    } else if (bookChanged.changeType == 1) {
                        int minChapter = bookChanged.minChapter;
                        Log.d("IReaderPage", "deleteChapterContent minChapter = " + minChapter);
                        if (minChapter != 0) {
                            File[] childFiles = ff.listFiles();
                            for (File cf : childFiles) {
                                String name = cf.getName();
                                // Only files named "<number>.qrt" at or above minChapter are
                                // removed. With minChapter 9, "9.qrt" and "12.qrt" go and "8.qrt"
                                // stays. Names that are not numbers are logged and kept.
                                if (name.endsWith(".qrt")) {
                                    int sIndex = name.lastIndexOf(".");
                                    if (sIndex != -1) {
                                        name = name.substring(0, sIndex);
                                    }
                                    try {
                                        int cid = Integer.parseInt(name);
                                        if (cid >= minChapter) {
                                            Utility.forceDeleteFile(cf);
                                        }
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }

                                }
                            }
                        }
                        // chapter.q is removed for every changeType 1 record, even when minChapter
                        // is 0 and no chapter file was touched.
                        File chapterq = new File(ff, "chapter.q");
                        if (chapterq.exists()) {
                            flag = chapterq.delete();
                        }
                    }
                }
            }
        } else {
            flag = false;
        }
        return flag;
    }

    private void addHistoryIfNotInshelf(final OnlineTag otg) {
        if (mOnlineProvider != null && checkIfNeedOnlineToShelf()) {
            ThreadManager.post(new Runnable() {

                @Override
                public void run() {
                    if (otg != null) {
                        BookHistory bh = new BookHistory();
                        bh.bookId = otg.getId();
                        bh.author = otg.getBookAuthor();
                        bh.coverurl = Utility.getSquareIconUrl(getBookNetID());
                        bh.bookname = otg.getBookName();
                        bh.updatetime = System.currentTimeMillis();
                        // The history row is keyed by book id. This path sets no status, unlike
                        // the other writes in this class.
                        em.persistOrReplace(bh);
                    }
                }
            }, 5, null, true);
        }
    }

    private void delHistory(final String bookId) {
        ThreadManager.post(new Runnable() {

            @Override
            public void run() {
                if (bookId != null) {
                    BookHistory bh = new BookHistory();
                    bh.bookId = bookId;
                    bh.setStatus(1001);
                    // Rows are removed by book id; a null id does nothing.
                    em.remove(bh, "bookId=?", new String[]{bookId});
                }
            }
        }, 5, null, true);
    }

    protected void readOnlineBook(OnlineTag tag) {
        this.mReadType = 1;

        // Both actions are registered to one cached receiver, so onReceive has to branch on the
        // action.
        BroadcastReceiver chapterUpdateRecevier = getChapterUpdateReceiver();
        getInActivity().registerReceiver(
                chapterUpdateRecevier,
                new IntentFilter(Constant.CHAPTER_COUNT_UPDATE));
        getInActivity().registerReceiver(
                chapterUpdateRecevier,
                new IntentFilter(Constant.CHAPTER_FILE_LIST_UPDATE));

        BookReader.readBook(this.mReadType, tag);
    }

    public int readOnlineBook(OnlineTag tag, int id) {
        return BookReader.readBook(this.mReadType, tag, id);
    }

    public BroadcastReceiver getChapterUpdateReceiver() {
        if (mChapterCountReceiver == null) {
            mChapterCountReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if (Constant.CHAPTER_COUNT_UPDATE.equals(action)) {
                        // A missing count arrives as -1. This sends the same message 100002 as
                        // updateChapterCount, so both sources are handled alike.
                        int chapterCount = intent.getIntExtra("book_max_chapter", -1);
                        String bookId = intent.getStringExtra("book_id");
                        Message msg = Message.obtain();
                        msg.what = 100002;
                        msg.arg1 = chapterCount;
                        msg.obj = bookId;
                        getHandler().sendMessage(msg);
                    } else if (Constant.CHAPTER_FILE_LIST_UPDATE
                            .equals(action)) {
                        String bookId = intent.getStringExtra("book_id");
                        if (mOnlineProvider != null) {
                            OnlineTag curTag = mOnlineProvider.getCurTag();
                            String curBookId = curTag.getId();
                            // File lists for any book other than the one currently open are
                            // ignored.
                            if (bookId != null && bookId.equals(curBookId)) {
                                List<ReadOnline.ReadOnlineFile> fileList = intent
                                        .getExtras().getParcelableArrayList(
                                                "chapter_file_list");
                                if (fileList != null) {
                                    for (ReadOnline.ReadOnlineFile file : fileList) {
                                        mCurBook.getMulitFile().findNewFile(
                                                file.getChapterId());
                                    }
                                }
                            }
                        }
                    }
                }
            };
        }
        return mChapterCountReceiver;
    }

    public void fetchOnlineChapter(final OnlineTag tag, final PageIndex clearIndex) {
        // The stored read point is either reset to the start or copied from the given tag. The
        // reset flag is cleared only in the copy case.
        if (tag.isNeedResetPoint()) {
            mOnlineProvider.getCurTag().setLastReadPoint(0);
        } else {
            mOnlineProvider.getCurTag().setLastReadPoint(tag.getLastReadPoint());
            mOnlineProvider.getCurTag().setNeedResetPoint(false);
        }

        int getChapterId = tag.getGetChapterId();
        // The loading state (1000) is shown before the provider starts, so the page has content
        // while the chapter downloads.
        switchChapter(
                null, getChapterId, clearIndex, 1000);
        mHasInitText = true;
        mOnlineProvider.start();
    }

    protected OnlineProvider getOnlineProvider() {
        return mOnlineProvider;
    }

    /**
     * The provider is created once. Tags passed on later calls are ignored. It uses the
     * application context, so it holds no reference to this activity.
     */
    public OnlineProvider getOnlineProvider(OnlineTag tag) {
        if (mOnlineProvider == null) {
            mOnlineProvider = new OnlineProvider(getInActivity().getApplicationContext(), tag);
            mOnlineProvider.setOnlineListener(getOnlineListener());
        }
        return mOnlineProvider;
    }

    public OnlineListener getOnlineListener() {
        getInActivity().getApplicationContext();
        if (mOnlineListener == null) {
            mOnlineListener = new OnlineListener() {

                @Override
                public void getBookSucces(OnlineTag tag) {
                    if (mManager != null)
                        mManager.loadChapterToCache(mCurBook, tag.getChapterId());
                    // Results are handed to the handler as messages rather than acted on here.
                    Message.obtain(getHandler(),
                            1110, tag)
                            .sendToTarget();
                }

                @Override
                public void getBookFailed(OnlineTag tag, ReadOnline.ReadOnlineResult result) {
                    Log.i("getBookFailed", "MESSAGE_ONLINE_FAILED");
                    Message msgDlg = new Message();
                    msgDlg.what = 1111;
                    msgDlg.obj = result;
                    getHandler().sendMessage(msgDlg);
                }

                @Override
                public Context getContext() {
                    return getReaderApplicationContext();
                }

                @Override
                public void getBookIsSerialized(OnlineTag tag,
                                                ReadOnline.ReadOnlineResult result) {
                    Message msgDlg = new Message();

                    msgDlg.what = 1207;

                    msgDlg.arg1 = result.getCode();
                    msgDlg.obj = result;
                    getHandler().sendMessage(msgDlg);
                }

                @Override
                public void getBookNeedVIPOrPay(OnlineTag tag,
                                                ReadOnline.ReadOnlineResult result) {

                    int ncurChapterId = tag.getChapterId();
                    int ngetChapterId = tag.getGetChapterId();
                    Message msg = new Message();
                    msg.what = 12;
                    msg.arg1 = result.getCode();
                    int forwardType = -1;
                    // forwardType encodes where the requested chapter lies relative to the current
                    // one. With current 5: requesting 5 gives 3, 6 gives 1, 4 gives 2, and 9 or 1
                    // give 6, since the gap is more than one.
                    if (ncurChapterId == ngetChapterId) {
                        forwardType = 3;
                    } else if (Math.abs(ngetChapterId - ncurChapterId) > 1) {
                        forwardType = 6;
                    } else {
                        if (ncurChapterId < ngetChapterId) {
                            forwardType = 1;
                        } else {
                            forwardType = 2;
                        }
                    }
                    msg.arg2 = forwardType;
                    msg.obj = result;
                    getHandler().sendMessage(msg);
                }

                @Override
                public void updateChapterCount(OnlineTag tag) {
                    Message msg = Message.obtain();
                    msg.what = 100002;
                    msg.arg1 = tag.getTotalChapterCount();
                    msg.obj = tag.getId();
                    getHandler().sendMessage(msg);
                }

                @Override
                public void updateChapterFileList(List<ReadOnline.ReadOnlineFile> list) {
                    for (ReadOnline.ReadOnlineFile file : list) {
                        mCurBook.getMulitFile().findNewFile(file.getChapterId());
                    }
                }
            };
        }
        return mOnlineListener;
    }


    public void switchChapter(String content, int chapterId,
                              PageIndex page, int stateType) {
        // Every chapter switch is appended to the reading flow record, including repeats of the
        // same chapter.
        mReaderFlowEntityArray.add(new ReaderFlowEntity(chapterId));
        OnlineTag tag = mOnlineProvider.getCurTag();
        // Both the current and the requested chapter are set to the same id, so
        // getBookNeedVIPOrPay sees them as equal unless one changes before it runs.
        tag.setChapterId(chapterId);
        tag.setGetChapterId(chapterId);

        try {
            ((ReaderOnlineInput) this.mReaderInput).buildFileInput(content,
                    chapterId);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        mPageFooter.setFootInfo(chapterId);
        String str = "";
        // Any stateType other than 1000, 1001 or 1004 only rebuilds the input and footer.
        if (stateType == 1001) {
            str = getResources().getString(R.string.paypage_getchapter);
            changePayPageStatus(stateType, chapterId, "", 0, str, "", page,
                    "", null);
        } else if (stateType == 1000) {
            ReadOnline.ReadOnlineResult readOnlineResult = null;
            if (mPayPage != null) {
                readOnlineResult = ((OnlinePayPage) mPayPage).getPayInfo()
                        .getReadonlineResult();
            }
            // While a purchase is in progress the "buying" text is shown. Otherwise the earlier
            // preview text is cleared so it does not show under the loading text.
            if (mClickPayBtn) {
                str = getResources().getString(R.string.paypage_buying);
            } else {
                str = getResources().getString(R.string.paypage_loading);
                if (readOnlineResult != null)
                    readOnlineResult.setPreviewStr("");
            }
            changePayPageStatus(stateType, chapterId, "", 0, str, "", page, "",
                    readOnlineResult);
        } else if (stateType == 1004) {
            String title = "";
            String sstring = "";
            // A completed book (state 1) shows the comment prompt and end page title. Otherwise
            // only the waiting title is shown, with an empty message.
            if (tag.getCompleteState() == 1) {
                str = getResources().getString(R.string.paypage_comment);
                sstring = getResources().getString(R.string.paypage_title_endpage);
            } else {
                sstring = getResources().getString(R.string.paypage_title_wait);
            }
            changePayPageStatus(1004, tag.getGetChapterId(), "", -1,
                    str, title, page, sstring, null);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Night mode is applied again each time the page becomes visible, after the base class has
        // started.
        initNightMode();
    }

}
