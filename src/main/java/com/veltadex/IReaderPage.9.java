package com.veltadex;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import com.veltadex.config.Config;
import com.veltadex.config.Log;
import com.veltadex.config.ServerUrl;
import com.veltadex.config.SysUtil;
import com.veltadex.download.DownloadBookTask;
import com.veltadex.download.DownloadHandle;
import com.veltadex.dtask.service.ReaderConfigServiceManager;
import com.veltadex.dtask.service.UC;
import com.veltadex.kernel.PageIndex;
import com.veltadex.kernel.QBookCore;
import com.veltadex.model.IBook;
import com.veltadex.net.NetTask;
import com.veltadex.net.QueryBookIntroTask;
import com.veltadex.net.ReaderNetListener;
import com.veltadex.net.http.Http;
import com.veltadex.online.ObtainDownloadUrlListener;
import com.veltadex.online.OnlineChapter;
import com.veltadex.online.OnlineProvider;
import com.veltadex.online.OnlineTag;
import com.veltadex.online.OnlineTagHandle;
import com.veltadex.pay.book.BookPayListener;
import com.veltadex.pay.chapter.ChapterBatListener;
import com.veltadex.protocol.ReadOnline;
import com.veltadex.reader.activity.IReaderWindow;
import com.veltadex.reader.app.QRReaderManager;
import com.veltadex.reader.container.ReaderPageContainer;
import com.veltadex.readerinput.ISource;
import com.veltadex.readerpage.IReaderPayRender;
import com.veltadex.readerpage.IReaderUIWindow;
import com.veltadex.readerpage.OnlinePayPage;
import com.veltadex.readerpage.PageFooter;
import com.veltadex.readerpage.TurnPageListener;
import com.veltadex.utils.ReportUtils;
import com.veltadex.view.CustomScrollView;
import com.veltadex.view.GiftDialog;
import com.veltadex.view.ProgressDialogMe;
import com.veltadex.view.ReaderMenuSeekBar;
import com.veltadex.view.ReaderRefreshView;
import com.veltadex.view.ReaderSettingDialog;
import com.veltadex.web.CommonBuyDialog;
import com.veltadex.web.ILoginListener;
import com.veltadex.web.helper.ReaderPayHelper;
import com.veltadex.webview.activity.ReaderBrowserActivity;
import java.io.InputStream;
import org.json.JSONObject;

public abstract class IReaderPage extends ReaderBaseActivity
        implements ReaderSettingDialog.OnReaderBgStyleChangedListener,
        TurnPageListener,
        ILoginListener,
        ObtainDownloadUrlListener,
        OnlinePayPage.PayPageListener,
        GiftDialog.GiftDlgInterface,
        ChapterBatListener,
        BookPayListener,
        CustomScrollView.OnRefreshListener, IReaderPayRender, IReaderUIWindow,
        IReaderWindow {

	private QRReaderManager mManager;
	private ReaderMenuSeekBar mMenuSeekBar;

	public IBook mCurBook;
	private ProgressDialogMe mPullProgress;

	// 判断是否加载成功的标志位
	private boolean mIsSuccessReaded;
	private int read_error_type;
	private boolean mIsBookHasChanged;

	public int mReadType;

	public String mFirstPayShortText;

	public OnlineProvider mOnlineProvider;
	private boolean mPullFailed;
	private int mFlipType;

	private int mActionType;
	public boolean mIsRequestUserType;
	protected volatile boolean isShowingCommentDlg;
	private int mCommentCount;
	private volatile ISource mReaderInput;

	private boolean isInitBookData;

	private Handler mHandler;
	private ImageView mHelpUpDownView;
	private TextView mPayPageBtn;
	private ReaderRefreshView mBookmarkRefreshView;

	private boolean mHasInitText;

	private ReaderPageContainer mContainer;

	private PageFooter mPageFooter;

	private OnlinePayPage mPayPage;
	private CommonBuyDialog mBuyDlg;
	private boolean purchaseWhenDownloadPress;

	private ReaderSettingDialog mRSDialog;
	private QBookCore mBookCore;

	private void updateCommentCount(int n) {
		mCommentCount = n;

		if (mManager != null) {
			mManager.invalidateVisiableView();
		}

		// Failures while formatting or setting the seek bar text are caught so the stored count
		// and redraw still happen.
		if (mMenuSeekBar != null) {
			try {
				mMenuSeekBar.setRedText(14, Utility.fomartComment(n));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void initPageFooterType() {
		int pageFooterType = 1;
		// Read types 0 and 1 both use footer type 2; any other type keeps 1.
		if (mReadType == 0) {
			pageFooterType = 2;
		} else if (mReadType == 1) {
			pageFooterType = 2;
		}
		mPageFooter.setType(pageFooterType);
	}

	private void doOnFocusChanged() {
		// Runs the setup at most once; isInitBookData is set only after all branches finish.
		if (!isInitBookData) {
			initBookData();

			initPageFooterType();
			if (!mIsSuccessReaded) {
				// A missing SD card overrides any earlier error code.
				if (!SysUtil.hasExternalSDcard()) { // 没有sd卡
					read_error_type = 1006;
				}

				// Error 1008 triggers a remote pull only if the pull has not already failed; every
				// other error, and a failed pull, shows dialog 500 carrying the error code.
				if (read_error_type == 1008
						&& !mPullFailed) {
					pullOnlineTagInfo();
				} else {
					Bundle bundle = new Bundle();
					bundle.putInt("read_error_type", read_error_type);
					showAlertDialog(500, bundle);
				}
			} else {
				if (mIsBookHasChanged) {
					showAlertDialog(400);
				} else {
					if (!mHasInitText) {
						mHasInitText = true;
					}

					mHasInitText = true;
				}
			}
			isInitBookData = true;
		}
		Log.d("IReaderPage", "doFocusChanged mReaderInput = " + mReaderInput);
	}

	private boolean cancelPullProgress() {
		try {
			// Returns true only when a visible dialog was actually cancelled while the activity is
			// not finishing; exceptions count as false.
			if (mPullProgress != null && mPullProgress.isShowing()
					&& !isFinishing()) {
				mPullProgress.cancel();
				return true;
			}
		} catch (Exception e) {
		}

		return false;
	}

	private void pullDownloadType() {
		OnlineProvider op = getOnlineProvider();
		if (op == null) {
			return;
		}
		OnlineTag tag = getOnlineProvider().getCurTag();
		if (tag == null) {
			return;
		}
		if (mReadType == 0) {
			return;
		}
		// Queries only for read types other than 0 and for download types 0 or 1. A blank bid
		// skips the request.
		if (tag.getDownloadType() == 0
				|| tag.getDownloadType() == 1) {
			String bid = getIntent().getExtras().getString("filepath");
			if (bid == null || bid.trim().length() <= 0) {
				return;
			}
			NetTask task = new QueryBookIntroTask(bid);
			task.setNetTaskListener(new ReaderNetListener() {

				@Override
				public void onConnectionRecieveData(NetTask task,
						InputStream is, int totalLen, int len) {
					try {
						String str = Http.getString(is);
						JSONObject json = new JSONObject(str);
						int downloadType = json.getInt("downloadType");
						// Reads the current tag again when the response arrives, so the value
						// lands on whichever tag is current then. Parse errors are only logged.
						getOnlineProvider().getCurTag().setDownloadType(
								downloadType);
					} catch (Exception e) {
						Log.i("IReaderPage", e.getMessage());
					}
				}

				@Override
				public void onConnectionError(NetTask task, Exception e) {
				}

				@Override
				public Context getContext() {
					return IReaderPage.this.getApplicationContext();
				}

			});
			task.start();
		}
	}

	/**
	 * 远程拉取最后的更新状态
	 */
	private void pullOnlineTagInfo() {
		// Only action type 1 pulls; for other types nothing is requested and no progress dialog
		// appears.
		if (mActionType == 1) {
			String bid = getIntent().getExtras().getString("filepath");
			if (bid == null || bid.trim().length() <= 0) {
				return;
			}
			NetTask task = new QueryBookIntroTask(bid);
			task.setNetTaskListener(new ReaderNetListener() {

				@Override
				public void onConnectionRecieveData(NetTask task,
						InputStream is, int totalLen, int len) {
					try {
						String str = Http.getString(is);
						JSONObject json = new JSONObject(str);

						int maxChapter = json.optInt("lastupdatechapterid");
						int drm = json.optInt("drm");
						int completeState = json.optInt("isfinished");
						String bName = json.optString("title");
						String author = json.optString("author");
						String fileFormat = json.optString("fileformat");
						String downloadUrl = json.optString("downloadUrl");
						// Fields missing from the JSON fall back to 0 or "". The tag always starts
						// at chapter 1. Long.parseLong throws for a non-numeric bid, which ends up
						// in the 1225 path.
						OnlineTag tag = new OnlineTag(bid, "", 0L);
						tag.setBookName(bName).setBookAuthor(author).setAllUrl(
								downloadUrl).setChapterId(1)
								.setChapterName("").setTotalChapterCount(
								maxChapter).setIconUrl(
								Utility.getIconUrlByBookId(Long
										.parseLong(bid))).setBookFormat(
								fileFormat).setDrmflag(drm).setCompleteState(
								completeState);

						OnlineTagHandle.getInstance().addTag(tag);
						// Also stored in the intent so code reading the extra later finds the
						// pulled tag.
						getIntent().putExtra("com.qq.reader.OnlineTag", tag);
						Message msg = Message.obtain();
						msg.what = 1224;
						msg.obj = tag;
						// The result goes through mHandler: 1224 carries the new tag, and 1225
						// signals any parse or network failure.
						mHandler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
						mHandler.sendEmptyMessage(1225);
					}
				}

				@Override
				public void onConnectionError(NetTask task, Exception e) {
					mHandler.sendEmptyMessage(1225);
				}

				@Override
				public Context getContext() {
					return IReaderPage.this.getApplicationContext();
				}

			});
			task.start();
			mPullProgress = ProgressDialogMe.show(this, "",
					"\u6b63\u5728\u6253\u5f00\u4e66\u7c4d...", false, true,
					new DialogInterface.OnCancelListener() {
						// Cancelling only closes the dialog; the task keeps running and still
						// posts 1224 or 1225.
						@Override
						public void onCancel(DialogInterface dialog) {
						}
					});
		}
	}

	@Override
	public int lastPage(int pageType) {
		if (mReadType == 1) {
			purchaseWhenDownloadPress = false;
			// 跳去前一章
			switch (pageType) {
			// A non-zero result switches the pay page to status 999, which reopens the current
			// chapter. With no provider, control falls to break and returns 0.
			case 3: {
				if (mOnlineProvider != null) {
					int ret = readOnlineBook(mOnlineProvider.getCurTag(),
							-11);
					if (ret != 0) {
						changePayPageStatus(999,
								0, "", 0, "", "", PageIndex.previous, "", null);
					}
					return ret;
				}
			}
				break;
			case 4: {
				OnlineTag tag = mOnlineProvider.getCurTag();

				tag.setReadNext(false);
				// Moves to the previous chapter id; 2 tells the caller the page is still loading.
				int chapterId = tag.getChapterId() - 1;
				tag.setGetChapterId(chapterId);
				fetchOnlineChapter(tag, PageIndex.previous);
				return 2;
			}
			}
		}
		return 0;
	}

	@Override
	public int nextPage(int pageType, boolean isEndView) {
		if (mReadType == 1) {
			purchaseWhenDownloadPress = false;
			OnlineTag tag = mOnlineProvider.getCurTag();
			// 跳去后一章
			switch (pageType) {
			case 3: {
				// At or past the last chapter the comment page opens instead; an unfinished book
				// opens it with comment set to true.
				if (tag.getChapterId() >= tag.getTotalChapterCount()) {
					if (tag.getCompleteState() == 1)
						showCommentActivity(1, "readover", false);
					else
						showCommentActivity(1, "readover", true);

					return 3;
				} else {
					// A result of 0 on source type 0 shows the serial page, and 2 shows the
					// loading state.
					int ret = readOnlineBook(tag, -10);
					if (ret == 0) {
						if (tag.getSourceType() == 0) {
							onlineSerialPage(true);
						}
					}
					else if (2 == ret) {
						checkToShowScorllLoading(isEndView);
					}

					return ret;
				}
			}
			case 4: {
				// Requests the next chapter and returns 2 while it loads.
				int chapterId = tag.getChapterId() + 1;
				tag.setGetChapterId(chapterId);
				tag.setReadNext(true);
				fetchOnlineChapter(tag, PageIndex.next);

				checkToShowScorllLoading(isEndView);
				return 2;
			}
			case 5:
				showCommentActivity(1, "readover", true);
				break;
			}
		} else if (mReadType == 0) {
			// For local books, reaching the end while a download task for the same path exists
			// opens the comment page.
			DownloadBookTask task = new DownloadHandle().findTask(mCurBook
					.getBookPath());
			if (pageType == 3
					&& task != null) {
				showCommentActivity(1, false);
				return 0;
			}
		}
		return 0;
	}

	private void checkToShowScorllLoading(boolean isEndView) {
	}

	/**
	 * 显示评论。
	 */
	public void showCommentActivity(int style, boolean comment) {
		if (processBookUnpublish()) {
			return;
		}
		showCommentActivity(mCurBook.getBookNetId(), mCurBook.getBookShortName(),
				style, comment, "");
	}

	public void showCommentActivity(int style, String from, boolean comment) {
		if (processBookUnpublish()) {
			return;
		}
		showCommentActivity(mCurBook.getBookNetId(), mCurBook.getBookShortName(),
				style, comment, from);
	}

	protected void showCommentActivity(long bookId, String BookName, int style,
										boolean comment, String from) {
		cancelToast();
		// Stops a second comment page from opening while one is already being shown.
		if (isShowingCommentDlg) {
			return;
		}
		// The flag is set before the finishing check, so if the activity is finishing it stays
		// true and later calls do nothing.
		isShowingCommentDlg = true;
		if (Config.UserConfig.getReadFullScreen(getReaderApplicationContext())) {
			getInActivity().getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		}
		if (isFinishing()) {
			return;
		}

		Intent Commentintent = new Intent();
		Commentintent.setClass(getInActivity(),
				ReaderBrowserActivity.class);
		Commentintent.putExtra("item_type", 4);
		Bundle Commentbundle = new Bundle();
		Commentbundle.putLong("bookid", bookId);
		Commentbundle.putBoolean("night", UC.assistIsNightMode());
		Commentbundle.putBoolean("comment", comment);
		Commentbundle.putString("from", from);
		int completeState = 0;
		// Local books (read type 0) are always reported as complete. Online books use the current
		// tag's state, and 0 if there is no provider or tag.
		if (mReadType == 0) {
			completeState = 1;
		} else if (mOnlineProvider != null) {
			OnlineTag tag = mOnlineProvider.getCurTag();
			if (tag != null) {
				completeState = tag.getCompleteState();
			}
		}
		Commentbundle.putInt("CompleteState", completeState);
		Commentbundle.putInt("style", style);
		Commentintent.putExtras(Commentbundle);

		startActivityForResult(Commentintent, 4);

		// Only styles 0 to 2 get a custom enter animation; other styles use the default.
		switch (style) {
			case 0:
				overridePendingTransition(2130968752, 0);
				break;
			case 1:
				overridePendingTransition(2130968745, 0);
				break;
			case 2:
				overridePendingTransition(2130968746, 0);
				break;
			default:
				break;
		}
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
	}

	private void setMyRequestedOrientation(int oricationType) {
		// Saves the orientation in the config before applying it to the activity.
		Config.UserConfig.oricationType = oricationType;
		getInActivity().setRequestedOrientation(oricationType);
	}

	private void toVipView() {
		Intent i = new Intent();
		i.setClass(getReaderApplicationContext(),
				ReaderBrowserActivity.class);
		i.putExtra("item_type", 5);
		i.putExtra("com.qq.reader.webbrowser.url", ServerUrl.getVIPURL(getInActivity()));
		i.putExtra("com.qq.reader.webbrowser.title", R.string.dialog_vip);
		startActivity(i);
	}

	public boolean isReady() {
		return mReaderInput != null;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	public ReaderSettingDialog getSettingDialog() {
		// Created once; the listeners are attached only on that first call.
		if (mRSDialog == null) {
			mRSDialog = new ReaderSettingDialog(getInActivity());

			ReaderSettingDialog.ZoomListener zoomListener = new ReaderSettingDialog.ZoomListener() {
				@Override
				public void zoom(float size) {
					if (mCurBook != null) {
						// Sets the page command before zooming, so the zoom uses it.
						mCurBook.mTurePageCmd = 102;
					}
					mManager.zoom(size);
					ReaderConfigServiceManager.getInstance().saveReaderConfig(
							getInActivity());
				}

				@Override
				public void changFontRefresh() {
					mHandler.sendEmptyMessage(1200);
				}

				@Override
				public void moreFont() {
					mHandler.sendEmptyMessage(1201);

				}
			};

			mRSDialog.setZoomListener(zoomListener);
			mRSDialog.setOnReaderBgStyleChangedListener(this);
			mRSDialog.setLightBarListener(new ReaderSettingDialog.LightBarListener() {

				@Override
				public void onTurnLight(boolean value) {
					if (value) {
						ReportUtils.reportDC00547InReader(mNetWorkTypeName, mResolution, "729", "" + getBookNetID(), "3", "");
					}else {
						ReportUtils.reportDC00547InReader(mNetWorkTypeName, mResolution, "850", "" + getBookNetID(), "3", "");
					}
					UC.setFollowSys(getReaderApplicationContext(), value);
					Utility.turnLight(getInActivity());
					mRSDialog.setTheMinBrightness(getReaderApplicationContext(),false);
					ReaderConfigServiceManager.getInstance().saveReaderConfig(
							getInActivity());
				}
			});
			mRSDialog.initFollowSysLightChb(UC.getFollowSys(getInActivity()));
			mRSDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					if (mFlipType == 1) {
						if (Config.UserConfig
								.isShowUpDownHelp(getInActivity())) {
							if (mHelpUpDownView != null) {
								mHelpUpDownView.setVisibility(View.VISIBLE);
								mHelpUpDownView
										.setImageResource(R.drawable.qr_guide_up_down);
							}
						}
					}
				}
			});
		}
		// Minimum brightness is reapplied on every call, not only at creation.
		mRSDialog.setTheMinBrightness(getReaderApplicationContext(), true);
		return mRSDialog;
	}

	protected void rebuyDrmBook() {
	}

	/**
	 * 购买
	 *
	 * @param downloadurl
	 */
	private void buyBook(String downloadurl, int style) {
		mBuyDlg = new CommonBuyDialog(this, downloadurl, "购买");
		mBuyDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				// Cancelling purchase closes the reader if nothing has been loaded yet.
				judgeShouldFinish();
			}
		});
		if (mBuyDlg == null || mBuyDlg.isShowing()) {
			return;
		}
		if (mBuyDlg != null) {
			mBuyDlg.show(downloadurl, style);
		}
	}

	/**
	 * 判断阅读器是否要finish，加载完展示页面没有返回true，其他情况返回fasle
	 */
	public boolean judgeShouldFinish() {
		// Finishes when there is no input or the core is not ready, and returns true; otherwise
		// keeps the reader open.
		if (mReaderInput == null || !mBookCore.isReady()) {
			this.finish();
			return true;
		} else {
			return false;
		}
	}

	public void onPayDone(int type, String url) {
	}

	public void changePayPageStatus(int status, int chapterID, String url,
									int fromBuyType, String btnMsg,
									String tipMsg, PageIndex clearPageIndex,
									String firstChapterName,
									ReadOnline.ReadOnlineResult readOnlineResult) {
		OnlinePayPage opp = mPayPage;
		opp.getPayInfo().setTipMsg(tipMsg);
		opp.getPayInfo().setBtnMsg(btnMsg);
		opp.getPayInfo().setReadonlineResult(readOnlineResult);
		opp.getPayInfo().setBottomTips(getResources().getString(R.string.paypage_bottom_tip));

		mBookmarkRefreshView
				.setIfNeedPullDisable(mFlipType == 1);
		// Scrolling is disabled only for status 1000; every other status, including unknown ones,
		// turns it back on.
		if (status != 1000) {
			mContainer.setScrollEnabled(true);
		} else {
			mContainer.setScrollEnabled(false);
		}
		switch (status) {
			case 999: {
				opp.setStatus(status);
				opp.clearPayPage();
				if (mManager != null) {
					// A chapterID of 0 means reopen the current tag's chapter.
					int i1 = chapterID == 0 ? mOnlineProvider.getCurTag()
							.getChapterId() : chapterID;
					mManager.setIsUpJump(true);
					mManager.openOnlineBook(mCurBook, i1);
				}
			}
				break;
			case 1000:
			case 1001: {
				mBookmarkRefreshView.setIfNeedPullDisable(true);
				OnlineChapter chapter = (OnlineChapter) mCurBook.getMulitFile()
						.getChapterInfo(chapterID);
				opp.getPayInfo().setClearPageIndex(clearPageIndex);
				int oldChapterID = opp.getPayInfo().getChapterId();
				if (chapterID != 0)
					opp.getPayInfo().setChapterId(chapterID);
				if (firstChapterName != null
						&& firstChapterName.length() > 0) {
					opp.getPayInfo().setTitle(firstChapterName);
				} else {
					if (chapter != null) {
						opp.getPayInfo().setTitle(chapter.getChapterName());
					} else {
						// A chapter past the total count gets an empty title. Otherwise the
						// default is "第N章", e.g. chapter 12 of 50 gives "第12章".
						if (chapterID > mOnlineProvider
								.getCurTag().getTotalChapterCount()) {
							opp.getPayInfo().setTitle("");
						} else {
							// 缺省 第X章 名称
							boolean replace = true;
							String title = "第" + chapterID + "章";
							// On the same chapter, a non-blank title that differs from the default
							// is kept rather than overwritten.
							if (oldChapterID == chapterID) {
								String orgTitle = opp.getPayInfo().getTitle();
								if (orgTitle != null
										&& orgTitle.trim().length() > 0
										&& !orgTitle.equals(title)) {
									replace = false;
								}
							}
							if (replace) {
								OnlineTag tag = mOnlineProvider
										.getCurTag();
								if (tag != null) {
									// The tag's current chapter name wins over its per-chapter
									// online name, and both win over the numbered default.
									if (!TextUtils.isEmpty(tag
											.getChapterName())) {
										title = tag.getChapterName();
									} else if (!TextUtils.isEmpty(tag
											.getOnlineChapterName(chapterID))) {
										title = tag
												.getOnlineChapterName(chapterID);
									}
								}
								opp.getPayInfo().setTitle(title);
							}
						}
					}
				}
				opp.setStatus(status);
			}
				break;
			case 1003:
			case 1009: {
				opp.getPayInfo().setUrl(url);
				opp.getPayInfo().setFromBuyType(fromBuyType);
				opp.getPayInfo().setFirstPayShortText(mFirstPayShortText);

				ReadOnline.ReadOnlineResult roResult = opp.getPayInfo()
						.getReadonlineResult();
				int userType = Config.UserConfig
						.getUserType(IReaderPage.this);

				// Asks for the user type at most once per page instance, because
				// mIsRequestUserType is never reset here. It only asks for user types 1 and -1
				// when the balance is short.
				if ((userType == 1 || userType == -1)
						&& !mIsRequestUserType && roResult != null
						&& !roResult.isCashEnough()) {
					mIsRequestUserType = true;
					String requestBindSource = roResult.isBookPay() ? ReaderPayHelper.CHARGE_FROM_ONE_BOOK
							: ReaderPayHelper.CHARGE_FROM_CHAPTER;
					queryUserType(roResult.getDiscountPrice(),
							requestBindSource);
				}

				String curDate = Config.UserConfig
						.getUserAutoPopUpPayText(IReaderPage.this);
				String mTodayDate = Utility.getTodayDate();

				// The auto pay popup fires at most once per day: today's date is saved before the
				// delayed click, so a later call on the same day skips it. It only applies to
				// chapter pay, not book pay, and only when the balance is short.
				if (!mTodayDate.equals(curDate) && roResult != null
						&& !ReadOnline.isBookPay(roResult.getCode())
						&& !roResult.isCashEnough()) {
					Config.UserConfig.setUserAutoPopUpPayText(
							IReaderPage.this, mTodayDate);
					// Clicks the pay page button after 1000 ms. The runnable captures this pay
					// page instance.
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							opp.onClick(mPayPageBtn);
						}
					}, 1000L);
				}

				// A chapterID of 0 leaves the stored chapter id unchanged.
				if (chapterID != 0) {
					opp.getPayInfo().setChapterId(chapterID);
				}
				if (firstChapterName != null
						&& firstChapterName.length() > 0) {
					opp.getPayInfo().setTitle(firstChapterName);
				}
				opp.setStatus(status);
			}
				break;
			case 1004: {
				// packStatus runs before the fields are overwritten.
				opp.packStatus();
				opp.getPayInfo().setClearPageIndex(clearPageIndex);
				opp.getPayInfo().setChapterId(chapterID);
				opp.getPayInfo().setTitle(firstChapterName);
				opp.setStatus(status);
			}
				break;
			case 1005:
				opp.getPayInfo().setClearPageIndex(clearPageIndex);
				opp.setStatus(status);
				break;
			case 1006:
				opp.getPayInfo().setClearPageIndex(clearPageIndex);
				opp.setStatus(status);
				break;
			default:
				break;
		}
	}
}
