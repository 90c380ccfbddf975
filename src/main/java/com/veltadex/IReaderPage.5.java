package com.veltadex;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import com.veltadex.common.readertask.ReaderTaskHandler;
import com.veltadex.common.readertask.ordinal.ReaderDownloadTask;
import com.veltadex.common.readertask.ordinal.ReaderDownloadTaskListener;
import com.veltadex.config.Log;
import com.veltadex.config.ReaderUrlHelper;
import com.veltadex.config.ServerUrl;
import com.veltadex.download.DownloadBookTask;
import com.veltadex.download.DownloadHandle;
import com.veltadex.dtask.service.PublicAccountServiceManager;
import com.veltadex.kernel.QBookCore;
import com.veltadex.mark.BookmarkHandle;
import com.veltadex.mark.Mark;
import com.veltadex.mark.UserMark;
import com.veltadex.model.IBook;
import com.veltadex.online.ObtainDownloadUrlListener;
import com.veltadex.online.OnlineTag;
import com.veltadex.online.OnlineTagHandle;
import com.veltadex.pay.book.BookPayListener;
import com.veltadex.pay.chapter.ChapterBatListener;
import com.veltadex.reader.activity.IReaderWindow;
import com.veltadex.readerpage.IReaderPayRender;
import com.veltadex.readerpage.IReaderUIWindow;
import com.veltadex.readerpage.OnlinePayPage;
import com.veltadex.readerpage.TurnPageListener;
import com.veltadex.utils.ReportUtils;
import com.veltadex.view.CustomScrollView;
import com.veltadex.view.GiftDialog;
import com.veltadex.view.ReadPageTopDialog;
import com.veltadex.view.ReaderMenuSeekBar;
import com.veltadex.view.ReaderMoreoptDialog;
import com.veltadex.view.ReaderSettingDialog;
import com.veltadex.view.VipReaderMoreOptDialog;
import com.veltadex.web.ILoginListener;
import com.veltadex.web.helper.ReaderContentForQQHelper;
import com.veltadex.web.helper.ReaderSnsHelper;
import com.tencent.mobileqq.activity.JumpActivity;
import com.tencent.mobileqq.app.ThreadManager;
import com.tencent.mobileqq.pluginsdk.PluginInterface;
import com.tencent.mobileqq.utils.DisplayUtils;
import com.tencent.mobileqq.utils.ShortcutUtils;
import com.tencent.mobileqq.utils.kapalaiadapter.KapalaiAdapterUtil;
import com.tencent.mobileqq.utils.kapalaiadapter.MobileIssueSettings;

import java.io.File;

public abstract class IReaderPage extends ReaderBaseActivity implements ReaderSettingDialog.OnReaderBgStyleChangedListener, TurnPageListener, ILoginListener, ObtainDownloadUrlListener, OnlinePayPage.PayPageListener, GiftDialog.GiftDlgInterface, ChapterBatListener, BookPayListener, CustomScrollView.OnRefreshListener, IReaderPayRender, IReaderUIWindow, IReaderWindow {
    private boolean addOnlineHistoryToShelf;

    private boolean mIsNeedAdd2Bookshelf;
    private ReadPageTopDialog mTopbarDlg;
    public PluginInterface mInterface;
    public int mReadType;
    private boolean isShowQQMessageRed;
    private VipReaderMoreOptDialog mMoreoptDialog;
    private ReaderMenuSeekBar mMenuSeekBar;
    public IBook mCurBook;
    private QBookCore mBookCore;
    private boolean isAlreadyAddToShelfInTribe;

    private void topbarActionAddMark(int from) {
        // The bookmark type is 0 when mReadType is 0 and 7 for any other read type.
        Mark bm = this.mBookCore.bulidBookmark(this.mReadType == 0 ? 0 : 7);
        if (bm == null) {
            showToast("添加书签失败");
        } else if (BookmarkHandle.getInstance().checkUserMarkExist((UserMark) bm)) {
            BookmarkHandle.getInstance().delUserMark((UserMark) bm);
            // A from value of 0 shows a toast. A from value of 1 stays silent and reports the
            // other operation codes with source "3".
            if (from == 0) {
                showToast("书签已取消");
            }
            refreshBookMarkIcon(false);
            ReportUtils.reportInReader("0X80056B9", getBookNetID());
            String reportopt = "171";
            String reportfrom = "19";
            if (from == 1) {
                reportopt = "454";
                reportfrom = "3";
            }
            ReportUtils.reportDC00547InReader(this.mNetWorkTypeName, this.mResolution, reportopt, bm.getBookId() + "", reportfrom, "");
        } else {
            // An empty description is filled with the online chapter name before saving, so the
            // stored mark has readable text.
            if (bm.getDescriptionStr().isEmpty()) {
                String des = getOnlineChapterName(((UserMark) bm).getChapterId());
                bm.setDescriptionStr(des);
            }
            BookmarkHandle.getInstance().addUserBookmark((UserMark) bm);
            if (from == 0) {
                showToast("添加书签成功");
            }
            refreshBookMarkIcon(true);
            ReportUtils.reportInReader("0X80056B8", getBookNetID());
            String reportopt = "170";
            String reportfrom = "18";
            if (from == 1) {
                reportopt = "453";
                reportfrom = "3";
            }
            ReportUtils.reportDC00547InReader(this.mNetWorkTypeName, this.mResolution, reportopt, bm.getBookId() + "", reportfrom, "");
        }
    }

    private void topbarActionBack() {
        // The seek bar is cancelled before leaving, so it does not stay open over the next screen.
        this.mMenuSeekBar.cancel();
        back(false);
    }

    private void topbarActionSearch() {
        this.mMenuSeekBar.cancel();
        onMenuSelected(1);
    }

    private void topbarActionDownload() {
        onMenuSelected(10);
    }

    public ReadPageTopDialog getTopbarDialog() {
        if (this.mTopbarDlg == null) {
            this.mTopbarDlg = new ReadPageTopDialog(getInActivity());
            // This is evaluated once, when the dialog is first built. A book already added to the
            // shelf in the tribe never offers the add-to-shelf entry.
            this.mIsNeedAdd2Bookshelf = checkIfNeedOnlineToShelf() && !this.isAlreadyAddToShelfInTribe;
            if (!this.mIsNeedAdd2Bookshelf) {
                this.mTopbarDlg.hideAdd2BookshelfView(false);
            }
            if (this.isShowQQMessageRed) {
                this.mTopbarDlg.showRedtouchQQ();
            }
            this.mTopbarDlg.setTopDialogRedTouch(this.mReaderRedTouchManager.isRedTouchShowByPath(this.mInterface, "769.100965"));
            this.mTopbarDlg.setTopbarDialogListener(new ReadPageTopDialog.ReadPageTopActionBarListener() {
                public void onActionItemDone(int actionId, View v) {
                    switch (actionId) {
                        case 1000:
                            ReportUtils.reportInReader("0X80056B7", IReaderPage.this.getBookNetID());
                            ReportUtils.reportDC00547InReader(IReaderPage.this.mNetWorkTypeName, IReaderPage.this.mResolution, "169", IReaderPage.this.getBookNetID() + "", "3", "");
                            IReaderPage.this.topbarActionBack();
                            return;
                        case 1001:
                            IReaderPage.this.topbarActionAddMark(0);
                            return;
                        case 1002:
                            IReaderPage.this.topbarActionSearch();
                            return;
                        case 1003:
                            // This action is posted as message 7001 with a 200 ms delay instead of
                            // being handled here.
                            IReaderPage.this.getHandler().sendEmptyMessageDelayed(7001, 200);
                            ReportUtils.reportDC00547InReader(IReaderPage.this.mNetWorkTypeName, IReaderPage.this.mResolution, "181", IReaderPage.this.getBookNetID() + "", "3", "");
                            return;
                        case 1004:
                            ReportUtils.reportInReader("0X80056BA", IReaderPage.this.getBookNetID());
                            ReportUtils.reportDC00547InReader(IReaderPage.this.mNetWorkTypeName, IReaderPage.this.mResolution, "172", IReaderPage.this.getBookNetID() + "", "3", "");
                            IReaderPage.this.topbarActionDownload();
                            return;
                        case 1005:
                            IReaderPage.this.doClickForQQMoreState();
                            return;
                        case 1006:
                            IReaderPage.this.mReaderRedTouchManager.clickRedTouchItem(IReaderPage.this.mInterface, "769.100965");
                            if (!IReaderPage.this.processBookUnpublish()) {
                                IReaderPage.this.jumptogiftpage(2);
                                return;
                            }
                            return;
                        case 1007:
                            IReaderPage.this.getMenuSeekBar().cancel();
                            return;
                        case 1008:
                            // This only acts while the flag is set. The flag is cleared and the
                            // entry hidden only when addToShelf returns 0, so a failed add can be
                            // retried.
                            if (IReaderPage.this.mIsNeedAdd2Bookshelf) {
                                ReportUtils.reportDC00547InReader(IReaderPage.this.mNetWorkTypeName, IReaderPage.this.mResolution, "366", IReaderPage.this.getBookNetID() + "", "3", "");
                                IReaderPage.this.addOnlineHistoryToShelf = true;
                                int ret = IReaderPage.this.addToShelf();
                                if (ret == 0) {
                                    IReaderPage.this.mIsNeedAdd2Bookshelf = false;
                                    IReaderPage.this.mTopbarDlg.hideAdd2BookshelfView(true);
                                    if (!(IReaderPage.this.getOnlineProvider() == null || IReaderPage.this.getOnlineProvider().getCurTag() == null)) {
                                        OnlineTag tag = IReaderPage.this.getOnlineProvider().getCurTag();
                                        try {
                                            // A non-numeric tag id skips the public-account notice
                                            // and the toast. The result intent and the browser
                                            // notification below still run.
                                            long bid = Long.parseLong(tag.getId());
                                            PublicAccountServiceManager.getInstance(IReaderPage.this.getInActivity()).setReportScene(1, IReaderPage.this.mNetWorkTypeName, IReaderPage.this.mResolution, tag.getId());
                                            // The success toast appears only when
                                            // notifyReaderAddPublicAccount returns false.
                                            if (!PublicAccountServiceManager.getInstance(IReaderPage.this.getInActivity()).notifyReaderAddPublicAccount(IReaderPage.this.getInActivity(), bid, tag.getBookAuthor())) {
                                                IReaderPage.this.showToast(IReaderPage.this.getResources().getString(R.string.readpage_success_addbookshelf));
                                            }
                                        } catch (NumberFormatException e) {
                                            Log.e("IReaderPage", e.getMessage());
                                        }
                                        Intent i = new Intent();
                                        i.putExtra("bookId", tag.getId());
                                        // This returns RESULT_OK with the book id to the caller.
                                        IReaderPage.this.setResult(-1, i);
                                        Utility.notifyQQBrowserAddBookshelf(IReaderPage.this.getOutActivity(), tag.getId());
                                        return;
                                    }
                                    return;
                                }
                                return;
                            }
                            return;
                        case 1009:
                            ReportUtils.reportDC00547InReader(IReaderPage.this.mNetWorkTypeName, IReaderPage.this.mResolution, "365", IReaderPage.this.getBookNetID() + "", "3", "");
                            IReaderPage.this.returnToQQMessage();
                            return;
                        default:
                            return;
                    }
                }
            });
        }
        // While the book still needs adding, the entry is shown again on every call, not only when
        // the dialog is built.
        if (this.mIsNeedAdd2Bookshelf) {
            this.mTopbarDlg.showAdd2BookshelfView(false);
        }
        return this.mTopbarDlg;
    }

    private void jumptogiftpage(int tabindex) {
        // The tab index goes last in the query. Only tabs 0 and 2 are reported.
        String URL_TAIL = "tf=2&_from=readerpage&_pos=0&pop=1&_bid=2036&tab=" + tabindex;
        if (tabindex == 0) {
            ReportUtils.reportDC00547InReader(this.mNetWorkTypeName, this.mResolution, "456", getBookNetID() + "", "3", "");
        } else if (tabindex == 2) {
            ReportUtils.reportDC00547InReader(this.mNetWorkTypeName, this.mResolution, "455", getBookNetID() + "", "3", "");
        }
        ReaderContentForQQHelper contentForQQHelper = new ReaderContentForQQHelper(this);
        // The book id and the tail are joined before the detail URL is built. For book 123 and tab
        // 2, the argument is "123&tf=2&_from=readerpage&_pos=0&pop=1&_bid=2036&tab=2".
        contentForQQHelper.openDetail(ReaderUrlHelper.getUrlWithBid("veltadexInteract") + "&" + ServerUrl.getBookInfoDetailUrl(getReaderApplicationContext(), String.valueOf(this.mCurBook.getBookNetId()) + "&" + URL_TAIL));
    }

    public void showMoreoptDialog() {
        getMoreoptDialog();
        // The menu is shown only when the top bar dialog exists, because its vertical offset is
        // the height of a view inside that dialog. The horizontal offset is 6 dp.
        if (this.mTopbarDlg != null) {
            Window Moreoptwin = this.mMoreoptDialog.getDialog().getWindow();
            WindowManager.LayoutParams Moreoptparams = Moreoptwin.getAttributes();
            Moreoptparams.y = this.mTopbarDlg.getDialog().findViewById(R.id.nightImage_topmenu).getHeight();
            Moreoptparams.x = (int) QRUIUtil.dp2px(this, (float) 6);
            Moreoptwin.setAttributes(Moreoptparams);
            this.mMoreoptDialog.show();
        }
    }

    public VipReaderMoreOptDialog getMoreoptDialog() {
        if (this.mMoreoptDialog == null) {
            this.mMoreoptDialog = new VipReaderMoreOptDialog(getInActivity());
            // The download entry is added only when isShowDownload is true. The menu ids here must
            // match the cases in onMoreoptSelected.
            this.mMoreoptDialog.add(18, "分享", R.drawable.qr_readerpage_share, false);
            if (isShowDownload()) {
                this.mMoreoptDialog.add(20, "下载", R.drawable.qr_readerpage_download_nor, false);
            }
            this.mMoreoptDialog.add(21, "添加书签", R.drawable.qr_readerpage_bookmark_notmark, false);
            this.mMoreoptDialog.add(19, "添加到桌面", R.drawable.qr_readerpage_shortcut, false);
            this.mMoreoptDialog.add(15, "书籍详情", R.drawable.qr_readerpage_bookdetail, false);
            this.mMoreoptDialog.add(17, "个性签名", R.drawable.qr_readerpage_sign, false);
            this.mMoreoptDialog.adjustHeight();
            this.mMoreoptDialog.setMenuListener(new ReaderMoreoptDialog.OnMoreoptListener() {
                public boolean onMoreoptItemSelected(int id) {
                    // The menu is dismissed before the selected action runs.
                    IReaderPage.this.mMoreoptDialog.dismiss();
                    return IReaderPage.this.onMoreoptSelected(id);
                }
            });
        }
        // The bookmark label and icon are refreshed on every call, because the bookmark state of
        // the page can change between showings.
        if (checkIsBookMarkPage()) {
            this.mMoreoptDialog.set(21, "取消书签", R.drawable.bookmark_del, false);
        } else {
            this.mMoreoptDialog.set(21, "添加书签", R.drawable.bookmark_add, false);
        }
        this.mMoreoptDialog.setTheMinBrightness(getInActivity().getApplicationContext(), true);
        return this.mMoreoptDialog;
    }

    /**
     * This always returns false, whatever the selected id. Book detail, signature, share, shortcut
     * and download do nothing beyond their reports when processBookUnpublish returns true.
     */
    private boolean onMoreoptSelected(int id) {
        String URL_TAIL = "tf=2&_from=more&_pos=0&pop=1&_bid=2036";
        switch (id) {
            case 15:
                ReportUtils.reportInReader("0X80056C0", getBookNetID());
                ReportUtils.reportDC00547InReader(this.mNetWorkTypeName, this.mResolution, "182", getBookNetID() + "", "3", "");
                if (!processBookUnpublish()) {
                    ReaderContentForQQHelper contentForQQHelper = new ReaderContentForQQHelper(this);
                    contentForQQHelper.openDetail(ReaderUrlHelper.getUrlWithBid("veltadexBookDetails") + "&" + ServerUrl.getBookInfoDetailUrl(getReaderApplicationContext(), String.valueOf(this.mCurBook.getBookNetId()) + "&" + URL_TAIL));
                    break;
                }
                break;
            case 16:
                ReportUtils.reportInReader("0X80056C1", getBookNetID());
                ReportUtils.reportDC00547InReader(this.mNetWorkTypeName, this.mResolution, "183", getBookNetID() + "", "3", "");
                ReaderContentForQQHelper contentForQQHelperFriend = new ReaderContentForQQHelper(this);
                contentForQQHelperFriend.openDetail("bookfriend.html?" + URL_TAIL);
                break;
            case 17:
                ReportUtils.reportInReader("0X80056C2", getBookNetID());
                ReportUtils.reportDC00547InReader(this.mNetWorkTypeName, this.mResolution, "184", getBookNetID() + "", "3", "");
                if (!processBookUnpublish()) {
                    ReaderSnsHelper Sns_sign = new ReaderSnsHelper(getInActivity(), this.mInterface);
                    Sns_sign.doMoreState(String.valueOf(this.mCurBook.getBookNetId()), this.mCurBook.getBookShortName());
                    break;
                }
                break;
            case 18:
                ReportUtils.reportInReader("0X80056C3", getBookNetID());
                ReportUtils.reportDC00547InReader(this.mNetWorkTypeName, this.mResolution, "185", getBookNetID() + "", "3", "");
                if (!processBookUnpublish()) {
                    doSendBook();
                    break;
                }
                break;
            case 19:
                ReportUtils.reportInReader("0X800590E", getBookNetID());
                ReportUtils.reportDC00547InReader(this.mNetWorkTypeName, this.mResolution, "187", getBookNetID() + "", "3", "");
                if (!processBookUnpublish()) {
                    doCreateShortCut();
                    break;
                }
                break;
            case 20:
                ReportUtils.reportInReader("0X80056BA", getBookNetID());
                ReportUtils.reportDC00547InReader(this.mNetWorkTypeName, this.mResolution, "172", getBookNetID() + "", "3", "");
                if (!processBookUnpublish()) {
                    topbarActionDownload();
                    break;
                }
                break;
            case 21:
                topbarActionAddMark(0);
                break;
        }
        return false;
    }

    /**
     * The square cover variant is stored under the normal cover path with "fx" appended. This
     * keeps the two variants as separate files, so an existing normal cover is never reused as a
     * square icon.
     */
    private void doCreateShortCut() {
        boolean isHasSquareRes = isHasSquareRes();
        Mark mark = BookmarkHandle.getInstance().getMarkByNetIdDB(getBookNetID());
        String coverPath;
        String coverUrl;
        File cover;
        // With no stored mark, the OnlineTag from the launching intent is the only source of a
        // cover. If the intent has no tag, nothing happens and no toast is shown.
        if (mark == null) {
            OnlineTag tag = (OnlineTag) getIntent().getParcelableExtra("com.qq.reader.OnlineTag");
            if (tag != null) {
                coverPath = Utility.getCoverPath(Utility.getBookShortName(this.mCurBook.getBookName()), this.mCurBook.getBookName());
                if (isHasSquareRes) {
                    coverUrl = Utility.getSquareIconUrl(getBookNetID());
                    coverPath = coverPath + "fx";
                } else {
                    coverUrl = tag.getIconUrl();
                }
                cover = new File(coverPath);
                if (cover.exists()) {
                    installShortCut(true, true, null, coverPath);
                } else {
                    // The tag is saved before the download starts, and the shortcut is then
                    // created with hasOnlineTag set to true.
                    OnlineTag.save(String.valueOf(getBookNetID()), this, tag);
                    installShortCut(false, true, coverUrl, coverPath);
                }
            }
        } else {
            coverPath = mark.getBookCoverPath();
            if (isHasSquareRes) {
                coverPath = coverPath + "fx";
            }
            cover = new File(coverPath);
            if (cover.exists()) {
                installShortCut(true, false, null, coverPath);
            } else {
                coverUrl = "";
                if (isHasSquareRes) {
                    coverUrl = Utility.getSquareIconUrl(mark.getBookId());
                } else if (mark.getType() == 4) {
                    OnlineTag tag = OnlineTagHandle.getInstance().getOnlineTagById(String.valueOf(mark.getBookId()));
                    if (tag != null) {
                        coverUrl = tag.getIconUrl();
                    }
                } else {
                    DownloadBookTask downloadTask = new DownloadHandle().getDownloadTaskById(mark.getBookId());
                    if (downloadTask == null) {
                        return;
                    }
                    coverUrl = downloadTask.getIconURI();
                }
                // The cover URL can still be empty here, for example when no tag is found.
                // installShortCut then does nothing.
                installShortCut(false, false, coverUrl, coverPath);
            }
        }
    }

    /**
     * A local cover creates the shortcut at once. Otherwise the cover is first downloaded to
     * coverPath. An empty URL does nothing, and a failed download shows a toast.
     */
    private void installShortCut(final boolean isLocalCover, final boolean hasOnlineTag, String coverUrl, final String coverPath) {
        boolean hasCoverUrl = true;
        if (isLocalCover) {
            doCreateShortcut(hasOnlineTag, coverPath);
            return;
        }
        if (TextUtils.isEmpty(coverUrl)) {
            hasCoverUrl = false;
        }
        if (hasCoverUrl) {
            // download the cover first, then create the shortcut from the saved file
            ReaderDownloadTask task = new ReaderDownloadTask(this, coverPath, coverUrl, new ReaderDownloadTaskListener() {
                public void onDone(boolean isSuccess) {
                    if (isSuccess) {
                        IReaderPage.this.doCreateShortcut(hasOnlineTag, coverPath);
                        return;
                    }
                    IReaderPage.this.showToast(IReaderPage.this.getApplicationContext(), "快捷方式创建失败");
                }
            });
            ReaderTaskHandler.getInstance().addTask(task);
        }
    }

    private void doCreateShortcut(final boolean hasOnlineTag, final String coverPath) {
        ThreadManager.post(new Runnable() {
            public void run() {
                boolean hasTag = true;
                // Runs on the thread handed out by ThreadManager.post, not the UI thread. An
                // existing shortcut is matched only by the book name, so two books with the same
                // name count as one.
                if (ShortcutUtils.hasShortCut(IReaderPage.this.getApplicationContext(), new String[]{IReaderPage.this.mCurBook.getBookName()})) {
                    IReaderPage.this.showToast(IReaderPage.this.getApplicationContext(), "快捷方式已存在!");
                } else {
                    try {
                        Intent addShortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
                        // Setting "duplicate" to false tells the launcher not to add a second copy
                        // of the same shortcut.
                        addShortcutIntent.putExtra("duplicate", false);
                        addShortcutIntent.putExtra("android.intent.extra.shortcut.NAME", IReaderPage.this.mCurBook.getBookName());
                        Bitmap coverBmp = null;
                        try {
                            coverBmp = BitmapFactory.decodeFile(coverPath);
                        } catch (Exception e) {
                            IReaderPage.this.showToast(IReaderPage.this.getApplicationContext(), "快捷方式创建失败");
                            return;
                        } catch (OutOfMemoryError oom) {
                            IReaderPage.this.showToast(IReaderPage.this.getApplicationContext(), "快捷方式创建失败");
                            return;
                        }
                        int iconWidth = DisplayUtils.getShortcutIconSize(IReaderPage.this.getApplicationContext());
                        // The cover is scaled only when its width differs from the launcher icon
                        // size, and always to a square. For example, a 200 x 300 cover with an
                        // icon size of 144 becomes 144 x 144.
                        if (iconWidth != coverBmp.getWidth()) {
                            // The KapalaiAdapterUtil path is taken only when
                            // MobileIssueSettings.isDefaultBitmapConfig is false. Otherwise the
                            // plain platform scaler is used without filtering.
                            if (!MobileIssueSettings.isDefaultBitmapConfig) {
                                coverBmp = KapalaiAdapterUtil.getKAUInstance().createScaledBitmapByConfig(coverBmp, iconWidth);
                            } else {
                                coverBmp = Bitmap.createScaledBitmap(coverBmp, iconWidth, iconWidth, false);
                            }
                        }
                        addShortcutIntent.putExtra("android.intent.extra.shortcut.ICON", coverBmp);
                        Intent launcherIntent = new Intent("com.tencent.qreader.SHORT_CUT");
                        launcherIntent.putExtra("book_name", IReaderPage.this.mCurBook.getBookName());
                        launcherIntent.putExtra("book_id", IReaderPage.this.getBookNetID());
                        launcherIntent.putExtra("is_from_qreader_shortcut", true);
                        // The extra name is kept exactly as spelled. Whatever handles the shortcut
                        // intent gets the flag under this key.
                        String extraKey = "has_onling_tag";
                        if (!hasOnlineTag) {
                            hasTag = false;
                        }
                        launcherIntent.putExtra(extraKey, hasTag);
                        launcherIntent.putExtra("ChannelID", "100029");
                        // The shortcut opens JumpActivity with the custom action and the book id
                        // and name. Through these it can reopen this book.
                        launcherIntent.setClass(IReaderPage.this.getApplicationContext(), JumpActivity.class);
                        addShortcutIntent.putExtra("android.intent.extra.shortcut.INTENT", launcherIntent);
                        IReaderPage.this.getApplicationContext().sendBroadcast(addShortcutIntent);
                        IReaderPage.this.showToast(IReaderPage.this.getApplicationContext(), "成功添加到桌面");
                    } catch (Exception e) {
                        IReaderPage.this.showToast(IReaderPage.this.getApplicationContext(), "快捷方式创建失败");
                    }
                }
            }
        }, 5, null, false);
    }
}
