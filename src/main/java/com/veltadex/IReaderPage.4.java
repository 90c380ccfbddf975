package com.veltadex;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.veltadex.channel.Channel;
import com.veltadex.channel.ChannelConfig;
import com.veltadex.channel.ChannelHandler;
import com.veltadex.cloud.CloudActionListener;
import com.veltadex.cloud.CloudActionManager;
import com.veltadex.config.Config;
import com.veltadex.config.Log;
import com.veltadex.config.ReadingSaver;
import com.veltadex.download.DownloadBookTask;
import com.veltadex.download.DownloadManagerDelegate;
import com.veltadex.dtask.entity.ReaderFlowEntityArray;
import com.veltadex.dtask.service.PublicAccountServiceManager;
import com.veltadex.dtask.service.UC;
import com.veltadex.kernel.PageIndex;
import com.veltadex.kernel.QBookCore;
import com.veltadex.kernel.QTextPosition;
import com.veltadex.mark.BookmarkHandle;
import com.veltadex.mark.ChapterParser;
import com.veltadex.mark.Mark;
import com.veltadex.model.IBook;
import com.veltadex.online.ObtainDownloadUrlListener;
import com.veltadex.online.OnlineChapter;
import com.veltadex.online.OnlineChapterHandle;
import com.veltadex.online.OnlinePayOption;
import com.veltadex.online.OnlineProvider;
import com.veltadex.online.OnlineTag;
import com.veltadex.online.OnlineTagHandle;
import com.veltadex.pay.book.BookPayListener;
import com.veltadex.pay.chapter.ChapterBatListener;
import com.veltadex.performance.PerformanceManager;
import com.veltadex.pluginterface.Toast;
import com.veltadex.qq.web.OpenMonthlyDialogForQQ;
import com.veltadex.reader.activity.IReaderWindow;
import com.veltadex.reader.app.QRReaderManager;
import com.veltadex.reader.container.ReaderPageContainer;
import com.veltadex.readerinput.IReaderInput;
import com.veltadex.readerinput.ISource;
import com.veltadex.readerpage.IReaderPayRender;
import com.veltadex.readerpage.IReaderUIWindow;
import com.veltadex.readerpage.OnlinePayPage;
import com.veltadex.readerpage.PageFooter;
import com.veltadex.readerpage.TurnPageListener;
import com.veltadex.readerpage.layout.LayoutSetting;
import com.veltadex.readtime.ReadTimeReportManager;
import com.veltadex.sso.ReaderBusinessHandler;
import com.veltadex.sso.ReaderCommonBusinessHandler;
import com.veltadex.sso.ReaderCommonBusinessObserver;
import com.veltadex.sso.ReaderSSOManager;
import com.veltadex.task.TaskModuleCenter;
import com.veltadex.view.CustomScrollView;
import com.veltadex.view.GiftDialog;
import com.veltadex.view.PageAdvertismentView;
import com.veltadex.view.ReadPageTopDialog;
import com.veltadex.view.ReaderMenuSeekBar;
import com.veltadex.view.ReaderSettingDialog;
import com.veltadex.view.ReaderToast;
import com.veltadex.view.utils.ViewStyleManager;
import com.veltadex.web.ILoginListener;
import com.tencent.mobileqq.app.ThreadManager;
import java.io.IOException;

public abstract class IReaderPage extends ReaderBaseActivity
        implements ReaderSettingDialog.OnReaderBgStyleChangedListener, TurnPageListener, ILoginListener,
        ObtainDownloadUrlListener, OnlinePayPage.PayPageListener, GiftDialog.GiftDlgInterface, ChapterBatListener,
        BookPayListener, CustomScrollView.OnRefreshListener, IReaderPayRender, IReaderUIWindow, IReaderWindow {

    public static boolean READER_PAGE_SHOW = false;
    public static IReaderPage G_READER_PAGE = null;

    private BroadcastReceiver mBatteryInfoReceiver;
    private QBookCore mBookCore;
    private BroadcastReceiver mChapterCountReceiver;
    private OnlineChapterHandle mChapterHandle;
    private ReaderPageContainer mContainer;
    public IBook mCurBook;
    private Handler mHandler;
    private IntentFilter mIntentFilter;
    public boolean mIsNeedFuckProductManager = false;
    public boolean mIsContentGift = false; //内容礼包信息
    private QRReaderManager mManager;
    private ReaderMenuSeekBar mMenuSeekBar;
    public OnlineProvider mOnlineProvider;
    private PageFooter mPageFooter;
    private OnlinePayPage mPayPage;
    private IntentFilter mQQMessageIntentFilter;
    private BroadcastReceiver mQQMessageReceiver;
    private PageAdvertismentView mQQMsgView;
    private ReaderSettingDialog mRSDialog;
    private ReaderFlowEntityArray mReaderFlowEntityArray;
    private volatile ISource mReaderInput;
    private ReadPageTopDialog mTopbarDlg;
    protected OpenMonthlyDialogForQQ monthlyDialogForQQ;
    volatile boolean isCanExcuse;
    private boolean addOnlineHistoryToShelf;
    private boolean isReady2Show;
    private CloudActionListener mCloudListener;
    public int mReadType;
    private ReadTimeReportManager sReadTimeReporterMgr;
    private boolean mIsActivityStopped;
    private ReaderCommonBusinessObserver mReaderUiObserver;
    private boolean isAlreadyAddToShelfInTribe;
    private boolean purchaseWhenDownloadPress;
    private Toast mToast;
    public boolean mIsShowUnpublishWeb;

    // 对应用户配置读取
    protected void initFromUserConfig() {
        Context con = this.getReaderApplicationContext();
        boolean isNightMode = UC.getNightMode(con);
        UC.assistIsNightMode(isNightMode);

        // 设置背景，风格
        int styleid = UC.getReaderStyle(con);
        mBookCore.initStyle(styleid);

        // Copies stored user settings into static UserConfig fields. The orientation is applied
        // later, in onResume.
        Config.UserConfig.colorTimes = Config.UserConfig.getColorTimes(con);
        Config.UserConfig.scrollingTimes = Config.UserConfig.getScrollingTimes(con);
        // 屏幕方向
        Config.UserConfig.oricationType = Config.UserConfig.getOritationType(con);
        // 信息提示
        if (mQQMsgView != null) {
            mQQMsgView.initMode();
        }

        LayoutSetting.resetInitFormatStyle();
    }

    private void initNightMode() {
        // Stores the current night flag, then applies it to the screen and views.
        UC.setNightMode(getInActivity(), UC.assistIsNightMode());
        nightModeHandle();
    }

    private void nightModeHandle() {
        Utility.turnLight(getInActivity());
        // 设置背景，风格
        int styleid = UC.getReaderStyle(getReaderApplicationContext());
        mBookCore.initStyle(styleid);


        Utility.setButtonLight(getInActivity(), !UC.assistIsNightMode());

        mManager.repaint();
        resetPayPageBtn();

        // In night mode the style manager and dialogs get -1. Otherwise they get the reader style.
        int style = -1;
        if (!UC.assistIsNightMode()) {
            style = UC.getReaderStyle(getReaderApplicationContext());
        }
        ViewStyleManager.getInstance().setCurrentStyle(style);

        if (mMenuSeekBar != null) {
            mMenuSeekBar.initStyle(style);
        }
        if (mTopbarDlg != null) {
            mTopbarDlg.initStyle(style);
        }
        if (mRSDialog != null) {
            mRSDialog.initStyle(style);
        }
    }

    @Override
    public boolean onSearchRequested() {
        // The search key opens menu item 1. Returning true keeps the system search from starting.
        onMenuSelected(1);
        return true;
    }

    private class SeekbarPrevNextShow {
        boolean prev;                // 前一个
        boolean next;                // 后一个
    }

    /**
     * Both flags start false, so a missing multi-file, or one that is both first and last, hides
     * both buttons.
     */
    private void prevOrnext(SeekbarPrevNextShow show) {
        try {
            show.prev = false;
            show.next = false;
            if (mCurBook.getMulitFile() != null && !mCurBook.getMulitFile().isFirstFile()) {
                show.prev = true;
            }
            if (mCurBook.getMulitFile() != null && !mCurBook.getMulitFile().isLastFile()) {
                show.next = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getOnlineChapterName(int chapterId) {
        OnlineChapter oc = (OnlineChapter) mCurBook.getMulitFile().getChapterInfo(chapterId);
        // Without chapter info the name falls back to the number. For example, chapter 12 gives
        // "第12章".
        return oc != null ? oc.getChapterName() : "第" + chapterId + "章";
    }

    // /////////////////////////////////
    // //////给活动提供的常见接口
    // /////////////////////////////////

    @Override
    public void onResume() {
        mIsActivityStopped = false;
        super.onResume();
        hideNavigationBar();
        PerformanceManager.getInstance().startRead();

        isCanExcuse = true;
        mPageFooter.timerStart();
        Utility.initBrightness(getInActivity());
        Utility.turnLight(getInActivity());
        if (UC.assistIsNightMode()) {
            Utility.setButtonLight(getInActivity(), false);
        }

        if (mOnlineProvider != null) {
            mOnlineProvider.setOnlineListener(getOnlineListener());
        }

        // The orientation loaded in initFromUserConfig is applied here on every resume.
        getInActivity().setRequestedOrientation(Config.UserConfig.oricationType);

        //动态注册监听手机电量的广播
        getInActivity().registerReceiver(mBatteryInfoReceiver, mIntentFilter);
        // 消息和会话广播
        getInActivity().registerReceiver(mQQMessageReceiver, mQQMessageIntentFilter);
        ThreadManager.getSubThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Saves the system screen-off timeout before overwriting it, so onPause can
                    // write the saved value back. Reversing these two calls would save the
                    // reader's own timeout in its place.
                    Constant.SCREEN_OFF_TIME = Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
                    Settings.System.putInt(getContext().getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, Utility.getScreenLockTime(getReaderApplicationContext(), false));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        //注册云端监听
        CloudActionManager.getInstance(this.getReaderApplicationContext()).registerTaskListenerWithTag(this.hashCode(), mCloudListener);
        if (mReadType == 1 && mOnlineProvider != null) {
            OnlineTag tag = mOnlineProvider.getCurTag();
            if (tag != null) {
                initCurChannel(tag.getId());
            }
        }

        mIsShowUnpublishWeb = false;
        sReadTimeReporterMgr.onResume(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        mIsActivityStopped = true;
        sReadTimeReporterMgr.onStop(this);
    }

    @Override
    public void onPause() {
        // Runs first, while the provider and its current tag are still in place for the report.
        continueReadReport();
        isCanExcuse = false;
        cancelToast();
        ThreadManager.getSubThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Writes back the timeout saved in onResume. Both tasks are posted through
                    // ThreadManager.getSubThreadHandler(), so the restore follows the save only as
                    // far as that handler runs its tasks in posting order.
                    Settings.System.putInt(getContext().getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, Constant.SCREEN_OFF_TIME);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        if (mManager != null) {
            mManager.setIsMove(false);
        }

        super.onPause();

        UC.setLightOfNight(getInActivity(), UC.assistLightOfNight());
        UC.setLightOfDay(getInActivity(), UC.assistLightOfDay());
        mPageFooter.timerStop();
        // Must run before the intent is saved below. In online mode addAutoMark puts the current
        // tag into the intent, so the saved intent reopens the book at this page.
        this.addAutoMark();
        try {
            getInActivity().unregisterReceiver(mBatteryInfoReceiver);
        } catch (Exception e1) {
        }

        if (UC.assistIsNightMode()) {
            Utility.setButtonLight(getInActivity(), true);
        }

        //注销云端监听
        CloudActionManager.getInstance(this.getReaderApplicationContext()).unRegisterTaskListenerWithTag(this.hashCode());
        // 存储Intent
        if (!this.isFinishing()) {
            Intent intentForSave = getIntent();
            Bundle bundle = intentForSave.getExtras();
            bundle.putBoolean("content_gift", false);
            intentForSave.putExtras(bundle);
            //只有前后台切换时，才保存intent
            ReadingSaver.saveIntent(intentForSave, getReaderApplicationContext());
        } else {
            //正在退出时清除已保存的intent
            ReadingSaver.removeSavedIntent(getReaderApplicationContext());
        }
        // Brings back automatic brightness only on device models whose name contains "LT29i" or
        // "G610", and only when the follow-system setting is on.
        if (UC.getFollowSys(getInActivity())
                && (Build.MODEL.contains("LT29i") || Build.MODEL.contains("G610"))) {
            Utility.setSysBrightnessMode(this, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        }
        hideQQMessageView();
        PerformanceManager.getInstance().addReadTime();
        System.gc();
        sReadTimeReporterMgr.onPause(this);
    }

    // 上报积攒的阅读流水数据
    private void continueReadReport() {
        int bid = -1;
        try {
            if (getOnlineProvider() != null && getOnlineProvider().getCurTag() != null) {
                OnlineTag tag = getOnlineProvider().getCurTag();
                // A non-numeric tag id throws here and is caught below, so nothing is sent. The
                // flow entries are cleared only after a handler accepts them, so they wait for a
                // later report.
                bid = Integer.valueOf(tag.getId());
            }
            if (bid != -1 && mReaderFlowEntityArray.size() > 0) {
                ReaderBusinessHandler handler = ReaderSSOManager.getInstace().getBusinessHandler(0);
                if (handler != null && handler instanceof ReaderCommonBusinessHandler) {
                    ((ReaderCommonBusinessHandler) handler).handleReqContinueRead(bid, mReaderFlowEntityArray.get());
                    mReaderFlowEntityArray.clear();
                }
            }
        } catch (Exception e) {
            com.veltadex.config.Log.e("IReaderPage", e.getMessage());
        }
    }

    protected void addAutoMark() {
        if (mCurBook != null) {
            if (mReadType == 0) {// 本地阅读
                Mark bm = mBookCore.bulidBookmark(1);
                if (bm != null) {
                    bm.setHasNewContent(false);
                    // 更新内容赠送信息
                    if (mIsContentGift && !mIsNeedFuckProductManager) {
                        bm.setBookGiftState(true);
                    }
                    BookmarkHandle.getInstance().addAutoBookMark(bm, true);
                    notifyReadProgress(bm);
                    doCloudSynCommitBook(bm);
                }
            } else if (mReadType == 1 && mOnlineProvider != null && mReaderInput != null && mReaderInput instanceof IReaderInput) {
                OnlineTag tag = mOnlineProvider.getCurTag();
                QTextPosition pos = mBookCore.getCurReadPosition();
                if (pos != null) {
                    tag.setChapterId(pos.getChapterIndex());
                    tag.setLastReadPoint(pos.getChapterOffset());

                    OnlineChapter oc = (OnlineChapter) mCurBook.getMulitFile().getChapterInfo(pos.getChapterIndex());
                    if (oc != null) {
                        tag.setChapterName(oc.getChapterName());
                    }

                    // 设置最新的时间
                    tag.setCurrentTime(System.currentTimeMillis());

                    OnlineTagHandle.getInstance().addTag(tag);
                    // Keeps the intent's tag in step with the stored one, because onPause saves
                    // this intent right after this method.
                    getIntent().putExtra("com.qq.reader.OnlineTag", tag);
                    notifyReadProgress(tag);

                    BookmarkHandle bh = BookmarkHandle.getInstance();
                    Mark oldMark = bh.getMarkByIdDB(tag.getId());
                    // Only books already on the shelf, or marked for adding by back(), get their
                    // shelf mark rewritten. Other online history is stored as a tag only.
                    if (addOnlineHistoryToShelf || oldMark != null) {// 加入过书架的才更新。
                        DownloadBookTask task = null;
                        // For source type 0 the tag id must parse as a long. When a download task
                        // already exists for the book, the shelf mark is left as it is.
                        if (tag.getSourceType() == 0) {
                            task = ((DownloadManagerDelegate) TaskModuleCenter.getTaskManagerDelegate(1001)).getDownloadTaskById(Long.parseLong(tag.getId()));
                        }

                        if (task == null) {
                            if (oldMark != null) {
                                // Carries the follow state over from the old mark, so rewriting
                                // the mark does not reset it.
                                tag.setIsFollow(oldMark.getIsFollow());
                            }
                            addMarkToShelf(tag);
                        }
                    }
                }
            }
        }
    }

    private boolean addMarkToShelf(OnlineTag tag) {
        boolean isSuccess = true;
        Mark bm = mBookCore.bulidBookmark(4);
        if (bm != null) {
            bm.setHasNewContent(false);
            bm.setId(tag.getId());
            bm.setBookId(Long.valueOf(tag.getId()));
            // A book added from back() is always saved as followed (1). Otherwise the tag's follow
            // state is kept.
            if (addOnlineHistoryToShelf) {
                bm.setIsFollow(1);
            } else {
                bm.setIsFollow(tag.getIsFollow());
            }

            ChannelHandler.getInstance().add(new Channel(tag.getId(), ChannelConfig.get(tag.getId())));// 新建channel
            // 更新内容赠送信息
            if (mIsContentGift && !mIsNeedFuckProductManager) {
                bm.setBookGiftState(true);
            }
            BookmarkHandle.getInstance().addAutoBookMark(bm, true);
            doCloudSynCommitBook(tag);
        } else {
            isSuccess = false;
        }
        // False only when no bookmark could be built. Nothing is added in that case.
        return isSuccess;
    }

    @Override
    public void onDestroy() {
        // Clears the static page reference first, so nothing reaches this page while it is being
        // torn down.
        READER_PAGE_SHOW = false;
        G_READER_PAGE = null;

        if (mReadType == 1 && mOnlineProvider != null) {
            // A net id of 0 means there is nothing to process. The id is captured as final because
            // the task runs after this method returns.
            final long bookId = getBookNetID();
            if (bookId != 0L) {
                ThreadManager.postImmediately(new Runnable() {
                    @Override
                    public void run() {
                        processChangedContent(bookId);
                    }
                }, null, false);
            }
        }

        ReaderSSOManager.getInstace().removeObserver(mReaderUiObserver);

        // Cancels parsing before clearing, so a running parse stops instead of working on cleared
        // data.
        ChapterParser.getInstance().setCancel(true);
        ChapterParser.clear();
        if (mChapterHandle != null) {
            mChapterHandle.removeHandler();
        }
        if (mOnlineProvider != null) {
            mOnlineProvider.setOnlineListener(null);
        }
        //去掉在线集合大小更新广播
        if (mReadType == 1 && mChapterCountReceiver != null) {
            try {
                getInActivity().unregisterReceiver(mChapterCountReceiver);
            } catch (Error e1) {
            }
        }
        // 关闭输入流
        if (mReaderInput != null) {
            // The input is released before it is closed.
            mReaderInput.release();
            mReaderInput.close();
        }
        // 首先取消可能存在的之前的toast
        cancelToast();

        //保存横竖屏类型
        Config.UserConfig.setOritationType(this.getReaderApplicationContext(), Config.UserConfig.oricationType);
        //退出时将自动支付状态改为默认关闭
        OnlinePayOption.autoPay = false;

        ChapterParser.getInstance().unregisterChapterCompleteListener();
        // Drops every pending message, including the one sent when focus was gained, so none run
        // after destroy.
        mHandler.removeCallbacksAndMessages(null);

        if (monthlyDialogForQQ != null) {
            monthlyDialogForQQ.onDestory();
        }

        try {
            getInActivity().unregisterReceiver(mQQMessageReceiver);
        } catch (Exception e) {
        }
        // The parent's onDestroy runs only after this page's own cleanup.
        super.onDestroy();

        System.gc();
        sReadTimeReporterMgr.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            mHandler.sendEmptyMessage(1115);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().closeAllPanels();
            hideNavigationBar();
        }
        super.onWindowFocusChanged(hasFocus);
        // Set on any focus change, gained or lost.
        isReady2Show = true;
    }

    private int myFullScreenFlag = 0;

    private void setFullscreen(boolean bEnabled) {
        // requestWindowFeature only takes effect before content is set. The FLAG_FULLSCREEN mask
        // means only that bit is changed.
        getInActivity().requestWindowFeature(Window.FEATURE_NO_TITLE);
        myFullScreenFlag = bEnabled ? WindowManager.LayoutParams.FLAG_FULLSCREEN : 0;
        getInActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, myFullScreenFlag);
    }

    // /////////////////////////////////////////
    // ///////处理消息和点击
    // //////////////////////////////////////////

    private void back(boolean boolHelpView) {
        if (!boolHelpView) {
            // While text is selected, back only clears the selection and the page stays open.
            if (mContainer != null && mContainer.getSelectionOperator().isSelectMode()) {
                mContainer.getSelectionOperator().releaseSelection();
            } else {
                IBook.mSearchList.clear();
                if (mReadType == 1) {
                    // Setting addOnlineHistoryToShelf before finish() matters: finish leads to
                    // onPause, where addAutoMark reads the flag and adds the book to the shelf.
                    boolean isNeedAddToShelf = checkIfNeedOnlineToShelf();
                    if (isNeedAddToShelf) {
                        if (isAlreadyAddToShelfInTribe) {
                            addOnlineHistoryToShelf = true;
                            OnlineTag tag = mOnlineProvider.getCurTag();
                            if (tag != null && tag.getSourceType() == 0) {
                                Utility.startGetBookIcon(getReaderApplicationContext(), tag);
                            }
                            finish();
                        } else {
                            showBookShelfDialog();
                        }
                    } else {
                        if (getOnlineProvider() != null && getOnlineProvider().getCurTag() != null) {
                            OnlineTag tag = getOnlineProvider().getCurTag();
                            try {
                                // A tag id that is not a number is only logged, and the page is
                                // not finished.
                                long bid = Long.parseLong(tag.getId());
                                PublicAccountServiceManager.getInstance(getInActivity()).setReportScene(2, mNetWorkTypeName, mResolution, tag.getId());
                                boolean dosomething = PublicAccountServiceManager.getInstance(getInActivity()).notifyReaderAddPublicAccount(getInActivity(), true, bid, tag.getBookAuthor());
                                // A true result means the public-account step has taken over. The
                                // page is finished only when it returns false.
                                if (dosomething) {
                                } else
                                    finish();
                            } catch (NumberFormatException e) {
                                com.veltadex.config.Log.e("IReaderPage", e.getMessage());
                            }
                        }
                    }
                } else {
                    finish();
                }
            }
            Log.d("IReaderPage", "onCreate mChannelId = " + mChannelId);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //这里如果页面处理了按键,需返回,否则会进一步判断处理其他按键的情况
        boolean isProcess = true;
        // The pay page gets the key first. If it handles it, the key is reported as handled with
        // no further checks.
        if (!mPayPage.onKeyDown(keyCode, event, getInActivity())) {
            boolean boolHelpView = checkHelpView();

            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    // isProcess stays true for back, so super never sees the key and the default
                    // finish is not triggered here. back() decides whether to finish.
                    back(boolHelpView);
                    break;
                case KeyEvent.KEYCODE_MENU:
                    if (mContainer != null && mContainer.getSelectionOperator().isSelectMode()) {
                        mContainer.getSelectionOperator().releaseSelection();
                    }
                    isProcess = super.onKeyDown(keyCode, event);
                    break;
                default:
                    isProcess = super.onKeyDown(keyCode, event);
                    break;
            }
        }
        return isProcess;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    public synchronized void nextPage() {
    }

    public synchronized void lastPage() {
    }

    private boolean jumpWithNetConnect(QTextPosition from, QTextPosition to) {
        int fromId = from.getChapterIndex();
        int toId = to.getChapterIndex();
        // Set before any branch, so it is true even when no jump happens.
        this.purchaseWhenDownloadPress = true;
        boolean ret = false;
        if (mReadType == 1) {
            boolean exist = mCurBook.getMulitFile().checkExist(toId);
            // Same chapter but not loaded yet: nothing is done and false is returned, leaving the
            // jump to the running load.
            if (toId == fromId && !exist) {
                // 等待加载中
            } else {
                // 当前章，加载
                if (exist) {
                    // Only an already-present chapter counts as a completed jump (true). The
                    // download path returns false.
                    changePayPageStatus(999, toId, "", 0, "", "", PageIndex.current, "", null);
                    ret = true;
                } else {
                    // Leaves the head page before switching chapters. The chapter is then
                    // requested through the pay page, if one exists.
                    mBookCore.goAwayHeadPage();
                    switchChapter(null, toId, PageIndex.current, 1001);

                    OnlinePayPage opp = mPayPage;
                    if (opp != null) {
                        opp.downloadChapter();
                    }
                }
            }
        }
        return ret;
    }

    private void jumpWithPoint(QTextPosition position,
                               boolean isFirst, boolean isNeedCheck, boolean isNeedPre) {
        try {
            boolean isFileInternalJump = true;
            if (mReadType == 1) {
                // In online mode the jump stays inside the loaded file only when the target is the
                // current chapter and that chapter is present. Any other case reloads through
                // readOnlineBook.
                if (position.getChapterIndex() != mCurBook.getCurIndex()) {
                    isFileInternalJump = false;
                } else if (!((IReaderInput) mReaderInput).checkExist(position.getChapterIndex())) {
                    isFileInternalJump = false;
                }
            }

            if (isFileInternalJump) {
                if (mReadType == 0) {
                    // 重新open文件
                    mManager.saveStoredPosition(position);
                    mManager.openLocalBook(mCurBook, position);
                } else {
                    mBookCore.gotoPosition(position, isNeedCheck, isNeedPre, isFirst);
                }
            } else {
                // 跳转章
                mBookCore.goAwayHeadPage();
                OnlineTag tag = mOnlineProvider.getCurTag();
                tag.setLastReadPoint(position.getChapterOffset());
                tag.setGetChapterId(position.getChapterIndex());
                // Keeps the offset just set, so the reopened chapter starts at the requested
                // position rather than a reset one.
                tag.setNeedResetPoint(false);
                readOnlineBook(tag, tag.getGetChapterId());
            }
            hideBottomTips();
        } catch (IOException e) {
            Log.i("ReaderPage", "jumpWithPoint", e);
        }
    }

    private boolean isSameFile(QTextPosition from, QTextPosition to) {
        int fromId = from.getChapterIndex();
        int toId = to.getChapterIndex();
        if (fromId == toId) {
            return true;
        }

        return false;
    }

    // ///////////////////////////////
    // //菜单相关
    // ///////////////////////////////

    public void showMenu() {
        // 开启菜单
        showNavigationBar();

        // Any visible toast is cancelled before the menu opens.
        cancelToast();
        this.hideQQMessageView();
        showMenuSeekBar();
        getTopbarDialog().show();
        if (mManager != null) {
            mManager.setIsMove(false);
        }

    }

    protected void showToast(String text) {
        // Only one toast is ever created. Later calls change its text, so quick repeats replace
        // each other instead of stacking.
        if (mToast == null) {
            mToast = ReaderToast.makeText(getInActivity(), text, 1500);
        }
        mToast.setText(text);
        mToast.show();
    }
}
