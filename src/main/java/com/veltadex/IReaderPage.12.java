package com.veltadex;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.veltadex.config.Config;
import com.veltadex.config.Log;
import com.veltadex.config.ReaderUrlHelper;
import com.veltadex.download.DownloadManagerDelegate;
import com.veltadex.dtask.entity.ReaderFlowEntity;
import com.veltadex.dtask.entity.ReaderFlowEntityArray;
import com.veltadex.dtask.service.UC;
import com.veltadex.kernel.QBookCore;
import com.veltadex.kernel.QTextPosition;
import com.veltadex.mark.BookmarkHandle;
import com.veltadex.mark.Mark;
import com.veltadex.model.IBook;
import com.veltadex.online.ObtainDownloadUrlListener;
import com.veltadex.online.OnlineProvider;
import com.veltadex.online.OnlineTag;
import com.veltadex.pay.book.BookPayListener;
import com.veltadex.pay.chapter.ChapterBatListener;
import com.veltadex.protocol.ReadOnline;
import com.veltadex.reader.activity.IReaderWindow;
import com.veltadex.reader.app.BookReader;
import com.veltadex.reader.app.QRReaderManager;
import com.veltadex.reader.container.CustomLinearLayoutManager;
import com.veltadex.reader.container.IReaderPageContainer;
import com.veltadex.reader.container.ReaderPageAdapter;
import com.veltadex.reader.container.ReaderPageContainer;
import com.veltadex.reader.presentation.presenter.QRPagePresenter;
import com.veltadex.readerpage.IReaderPayRender;
import com.veltadex.readerpage.IReaderUIWindow;
import com.veltadex.readerpage.OnlinePayPage;
import com.veltadex.readerpage.TurnPageListener;
import com.veltadex.redtouch.ReaderRedTouchManager;
import com.veltadex.task.TaskModuleCenter;
import com.veltadex.utils.ReportUtils;
import com.veltadex.view.CustomScrollView;
import com.veltadex.view.GiftDialog;
import com.veltadex.view.ProgressDialogMe;
import com.veltadex.view.ReadPageTopDialog;
import com.veltadex.view.ReaderSettingDialog;
import com.veltadex.view.ReaderToast;
import com.veltadex.web.ILoginListener;
import com.veltadex.web.helper.ReaderDownloadHelper;
import com.veltadex.webview.activity.ReaderBrowserActivity;
import com.tencent.mobileqq.app.ThreadManager;
import com.tencent.mobileqq.pluginsdk.PluginInterface;
import com.tencent.mobileqq.redtouch.RedAppInfo;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Abstract reader screen that hosts the page container and the pay-page widgets. Page-list
 * operations are delegated to mAdapter, and the pay UI fields must be bound by initPayViewUI
 * before any show or hide call.
 */
public abstract class IReaderPage extends ReaderBaseActivity
		implements
			ReaderSettingDialog.OnReaderBgStyleChangedListener,
			TurnPageListener,
			ILoginListener,
			ObtainDownloadUrlListener,
			OnlinePayPage.PayPageListener,
			GiftDialog.GiftDlgInterface,
			ChapterBatListener,
			BookPayListener,
			CustomScrollView.OnRefreshListener,
			IReaderPayRender, IReaderUIWindow, IReaderWindow
{
	private QBookCore mBookCore;

	private View rootview;

	private QRReaderManager mManager;

	private boolean isShowQQMessageRed;

	private ArrayList<String> mRedTouchPathList;

	private ReadPageTopDialog mTopbarDlg;

	private ReaderPageContainer mContainer;

	private QTextPosition CurrentPostion;

	private ReaderPageAdapter mAdapter;

	public IBook mCurBook;

	private CustomLinearLayoutManager mLinearLayoutManager;

	private Handler mHandler;
	private ReaderFlowEntityArray mReaderFlowEntityArray;

	// 1为在线，0为本地
	public int mReadType;
	private int mResType;
	// 0:滑动翻页；1:上下翻页
	private int mFlipType;

	/**
	 * Volatile so a write from one thread is seen by readers on other threads without locking.
	 */
	private volatile boolean mIsSwitching;

	public boolean mIsShowUnpublishWeb = false;

	public PluginInterface mInterface;

	public OnlineProvider mOnlineProvider;

	private OnlinePayPage mPayPage;

	private ProgressDialogMe mProgressBar;

	protected Mark autoBookmark;

	/**
	 * Requires mCurBook and mInterface to be non-null. Clears the QQ red dot once, reports the
	 * event, sends plugin command 6 with the book name and id, then brings up the QQ main activity
	 * on tab 0.
	 */
	public void returnToQQMessage()
	{
		if (mTopbarDlg != null && isShowQQMessageRed)
		{
			isShowQQMessageRed = false;
			mTopbarDlg.hideRedtouchQQ();
		}
		ReportUtils.reportDC00547InReader(mNetWorkTypeName, mResolution, "365", "" + getBookNetID(), "3", "");
		Bundle b = new Bundle();
		b.putInt("CommondType", 6);
		b.putString("bookName", mCurBook.getBookShortName());
		b.putLong("bookId", mCurBook.getBookNetId());
		mInterface.transfer("veltadex_plugin_cmd", b);
		Intent i = new Intent();
		i.setClass(getOutActivity(), com.tencent.mobileqq.activity.SplashActivity.class);
		i.setAction("com.tencent.mobileqq.action.MAINACTIVITY");
		// CLEAR_TOP finishes activities above an existing SplashActivity instance instead of
		// stacking a new one.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.putExtra("tab_index", 0);
		startActivity(i);
	}

	/**
	 * Returns true only when the core is ready, the book is read online, and it is not an
	 * internal-send book. With no current book the flag stays true, so the result is false.
	 */
	public boolean isShowDownload()
	{
		boolean ready = mBookCore.isReady();
		boolean isInternalSendBook = true;
		if (mCurBook != null)
		{
			isInternalSendBook = Utility.isInternalSendBook(getInActivity(), mCurBook.getBookNetId());
		}
		return ready && mReadType == 1 && !isInternalSendBook;
	}

	public boolean isHasSquareRes()
	{
		return mResType == 1;
	}

	public void setResType(int ret)
	{
		this.mResType = ret;
	}

	/**
	 * A null tag yields false. Only results 2 and 4 from needdownload count as downloaded.
	 */
	public boolean isBookDownload(OnlineTag tag)
	{
		boolean isBookDown = false;
		if (tag != null)
		{
			int res = ReaderDownloadHelper.needdownload(
					(DownloadManagerDelegate) TaskModuleCenter.getTaskManagerDelegate(1001),
					tag.getBookName(), tag.getTotalChapterCount(), tag.getBookFormat());
			isBookDown = (res == 4 || res == 2);
		}
		return isBookDown;
	}

	/**
	 * Opens the off-shelf web page at most once per instance. After mIsShowUnpublishWeb latches,
	 * this returns true without checking again. Pay-page info is checked first, then the flag
	 * stored by BookmarkHandle; a book id of 0 skips the stored flag.
	 */
	public boolean processBookUnpublish()
	{
		boolean unPublish = true;
		if (!mIsShowUnpublishWeb)
		{
			unPublish = false;
			// Local copy so the null check and the calls below use the same object.
			OnlinePayPage opp = mPayPage;
			if (opp != null)
			{
				OnlinePayPage.PayPageInfo payPageInfo = opp.getPayInfo();
				if (payPageInfo != null)
				{
					ReadOnline.ReadOnlineResult result = payPageInfo.getReadonlineResult();
					// -102: the book has been taken off the shelf
					if (result != null && result.getCode() == -102)
					{
						unPublish = true;
					}
				}
			}
			if (!unPublish)
			{
				long bookId = getBookNetID();
				if (bookId != 0)
				{
					int ret = BookmarkHandle.getInstance().getUnPublishByBookId(bookId);
					unPublish = ret == 1;
				}
			}
			if (unPublish)
			{
				Intent i = new Intent();
				i.setClass(getInActivity(), ReaderBrowserActivity.class);
				i.putExtra("item_type", 2);
				String url = ReaderUrlHelper.getUrlWithBid("veltadexOffShelf");
				i.putExtra("com.qq.reader.WebContent", url);
				i.putExtra("params_remote_connect_at_launch", true);
				getInActivity().startActivity(i);
				// Set only after launching, so later calls return true without reopening the page.
				mIsShowUnpublishWeb = true;
			}
		}
		return unPublish;
	}

	@Override
	public OnlinePayPage getPayPage()
	{
		return mPayPage;
	}

	public void initPayViewUI(View rootview)
	{

		mPayPageProgressView = (RelativeLayout) rootview.findViewById(R.id.online_paypage_progress);
		mPayPageProgressText = (TextView) rootview.findViewById(R.id.online_paypage_progress_text);
		mPayPageBtn = (TextView) rootview.findViewById(R.id.online_paypage_btn);

		mPayBottomText = (TextView) rootview.findViewById(R.id.bottom_text);
		mPayBottomImageInner = (ImageView) rootview.findViewById(R.id.bottom_img_inner);
		mPayBottomBg = rootview.findViewById(R.id.bottom_bg);

		mPayPageBtn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (mPayPage != null)
				{
					mPayPage.onClick(mPayPageBtn);
				}
			}
		});

		// With month-package tips present, a tap opens the monthly package. Otherwise the tap is
		// forwarded to the pay page's bottom handler.
		View.OnClickListener tipslistener = new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				OnlinePayPage opp = mPayPage;
				if (shouldShowPayMonthTips())
				{
					ReadOnline.ReadOnlineResult onlineResult = opp.getPayInfo().getReadonlineResult();
					openMonthly(onlineResult.getPackageId(), onlineResult.getPackageType());
				}
				else
				{
					if (v instanceof TextView)
					{
						if (((TextView) v).getText() != null)
						{
							String text = ((TextView) v).getText().toString();
							String mBookVip_tips = getInActivity().getResources().getString(R.string.bookvip);
							if (!TextUtils.isEmpty(text) && text.contains(mBookVip_tips))
							{
							}
						}
					}
					if (opp != null)
					{
						opp.onClickBottom();
					}
				}
			}
		};
		mPayBottomText.setOnClickListener(tipslistener);

		// Shows the status-specific label only while the button is pressed and clears it on
		// release or cancel. Always returning false leaves the event to the view, so the click
		// listener still fires.
		mPayPageBtn.setOnTouchListener(new View.OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				OnlinePayPage opp = mPayPage;
				switch (event.getAction())
				{
					case MotionEvent.ACTION_DOWN:
						switch (opp.getPayInfo().getStatus())
						{
							case 1001:
							case 1004:
							case 1005:
							case 1006:
								mPayPageBtn.setText(opp.getPayInfo().getBtnMsg());
								break;

							case 1003:
							case 1009:
								// When the balance is short, the label becomes recharge-and-buy.
								// User type 1 and first-pay users get the variant with a gift.
								if (!opp.getPayInfo().getReadonlineResult().isCashEnough())
								{
									String btnMsg = v.getContext().getResources()
											.getString(R.string.paypage_recharge_and_buy);
									if (Config.UserConfig.getUserType(v.getContext()) == 1
											|| opp.getPayInfo().isFirstPayUser())
									{
										btnMsg = v.getContext().getResources()
												.getString(R.string.paypage_recharge_and_buy_with_gift);
									}
									mPayPageBtn.setText(btnMsg);
									return false;
								}
								mPayPageBtn.setText(opp.getPayInfo().getBtnMsg());
								break;

							default:
								return false;

						}
						break;

					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						mPayPageBtn.setText(null);
						break;

					default:
						break;
				}
				return false;
			}
		});
	}

	@Override
	public void resetPayPageBtn()
	{
		if (UC.assistIsNightMode())
		{
			mPayPageBtn.setBackgroundResource(R.drawable.qr_online_paypage_night_btn_style);
			mPayPageBtn.setTextColor(getResources().getColorStateList(R.color.qr_new_btn_night_color));
		}
		else
		{
			mPayPageBtn.setBackgroundResource(R.drawable.qr_online_paypage_btn_style);
			mPayPageBtn.setTextColor(getResources().getColorStateList(R.color.qr_blue_btn_text_color));
		}
	}

	@Override
	public void showPayPageBtn()
	{
		resetPayPageBtn();
		mPayPageBtn.setVisibility(View.VISIBLE);
	}

	@Override
	public void hidePayPageButton()
	{
		mPayPageBtn.setVisibility(View.INVISIBLE);
	}

	@Override
	public void showBottomTips()
	{
		if (shouldShowPayMonthTips())
		{
			ColorStateList bottomColorStateList = null;
			// Highlighted words use 19sp converted to px, while the rest of the text is set to
			// 15dip below.
			int textSize = Utility.sp2px(getInActivity(), 19.0F);
			XmlResourceParser xpp = null;
			if (UC.assistIsNightMode())
			{
				mPayBottomImageInner.setImageResource(R.drawable.qr_openmonth_book_night);
				mPayBottomBg.setBackgroundResource(R.drawable.qr_bottom_tips_bg_night);
				mPayBottomText.setTextColor(
						getInActivity().getResources().getColor(R.color.qr_paypage_bottom_tips_textcolor_night));
				xpp = getInActivity().getResources().getXml(R.color.qr_openmonth_highlight_night_color);
			}
			else
			{
				mPayBottomImageInner.setImageResource(R.drawable.qr_openmonth_book);
				mPayBottomBg.setBackgroundResource(R.drawable.qr_bottom_tips_bg);
				mPayBottomText.setTextColor(
						getInActivity().getResources().getColor(R.color.qr_paypage_bottom_tips_textcolor));
				xpp = getInActivity().getResources().getXml(R.color.qr_openmonth_highlight_color);
			}
			// If parsing fails, bottomColorStateList stays null and the spans are built with it.
			try
			{
				bottomColorStateList = ColorStateList.createFromXml(getInActivity().getResources(), xpp);
			}
			catch (XmlPullParserException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			OnlinePayPage.PayPageInfo ppi = mPayPage.getPayInfo();
			String packageType = ppi.getPackageType();
			// For package type "11" the server tips are shown. The highlight goes on "1分钱", or
			// else "2元钱" (3 chars each), and on "免费" (2 chars). A phrase that is not found gets no
			// span.
			if ("11".equals(packageType))
			{
				String tips = ppi.getPayPageTips();
				mPayBottomText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0F);
				TextAppearanceSpan ta = new TextAppearanceSpan("monospace", Typeface.NORMAL, textSize,
						bottomColorStateList, bottomColorStateList);
				TextAppearanceSpan ta_tail = new TextAppearanceSpan("monospace", Typeface.NORMAL, textSize,
						bottomColorStateList, bottomColorStateList);
				SpannableStringBuilder ss = new SpannableStringBuilder(tips);
				int first = tips.indexOf("1分钱");
				int second = tips.indexOf("免费");
				if (first == -1)
				{
					first = tips.indexOf("2元钱");
				}
				if (first != -1)
				{
					ss.setSpan(ta, first, first + 3,
							Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				}
				if (second != -1)
				{
					ss.setSpan(ta_tail, second, second + 2,
							Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				}
				mPayBottomText.setText(ss);
			}
			else
			{
				// Fixed text with fixed offsets: [4,5) covers "2" and [8,10) covers "免费". Any
				// wording change must recompute both ranges.
				String tips = "开通超值2元包,免费阅读本书";
				mPayBottomText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0F);
				TextAppearanceSpan ta = new TextAppearanceSpan("monospace", Typeface.NORMAL, textSize,
						bottomColorStateList, bottomColorStateList);
				TextAppearanceSpan ta_tail = new TextAppearanceSpan("monospace", Typeface.NORMAL, textSize,
						bottomColorStateList, bottomColorStateList);
				SpannableStringBuilder ss = new SpannableStringBuilder(tips);
				ss.setSpan(ta, 4, 5,
						Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				ss.setSpan(ta_tail, 8, 10,
						Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				mPayBottomText.setText(ss);
			}
			mPayBottomText.setVisibility(View.VISIBLE);
			mPayBottomImageInner.setVisibility(View.VISIBLE);
			mPayBottomBg.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void hideBottomTips()
	{
		// Only the background is hidden; the text and image keep their visibility.
		mPayBottomBg.setVisibility(View.INVISIBLE);
	}

	@Override
	public void showPayPageProgressView(String progressText)
	{
		if (UC.assistIsNightMode())
		{
			mPayPageProgressView.setBackgroundResource(R.drawable.qr_new_btn_normal_night);
			mPayPageProgressText.setTextColor(getResources().getColor(R.color.qr_new_btn_night_color));
		}
		else
		{
			mPayPageProgressView.setBackgroundResource(R.drawable.qr_paypage_btn_normal);
			mPayPageProgressText.setTextColor(getResources().getColor(R.color.qr_blue_btn_text_color));
		}
		mPayPageProgressView.setVisibility(View.VISIBLE);
		// A null or empty text falls back to the default loading label.
		if (!TextUtils.isEmpty(progressText))
		{
			mPayPageProgressText.setText(progressText);
		}
		else
		{
			mPayPageProgressText.setText("加载中...");
		}
	}

	@Override
	public void hidePayPageProgressView()
	{
		mPayPageProgressView.setVisibility(View.INVISIBLE);
	}

	/**
	 * Non-empty tips select the month-package variant. Both mPayPage and its pay info must be
	 * non-null here.
	 */
	private boolean shouldShowPayMonthTips()
	{
		String paypagetips = mPayPage.getPayInfo().getPayPageTips();
		return !TextUtils.isEmpty(paypagetips);
	}

	@Override
	public void addPagePresenter(List<QRPagePresenter> pagePresenter)
	{
		mAdapter.addItemList(pagePresenter);
	}

	@Override
	public void addPagePresenter(QRPagePresenter pagePresenter)
	{
		mAdapter.addItem(pagePresenter);
	}

	@Override
	public boolean isInPresenterList(int chapterIndex)
	{
		return mAdapter.isInPresenterList(chapterIndex);
	}

	@Override
	public boolean isPayPresenter(int chapterIndex)
	{
		return mAdapter.isPayPresenter(chapterIndex);
	}

	@Override
	public int getCurrentChapterId()
	{
		return 0;
	}

	@Override
	public IReaderPageContainer getReaderPageContainer()
	{
		return mContainer;
	}

	@Override
	public int getWidth()
	{
		return rootview.getWidth();
	}

	@Override
	public int getHeight()
	{
		return rootview.getHeight();
	}

	@Override
	public void repaint()
	{
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public int findPageByPoint(int chapterIndex, long charindex)
	{
		return mAdapter.findPageByPoint(chapterIndex, charindex);
	}

	@Override
	public void removePayPage(int chapterid)
	{
		mAdapter.removePayPage(chapterid);
	}

	@Override
	public QTextPosition getCurReadPosition(int first, int last)
	{
		return mAdapter.getCurReadPosition(first, last);
	}

	@Override
	public QRPagePresenter getFirstPresenterInChapter(int first, int last)
	{
		return mAdapter.getFirstPresenterInChapter(first, last);
	}

	@Override
	public void clear()
	{
		mAdapter.clear();
	}

	@Override
	public void showLoading(String text)
	{
		showPayPageProgressView(text);
	}

	@Override
	public ReaderPageAdapter getAdapter()
	{
		return mAdapter;
	}

	@Override
	public Handler getHandler()
	{
		return mHandler;
	}

	@Override
	public void hideView()
	{
		hideBottomTips();
		hidePayPageButton();
		hidePayPageProgressView();
	}

	/**
	 * Online reading also records the chapter in the current tag. The contains check keeps one
	 * flow entity per chapter id.
	 */
	@Override
	public void setCurrentChapterId(int chapterId)
	{
		if (mReadType == 1 && mOnlineProvider != null)
		{
			mOnlineProvider.getCurTag().setChapterId(chapterId);
		}
		if (!mReaderFlowEntityArray.contains(chapterId))
		{
			mReaderFlowEntityArray.add(new ReaderFlowEntity(chapterId));
		}
	}

	@Override
	public void switchUpDownView()
	{
		// Only ever makes the container visible; it never hides it.
		if (mContainer.getVisibility() == View.GONE || mContainer.getVisibility() == View.INVISIBLE)
		{
			mContainer.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public int getUIHeight()
	{
		return rootview.getHeight();
	}

	@Override
	public int getUIWidth()
	{
		return rootview.getWidth();
	}

	@Override
	public void showProgressDialog(String progressTitle)
	{
		if (!isFinishing())
		{
			// Reuses a dialog that is already showing instead of stacking a second one. Nothing
			// happens while the activity is finishing.
			if (mProgressBar == null || !mProgressBar.isShowing())
			{
				mProgressBar = ProgressDialogMe.show(this, "", progressTitle, false, false, null);
			}
		}
	}

	@Override
	public void hideProgressDialog()
	{
		if (mProgressBar != null && mProgressBar.isShowing() && !isFinishing())
		{
			try {
				mProgressBar.hide();
				// Dropping the reference makes the next showProgressDialog create a fresh dialog.
				mProgressBar = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void setCurrentPostion(QTextPosition p)
	{
		CurrentPostion = p;
	}

	public int getFlipType()
	{
		return mFlipType;
	}

	@Override
	public boolean isSwitching()
	{
		return mIsSwitching;
	}

	/**
	 * Passing false completes a mode switch and rebuilds the layout manager. In up-down mode it
	 * also dismisses the progress dialog and shows a 3000 ms toast.
	 */
	@Override
	public void setIsSwitching(boolean isSwitching)
	{
		Log.d("IReaderPage", "setIsSwitching isSwitching = " + isSwitching);
		mIsSwitching = isSwitching;
		if (!isSwitching)
		{// Switching Finished;
			switchFlipModeFinished();
		}
		if (!isSwitching && mFlipType == 1)
		{
			hideProgressDialog();
			ReaderToast.makeText(getInActivity(), "成功切换为上下翻页", 3000).show();
		}
	}

	@Override
	public void updateRedTouch()
	{
		// Runs on a ThreadManager thread. The path list and the red-touch manager are created
		// lazily on first use, and a null result is only logged.
		ThreadManager.postImmediately(new Runnable()
		{

			@Override
			public void run()
			{
				if (mRedTouchPathList == null)
				{
					initRedTouchPath();
				}

				if (mReaderRedTouchManager == null)
				{
					mReaderRedTouchManager = (ReaderRedTouchManager) ReaderPluginManager.getInstance().getRuntime()
							.getManager(1000);
				}
				Map<String, RedAppInfo> map = mReaderRedTouchManager
						.getRedAppInfoByPathList(mInterface, mRedTouchPathList);
				if (map == null)
				{
					Log.e("IReaderPage", "RedAppInfoByPathList get map is null");
				}
			}
		}, null, false);
	}

	@Override
	public boolean isSlideMode()
	{
		return 0 == mFlipType;
	}

	/**
	 * Captures the reading position before the manager is reset, so the new flip mode reopens at
	 * the same place. Online reading writes the chapter and offset into the tag and disables point
	 * reset. Local reading moves the auto bookmark to the absolute offset.
	 */
	private void prepareForSwitch()
	{
		QTextPosition pos = mBookCore.getCurReadPosition();
		mManager.reset();
		mManager.clear();
		mManager.setCurrentChapterId(pos.getCharIndex());
		if (mReadType == 1)
		{
			OnlineTag tag = mOnlineProvider.getCurTag();
			if (pos != null)
			{
				tag.setChapterId(pos.getChapterIndex());
				tag.setLastReadPoint(pos.getChapterOffset());
				tag.setNeedResetPoint(false);
			}
		}
		else if (autoBookmark != null && pos != null)
		{
			autoBookmark.setStartPoint(pos.getAbsoluteOffset());
		}
	}

	/**
	 * Counterpart of prepareForSwitch: reopens the chapter from the tag or the local reader.
	 */
	private void openChapterAfterSwitch()
	{
		if (mReadType == 1)
		{
			readOnlineBook(mOnlineProvider.getCurTag());
		}
		else
		{
			BookReader.readLocalChapter();
		}
	}

	private void switchFlipModeFinished()
	{
		// slide mode lays pages out horizontally, up-down mode vertically
		if (mFlipType == 0)
		{
			mLinearLayoutManager = new CustomLinearLayoutManager(getInActivity(),
					0, false);
		}
		else
		{
			mLinearLayoutManager = new CustomLinearLayoutManager(getInActivity(),
					1, false);
		}
		mContainer.setLayoutManager(mLinearLayoutManager);
	}

	/**
	 * Up-down mode gets 40dp of top and bottom padding, slide mode gets none. Left and right
	 * padding are kept.
	 */
	private void setPaddingByMode()
	{
		if (mFlipType == 1)
			mContainer.setPadding(mContainer.getPaddingLeft(), Utility.dip2px(getContext(), 40.0f), mContainer.getPaddingRight(), Utility.dip2px(getContext(), 40.0f));
		else
			mContainer.setPadding(mContainer.getPaddingLeft(), 0, mContainer.getPaddingRight(), 0);
	}

	private TextView mPayPageBtn;

	private RelativeLayout mPayPageProgressView;

	private TextView mPayPageProgressText;

	private TextView mPayBottomText;

	private ImageView mPayBottomImageInner;

	private View mPayBottomBg;
}
