package com.veltadex;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import com.veltadex.cloud.CloudSynTaskResult;
import com.veltadex.config.Config;
import com.veltadex.config.Log;
import com.veltadex.config.ServerUrl;
import com.veltadex.dtask.entity.ReaderConfigEntity;
import com.veltadex.dtask.service.ReaderConfigServiceManager;
import com.veltadex.dtask.service.TypefaceServiceManager;
import com.veltadex.dtask.service.UC;
import com.veltadex.kernel.PageIndex;
import com.veltadex.kernel.QBookCore;
import com.veltadex.mark.Mark;
import com.veltadex.model.IBook;
import com.veltadex.online.ObtainDownloadUrlListener;
import com.veltadex.online.ObtainDownloadUrlResult;
import com.veltadex.online.OnlineBookOperator;
import com.veltadex.online.OnlinePayOption;
import com.veltadex.online.OnlineProvider;
import com.veltadex.online.OnlineTag;
import com.veltadex.pay.book.BookPayListener;
import com.veltadex.pay.book.BookPayResult;
import com.veltadex.pay.book.BookPayWorker;
import com.veltadex.pay.chapter.ChapterBatListener;
import com.veltadex.pay.chapter.ChapterPayActivity;
import com.veltadex.pay.chapter.ChapterPayResult;
import com.veltadex.pluginterface.ReaderHostGenerator;
import com.veltadex.protocol.ReadOnline;
import com.veltadex.qq.LoginServiceHelper;
import com.veltadex.qq.view.ReaderToastForQQ;
import com.veltadex.reader.activity.IReaderWindow;
import com.veltadex.reader.app.BookReader;
import com.veltadex.readerpage.IReaderPayRender;
import com.veltadex.readerpage.IReaderUIWindow;
import com.veltadex.readerpage.OnlinePayPage;
import com.veltadex.readerpage.TurnPageListener;
import com.veltadex.utils.ReportUtils;
import com.veltadex.view.CustomScrollView;
import com.veltadex.view.GiftDialog;
import com.veltadex.view.PageAdvertismentView;
import com.veltadex.view.ProgressDialogMe;
import com.veltadex.view.ReaderRefreshView;
import com.veltadex.view.ReaderSettingDialog;
import com.veltadex.view.ReaderToast;
import com.veltadex.web.CommonBuyDialog;
import com.veltadex.web.ILoginListener;
import com.veltadex.web.helper.ReaderPayHelper;
import com.tencent.mobileqq.pluginsdk.PluginInterface;

/**
 * Base reader activity that routes every reader, payment, download and cloud-sync event through
 * handleMessageImp on the UI handler.
 */
public abstract class IReaderPage extends ReaderBaseActivity implements ReaderSettingDialog.OnReaderBgStyleChangedListener,
        TurnPageListener, ILoginListener, ObtainDownloadUrlListener, OnlinePayPage.PayPageListener,
        GiftDialog.GiftDlgInterface, ChapterBatListener, BookPayListener, CustomScrollView.OnRefreshListener,
        IReaderPayRender, IReaderUIWindow, IReaderWindow {

    public OnlineProvider mOnlineProvider;
    public int mReadType;
    private boolean mIsSuccessReaded;
    private QBookCore mBookCore;
    private ProgressDialogMe mIdenfityProgressDlg;
    private Handler mHandler;
    private int mFlipType;
    private boolean mPullFailed;
    private boolean purchaseWhenDownloadPress;
    private boolean mClickPayBtn;
    private ProgressDialogMe mObtainUrlProgressDlg;
    protected Mark autoBookmark;
    private CommonBuyDialog mBuyDlg;
    private PageAdvertismentView mQQMsgView;
    private ReaderRefreshView mBookmarkRefreshView;
    public IBook mCurBook;
    private int read_error_type;
    public String CLOUD_SYN_TASK_RESULT_BOOKID;
    public String CLOUD_SYN_TASK_RESULT_CHAPTERID;
    public String CLOUD_SYN_TASK_RESULT_OFFSET;

    public PluginInterface mInterface;

    private OnlinePayPage mPayPage;

    /**
     * 回调handler消息处理
     */
    @Override
    protected boolean handleMessageImp(Message msg) {
        // Cases that return true end handling here; cases that break also pass the message on to
        // super.handleMessageImp.
        switch (msg.what) {
        case 12: { // 打开章节失败，按账户状态切换支付页
            // If cancelOnlineProgress() returns false, the message is consumed with no further
            // action; every online-read result case below follows this pattern.
            if (!cancelOnlineProgress())
                return true;
            ReadOnline.ReadOnlineResult result = (ReadOnline.ReadOnlineResult) msg.obj;
            int chapterId = mOnlineProvider.getCurTag().getGetChapterId();
            String chapterName = result.getChapterTitle();
            mOnlineProvider.getCurTag().setChapterName(chapterName);
            PageIndex ToClearIndex = mPayPage.getPayInfo().getClearPageIndex();
            Bundle bundle = new Bundle();
            bundle.putString("message", result.getErrorMsg());
            // arg1 of -5 offers the VIP route, with no purchase URL and an amount of -1; every
            // other code gets a URL and msg.arg2.
            if (msg.arg1 == -5) {
                changePayPageStatus(1006, chapterId, "", -1,
                        getResources().getString(R.string.paypage_openvip), result.getErrorMsg(), ToClearIndex,
                        chapterName, result);
            } else {
                // The SID is joined with "&", so the buy-chapter URL is expected to already carry
                // a query string.
                String url = result.getBuyChapterUrl() + "&" + ServerUrl.getSID(getInActivity().getApplicationContext());
                boolean isCashEnough = result.isCashEnough();
                // The cash check only picks the button: charge (1009) when the balance is short,
                // purchase (1003) otherwise.
                if (!isCashEnough) {
                    changePayPageStatus(1009, chapterId, url, msg.arg2,
                            getResources().getString(R.string.paypage_charge),
                            getResources().getString(R.string.paypage_tip_needpurchase), ToClearIndex, chapterName,
                            result);
                } else {
                    changePayPageStatus(1003, chapterId, url, msg.arg2,
                            getResources().getString(R.string.paypage_purchase),
                            getResources().getString(R.string.paypage_tip_needpurchase), ToClearIndex, chapterName,
                            result);
                }
            }
            break;
        }
        case 1110: {
            if (!cancelOnlineProgress())
                return true;
            OnlineTag tag1 = (OnlineTag) msg.obj;
            // This starts as true, so when mReadType is not 1 no chapter is input and the tag is
            // still updated as if it succeeded.
            boolean issuccessed = true;
            try {
                if (mReadType == 1) {
                    if (BookReader.inputOnlineBook(tag1) == 0) {
                        issuccessed = true;
                    } else {
                        issuccessed = false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("handleMessageImp", "readonline failed!", e);
                issuccessed = false;
            }
            if (!issuccessed) {
                // Marks that a later download press should go through purchase, after a chapter
                // failed to load.
                purchaseWhenDownloadPress = true;
                changePayPageStatus(1001, tag1.getChapterId(), "", -1,
                        getResources().getString(R.string.paypage_reget), "获取章节失败！", PageIndex.current, "", null);
            } else {
                mOnlineProvider.getCurTag().setChapterId(tag1.getChapterId());
                mOnlineProvider.getCurTag().setChapterName(tag1.getChapterName());
            }
            return true;
        }
        case 1111:
            if (!cancelOnlineProgress())
                return true;
            if (msg.obj instanceof ReadOnline.ReadOnlineResult) {
                ReadOnline.ReadOnlineResult errorResult = (ReadOnline.ReadOnlineResult) msg.obj;
                int curId = mOnlineProvider.getCurTag().getGetChapterId();
                PageIndex needClearIndex = mPayPage.getPayInfo().getClearPageIndex();
                int oldPayPageStatus = mPayPage.getOldStatus();
                boolean isCanPay = errorResult.canPay();
                // Both branches set the same status; the only difference is that the preview text
                // is cleared when an open purchase page (1003) on the current page can still be
                // paid.
                if (isCanPay && oldPayPageStatus == 1003 && needClearIndex == PageIndex.current) {
                    errorResult.setPreviewStr("");
                    changePayPageStatus(1001, curId, "", -1,
                            getResources().getString(R.string.paypage_reget), errorResult.getErrorMsg(), needClearIndex,
                            "", errorResult);
                } else {
                    changePayPageStatus(1001, curId, "", -1,
                            getResources().getString(R.string.paypage_reget), errorResult.getErrorMsg(), needClearIndex,
                            "", errorResult);
                }
                // Code -1 also asks for a new SID. The message is consumed whether or not that
                // request starts.
                if (errorResult.getCode() == -1 && LoginServiceHelper.getInstance().recreateSid(getReaderApplicationContext(),mHandler)) {
                    return true;
                }
            }
            return true;
        case 1114: // 切换横竖屏幕
            // Only 0 and 1 are passed to setMyRequestedOrientation; other values are ignored.
            if (msg.arg1 == 0 || msg.arg1 == 1) {
                setMyRequestedOrientation(msg.arg1);
            }
            break;
        case 1115:
            doOnFocusChanged();
            break;
        case 1116:
            try {
                if (mIdenfityProgressDlg != null && mIdenfityProgressDlg.isShowing()) {
                    mIdenfityProgressDlg.cancel();
                }
            } catch (Exception ex) {
            }
            break;
        case 1117: {
            try {
                if (mIdenfityProgressDlg != null && mIdenfityProgressDlg.isShowing()) {
                    mIdenfityProgressDlg.cancel();
                }
            } catch (Exception ex) {
            }
            mIsSuccessReaded = false;
            Bundle b = new Bundle();
            b.putInt("read_error_type", read_error_type);
            // Clears the read-success flag before dialog 500 reports read_error_type.
            showAlertDialog(500, b);
            break;
        }
        case 1120:
            showAlertDialog(601);
            return true;
        case 1121:
            showAlertDialog(600);
            return true;
        case 1122:
            showAlertDialog(603);
            return true;
        case 1123:
            showAlertDialog(602);
            return true;
        case 1124:
            showAlertDialog(604);
            return true;
        case 1200: // 更换字体
            if (mCurBook != null) {
                // This flag is set before changeFont() so the book re-lays out with the new
                // typeface. The config is saved last, with the text-size flag turned off.
                mCurBook.mTurePageCmd = 102;
            }
            getSettingDialog().setBtnSelectFontText(
                    TypefaceServiceManager.getInstance().getCurrentTypefaceEntity().typefaceName);
            mBookCore.changeFont();
            ReaderConfigServiceManager.getInstance().setIsNeedChageTextSize(false);
            ReaderConfigServiceManager.getInstance().saveReaderConfig(getInActivity());
            break;
        case 1203: {
            if (!cancelObtainProgress()) {
                return true;
            }
            ObtainDownloadUrlResult successResult = (ObtainDownloadUrlResult) msg.obj;
            if (mOnlineProvider != null) {
                OnlineTag tag1 = mOnlineProvider.getCurTag();
                // The download URL is stored on the current tag even if the result is for another
                // book. The pay screen opens only when the ids match.
                tag1.setAllUrl(successResult.getDownloadUrl());
                if (tag1.getId() == successResult.getBookId()) {
                    try {
                        Intent intent2 = new Intent();
                        intent2.putExtra("com.qq.reader.OnlineTag", tag1);
                        intent2.putExtra("srcactivity", 1);
                        intent2.putExtra("is_book_download", isBookDownload(tag1));
                        intent2.putExtra("is_book_pay", true);
                        intent2.setClass(this, ChapterPayActivity.class);
                        // Both whole-book (here) and chapter (1205) launches use request code 11;
                        // the is_book_pay extra tells them apart.
                        startActivityForResult(intent2, 11);
                    } catch (NumberFormatException e) {
                        Log.e("ONLINE", "downLoadWholeBook NumberFormatException : " + e.toString());
                    }
                }
            }
            break;
        }
        case 1204:
        // 20001 shares the 1204 failure path: cancel the obtain progress, then toast.
        case 20001:
            if (!cancelObtainProgress()) {
                return true;
            }
            ReaderToast.makeText(getInActivity(), "获取下载资源失败", 1000).show();
            break;
        case 1205: {
            if (!cancelObtainProgress()) {
                return true;
            }
            Intent intent = new Intent();
            intent.putExtra("com.qq.reader.OnlineTag", mOnlineProvider.getCurTag());
            intent.putExtra("srcactivity", 1);
            intent.putExtra("is_book_pay", false);
            intent.setClass(this, ChapterPayActivity.class);
            startActivityForResult(intent, 11);
            break;
        }
        case 1207:
            if (!cancelOnlineProgress())
                return true;
            if (msg.arg1 == -3) {
                // arg1 -3 marks the book complete (state 1) and shows a toast; -11 shows the
                // serial page without that. The comment screen opens in every case.
                mOnlineProvider.getCurTag().setCompleteState(1);
                showToast(true);
                onlineSerialPage(true);
            } else if (msg.arg1 == -11) {
                onlineSerialPage(false);
            }
            showCommentActivity(1, "readover", true);
            break;
        case 1211:
            if (mBuyDlg != null && mBuyDlg.isShowing()) {
                mBuyDlg.cancel();
            }
            return true;
        case 1212: { // 支付页点击购买
            // The checkbox on the pay view becomes the global auto-pay setting before buying. It
            // is saved for this book only when a current tag exists.
            OnlinePayOption.autoPay = OnlinePayOption.tempPayViewAutoPayCheck;
            if (getOnlineProvider() != null && getOnlineProvider().getCurTag() != null) {
                Config.UserConfig.setBookAutoPay(getInActivity(), getOnlineProvider().getCurTag().getId(),
                        OnlinePayOption.autoPay);
            }
            OnlinePayPage.PayPageInfo ppinfo = (OnlinePayPage.PayPageInfo) msg.obj;
            if (ppinfo != null) {
                ReadOnline.ReadOnlineResult tmpResult = ppinfo.getReadonlineResult();
                boolean chapterPay = false;
                if (tmpResult != null) {
                    chapterPay = tmpResult.isChapterPay();
                }
                OnlinePayPage.PayPageInfo ppi = mPayPage.getPayInfo();
                int fetchChapterId = ppi.getChapterId();
                if (chapterPay) {
                    // 单章购买：通过在线读取流程完成支付
                    OnlineTag tmpTag = mOnlineProvider.getCurTag();
                    // The help-pay flag and mClickPayBtn are set only around readOnlineBook and
                    // reset right after. Only code that runs synchronously inside that call sees
                    // them.
                    tmpTag.setTsHelpPay(true);
                    tmpTag.setGetChapterId(fetchChapterId);
                    mClickPayBtn = true;
                    readOnlineBook(tmpTag, fetchChapterId);
                    ppi.setBtnMsg(getResources().getString(R.string.paypage_buying));
                    mOnlineProvider.getCurTag().setTsHelpPay(false);
                    mClickPayBtn = false;
                    break;
                }
                // 整本购买
                try {
                    BookPayWorker payWorker = new BookPayWorker(getReaderApplicationContext(),
                            mOnlineProvider.getCurTag().getId());
                    // From-type 1 marks a purchase started from the pay page; 200010 and 200011
                    // check it to update the page instead of showing dialogs.
                    payWorker.setFromType(1);
                    payWorker.setListener(this);
                    payWorker.start();
                    String btnMsg = getResources().getString(R.string.paypage_buying);
                    // The page goes into the buying state (1000) with amount 0 once the worker has
                    // started.
                    changePayPageStatus(1000, fetchChapterId, "", 0, btnMsg, "", PageIndex.current, "", tmpResult);
                    ppi.setBtnMsg(btnMsg);
                } catch (Exception e) {
                }
            }
            break;
        }
        case 1224:
            cancelPullProgress();
            // A successful pull marks the book as read, then opens it if the message carries a
            // tag.
            mIsSuccessReaded = true;
            if (msg.obj instanceof OnlineTag) {
                readOnlineBook((OnlineTag) msg.obj);
            }
            break;
        case 1225:
            mPullFailed = true;
            cancelPullProgress();
            ReaderToast.makeText(this, "打开书籍失败", 1000).show();
            break;
        case 2000: {
            CloudSynTaskResult cloudResult = (CloudSynTaskResult) msg.obj;
            Bundle cloud_undle = new Bundle();
            StringBuffer sb = new StringBuffer();
            sb.append(getResources().getString(R.string.colud_info2));
            sb.append(cloudResult.getChapterid());
            sb.append(getResources().getString(R.string.colud_info3));
            cloud_undle.putString("message", sb.toString());
            // The bundle keys are the current values of the CLOUD_SYN_TASK_RESULT_* fields, so the
            // dialog 605 handler must read them with the same fields.
            cloud_undle.putLong(CLOUD_SYN_TASK_RESULT_BOOKID, cloudResult.getBookid());
            cloud_undle.putInt(CLOUD_SYN_TASK_RESULT_CHAPTERID, cloudResult.getChapterid());
            cloud_undle.putInt(CLOUD_SYN_TASK_RESULT_OFFSET, cloudResult.getOffset());
            showAlertDialog(605, cloud_undle);
            break;
        }
        case 2001:
            // Sync needs a login. A Mark payload must also have a non-zero book id; any other
            // payload type passes.
            if (getAppRuntime().isLogin() && (!(msg.obj instanceof Mark) || ((Mark) msg.obj).getBookId() != 0L)) {
                doCloudSynUpdateBook(msg.obj);
            }
            break;
        case 4000:
            checkChapterUpdate((OnlineTag) msg.obj);
            break;
        case 5001:
            showMenu();
            break;
        case 6001:
            try {
                Bundle msgBundle = (Bundle) msg.obj;
                String[] cmds = (String[]) msgBundle.get("cmds");
                int type = msgBundle.getInt("type");
                Intent clickIntent = (Intent) msgBundle.get("intent");
                mQQMsgView.bindPushMsg(cmds[0], clickIntent, type);
                // 0 is View.VISIBLE; 6002 sets View.INVISIBLE (4), so the bar keeps its layout
                // space.
                if (mQQMsgView.getVisibility() != 0) {
                    mQQMsgView.setVisibility(0);
                }
                if (mCurBook != null) {
                    mQQMsgView.setBookName(mCurBook.getBookShortName(), mCurBook.getBookNetId());
                }
                // Any pending hide is dropped first, so the bar hides 6000 ms after the latest
                // push. Two pushes 2 s apart hide it 6 s after the second, not the first.
                if (mHandler.hasMessages(6002)) {
                    mHandler.removeMessages(6002);
                }
                // 6秒后隐藏消息栏
                mHandler.sendEmptyMessageDelayed(6002, 6000L);
            } catch (Exception e) {
                // Exceptions are only printed, for example when the bundle lacks "cmds" or it is
                // empty.
                e.printStackTrace();
            }
            break;
        case 6002:
            mQQMsgView.setVisibility(4);
            break;
        case 7001:
            showMoreoptDialog();
            break;
        case 7002:
            ReaderHostGenerator.getReaderHost().doSendBook(this,
                    getOnlineProvider(), mCurBook.getBookPath(),
                    mCurBook.getBookNetId());
            break;
        case 8000:
            ReaderHostGenerator.getReaderHost().showPublicAccountFollowDialog(this);
            break;
        case 8007:
            if (msg.obj instanceof Integer) {
                updateCommentCount((Integer) msg.obj);
            }
            break;
        case 8008:
            hideNavigationBar();
            break;
        case 8009:
            if (mReadType == 1) {
                OnlineTag pretag = mOnlineProvider.getCurTag();
                // Only when the last chapter is current and the page wrapper is at its end does
                // this read again with the value -10.
                if (pretag.getChapterId() == pretag.getTotalChapterCount() && mBookCore.getPageWrapper().isEnd()) {
                    readOnlineBook(pretag, -10);
                }
            }
            break;
        case 9001:
            mBookmarkRefreshView.setIfNeedPullDisable(false);
            break;
        case 9002:
            mBookmarkRefreshView.setIfNeedPullDisable(true);
            break;
        case 9003:
            mReaderRedTouchManager.clickRedTouchItem(mInterface, "769.100960.100961");
            ReportUtils.reportDC00547InReader(mNetWorkTypeName, mResolution, "211", getBookNetID() + "", "3", "");
            Utility.openSelectFontPage(getInActivity());
            break;
        case 9004:
            refreshReaderStyleByCloudSyn();
            break;
        case 9005:
            // The report code records the new auto-pay state; the toast shows only when auto-pay
            // was turned off.
            if (OnlinePayOption.autoPay) {
                ReportUtils.reportDC00547InReader(mNetWorkTypeName, mResolution, "733", getBookNetID() + "", "3", "");
            } else {
                ReportUtils.reportDC00547InReader(mNetWorkTypeName, mResolution, "849", getBookNetID() + "", "3", "");
            }
            if (getOnlineProvider() != null && getOnlineProvider().getCurTag() != null) {
                getOnlineProvider().getCurTag().setAutoPay(OnlinePayOption.autoPay);
                Config.UserConfig.setBookAutoPay(getInActivity(), getOnlineProvider().getCurTag().getId(), OnlinePayOption.autoPay);
            }
            if (!OnlinePayOption.autoPay) {
                ReaderToastForQQ.makeText(getInActivity(), "已取消自动购买下一章", R.drawable.tips_icon_success, 0).show();
            }
            break;
        case 9006: {
            Bundle type_bundle = new Bundle();
            ReaderConfigEntity type_entity = ReaderConfigServiceManager.getInstance().getCurReaderConfigEntity();
            // No dialog is shown while finishing or when there is no current config entity.
            if (type_entity != null && !isFinishing()) {
                type_bundle.putString("message", String.format("上次阅读使用的%s字体，已经WiFi下载成功，确认继续使用？", type_entity.typefaceName));
                createDialog(700, type_bundle).show();
                ReportUtils.reportDC00547InReader(mNetWorkTypeName, mResolution, "734", getBookNetID() + "", "2", "");
            }
            break;
        }
        case 9007: {
            Bundle type_bundle2 = new Bundle();
            ReaderConfigEntity type_entity2 = ReaderConfigServiceManager.getInstance().getCurReaderConfigEntity();
            if (type_entity2 != null && !isFinishing()) {
                type_bundle2.putString("message", String.format("上次阅读使用的%s字体，本次继续下载并使用？", type_entity2.typefaceName));
                createDialog(701, type_bundle2).show();
                ReportUtils.reportDC00547InReader(mNetWorkTypeName, mResolution, "735", getBookNetID() + "", "2", "");
            }
            break;
        }
        case 9008:
            ReportUtils.reportDC00547InReader(mNetWorkTypeName, mResolution, "731", getBookNetID() + "", "3", "");
            // The report is always sent; the flip mode is saved and switched only when it differs
            // (0 here, 1 in 9009).
            if (mFlipType != 0) {
                UC.setFlipMode(getInActivity(), 0);
                switchFlipMode(0);
            }
            break;
        case 9009:
            ReportUtils.reportDC00547InReader(mNetWorkTypeName, mResolution, "732", getBookNetID() + "", "3", "");
            if (mFlipType != 1) {
                UC.setFlipMode(getInActivity(), 1);
                switchFlipMode(1);
            }
            break;
        case 11117:
            if (mIdenfityProgressDlg != null && mIdenfityProgressDlg.isShowing()) {
                mIdenfityProgressDlg.cancel();
            }
            if (autoBookmark != null) {
                BookReader.initChapterList(autoBookmark);
            }
            break;
        case 20000: {
            if (mOnlineProvider == null) {
                return true;
            }
            // With any arg1 other than 3 during online reading, the file list is refetched on a
            // background thread. This runs before the download checks below, even when the message
            // is then dropped.
            if (msg.arg1 != 3 && mReadType == 1) {
                new Thread(new Runnable() {// 缺页时候重新获取分页信息
                            @Override
                            public void run() {
                                mCurBook.initFileList(mOnlineProvider.getCurTag());
                            }
                        }).start();
            }
            OnlineBookOperator opea = (OnlineBookOperator) msg.obj;
            setResType(opea.getResType());
            int downloadType = opea.getDownloadType();
            if (downloadType == 1) {
                // For type 1, the URL is requested only while the obtain-URL dialog is still
                // showing. Once it is dismissed, the result is dropped.
                if (mObtainUrlProgressDlg == null || !mObtainUrlProgressDlg.isShowing()) {
                    return true;
                } else {
                    obtainDownloadUrl(opea.getBookId());
                }
            } else {
                // Types 2 and 3 close the obtain progress first; if that returns false, nothing
                // else happens.
                if (!cancelObtainProgress()) {
                    return true;
                }
                if (downloadType == 2) {
                    Intent intent1 = new Intent();
                    intent1.putExtra("com.qq.reader.OnlineTag", mOnlineProvider.getCurTag());
                    intent1.setClass(getReaderApplicationContext(), ChapterPayActivity.class);
                    // Unlike 1203 and 1205, this opens the pay screen without waiting for a
                    // result.
                    startActivity(intent1);
                } else if (downloadType == 3) {
                    ReaderToast.makeText(getInActivity(), R.string.online_download_error, 1000).show();
                }
            }
            break;
        }
        case 20004: {
            cancelBuyProgress();
            OnlinePayPage.PayPageInfo ppi = mPayPage.getPayInfo();
            int chapterId1 = mOnlineProvider.getCurTag().getChapterId();
            if (ppi != null) {
                // The pay page's chapter wins over the current chapter when pay info exists. It is
                // stored as the chapter to fetch before reading again.
                chapterId1 = ppi.getChapterId();
            }
            OnlineTag tag = mOnlineProvider.getCurTag();
            tag.setGetChapterId(chapterId1);
            readOnlineBook(tag, chapterId1);
            break;
        }
        case 20005: {
            cancelBuyProgress();
            ChapterPayResult sucessResult = (ChapterPayResult) msg.obj;
            Bundle bundle4 = new Bundle();
            bundle4.putString("message", sucessResult.getResultStr());
            bundle4.putSerializable("com.qq.reader.pay.ChapterPayResult", sucessResult);
            showMyDialog(1002, bundle4);
            break;
        }
        case 20006: { // 单章购买失败
            cancelBuyProgress();
            int sucessCode = -1;
            ChapterPayResult failedResult = (ChapterPayResult) msg.obj;
            sucessCode = failedResult.getCode();
            Bundle bundle4 = new Bundle();
            bundle4.putString("message", failedResult.getResultStr());
            bundle4.putSerializable("com.qq.reader.pay.ChapterPayResult", failedResult);
            switch (sucessCode) {
            case -2:
                // A -2 code first tries a new SID; the retry dialog shows only when that request
                // cannot start.
                if (!LoginServiceHelper.getInstance().recreateSid(getReaderApplicationContext(),getHandler())) {
                    bundle4.putString("message", "支付出现问题，请重试");
                    showMyDialog(1000, bundle4);
                }
                break;
            case -6:// 余额不足
                bundle4.putString("pf", "qq_m_qq-1-android-1-client.duozhang");
                // For a short balance, the charge dialog gets the shortfall (getDiffCount) and the
                // number of chapters still to buy.
                bundle4.putString("number", String.valueOf(failedResult.getDiffCount()));
                bundle4.putString("from", ReaderPayHelper.CHARGE_FROM_MORE_CHAPTER);
                String buyText = String.format(
                        getResources().getString(R.string.chapter_pay_dialog_buy_last),
                        Integer.valueOf(failedResult.getNeedBuyChapters().size()));
                bundle4.putString("buyText", buyText);
                showPayDialog(bundle4);
                break;
            default:
                showMyDialog(1000, bundle4);
                break;
            }
            break;
        }
        case 29999: {
            Log.e("MsfWtloginHelper", "recieve loginservice message");
            if (!cancelOnlineProgress())
                return true;
            int curId = mOnlineProvider.getCurTag().getGetChapterId();
            PageIndex needClearIndex = mPayPage.getPayInfo().getClearPageIndex();
            // Any login-service message while loading is treated as a failed chapter load, so the
            // page offers a retry.
            changePayPageStatus(1001, curId, "", -1,
                    getResources().getString(R.string.paypage_reget), "资源加载失败，请重试", needClearIndex, "", null);
            return true;
        }
        case 33001:
            ReportUtils.reportDC00547InReader(mNetWorkTypeName, mResolution, "379", getBookNetID() + "", "3", "");
            break;
        case 33002:
            ReportUtils.reportDC00547InReader(mNetWorkTypeName, mResolution, "380", getBookNetID() + "", "3", "");
            break;
        case 33003:
            ReportUtils.reportDC00547InReader(mNetWorkTypeName, mResolution, "381", getBookNetID() + "", "3", "");
            break;
        case 33004:
            ReportUtils.reportDC00547InReader(mNetWorkTypeName, mResolution, "382", getBookNetID() + "", "3", "");
            break;
        case 100002: { // 章节总数增加时更新当前书籍
            int chapterCount = msg.arg1;
            String bookId = (String) msg.obj;
            if (mOnlineProvider != null) {
                OnlineTag curTag = mOnlineProvider.getCurTag();
                int curChapterCount = curTag.getTotalChapterCount();
                String curBookId = curTag.getId();
                // The total only grows, and only for the current book; a null id, another book, or
                // an equal or smaller count is ignored. From 120 chapters, arg1 125 sets 125 and
                // calls findNewFile(125); arg1 120 does nothing.
                if (bookId != null && bookId.equals(curBookId) && curChapterCount < chapterCount) {
                    mOnlineProvider.getCurTag().setTotalChapterCount(chapterCount);
                    mCurBook.getMulitFile().findNewFile(chapterCount);
                }
            }
            break;
        }
        case 100012:
            reload();
            return true;
        case 100013:
            setDestUrl((String) msg.obj);
            return true;
        case 100015:
            onPayCancel();
            return true;
        case 100016:
            onPayDone(Integer.valueOf(msg.arg1), (String) msg.obj);
            return true;
        case 100017:
            openOnlineBook((OnlineTag) msg.obj);
            return true;
        case 200010: { // 整本购买成功
            BookPayResult sucessResult = (BookPayResult) msg.obj;
            int fromType1 = sucessResult.getType();
            // Pay-page purchases (type 1) resume at once. Other types resume only if
            // cancelBuyProgress() returns true; otherwise they are consumed.
            if (fromType1 == 1 || cancelBuyProgress()) {
                resumeReadForPayDone(sucessResult);
                int pageStatus = mPayPage.getStatus();
                // Status 999 skips re-reading the chapter after resuming.
                if (pageStatus != 999) {
                    readOnlineBook(mOnlineProvider.getCurTag(), mOnlineProvider.getCurTag().getGetChapterId());
                }
                break;
            }
            return true;
        }
        case 200011: { // 整本购买失败
            BookPayResult failPayResult = (BookPayResult) msg.obj;
            int fromType = failPayResult.getType();
            // For pay-page purchases, failure only changes the page: a short balance (-6) shows
            // the charge button with amount 0. Other codes show a repay button, and only when the
            // page still holds a read result.
            if (fromType == 1) {
                int curId = mOnlineProvider.getCurTag().getGetChapterId();
                PageIndex needClearIndex = mPayPage.getPayInfo().getClearPageIndex();
                ReadOnline.ReadOnlineResult onlineResult = mPayPage.getPayInfo().getReadonlineResult();
                int failPayCode = failPayResult.getCode();
                if (failPayCode == -6) {
                    changePayPageStatus(1009, curId, "", 0, getResources().getString(R.string.paypage_charge),
                            getResources().getString(R.string.paypage_tip_needpurchase), needClearIndex, "",
                            onlineResult);
                    break;
                }
                if (onlineResult != null) {
                    onlineResult.setPreviewStr("");
                    changePayPageStatus(1001, curId, "", -1, getResources().getString(R.string.paypage_repay),
                            "购买失败", needClearIndex, "", onlineResult);
                }
                break;
            }
            // Other purchase types show dialogs, but only after the buy progress is cancelled.
            if (!cancelBuyProgress()) {
                return true;
            }
            int sucessCode = failPayResult.getCode();
            Bundle bundle4 = new Bundle();
            bundle4.putString("message", failPayResult.getErrorMsg());
            switch (sucessCode) {
            case -6:// 余额不足
                bundle4.putString("pf", "qq_m_qq-1-android-1-client.zhengben");
                bundle4.putString("number", String.valueOf(failPayResult.getDiffCount()));
                bundle4.putString("from", ReaderPayHelper.CHARGE_FROM_ONE_BOOK);
                String buyText = getResources().getString(R.string.chapter_pay_dialog_buy_book);
                bundle4.putString("buyText", buyText);
                showPayDialog(bundle4);
                break;
            case -2:
                if (!LoginServiceHelper.getInstance().recreateSid(getReaderApplicationContext(),getHandler())) {
                    bundle4.putString("message", "支付出现问题，请重试");
                    showMyDialog(1000, bundle4);
                }
                break;
            default:
                showMyDialog(1000, bundle4);
                break;
            }
            break;
        }
        default:
            break;
        }
        return super.handleMessageImp(msg);
    }
}
