package com.veltadex;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import com.veltadex.config.Config;
import com.veltadex.config.Log;
import com.veltadex.download.DownloadBookTask;
import com.veltadex.download.DownloadManagerDelegate;
import com.veltadex.dtask.entity.ReaderConfigEntity;
import com.veltadex.dtask.service.ReaderConfigServiceManager;
import com.veltadex.dtask.service.TypefaceServiceManager;
import com.veltadex.error.ErrorType;
import com.veltadex.kernel.QBookCore;
import com.veltadex.kernel.QTextPosition;
import com.veltadex.mark.BookmarkHandle;
import com.veltadex.mark.Mark;
import com.veltadex.model.IBook;
import com.veltadex.online.ObtainDownloadUrlListener;
import com.veltadex.online.ObtainDownloadUrlResult;
import com.veltadex.online.ObtainDownloadUrlWorker;
import com.veltadex.online.OnlineChapterHandle;
import com.veltadex.online.OnlineProvider;
import com.veltadex.online.OnlineTag;
import com.veltadex.online.OnlineTagHandle;
import com.veltadex.pay.book.BookPayListener;
import com.veltadex.pay.chapter.ChapterBatListener;
import com.veltadex.pay.chapter.ChapterPayActivity;
import com.veltadex.pay.chapter.OnlineChapterPackage;
import com.veltadex.qq.charge.ReaderPayResponseInfo;
import com.veltadex.qq.web.OpenMonthlyDialogForQQ;
import com.veltadex.reader.activity.IReaderWindow;
import com.veltadex.readerinput.IReaderInput;
import com.veltadex.readerinput.ISource;
import com.veltadex.readerpage.IReaderPayRender;
import com.veltadex.readerpage.IReaderUIWindow;
import com.veltadex.readerpage.OnlinePayPage;
import com.veltadex.readerpage.TurnPageListener;
import com.veltadex.task.TaskModuleCenter;
import com.veltadex.utils.ReportUtils;
import com.veltadex.view.AlertDialog;
import com.veltadex.view.CustomScrollView;
import com.veltadex.view.GiftDialog;
import com.veltadex.view.ReaderSettingDialog;
import com.veltadex.web.ILoginListener;

/**
 * Base reading activity shared by local (type 0) and online (type 1) reading. It routes activity
 * results by request code and builds the reader's dialogs by id.
 */
public abstract class IReaderPage extends ReaderBaseActivity implements ReaderSettingDialog.OnReaderBgStyleChangedListener,
        TurnPageListener, ILoginListener, ObtainDownloadUrlListener, OnlinePayPage.PayPageListener, GiftDialog.GiftDlgInterface, ChapterBatListener,
        BookPayListener, CustomScrollView.OnRefreshListener, IReaderPayRender, IReaderUIWindow, IReaderWindow {

    //帮助提示视图
    private ImageView mHelpView;
    //书籍信息
    public IBook mCurBook;
    //文本输入对象
    private volatile ISource mReaderInput;

    //QTXT引擎对象
    private QBookCore mBookCore;

    /**
     * 适配引擎与界面的Provider
     */
    public OnlineProvider mOnlineProvider;

    protected ReaderPageDialogFactory mDialogFactory;

    /**
     * 付费界面对象
     */
    private OnlinePayPage mPayPage;

    //自动书签对象
    protected Mark autoBookmark = null;

    private boolean addOnlineHistoryToShelf = false;

    //出错的类型
    private int read_error_type = 0;

    //读书类型：0为本地，1为在线
    public int mReadType = 0;

    /**
     * 云同步最新点的关键字
     */
    public String CLOUD_SYN_TASK_RESULT_BOOKID;
    public String CLOUD_SYN_TASK_RESULT_CHAPTERID;
    public String CLOUD_SYN_TASK_RESULT_OFFSET;

    private Handler mHandler;

    private boolean mHasInitText = false;

    private int chargeFrom;

    protected boolean mChargeFromPaymonth;

    //刚进入阅读页书籍是否已变更
    private boolean mIsBookHasChanged = false;
    //是否打开评论
    protected volatile boolean isShowingCommentDlg;
    //包月对话框
    protected OpenMonthlyDialogForQQ monthlyDialogForQQ;

    private OnlineChapterHandle mChapterHandle;

    private OnlineChapterPackage mCurChapterPackage;

    @Override
    public void onOptionsMenuClosed(Menu menu) {

        super.onOptionsMenuClosed(menu);
        // The force-not-fullscreen flag is cleared only when the full-screen reading setting is
        // on, so the window returns to full screen after the menu closes.
        if (Config.UserConfig.getReadFullScreen(getReaderApplicationContext())) {
            getInActivity().getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0) {

            // For online reading, the file list is rebuilt for request 0 whatever the result code.
            // Failures are only printed, so the jump below still runs.
            if (mReadType == 1) {
                try {
                    this.mCurBook.initFileList(this.mOnlineProvider.getCurTag());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // -1 is Activity.RESULT_OK.
            if ((-1 == resultCode) && data != null) {
                Bundle b = data.getExtras();
                if (b != null) {
                    if (mReadType == 0) {
                        // A missing key reads as 0 and jumps to the start of the text.
                        long point = b.getLong("resultBookmark");
                        QTextPosition position = new QTextPosition();
                        position.setAbsoluteOffset(point);
                        if (null != mCurBook) {
                            // The same command value is set before the local cloud-sync jump.
                            mCurBook.mTurePageCmd = 101;
                        }
                        jumpWithPoint(position, false, false, true);
                    } else {
                        OnlineTag onlinetag = ((OnlineTag) b
                                .getParcelable("resultOnlinetag"));
                        if (onlinetag != null) {
                            // Cleared here as in the cloud-sync dialog before the tag's read point
                            // is used.
                            onlinetag.setNeedResetPoint(false);
                            QTextPosition position = new QTextPosition();
                            // Online positions are relative: a chapter id plus the last read point
                            // inside it. Local positions are a single absolute offset.
                            position.setRelativeOffset(
                                    onlinetag.getGetChapterId(),
                                    onlinetag.getLastReadPoint());
                            jumpWithPoint(position, false, true, false);
                        }
                    }
                }
            }
        } else if (10 == requestCode) {
            if (resultCode == RESULT_OK) {
                mHandler.sendEmptyMessage(1200);
            }
        } else if (requestCode == 10001) {
            // The monthly dialog sees the result first, whatever the outcome.
            if (null != monthlyDialogForQQ) {
                monthlyDialogForQQ.onActivityResult(data, 1, resultCode);
            }

            if (resultCode == ReaderPayResponseInfo.PAYRESULT_SUCC) { // 充值成功

                //首次充值，下次就不显示提示框
                mPayPage.getPayInfo().setFirstPayUser(false);

                // A successful charge follows one of three paths. If it started from the monthly
                // flow, only that flag is consumed. If the origin is 100, the pending chapter
                // package is bought again. Otherwise the core's pay page is rebuilt with status
                // 1003 from its own pay info.
                if (mChargeFromPaymonth) {
                    mChargeFromPaymonth = false;
                } else if (chargeFrom == 100) {
                    showToast("充值成功");
                    if (mCurChapterPackage != null) {
                        doBatBuy(mCurChapterPackage);
                    }
                } else {
                    OnlinePayPage opp = mBookCore.getPayPage();
                    OnlinePayPage.PayPageInfo payInfo = opp.getPayInfo();
                    changePayPageStatus(
                            1003,
                            payInfo.getChapterId(),
                            payInfo.getUrl(),
                            payInfo.getFromBuyType(),
                            getResources().getString(R.string.paypage_purchase),
                            getResources().getString(R.string.paypage_tip_needpurchase),
                            payInfo.getClearPageIndex(),
                            "",
                            payInfo.getReadonlineResult());

                    Message msg = Message.obtain();
                    msg.what = 1212;
                    msg.obj = mPayPage.getPayInfo();
                    // Message 1212 is posted 150 ms later instead of run inline, so it is handled
                    // only after this result callback and the status change above have returned.
                    mHandler.sendMessageDelayed(msg, 150);
                }
            } else if (resultCode == ReaderPayResponseInfo.PAYRESULT_CANCEL) { // 充值取消
                showToast("订单已取消，未完成充值");
            } else {
                showToast("充值失败");
            }

            // The charge origin is reset after every result, whether success, cancel or failure. A
            // later charge therefore never reuses the value 100 and retries a batch buy by
            // mistake.
            chargeFrom = -1;
        } else if (11 == requestCode) {
            if (resultCode == RESULT_OK) {
                boolean isPayed = data.getBooleanExtra("is_book_pay", false);
                boolean isPayedTemp = data.getBooleanExtra(
                        "is_book_pay_temp", false);

                // Work is done only when the pay flag differs from the temporary one. The current
                // chapter is then reloaded, unless the pay page status is 999.
                if (isPayed != isPayedTemp) {
                    OnlinePayPage oppPage = ((OnlinePayPage) mPayPage);
                    int pageStatus = oppPage.getStatus();
                    if (pageStatus != 999) {
                        readOnlineBook(mOnlineProvider.getCurTag(), mOnlineProvider.getCurTag().getGetChapterId());
                    }
                }

            }
        } else if (4 == requestCode) {
            // 0 is RESULT_CANCELED. Only then is the comment dialog marked closed.
            if (resultCode == 0) {
                isShowingCommentDlg = false;
            }
        }

    }

    /**
     * 检测HelpView是否显示，显示时将其隐藏
     */
    private boolean checkHelpView() {
        // Returns whether the help view was visible, and hides it in that case.
        boolean isShow = false;
        if (null != mHelpView && mHelpView.getVisibility() == View.VISIBLE) {
            mHelpView.setVisibility(View.GONE);
            isShow = true;
        }
        return isShow;
    }

    /**
     * True only while the pay page status is 1000. Any exception, including a null pay page,
     * yields false.
     */
    protected boolean cancelOnlineProgress() {
        boolean reuslt = false;
        try {
            OnlinePayPage oppPage = (OnlinePayPage) mPayPage;
            int pageStatus = oppPage.getStatus();
            if (pageStatus == 1000) {
                reuslt = true;
            }
        } catch (Exception e) {
        }
        return reuslt;
    }

    /**
     * Returns true only when all of these hold: there is a current tag, its chapter id is valid, a
     * text input exists, no bookmark record exists for the tag id, and no download task is
     * registered for it. For source type 0 the tag id must parse as a long, or
     * NumberFormatException propagates.
     */
    public boolean checkIfNeedOnlineToShelf() {
        boolean isNeed = false;
        if (null == mOnlineProvider) {
            return isNeed;
        }
        OnlineTag tag = mOnlineProvider.getCurTag();
        if (tag != null && validChapterId() && mReaderInput != null) {
            Mark mark = BookmarkHandle.getInstance().getMarkByIdDB(tag.getId());
            if (mark == null) {
                DownloadBookTask task = null;
                if (tag.getSourceType() == 0) {
                    task = ((DownloadManagerDelegate) TaskModuleCenter.getTaskManagerDelegate(1001)).getDownloadTaskById(
                            Long.parseLong(tag.getId()));
                }
                if (task == null) {
                    isNeed = true;
                } else {
                    Log.e("ReaderPage", "task is null");
                }
            } else {
                Log.e("ReaderPage", "mark is null");
            }
        } else {
            if (tag == null) {
                Log.e("ReaderPage", "tag == null");
            } else if (!validChapterId()) {
                Log.e("ReaderPage", "validChapterId");
            } else {
                Log.e("ReaderPage", "mReaderInput");
            }
        }
        return isNeed;
    }

    private boolean validChapterId() {
        if (null == mOnlineProvider) {
            return false;
        }
        OnlineTag tag = mOnlineProvider.getCurTag();
        boolean isValid = false;
        if (tag != null) {
            int chapterId = tag.getChapterId();
            // Chapter ids are treated as starting at 1, and the upper bound allows one past the
            // total count. With 20 chapters, ids 1 to 21 pass and 0 or 22 fail.
            if (chapterId > 0 && chapterId <= tag.getTotalChapterCount() + 1) {
                isValid = true;
            }
        }
        return isValid;
    }

    /**
     * 获取下载地址
     */
    private void obtainDownloadUrl(String bookId) {
        //获取下载地址
        ObtainDownloadUrlResult result = new ObtainDownloadUrlResult(bookId);
        ObtainDownloadUrlWorker worker = new ObtainDownloadUrlWorker(result);
        worker.setListener(this);
        // Progress is shown before the worker starts, so it is already visible while the URL is
        // fetched. Results come back through this activity as the listener.
        showObtainUrlProgress();
        worker.start();
    }

    /**
     * 下载全本
     *
     * @return true:表示下载全本
     */
    public boolean downLoadWholeBook(OnlineTag tag) {
        boolean result = false;
        // Only source type 0 can be downloaded. Any other type returns false without side effects.
        if (tag.getSourceType() != 0) {
            return result;
        }

        // With a whole-book URL, the pay screen is opened with request code 11. Its result is
        // compared in onActivityResult, which reloads the chapter when the pay state changed.
        if (tag.getAllUrl() != null && tag.getAllUrl().length() != 0) {
            try {

                Intent intent = new Intent();
                intent.putExtra("com.qq.reader.OnlineTag", tag);
                intent.putExtra("srcactivity", 1);
                intent.putExtra("is_book_download", isBookDownload(tag));
                intent.putExtra("is_book_pay", true);
                intent.setClass(IReaderPage.this,
                        ChapterPayActivity.class);
                startActivityForResult(intent, 11);
                result = true;
            } catch (NumberFormatException e) {
                Log.e("ONLINE", "downLoadWholeBook NumberFormatException : "
                        + e.toString());
            }
        } else {
            // The chapter handle is created once, from a clone of the first tag passed in. Later
            // calls reuse it even if they pass a different tag.
            if (null == mChapterHandle) {
                mChapterHandle = new OnlineChapterHandle(getReaderApplicationContext(), tag.clone());
            }
            mChapterHandle.setHandler(mHandler);
            int downloadType = mChapterHandle.getBookType();
            // The handler stays attached only for type -2. That case shows the progress indicator
            // and leaves the result to arrive through the handler. Every other type detaches it at
            // once.
            if (downloadType != -2) {
                mChapterHandle.removeHandler();
            }
            switch (downloadType) {
                case -2:
                    result = true;
                    showObtainUrlProgress();
                    break;
                case 1:
                    result = true;
                    obtainDownloadUrl(tag.getId());
                    break;
                case 2:
                    result = true;
                    Intent intent = new Intent();
                    intent.putExtra("com.qq.reader.OnlineTag", tag);
                    intent.putExtra("srcactivity", 1);
                    intent.setClass(IReaderPage.this,
                            ChapterPayActivity.class);
                    // Type 2 opens the pay screen without a request code, so no request 11 result
                    // comes back for this path.
                    startActivity(intent);
                    break;
                default:
                    result = false;
            }
        }

        return result;
    }

    public void openOnlineBook(final OnlineTag tag) {
        // Posted to the UI thread so callers on any thread can open a book.
        getInActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (null != mOnlineProvider) {
                    // readNext is set on the provider's current tag, not on the passed one.
                    // Without a provider, -12 is passed in place of a chapter id.
                    tag.setGetChapterId(tag.getChapterId());
                    mOnlineProvider.getCurTag().setReadNext(true);
                    readOnlineBook(tag, tag.getChapterId());
                } else {
                    readOnlineBook(tag, -12);
                }
            }
        });
    }

    @Override
    protected Dialog createDialog(final int dialogID, Bundle args) {
        Dialog dg = null;
        String message = null;
        // Every dialog comes from the factory and is cast to AlertDialog. Ids not handled below
        // are returned with whatever the factory set.
        AlertDialog dialog = (AlertDialog) mDialogFactory.createDialog(dialogID, null);
        switch (dialogID) {
            case 301:
                dialog.setPositiveListener(R.string.alert_dialog_ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                dialog.setNegativeListener(R.string.alert_dialog_cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancelling closes the activity only when the page is not ready
                                // yet. A book that already opened stays readable.
                                if (!isReady()) {
                                    finish();
                                }
                            }
                        });
                break;
            case 300:
                // Dialogs 300, 500, 501, 605, 700 and 701 read from args, so args must not be null
                // for them.
                message = args.getString("message");
                dialog.setMessage(message);
                dialog.setPositiveListener(R.string.alert_dialog_ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                toVipView();
                            }
                        });
                dialog.setNegativeListener(R.string.alert_dialog_cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (!isReady()) {
                                    finish();
                                }
                            }
                        });
                break;
            case 304: // 添加到线上书架对话框
                dialog.setPositiveListener(R.string.dialog_add_stand_ok, // 添加到书架
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                // The flag is set before leaving. Only source type 0 fetches a
                                // cover icon. A tag whose complete state is 0 posts 8000 instead
                                // of finishing directly.
                                addOnlineHistoryToShelf = true;
                                OnlineTag tag = mOnlineProvider.getCurTag();
                                if (tag != null
                                        && tag.getSourceType() == 0) {
                                    Utility.startGetBookIcon(getReaderApplicationContext(), tag);
                                }
                                if (tag != null
                                        && tag.getCompleteState() == 0) {
                                    mHandler.sendEmptyMessage(8000);
                                } else {
                                    finish();
                                }
                            }
                        });
                dialog.setNegativeListener(R.string.alert_dialog_cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                break;
            case 305:
                dialog.setPositiveListener(R.string.alert_dialog_ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                dialog.setNegativeListener(R.string.alert_dialog_cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // 尚未就绪且没有可用的文本输入时才退出
                                if (!isReady() && (mReaderInput == null
                                        || !(mReaderInput instanceof IReaderInput))) {
                                    finish();
                                }
                            }
                        });
                break;
            case 601:
                dialog.setNegativeListener(R.string.dialog_change_ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                break;
            case 500: // TXT读取失败
                // A missing error type reads as 0. When ErrorType has no text for the code, the
                // generic read-failed message is shown.
                int errCode = args.getInt("read_error_type");
                message = ErrorType.getErrorString(errCode);
                if (message == null) {
                    message = getResources().getString(R.string.dialog_readfailed_msg);
                }
                // The stored error type is set to -1 each time this dialog is built.
                read_error_type = -1;
                dialog.setMessage(message);
                dialog.setNegativeListener(R.string.dialog_readfailed_but,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                judgeShouldFinish();
                            }
                        });
                break;
            case 501:
                message = args.getString("message");
                dialog.setMessage(message);
                dialog.setNegativeListener(R.string.dialog_change_ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                judgeShouldFinish();
                            }
                        });
                break;
            case 600:
                dialog.setNegativeListener(R.string.dialog_readfailed_but,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                break;
            case 602:
                dialog.setPositiveListener(R.string.alert_dialog_ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                rebuyDrmBook();
                            }
                        });
                dialog.setNegativeListener(R.string.alert_dialog_cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                break;
            case 603:
                dialog.setNegativeListener(R.string.dialog_change_ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                break;
            case 604:
                dialog.setPositiveListener(R.string.alert_dialog_ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                dialog.setNegativeListener(R.string.alert_dialog_cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                break;

            case 400:
                dialog.setNegativeListener(R.string.dialog_change_ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirming the book-change dialog drops the automatic bookmark
                                // and marks the text as initialised. autoBookmark must be non-null
                                // when this runs.
                                mIsBookHasChanged = false;

                                BookmarkHandle bh = BookmarkHandle
                                        .getInstance();

                                bh.delAutoBookmark(autoBookmark.getId());
                                bh.clear(autoBookmark.getId(), false);

                                mHasInitText = true;
                            }
                        });
                break;

            case 605: {
                // The bundle keys are these instance fields, so the bundle must be built with the
                // same field values. A missing key reads as 0.
                final long bookID = args.getLong(CLOUD_SYN_TASK_RESULT_BOOKID);
                final int chapterID = args.getInt(CLOUD_SYN_TASK_RESULT_CHAPTERID);
                final int offset = args.getInt(CLOUD_SYN_TASK_RESULT_OFFSET);
                message = args.getString("message");
                dialog.setMessage(message);
                dialog.setPositiveListener(R.string.alert_dialog_cloud_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (mReadType == 1) { //线上阅读
                            OnlineTag cloudTag;
                            // With no provider yet, the tag is looked up by the synced book id.
                            // Otherwise the book id is ignored and a clone of the current tag
                            // receives the synced chapter and offset.
                            if (IReaderPage.this.mOnlineProvider == null) {
                                cloudTag = OnlineTagHandle.getInstance().getTag(String.valueOf(bookID));
                            } else {
                                cloudTag = IReaderPage.this.mOnlineProvider.getCurTag().clone();
                            }
                            if (cloudTag != null) {
                                cloudTag.setChapterId(chapterID);
                                cloudTag.setLastReadPoint(offset);
                                cloudTag.setNeedResetPoint(false);
                                openOnlineBook(cloudTag);
                            }
                        } else if (mReadType == 0) { //本地阅读
                            // 获取云同步最新点在本地的位置
                            long jumpPoint = getCloudPointWithChapterIdAndOffset(chapterID, offset);
                            QTextPosition position = new QTextPosition();
                            position.setAbsoluteOffset(jumpPoint);
                            if (null != mCurBook) {
                                mCurBook.mTurePageCmd = 101;
                            }
                            jumpWithPoint(position, false, true, false);
                        }
                    }
                });
                dialog.setNegativeListener(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                break;
            }
            case 700: {
                message = args.getString("message");
                dialog.setMessage(message);
                dialog.setPositiveListener("使用", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The typeface id is taken from the current config before the push config
                        // is released. After release, the config may no longer be available.
                        ReaderConfigEntity config = ReaderConfigServiceManager
                                .getInstance().getCurReaderConfigEntity();
                        if (null != config) {
                            TypefaceServiceManager.getInstance()
                                    .setCurrentTypeface(config.typefaceId);

                        }
                        ReaderConfigServiceManager.getInstance()
                                .releasePushConfig();

                        ReportUtils.reportDC00547InReader(mNetWorkTypeName,
                                mResolution,
                                "736",
                                "" + getBookNetID(), "3", "");
                    }
                });

                dialog.setNegativeListener(R.string.alert_dialog_cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                ReaderConfigServiceManager.getInstance().releasePushConfig();
                            }
                        });
                break;
            }
            case 701: {
                message = args.getString("message");
                dialog.setMessage(message);
                // Unlike 700, this positive button does not release the push config. Only cancel
                // does here.
                dialog.setPositiveListener("下载并使用", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ReaderConfigEntity config = ReaderConfigServiceManager
                                .getInstance().getCurReaderConfigEntity();
                        if (null != config) {
                            TypefaceServiceManager
                                    .getInstance()
                                    .preloadDownloadSynTypeface(
                                            config.typefaceId,
                                            config.typefaceName);
                        }

                        ReportUtils.reportDC00547InReader(mNetWorkTypeName,
                                mResolution,
                                "737",
                                "" + getBookNetID(), "3", "");
                    }
                });

                dialog.setNegativeListener(R.string.alert_dialog_cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                ReaderConfigServiceManager.getInstance().releasePushConfig();
                            }
                        });
                break;
            }
            default:
                break;
        }
        dg = dialog;
        return dg;
    }
}
