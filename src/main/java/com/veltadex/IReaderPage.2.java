package com.veltadex;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import com.veltadex.cloud.CloudActionListener;
import com.veltadex.cloud.CloudSynTaskResult;
import com.veltadex.cloud.CloudTag;
import com.veltadex.cloud.CloudTagListDBHandle;
import com.veltadex.common.readertask.ReaderTaskHandler;
import com.veltadex.common.readertask.ordinal.ReaderNetTaskListener;
import com.veltadex.common.readertask.ordinal.ReaderProtocolTask;
import com.veltadex.config.Config;
import com.veltadex.config.Log;
import com.veltadex.database.BookComment;
import com.veltadex.dtask.service.PublicAccountServiceManager;
import com.veltadex.kernel.QBookCore;
import com.veltadex.model.IBook;
import com.veltadex.net.http.Http;
import com.veltadex.online.ObtainDownloadUrlListener;
import com.veltadex.pay.book.BookPayListener;
import com.veltadex.pay.chapter.ChapterBatListener;
import com.veltadex.pluginterface.ReaderHostGenerator;
import com.veltadex.reader.activity.IReaderWindow;
import com.veltadex.reader.app.QRReaderManager;
import com.veltadex.reader.container.CustomLinearLayoutManager;
import com.veltadex.reader.container.ReaderPageAdapter;
import com.veltadex.reader.container.ReaderPageContainer;
import com.veltadex.reader.container.ReaderPageOnClickListener;
import com.veltadex.readerpage.IReaderPayRender;
import com.veltadex.readerpage.IReaderUIWindow;
import com.veltadex.readerpage.OnlinePayPage;
import com.veltadex.readerpage.PageFooter;
import com.veltadex.readerpage.TurnPageListener;
import com.veltadex.task.state.CommentNumberTask;
import com.veltadex.utils.ReportUtils;
import com.veltadex.view.CustomScrollView;
import com.veltadex.view.GiftDialog;
import com.veltadex.view.PageAdvertismentView;
import com.veltadex.view.ReadPageTopDialog;
import com.veltadex.view.ReaderMenuSeekBar;
import com.veltadex.view.ReaderRefreshView;
import com.veltadex.view.ReaderSettingDialog;
import com.veltadex.web.ILoginListener;
import com.tencent.mobileqq.persistence.EntityManager;
import com.tencent.mobileqq.pluginsdk.PluginInterface;
import com.tencent.widget.immersive.ImmersiveUtils;
import java.io.InputStream;
import org.json.JSONObject;

@SuppressWarnings({ "unused", "deprecation" })
public abstract class IReaderPage extends ReaderBaseActivity implements ReaderSettingDialog.OnReaderBgStyleChangedListener,
	TurnPageListener, ILoginListener, ObtainDownloadUrlListener, OnlinePayPage.PayPageListener, GiftDialog.GiftDlgInterface,
	ChapterBatListener, BookPayListener, CustomScrollView.OnRefreshListener, IReaderPayRender, IReaderUIWindow, IReaderWindow {
    public EntityManager em;

    private ReaderPageAdapter mAdapter;

    private BroadcastReceiver mBatteryInfoReceiver;

    private QBookCore mBookCore;

    private CloudTag mCloudTag;

    private ReaderPageContainer mContainer;

    public IBook mCurBook;

    private Handler mHandler;

    private ImageView mHelpUpDownView;

    private ImageView mHelpView;

    public boolean mIsContentGift;

    public boolean mIsNeedFuckProductManager;

    private CustomLinearLayoutManager mLinearLayoutManager;

    private QRReaderManager mManager;

    private ImageView mMarkIconView;

    private ReaderMenuSeekBar mMenuSeekBar;

    private PageFooter mPageFooter;

    private BroadcastReceiver mQQMessageReceiver;

    private PageAdvertismentView mQQMsgView;

    private ReadPageTopDialog mTopbarDlg;

    private View rootview;

    private ReaderRefreshView mBookmarkRefreshView;

    private boolean isShowQQMessageRed;

    private boolean isReady2Show;

    private CloudActionListener mCloudListener;

    private boolean isSynUpdateOK;

    public PluginInterface mInterface;

    private int mCommentCount;

    private boolean mIsActivityStopped;

    private int mFlipType;

    private volatile boolean mIsSwitching;

    public void initView() {
	Utility.mUsedFontId = Config.UserConfig.getFontUsedId(getReaderApplicationContext());

	LayoutInflater inflater = getInActivity().getLayoutInflater();
	rootview = inflater.inflate(R.layout.qr_readerpage, null);
	setContentView(rootview);
	mContainer = (ReaderPageContainer) rootview.findViewById(R.id.page_container);
	mContainer.setVisibility(View.VISIBLE);
	mContainer.registerOnTapListener(new ReaderPageContainer.OnTapArea() {
	    @Override
	    public void onTapArea(int area) {
		if (area == 1) {
		    showMenu();
		}
	    }
	});
	// 0: horizontal (left-right flip), 1: vertical (up-down flip)
	if (mFlipType == 0) {
	    mLinearLayoutManager = new CustomLinearLayoutManager(getInActivity(), 0, false);
	} else {
	    mLinearLayoutManager = new CustomLinearLayoutManager(getInActivity(), 1, false);
	}
	setPaddingByMode();
	mContainer.setLayoutManager(mLinearLayoutManager);
	mAdapter = new ReaderPageAdapter(getInActivity(), mContainer);
	mContainer.setAdapter(mAdapter);
	mContainer.registerScrollStateListener(mAdapter);
	hideNavigationBar();

	initPayViewUI(rootview);
	mBookmarkRefreshView = (ReaderRefreshView) rootview.findViewById(R.id.bookmark_refresh_view);
	mBookmarkRefreshView.setOnRefreshListener(this);
	mBookmarkRefreshView.setVisibility(View.VISIBLE);
	mBookmarkRefreshView.setIfNeedPullDisable(mFlipType == 1);

	mMarkIconView = (ImageView) rootview.findViewById(R.id.bookmark_icon);
	mContainer.initMagnifier(getInActivity());

	mPageFooter = (PageFooter) rootview.findViewById(R.id.pagefooter);

	mQQMsgView = (PageAdvertismentView) rootview.findViewById(R.id.push_msg);
	mQQMsgView.bindActivity(this.getInActivity());

	mHelpView = (ImageView) rootview.findViewById(R.id.help);
	mHelpUpDownView = (ImageView) rootview.findViewById(R.id.help_updown);
	mHelpUpDownView.setOnTouchListener(new View.OnTouchListener() {
	    @Override
	    public boolean onTouch(View v, MotionEvent event) {
		mHelpUpDownView.setVisibility(View.GONE);
		Config.UserConfig.setIsShowUpDownHelp(getInActivity());
		return false;
	    }
	});
    }

    private void initReceiver() {
	mBatteryInfoReceiver = new BroadcastReceiver() {
	    @Override
	    public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
		    // The footer gets the raw level and scale pair, for example 45 of 100. The defaults
		    // give 0 of 100 when the extras are missing.
		    int current = intent.getIntExtra("level", 0);
		    int total = intent.getIntExtra("scale", 100);
		    mPageFooter.batterChanged(current, total);
		}
	    }
	};

	mQQMessageReceiver = new BroadcastReceiver() {

	    @Override
	    public void onReceive(Context context, Intent intent) {
		// Messages that arrive before the page is ready to show are dropped, not queued.
		if (!isReady2Show)
		    return;
		String action = intent.getAction();

		if ("com.tencent.msg.newmessage".equals(action)) {
		    // While the activity is stopped, the message is forwarded to the host through the
		    // plugin interface as command 6. This needs mInterface and mCurBook to be set.
		    if (mIsActivityStopped) {
			Bundle b = new Bundle();
			b.putInt("CommondType", 6);
			b.putString("bookName", mCurBook.getBookShortName());
			b.putLong("bookId", mCurBook.getBookNetId());
			mInterface.transfer("veltadex_plugin_cmd", b);
		    } else {
			if (!isShowQQMessageRed) {
			    isShowQQMessageRed = true;
			    if (mTopbarDlg != null) {
				mTopbarDlg.showRedtouchQQ();
			    }
			}
			// Go to handle qqmsg...
			if (mMenuSeekBar != null && mMenuSeekBar.isShowing())
			    return;
			Bundle bundle = intent.getExtras();
			Message msg = Message.obtain();
			msg.what = 6001;
			msg.obj = bundle;
			mHandler.sendMessage(msg);
		    }
		}
	    }
	};

    }

    private void initListener() {
	mCloudListener = new CloudActionListener() {

	    @Override
	    public void synDone(CloudSynTaskResult result, boolean isSuccess) {
		// Code 100 is checked before the type, so a result with code 100 goes to message 10010
		// whatever its type.
		if (result.getCode() == 100) {
		    mHandler.sendEmptyMessage(10010);
		} else if (result.getType() == 31) {
		    isSynUpdateOK = true;
		    // A type 31 result with code 0 only marks the sync as done and changes no tag.
		    if (result.getCode() != 0) {

			// Covers the first sync: the local tag has never been stamped and the cloud reports
			// chapter 0 or 1 at offset 0. Only the cloud update time is adopted; there is no jump
			// and no database write.
			if (mCloudTag.getUpdatetime() == 0
				&& (result.getChapterid() == 1 || result.getChapterid() == 0)
				&& result.getOffset() == 0) {
			    mCloudTag.setUpdatetime(result.getUpdateTime());

			} else {

			    CloudTag resultCoudTag = new CloudTag(result.getBookid(), result.getUpdateTime());
			    resultCoudTag.setChapterId(result.getChapterid());
			    resultCoudTag.setSizeOfChapter(result.getOffset());
			    if (mCloudTag.isNewOne(resultCoudTag)) {
				// In both branches the local tag takes the cloud update time. Only when the cloud
				// position is ahead is the result posted as message 2000 for the handler to act
				// on.
				if (mCloudTag.compareTo(resultCoudTag) >= 0) {
				    // local is new than cloud
				    mCloudTag.setUpdatetime(result.getUpdateTime());
				} else {
				    // cloud is new than local
				    mCloudTag.setUpdatetime(result.getUpdateTime());

				    Message msg = new Message();
				    msg.what = 2000;
				    msg.obj = result;
				    mHandler.sendMessage(msg);
				}
			    }
			    // update the updatetime in tag-db
			    CloudTag dbCt = CloudTagListDBHandle.getInstance(getApplicationContext())
				    .getCloudTagByID(result.getBookid());
			    // The stored tag is only updated when a record for this book already exists; no
			    // record is inserted here.
			    if (dbCt != null) {
				dbCt.setUpdatetime(result.getUpdateTime());
				dbCt.setChapterId(result.getChapterid());
				dbCt.setSizeOfChapter(result.getOffset());
				CloudTagListDBHandle.getInstance(getApplicationContext()).put(dbCt);
			    }
			}

		    }

		} else if (result.getType() == 32) {
		    CloudTag resultCoudTag = new CloudTag(result.getBookid(), result.getUpdateTime());
		    mCloudTag.setUpdatetime(resultCoudTag.getUpdatetime());
		    // update the updatetime in tag-db
		    CloudTag dbCt = CloudTagListDBHandle.getInstance(getApplicationContext()).getCloudTagByID(
			    result.getBookid());
		    if (dbCt != null) {
			dbCt.setUpdatetime(result.getUpdateTime());
			dbCt.setChapterId(result.getChapterid());
			dbCt.setSizeOfChapter(result.getOffset());
			CloudTagListDBHandle.getInstance(getApplicationContext()).put(dbCt);
		    }
		}
	    }
	};
    }

    /*
     * 从intent中取出礼物数据，并获取状态栏高度
     */
    private void showGiftAndStatusBar() {
	// Posted, so this runs in a later message than the caller. The intent must carry extras, and
	// "snum" must be present when "content_gift" is true. When "content_gift" is false, the flag
	// keeps its previous value.
	mHandler.post(new Runnable() {
	    @Override
	    public void run() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		mIsContentGift = bundle.getBoolean("content_gift");
		if (mIsContentGift) {
		    String mSendBookNum = bundle.getString("snum");
		    if (mSendBookNum.equalsIgnoreCase(Config.UserConfig.getDefaultAcc(getInActivity()))) {
			mIsNeedFuckProductManager = true;
		    } else {
			mIsNeedFuckProductManager = false;
		    }
		}
		ReaderHostGenerator.getReaderHost().giftShowFromChat(IReaderPage.this, intent, mIsNeedFuckProductManager,
			IReaderPage.this);
	    }
	});

	mHandler.post(new Runnable() {
	    @Override
	    public void run() {
		Rect frame = new Rect();
		getInActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		Constant.statusBarHeight = frame.top;
		// A zero or negative frame top is stored as 0, so statusBarHeight is never negative.
		if (Constant.statusBarHeight <= 0) {
		    Constant.statusBarHeight = 0;
		}
	    }
	});
    }
    
    private void switchFlipMode(int flipType) {
	// Set first and volatile, so other threads see the switch before any state is torn down. It is
	// not cleared in this method.
	mIsSwitching = true;
	prepareForSwitch();
	// The new mode is stored before the padding, the layout manager and the pull setting are
	// derived from it.
	mFlipType = flipType;
	setPaddingByMode();
	if (mFlipType == 1) {
	    showProgressDialog("\u5207\u6362\u4e2d...");
	}
	if (mFlipType == 0) {
	    mLinearLayoutManager = new CustomLinearLayoutManager(getInActivity(), 0, false);
	} else {
	    mLinearLayoutManager = new CustomLinearLayoutManager(getInActivity(), 1, false);
	}
	mContainer.setLayoutManager(mLinearLayoutManager);
	// Pull-to-refresh for bookmarks is disabled in vertical mode, as in initView.
	mBookmarkRefreshView.setIfNeedPullDisable(mFlipType == 1);
	mContainer.switchFlipMode();
	openChapterAfterSwitch();
    }

    /**
     * 初始化内核
     */
    private void initBookCore(boolean isSwitch) {

	mBookCore = new QRReaderManager(this, this);
	mBookCore.setPayRender(this);
	DisplayMetrics dm = getResources().getDisplayMetrics();

	// 每一个ReaderPage有一个pagefooter，需要在此进行初始化
	mPageFooter.init(getReaderApplicationContext(), dm.widthPixels, dm.heightPixels, mBookCore);
	// This relies on initView having set mPageFooter, mAdapter and mContainer.
	initBookCoreForUpDown(isSwitch);
    }

    private void initBookCoreForUpDown(boolean isSwitch) {
	// Old pages are cleared before the new manager is attached to the adapter and the container.
	mAdapter.clear();
	mContainer.setPageChangeListener(mPageFooter);
	mContainer.setReaderPageOnClickListener(new ReaderPageOnClickListener() {
	    @Override
	    public void onClick(int type) {
		// Type 1 reports two events, then opens the comment page.
		if (type == 1) {
		    ReportUtils.reportInReader("0X80056C4", getBookNetID());
		    ReportUtils.reportDC00547InReader(mNetWorkTypeName, mResolution, "186", "" + getBookNetID(), "3", "");
		    showCommentActivity(0, "chapterover", true);
		}
	    }
	});

	// This cast holds because initBookCore always creates mBookCore as a QRReaderManager.
	mManager = ((QRReaderManager) mBookCore);
	mManager.setTurnPageListener(this);

	mManager.initBook(mCurBook);

	mAdapter.setManager(mManager);
	mContainer.setManager(mManager);
    }

    /**
     * 将为阅读器进程设置pluginInterface
     */
    @Override
    protected void onPluginInterfaceReady(PluginInterface pluginInterface) {
	super.onPluginInterfaceReady(pluginInterface);
	mInterface = pluginInterface;
	PublicAccountServiceManager.getInstance(getInActivity()).setPluginInterface(pluginInterface);
	Log.e("ReaderPage", "PluginInterface is not null");
	updateRedTouch();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
	// This does nothing before initView has run and while text is being selected.
	if (mContainer != null && !mContainer.getSelectionOperator().isSelectMode()) {
	    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
		// A touch that starts within the status bar height disables the bookmark pull. Any other
		// touch restores the default for the current mode.
		if (ev.getY() <= ImmersiveUtils.getStatusBarHeight(getContext())) {
		    mBookmarkRefreshView.setIfNeedPullDisable(true);
		} else {
		    mBookmarkRefreshView.setIfNeedPullDisable(mFlipType == 1);
		}
	    }
	}
	return super.dispatchTouchEvent(ev);
    }

    /**
     * 发送章节评论数的任务请求
     * 
     * @param bid
     */
    public void sendCommentNumberTask(final String bid) {
	// The cached count becomes the baseline for the later comparison. em must be non-null here,
	// although the response handler checks it.
	BookComment bookComment = (BookComment) em.find(BookComment.class, "bookId=?", new String[] { bid });
	if (bookComment != null) {
	    mCommentCount = bookComment.count;
	}
	ReaderTaskHandler.getInstance().addTask(new CommentNumberTask(new ReaderNetTaskListener() {

	    // Connection errors are ignored, so the cached count stays in place.
	    @Override
	    public void onConnectionError(ReaderProtocolTask t, Exception e) {
	    }

	    @Override
	    public void onConnectionRecieveData(ReaderProtocolTask t, InputStream is, long contentLength) {
		try {
		    String jsonresponse = Http.getString(is);
		    JSONObject object = new JSONObject(jsonresponse);
		    // Any missing key along this path throws. The exception is caught below and no update
		    // is sent.
		    int commentCount = object.getJSONObject("data").getJSONObject("key0").getJSONObject("retBody")
			    .getJSONObject("data").getInt("comment_count");
		    BookComment bc = new BookComment();
		    // bid must parse as a long. Otherwise the exception is caught and nothing is stored or
		    // posted.
		    bc.bookId = Long.parseLong(bid);
		    bc.count = commentCount;
		    bc.setStatus(1000);
		    if (em != null) {
			em.persistOrReplace(bc);
		    }
		    //评论数与之前的不同时，通知界面显示最新数目
		    if (mCommentCount != commentCount) {
			Message msg = new Message();
			msg.what = 8007;
			msg.obj = commentCount;
			mHandler.sendMessage(msg);
		    }
		} catch (Exception e) {
		    e.printStackTrace();
		}
	    }
	}, getReaderApplicationContext(), bid));
    }

}
