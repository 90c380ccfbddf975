package com.veltadex;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import com.veltadex.common.readertask.ReaderTaskHandler;
import com.veltadex.common.readertask.ordinal.ReaderNetTaskListener;
import com.veltadex.common.readertask.ordinal.ReaderProtocolTask;
import com.veltadex.common.readertask.protocol.QueryChargeListTask;
import com.veltadex.config.Config;
import com.veltadex.config.Log;
import com.veltadex.download.DownloadBookTask;
import com.veltadex.download.DownloadHandle;
import com.veltadex.dtask.entity.ReaderConfigEntity;
import com.veltadex.dtask.service.ReaderConfigServiceManager;
import com.veltadex.dtask.service.TypefaceServiceManager;
import com.veltadex.dtask.service.UC;
import com.veltadex.kernel.QBookCore;
import com.veltadex.mark.Mark;
import com.veltadex.model.IBook;
import com.veltadex.net.http.Http;
import com.veltadex.online.ObtainDownloadUrlListener;
import com.veltadex.online.OnlineChapterHandle;
import com.veltadex.online.OnlineProvider;
import com.veltadex.online.OnlineTag;
import com.veltadex.pay.book.BookPayListener;
import com.veltadex.pay.book.BookPayResult;
import com.veltadex.pay.chapter.ChapterBatHandle;
import com.veltadex.pay.chapter.ChapterBatListener;
import com.veltadex.pay.chapter.ChapterPayResult;
import com.veltadex.pay.chapter.OnlineChapterPackage;
import com.veltadex.pay.chapter.OnlineChapterPackgeBuilder;
import com.veltadex.qq.view.ReaderToastForQQ;
import com.veltadex.reader.activity.IReaderWindow;
import com.veltadex.reader.app.QRReaderManager;
import com.veltadex.reader.container.ReaderPageContainer;
import com.veltadex.readerpage.IReaderPayRender;
import com.veltadex.readerpage.IReaderUIWindow;
import com.veltadex.readerpage.OnlinePayPage;
import com.veltadex.readerpage.TurnPageListener;
import com.veltadex.utils.ReportUtils;
import com.veltadex.view.AlertDialog;
import com.veltadex.view.BookShelfDialog;
import com.veltadex.view.ChapterPayDialog;
import com.veltadex.view.CustomScrollView;
import com.veltadex.view.GiftDialog;
import com.veltadex.view.ReadPageTopDialog;
import com.veltadex.view.ReaderMenuSeekBar;
import com.veltadex.view.ReaderRefreshView;
import com.veltadex.view.ReaderSettingDialog;
import com.veltadex.view.linearmenu.LinearBaseMenu;
import com.veltadex.view.linearmenu.LinearMenuOfBottom;
import com.veltadex.view.utils.ViewStyleConfig;
import com.veltadex.view.utils.ViewStyleManager;
import com.veltadex.web.ILoginListener;
import com.veltadex.web.helper.ReaderPayHelper;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

public abstract class IReaderPage extends ReaderBaseActivity
        implements ReaderSettingDialog.OnReaderBgStyleChangedListener, TurnPageListener,
        ILoginListener, ObtainDownloadUrlListener, OnlinePayPage.PayPageListener, GiftDialog.GiftDlgInterface,
        ChapterBatListener, BookPayListener, CustomScrollView.OnRefreshListener,
        IReaderPayRender, IReaderUIWindow, IReaderWindow {

    private String MENU_NIGHT;

    private QRReaderManager mManager;
    private Handler mHandler;
    public IBook mCurBook;
    private QBookCore mBookCore;

    public OnlineProvider mOnlineProvider;
    private OnlineChapterHandle mChapterHandle;

    private ChapterBatHandle mChapterBatHandle;

    private ReaderPageContainer mContainer;

    private ReaderMenuSeekBar mMenuSeekBar;

    public boolean mNeedActionMark;

    private ReaderRefreshView mBookmarkRefreshView;

    protected Mark autoBookmark;

    private ImageView mMarkIconView;
    private OnlinePayPage mPayPage;

    private boolean addOnlineHistoryToShelf;

    public int mReadType;
    public String mFirstPayShortText;
    private ReadPageTopDialog mTopbarDlg;
    private ReaderSettingDialog mRSDialog;
    public String mChannelSrc2;
    public String mChannelSrc3;

    private int chargeFrom;

    protected Dialog myDlg;

    private int mFlipType;
    public boolean mIsMarkPage;

    private void checkChapterUpdate(OnlineTag bookTag) {
        if (mChapterHandle == null) {
            // The handle is created once with a clone of the first tag and then reused. The
            // handler is set again on every call.
            mChapterHandle = new OnlineChapterHandle(getReaderApplicationContext(),
                    bookTag.clone());
        }
        mChapterHandle.setHandler(mHandler);
        mChapterHandle.getChapterList(true);
    }

    protected void showMyDialog(int type, final Bundle bundle) {
        String msg = bundle.getString("message");

        // Only a dialog that is currently showing is cancelled and dropped before the new one is
        // built.
        if (myDlg != null && myDlg.isShowing()) {
            myDlg.cancel();
            myDlg = null;
        }

        switch (type) {
            case 1000:
                myDlg = new AlertDialog.Builder(getInActivity())
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle(R.string.dialog_shortcut_title)
                        .setMessage(msg)
                        .setPositiveButton(R.string.alert_dialog_ok,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        /* User clicked OK */
                                    }
                                }).create();
                break;

            case 1001:
                myDlg = new AlertDialog.Builder(getInActivity())
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle(R.string.dialog_shortcut_title)
                        .setMessage(msg)
                        .setPositiveButton(R.string.charge,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        String price = bundle.getString("pf");
                                        String number = bundle.getString("number");
                                        String from = bundle.getString("from");
                                        gotoCharge(price, number, from);
                                    }
                                })
                        .setNegativeButton(R.string.alert_dialog_cancel,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        /* User clicked Cancel */
                                    }
                                }).create();
                break;

            case 1002:
                // 连续批量购买
                final ChapterPayResult confirmResult =
                        (ChapterPayResult) bundle
                                .getSerializable("com.qq.reader.pay.ChapterPayResult");

                int confirmbtn = R.string.confirm_go_on;
                myDlg = new AlertDialog.Builder(getInActivity())
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle(R.string.dialog_shortcut_title)
                        .setMessage(msg)
                        .setPositiveButton(confirmbtn,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // Code -5 posts 20004 with no result object and then
                                        // starts the batch download without buying. Any other code
                                        // buys the chapters and cost carried in the result and
                                        // shows the buy progress.
                                        if (confirmResult.getCode() == -5) {
                                            mHandler.obtainMessage(20004,
                                                    null).sendToTarget();
                                            mChapterBatHandle.doBatDownload();
                                        } else {
                                            mChapterBatHandle.doBatBuy(
                                                    confirmResult.getNeedBuyChapters(),
                                                    confirmResult.getRealCost());
                                            showBuyProgress();
                                        }
                                    }
                                })
                        .setNegativeButton(R.string.alert_dialog_cancel,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        /* User clicked Cancel */
                                    }
                                }).create();
                break;

            default:
        }

        // A dialog is shown only while the activity is not finishing. Showing one on a finishing
        // activity would fail.
        if (myDlg != null && !isFinishing()) {
            myDlg.show();
        }
    }

    public LinearBaseMenu getBatBuyMenu() {

        final List<OnlineChapterPackage> packageList =
                OnlineChapterPackgeBuilder.buildPackageList(mCurBook, mOnlineProvider.getCurTag());

        // The menu and its listeners are created only once. The items are cleared and added again
        // on every call.
        if (mBatBuyMenu == null) {
            mBatBuyMenu = new LinearMenuOfBottom(getInActivity());
            mBatBuyMenu.getCancelView().setVisibility(View.VISIBLE);
            mBatBuyMenu.getCancelView().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ReportUtils.reportDC00547InReader(mNetWorkTypeName, mResolution, "390", ""
                            + getBookNetID(), "3", "");
                    mBatBuyMenu.cancel();
                }
            });

            mBatBuyMenu.setMenuListener(new LinearBaseMenu.OnLinearMenuListener() {
                @Override
                public boolean onMenuItemSelected(int id, Bundle b) {
                    ReportUtils.reportDC00547InReader(mNetWorkTypeName, mResolution, "389", ""
                            + getBookNetID(), "3", "");
                    doBatBuy(packageList.get(id));
                    return true;
                }
            });

            mBatBuyMenu.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    getInActivity().getWindow().closeAllPanels();
                }
            });
        }

        mBatBuyMenu.clear();

        OnlineChapterPackage chapterPack;
        for (int i = 0; i < packageList.size(); i++) {
            chapterPack = packageList.get(i);
            int discount = chapterPack.getDiscount();

            final StringBuilder priceSB = new StringBuilder();
            priceSB.append(chapterPack.getTagName());
            // A price label is added only when the package price is above zero, and the discount
            // prefix only when discount is below 100. For example, a tag name of "X" with price 90
            // and discount 80 gives "X(折后价90书币)".
            if (chapterPack.getPackagePrice() > 0) {
                priceSB.append("(");
                if (discount < 100) {
                    priceSB.append("折后价");
                }
                priceSB.append(chapterPack.getPackagePrice());
                priceSB.append("书币)");
            }

            // The item id is the package index i, so onMenuItemSelected passes it back as an index
            // into packageList.
            mBatBuyMenu.add(i, priceSB.toString(), null);
        }

        return mBatBuyMenu;
    }

    private LinearMenuOfBottom mBatBuyMenu;

    private OnlineChapterPackage mCurChapterPackage;

    private void doBatBuy(OnlineChapterPackage chapterPackage) {

        if (mChapterBatHandle == null) {
            mChapterBatHandle =
                    new ChapterBatHandle(mOnlineProvider.getCurTag(), getReaderApplicationContext());
        }
        this.mCurChapterPackage = chapterPackage;
        mChapterBatHandle.setListener(this);

        List<Integer> chapterIds = chapterPackage.getChapterIdList();
        int shubi = chapterPackage.getPackagePrice();

        // 前6章以外的章节另行批量下载
        int size = chapterIds.size();
        // The first six chapters are bought without a separate download; only the chapters after
        // them go into the download list. With 10 chapters, min is 6 and chapters 7 to 10 are
        // downloaded. With 4 chapters, min is 4 and nothing is left. Math.min keeps remove(0) from
        // running past the end of a short list.
        int min = Math.min(size, 6);
        List<Integer> needDownloadChapterList = new ArrayList<Integer>(size);
        needDownloadChapterList.addAll(chapterIds);
        for (int i = 0; i < min; i++) {
            needDownloadChapterList.remove(0);
        }
        // The download list is set only when something is left after the first six, so packages of
        // six chapters or fewer never set it.
        if (needDownloadChapterList.size() > 0) {
            mChapterBatHandle.setNeedDownloadChapters(needDownloadChapterList);
        }
        mChapterBatHandle.doBatBuy(chapterIds, shubi);

        showBuyProgress();
    }

    @Override
    public void onChapterPaySuccess(final ChapterPayResult result) {
        Log.e("VeltaDex", "onChapterPaySuccess");
        // Pay callbacks only post their result to mHandler, so the result is handled on that
        // handler's thread.
        mHandler.obtainMessage(20004, result).sendToTarget();
    }

    @Override
    public void onChapterPayConfirm(final ChapterPayResult result) {
        Log.e("VeltaDex", "onChapterPayConfirm");
        mHandler.obtainMessage(20005, result).sendToTarget();
    }

    @Override
    public void onChapterPayFailed(final ChapterPayResult result) {
        Log.e("VeltaDex", "onChapterPayFailed");
        mHandler.obtainMessage(20006, result).sendToTarget();
    }

    @Override
    public void onChapterDownloadBegin() {
    }

    @Override
    public void onRefresh() {
        Log.i("RefreshView", "onRefresh mIsMarkPage=" + mIsMarkPage);
        // This only records the request. The mark is added in onBackFinish after the view has
        // scrolled back.
        mNeedActionMark = true;
    }

    @Override
    public void onFirstPull() {
        // The bookmark state is read once when the pull starts. Later pull and release callbacks
        // use this cached value.
        mIsMarkPage = checkIsBookMarkPage();
        mBookmarkRefreshView.setIsNeedAddBookmark(!mIsMarkPage);
        if (!mIsMarkPage) {
            mMarkIconView.setVisibility(View.INVISIBLE);
        } else {
            mMarkIconView.setVisibility(View.VISIBLE);
            mContainer.invalidateBookMark(false);
        }
    }

    @Override
    public void onPullMessage() {
        if (!mIsMarkPage) {
            mMarkIconView.setVisibility(View.INVISIBLE);
        } else {
            mMarkIconView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onReleaseMessage() {
        // This is the inverse of onPullMessage. On release the icon previews the state the page
        // will have after the toggle.
        if (!mIsMarkPage) {
            mMarkIconView.setVisibility(View.VISIBLE);
        } else {
            mMarkIconView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onBackFinish() {
        mMarkIconView.setVisibility(View.GONE);
        // The flag is cleared after use so that one pull adds at most one mark. The icon is then
        // refreshed from the page's current state.
        if (mNeedActionMark) {
            topbarActionAddMark(1);
            mNeedActionMark = false;
        }
        refreshBookMarkIcon(checkIsBookMarkPage());
    }

    /**
     * 询问是否加入书架，之后关闭阅读页.
     */
    public void showBookShelfDialog() {
        Activity activity = getInActivity();
        // Nothing is reported or shown when the activity is missing or already finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ReportUtils.reportDC00547InReader(mNetWorkTypeName, mResolution, "1228",
                Long.toString(mCurBook.getBookNetId()), "2",
                mChannelId, mChannelSrc2 == null ? "" : mChannelSrc2,
                mChannelSrc3 == null ? "" : mChannelSrc3);
        BookShelfDialog dialog = new BookShelfDialog(getInActivity());
        dialog.setAdd2ShelfListener(new BookShelfDialog.Add2ShelfCallback() {

            @Override
            public void add2Shelf(boolean add) {
                // Adding to the shelf sets a result carrying the book id and notifies the browser
                // only for source type 0. Whether the user adds or declines, the activity finishes
                // afterwards.
                if (add) {
                    addOnlineHistoryToShelf = true;
                    OnlineTag tag = mOnlineProvider.getCurTag();
                    if (tag != null) {
                        if (tag.getSourceType() == 0) {
                            Utility.startGetBookIcon(getReaderApplicationContext(), tag);
                            Intent i = new Intent();
                            i.putExtra("bookId", tag.getId());
                            IReaderPage.this.setResult(RESULT_OK, i);
                            Utility.notifyQQBrowserAddBookshelf(IReaderPage.this.getOutActivity(),
                                    tag.getId());
                        }

                    }
                    ReportUtils.reportDC00547InReader(mNetWorkTypeName, mResolution, "246", Long
                            .toString(mCurBook.getBookNetId()), "3",
                            ReaderBaseActivity.mChannelId,
                            mChannelSrc2 == null ? "" : mChannelSrc2,
                            mChannelSrc3 == null ? "" : mChannelSrc3);
                } else {
                    ReportUtils.reportDC00547InReader(mNetWorkTypeName, mResolution, "247", Long
                            .toString(mCurBook.getBookNetId()), "3",
                            ReaderBaseActivity.mChannelId,
                            mChannelSrc2 == null ? "" : mChannelSrc2,
                            mChannelSrc3 == null ? "" : mChannelSrc3);
                }
                IReaderPage.this.finish();

            }
        });
        dialog.show();
    }

    /**
     * 显示书币购买的Dialog.
     */
    public void showPayDialog(final Bundle bundle) {
        Activity activity = getInActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final ChapterPayDialog dialog = new ChapterPayDialog(activity);
        dialog.setData(bundle);
        dialog.setBuyListener(new ChapterPayDialog.ChapterBuyListener() {
            @Override
            public void doPay() {
                // A null bundle makes the pay button do nothing.
                if (bundle != null) {
                    String price = bundle.getString("pf");
                    String number = bundle.getString("number");
                    String from = bundle.getString("from");
                    gotoCharge(price, number, from);
                }
            }
        });
        dialog.show();
    }

    private void gotoCharge(String pf, String number, String from) {
        ReaderPayHelper payHelper = new ReaderPayHelper(this);
        payHelper.chargeWithOrigin(pf, number, from);
        // The charge origin is recorded as 100 after the charge has been started.
        chargeFrom = 100;
    }

    @Override
    public void onPaySuccess(BookPayResult result) {
        // A null success result is dropped. A failure is forwarded even when its result is null.
        if (result != null) {
            Message msg = Message.obtain();
            msg.what = 200010;
            msg.obj = result;
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void onPayFailed(BookPayResult result) {
        Message msg = Message.obtain();
        msg.what = 200011;
        msg.obj = result;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onStyleChange(int styleId) {

        // Picking a background style always turns night mode off first, before the new style is
        // applied.
        UC.assistIsNightMode(false);
        UC.setNightMode(IReaderPage.this.getInActivity(), UC.assistIsNightMode());
        Utility.setButtonLight(IReaderPage.this, true);
        Utility.turnLight(IReaderPage.this);
        mBookCore.initStyle(styleId);
        UC.setReaderStyle(getContext(), styleId);
        ViewStyleManager.getInstance().setCurrentStyle(styleId);
        // Repaint after the core style has been set, so the page is drawn with the new style.
        // Menus and dialogs that were never created are skipped.
        mManager.repaint();
        if (mMenuSeekBar != null) {
            mMenuSeekBar.initStyle(styleId);
            // The night-mode menu entry is reset to its off state to match the change made above.
            mMenuSeekBar.set(13, MENU_NIGHT, R.drawable.qr_menu_icon_nightmode, false);
        }
        if (mTopbarDlg != null) {
            mTopbarDlg.initStyle(styleId);
        }
        if (mRSDialog != null) {
            mRSDialog.initStyle(styleId);
        }

        // Only styles 0 to 3 have a report id. Other values are applied but not reported.
        switch (styleId) {
            case 1:
                ReportUtils.reportDC00547InReader(mNetWorkTypeName, mResolution, "376", ""
                        + getBookNetID(), "3", "");
                break;
            case 2:
                ReportUtils.reportDC00547InReader(mNetWorkTypeName, mResolution, "378", ""
                        + getBookNetID(), "3", "");
                break;
            case 0:
                ReportUtils.reportDC00547InReader(mNetWorkTypeName, mResolution, "368", ""
                        + getBookNetID(), "3", "");
                break;
            case 3:
                ReportUtils.reportDC00547InReader(mNetWorkTypeName, mResolution, "377", ""
                        + getBookNetID(), "3", "");
                break;
            default:
                break;
        }
        // The config is saved last, after every style setting has been applied.
        ReaderConfigServiceManager.getInstance().saveReaderConfig(getInActivity());
    }

    public void refreshReaderStyleByCloudSyn() {
        if (isFinishing()) {
            return;
        }
        ReaderConfigEntity entity = ReaderConfigServiceManager.getInstance().getCurReaderConfigEntity();
        if (entity == null) {
            return;
        }

        // Switch the flip mode only when the synced mode differs from the current one.
        if (mFlipType != entity.flipMode) {
            switchFlipMode(entity.flipMode);
        }

        if (!UC.assistIsNightMode()) {
            entity.readerStyle = ViewStyleConfig.checkStyleValue(entity.readerStyle);
            onStyleChange(entity.readerStyle);
        }

        // Stored brightness values are taken only when the light does not follow the system
        // setting.
        if (!entity.isLightFollowSys) {
            UC.assistLightOfDay(entity.lightOfDay);
            UC.assistLightOfNight(entity.lightOfNight);
        }
        getSettingDialog().handleLight(entity.isLightFollowSys);

        if (ReaderConfigServiceManager.getInstance().isNeedChageTextSize()) {
            mManager.zoom(UC.getTextSize(getInActivity()));
            getSettingDialog().resetZoomBtn();
        }
        ReaderToastForQQ.makeText(getInActivity(), "已同步云端设置", 2000).show();

        // Typeface sync needs both a non-empty id and a non-empty name. releasePushConfig runs
        // only in the branch where no typeface is synced.
        if (ReaderConfigServiceManager.getInstance().isNeedSynTypeface()
                && !TextUtils.isEmpty(entity.typefaceId)
                && !TextUtils.isEmpty(entity.typefaceName)) {
            boolean isWifiEnabled = Utility.isWifiEnabled(IReaderPage.this.getInActivity());
            // 网络环境为WIFI，无提示预加载字体文件
            if (isWifiEnabled) {
                TypefaceServiceManager.getInstance().preloadDownloadSynTypeface(entity.typefaceId,
                        entity.typefaceName);
            } else {
                // 非WIFI环境下交给Handler处理字体同步
                mHandler.sendEmptyMessage(9007);
            }
        } else {
            // With no typeface to sync, the pending pushed config is released here.
            ReaderConfigServiceManager.getInstance().releasePushConfig();
        }
    }

    /**
     * 得到当前书籍的网络ID.
     *
     * @return
     */
    public long getBookNetID() {
        long bookId = 0;
        // Read type 0 with a book looks up the download task by book path. Any other case parses
        // the online tag id. The result stays 0 when no task is found, the id is empty, or the id
        // is not a number.
        if (mReadType == 0 && mCurBook != null) {
            DownloadBookTask downloadBookTask = new DownloadHandle()
                    .findTask(mCurBook.getBookPath());
            if (downloadBookTask != null) {
                bookId = downloadBookTask.getId();
            }
        } else {
            if (mOnlineProvider != null) {
                OnlineTag onlineTag = mOnlineProvider.getCurTag();
                if (onlineTag != null
                        && !TextUtils.isEmpty(onlineTag.getId())) {
                    try {
                        bookId = Long.parseLong(onlineTag.getId());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return bookId;
    }

    public int getReadType() {
        return mReadType;
    }

    protected Mark getAutoBookMark() {
        return autoBookmark;
    }

    /**
     * 通知阅读进度
     */
    public void notifyReadProgress(Object obj) {
    }

    /**
     * 查询用户的类型
     *
     * @param price
     * @param from
     */
    public void queryUserType(int price, String from) {
        QueryChargeListTask task = new QueryChargeListTask(null, IReaderPage.this,
                price, from);
        // The task runs at priority 4 through the shared task handler queue.
        task.setPriority(4);
        task.registerNetTaskListener(new ReaderNetTaskListener() {
            @Override
            public void onConnectionRecieveData(ReaderProtocolTask readerProtocolTask, InputStream is,
                                                long totalLen) {
                try {
                    String jsonresponse = Http.getString(is);
                    final JSONObject jsObj = new JSONObject(jsonresponse);
                    // A missing ecode is read as 0 and handled as success. A missing userType
                    // becomes -1.
                    final int code = jsObj.optInt("ecode", 0);
                    if (code == 0) {
                        JSONObject jsonData = jsObj.getJSONObject("data");
                        final int userType = jsonData.optInt("userType", -1);
                        final String text = jsonData.optString("userFirstPayText");
                        Config.UserConfig.setUserType(IReaderPage.this, userType);
                        Config.UserConfig.setUserFirstPayText(IReaderPage.this, text);

                        // Only userType 1 marks the pay page as a first-pay user and stores the
                        // short text.
                        if (userType == 1) {
                            mPayPage.getPayInfo().setFirstPayUser(true);
                            mPayPage.getPayInfo().setFirstPayText(text);
                            mFirstPayShortText = jsonData.optString("userFirstPayShortText");
                            mPayPage.getPayInfo().setFirstPayShortText(
                                    mFirstPayShortText);
                        }

                        Log.d("IReaderPage", "queryUserType  type = " + userType);
                        // 8005 is sent after every successful response, whatever the user type.
                        IReaderPage.this.mHandler.sendEmptyMessage(8005);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onConnectionError(ReaderProtocolTask readerProtocolTask, Exception e) {

            }

        });
        ReaderTaskHandler.getInstance().addTask(task);
    }

}
