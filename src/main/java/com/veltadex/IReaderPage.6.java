package com.veltadex;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import com.veltadex.config.Config;
import com.veltadex.config.Log;
import com.veltadex.config.SysUtil;
import com.veltadex.dtask.service.UC;
import com.veltadex.kernel.QBookCore;
import com.veltadex.kernel.QTextPosition;
import com.veltadex.mark.BookmarkHandle;
import com.veltadex.mark.Mark;
import com.veltadex.mark.TabViewActivity;
import com.veltadex.mark.UserMark;
import com.veltadex.model.BookTxt;
import com.veltadex.model.IBook;
import com.veltadex.online.ObtainDownloadUrlListener;
import com.veltadex.online.OnlineProvider;
import com.veltadex.pay.book.BookPayListener;
import com.veltadex.pay.chapter.ChapterBatListener;
import com.veltadex.protocol.ReadOnline;
import com.veltadex.reader.activity.IReaderWindow;
import com.veltadex.reader.container.ReaderPageContainer;
import com.veltadex.readerinput.ISource;
import com.veltadex.readerpage.IReaderPayRender;
import com.veltadex.readerpage.IReaderUIWindow;
import com.veltadex.readerpage.OnlinePayPage;
import com.veltadex.readerpage.TurnPageListener;
import com.veltadex.utils.ReportUtils;
import com.veltadex.view.CustomScrollView;
import com.veltadex.view.DialogTouchListener;
import com.veltadex.view.GiftDialog;
import com.veltadex.view.PageAdvertismentView;
import com.veltadex.view.ReaderMenuSeekBar;
import com.veltadex.view.ReaderSettingDialog;
import com.veltadex.view.ReaderToast;
import com.veltadex.web.ILoginListener;
import com.tencent.mobileqq.pluginsdk.PluginInterface;
import java.lang.ref.WeakReference;

public abstract class IReaderPage extends ReaderBaseActivity
		implements ReaderSettingDialog.OnReaderBgStyleChangedListener, TurnPageListener, ILoginListener, ObtainDownloadUrlListener, OnlinePayPage.PayPageListener, GiftDialog.GiftDlgInterface, ChapterBatListener, BookPayListener, CustomScrollView.OnRefreshListener, IReaderPayRender, IReaderUIWindow, IReaderWindow {

	private QBookCore mBookCore;
	private ReaderPageContainer mContainer;
	public IBook mCurBook;
	private Handler mHandler;
	private ReaderMenuSeekBar mMenuSeekBar;
	public OnlineProvider mOnlineProvider;
	private OnlinePayPage mPayPage;
	private PageAdvertismentView mQQMsgView;
	private volatile ISource mReaderInput;
	private View rootview;

	public boolean isJumpOk;

	public boolean mIsCloseActivity;

	public int mReadType;

	private String MENU_NIGHT;
	private String MENU_DAY;

	public PluginInterface mInterface;
	private QTextPosition lastPostion;
	private QTextPosition CurrentPostion;
	private int mCommentCount;

	private class SeekbarPrevNextShow
	{
		boolean next;
		boolean prev;
	}

	private void showToast(final Context context, final String tips){
		// Posting to the main looper lets this run from any thread. The application context is
		// used so the toast does not depend on the caller.
		Handler h = new Handler(Looper.getMainLooper());
		h.post(new Runnable() {
			@Override
			public void run() {
				android.widget.Toast.makeText(context.getApplicationContext(), tips, 1000).show();
			}
		});
	}
	
	
	/**
	 * 获取当前底部菜单
	 */
	public ReaderMenuSeekBar getMenuSeekBar() {
		// isJumpOk is cleared every time the menu is fetched. Only the rotation item (FIRST + 11)
		// sets it back to true.
		isJumpOk = false;
		// The menu is built once. Its items depend on mBookCore.isReady() at that first call and
		// are not rebuilt later.
		if (mMenuSeekBar == null) {
			int texttype = R.string.jump_text_local_percent;

			mMenuSeekBar = new ReaderMenuSeekBar(getInActivity(), Menu.FIRST + 3, texttype, mReadType);
			mMenuSeekBar.setTouchListener(new DialogTouchListener() {
				@Override
				public void touchHandle(MotionEvent event) {

				}

				@Override
				public boolean keyHandle(int keyCode, KeyEvent event) {
					// On KitKat, Back only sets mIsCloseActivity and returns false, so the key is
					// not consumed. The cancel listener then sees the flag and calls back(false).
					if ((keyCode == KeyEvent.KEYCODE_BACK) && SysUtil.isKITKAT()) {
						mIsCloseActivity = true;
					}
					return false;
				}
			});

			if (mBookCore.isReady()) {
				mMenuSeekBar.add(Menu.FIRST + 10, "目录", R.drawable.qr_menu_icon_chapter, false);
				boolean isSettingRedTouch = false;
				if (Config.UserConfig.getMenuSettingReddot(getInActivity())
						|| mReaderRedTouchManager.isRedTouchShowByPath(mInterface, "769.100960")) {
					isSettingRedTouch = true;
				}
				mMenuSeekBar.add(Menu.FIRST + 8, "设置", R.drawable.qr_menu_icon_setting, isSettingRedTouch);
				if (UC.assistIsNightMode()) {
					mMenuSeekBar.add(Menu.FIRST + 12, MENU_DAY, R.drawable.qr_menu_icon_sunmode, false);
				} 
				else {
					mMenuSeekBar.add(Menu.FIRST + 12, MENU_NIGHT, R.drawable.qr_menu_icon_nightmode, false);
				}
				mMenuSeekBar.add(Menu.FIRST + 13, "互动", R.drawable.qr_menu_icon_interactive, false, Utility.fomartComment(mCommentCount));
			} 
			else {
				mMenuSeekBar.add(Menu.FIRST + 3, "返回", R.drawable.qr_readpage_topbar_back, false);
				 mMenuSeekBar.reLayout();
			}

			mMenuSeekBar.setMenuListener(new ReaderMenuSeekBar.OnMenuListener() {

				@Override
				public boolean onMenuItemSelected(int id) {
					return IReaderPage.this.onMenuSelected(id);
				}
			});
			// The cancel listener holds the activity only through a WeakReference, so the dialog
			// does not keep the page alive. It casts back to IReaderPage, so it must receive this
			// page.
			MenuSeekBarOnCancelListener listener = new MenuSeekBarOnCancelListener(this);
			mMenuSeekBar.setOnCancelListener(listener);
			mMenuSeekBar.setSeekBarListener(new ReaderMenuSeekBar.SeekBarListener() {

				@Override
				public void onTurnSeekBar(double percent) {

					//0X80056BB	进度条跳转页面总次数
					ReportUtils.reportInReader("0X80056BB", getBookNetID());
					ReportUtils.reportDC00547InReader(mNetWorkTypeName, mResolution, "173", getBookNetID() + "", "3", "");
					hideBottomTips();
					long fileLength = mBookCore.getFileLength();
					long realPoint = (long) (fileLength * percent);
					QTextPosition tempPosition = mBookCore.computeJumpPosition(percent);
					QTextPosition curPosition = mBookCore.getCurReadPosition();
					if (!curPosition.equals(tempPosition)) {
						boolean jump = true;
						// Online books jump only if jumpWithNetConnect allows it. Local books
						// always jump.
						if (mReadType == 1) {
							jump = jumpWithNetConnect(curPosition, tempPosition);
						}
						if (jump) {
							if(mCurBook != null){
								// The seek-bar path tags the book with command 101 before jumping.
								// The rotation item uses 102.
								mCurBook.mTurePageCmd = 101;
							}
							jumpWithPoint(tempPosition, false, true, false);

							if (isSameFile(curPosition, tempPosition))
							{
								// Snaps to the true last page when the bar is dragged fully right
								// and the computed position lands exactly on the end. Example:
								// fileLength 50000 and percent 1.0 give realPoint 50000, so a
								// position at offset 50000 triggers lastPage().
								if ((percent >= 1) && (tempPosition.getAbsoluteOffset() == realPoint))
								{
									mBookCore.lastPage();
								} else if (!mBookCore.hasContent())
								{
									// 进度条拖到末尾时跳到最后一章最后一页
									QTextPosition position = new QTextPosition();
									position.setAbsoluteOffset(fileLength);
									jumpWithPoint(position, false, true, false);
									mBookCore.lastPage();
								}
							}
						}
						SeekbarPrevNextShow show = new SeekbarPrevNextShow();
						prevOrnext(show);
						mMenuSeekBar.refreshChapterBtn(show.prev, show.next);

					}
					// The history rotates even when no jump happened, so onGoBack returns to the
					// position held before this drag.
					lastPostion = CurrentPostion;
					CurrentPostion = mBookCore.getCurReadPosition();
				}

				@Override
				public void onNextChapter() {
					if (mReadType == 1) {
						QTextPosition from = mBookCore.getCurReadPosition();
						QTextPosition to = new QTextPosition();
						// While the pay page reports status 1000, the chapter buttons do nothing,
						// not even a toast.
						if (mPayPage.getStatus() == 1000) {
							return;
						}
						// Online chapter indices run from 1 to getFileCount(). Next stops at the
						// count and previous stops at 1.
						if (mCurBook.getCurIndex() >= mCurBook.getFileCount()) {
							showToast("已到最后一章");
						} else {
							// Offset 0 within chapter index + 1 means the start of the next
							// chapter.
							to.setRelativeOffset(mCurBook.getCurIndex() + 1, 0L);
							boolean jump = jumpWithNetConnect(from, to);
							if (jump) {
								jumpWithPoint(to, false, false, false);
							}
							SeekbarPrevNextShow show = new SeekbarPrevNextShow();
							prevOrnext(show);
							mMenuSeekBar.refreshChapterBtn(show.prev, show.next);
							mMenuSeekBar.refreshChapter();
							// 阅读时点击下一章的次数
							ReportUtils.reportDC00547InReader(mNetWorkTypeName, mResolution, "175", getBookNetID() + "", "3", "");
						}
					}
				}

				@Override
				public void onPrevChapter() {
					if (mReadType == 1) {
						QTextPosition from = mBookCore.getCurReadPosition();
						QTextPosition to = new QTextPosition();
						if (mPayPage.getStatus() == 1000) {
							return;
						}
						if (mCurBook.getCurIndex() <= 1)
						{
							showToast("已到第一章");
						} else {
							to.setRelativeOffset(mCurBook.getCurIndex() - 1, 0L);
							boolean jump = jumpWithNetConnect(from, to);
							if (jump) {
								jumpWithPoint(to, false, false, false);
							}
							SeekbarPrevNextShow show = new SeekbarPrevNextShow();
							prevOrnext(show);
							mMenuSeekBar.refreshChapterBtn(show.prev, show.next);
							mMenuSeekBar.refreshChapter();
							// 阅读时点击上一章的次数
							ReportUtils.reportDC00547InReader(mNetWorkTypeName, mResolution, "174", getBookNetID() + "", "3", "");
						}

					}

				}

				@Override
				public String changeChapterPage(double p) {
					mMenuSeekBar.setGoBackViewHidden(false);
					String s = null;
					if (mReadType == 1) {
						QTextPosition position = mBookCore.computeJumpPosition(p);
						int chapterId = position.getChapterIndex();
						s = getOnlineChapterName(chapterId);
					} else if (mCurBook instanceof BookTxt) {
						long tempStartPoint = mBookCore.computeJumpPosition(p).getAbsoluteOffset();
						s = getChpaterTitle(tempStartPoint);
					}
					return s;
				}

				@Override
				public Double getCurPercent() {

					return mBookCore.getCurReadPercent();
				}

				@Override
				public String getChapterName() {
					String s = null;
					if (mReadType == 1) {
						int chapterId = mCurBook.getCurIndex();
						s = getOnlineChapterName(chapterId);
					} 
					else if (mCurBook instanceof BookTxt) {
						long tempStartPoint = mBookCore.getCurReadPosition().getAbsoluteOffset();
						s = getChpaterTitle(tempStartPoint);
					}
					return s;
				}

				@Override
				public void onGoBack() {
					// lastPostion is null until a drag or go-back has happened since
					// showMenuSeekBar reset it, so go-back does nothing on a freshly opened menu.
					if (lastPostion != null) {
						QTextPosition tmppost = mBookCore.getCurReadPosition();
						if (!tmppost.equals(lastPostion)) {
							jumpWithPoint(lastPostion, false, false, false);
							mMenuSeekBar.refreshChapter();
							lastPostion = CurrentPostion;
							CurrentPostion = mBookCore.getCurReadPosition();
						}
						mMenuSeekBar.setGoBackViewHidden(true);
						// 阅读器后跳的次数
						ReportUtils.reportDC00547InReader(mNetWorkTypeName, mResolution, "176", getBookNetID() + "", "3", "");
					}
				}
			});

		}
		// Brightness is applied on every fetch, not only when the menu is first built.
		mMenuSeekBar.setTheMinBrightness(getInActivity().getApplicationContext(), true);
		return mMenuSeekBar;
	}
	
	public void hideNavigationBar() {
		if(SysUtil.isKITKAT()){
			if(rootview!=null){
				// KitKat and later hide the bars on rootview with sticky immersive mode. Nothing
				// happens if rootview is not set yet.
				rootview.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_LOW_PROFILE
						| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION 
						| View.SYSTEM_UI_FLAG_FULLSCREEN 
						| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
			}
		}else if(SysUtil.isHoneycomb()){ 
			// Honeycomb up to KitKat can only dim the bars on the decor view.
			getWindow().getDecorView()
			.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
		}
		
	}
	
	public void showNavigationBar() {
		if(SysUtil.isKITKAT()){
			if(rootview!=null){
				rootview.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_FULLSCREEN);
			}
			// Clearing the window full-screen flag lets the status bar show while the menu is
			// open.
			enableStatusBar(false);
		}else if(SysUtil.isHoneycomb()){ 
			getWindow().getDecorView()
			.setSystemUiVisibility(0);
			// Below KitKat, only this device also needs the window full-screen flag cleared.
			if(Constant.IS_GTI8558_DEVICE){
				enableStatusBar(false);
			}
		}
		
	}
	
	
	
	/**
	 * true adds FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS. false removes both.
	 */
	private void enableStatusBar(boolean enable){
		if (enable) {
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(lp);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		} else {
			WindowManager.LayoutParams attr = getWindow().getAttributes();
			attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(attr);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}		
	}
	
	public void refreshBookMarkIcon(boolean addmark) {
		mContainer.invalidateBookMark();
		
	}
	
	public boolean checkIsBookMarkPage() {
		// Local books build bookmark type 0 and online books type 7. The result is cast to
		// UserMark for the lookup.
		Mark bm = mBookCore.bulidBookmark(mReadType == 0 ? 0 : 7);
		return ((bm != null) && BookmarkHandle.getInstance().checkUserMarkExist((UserMark) bm));
	}

	public void showMenuSeekBar() {
		double pll = mBookCore.getCurReadPercent();
		CurrentPostion = mBookCore.getCurReadPosition();
		lastPostion = null;
		ReaderMenuSeekBar rms = getMenuSeekBar();
		// The core reports 0..1 and the bar takes 0..100. For example, 0.375 is shown as 37.5.
		rms.show(pll * 100);
		if (mReadType == 1){
			// For online books the bar has one step per chapter.
			rms.setStep(mCurBook.getFileCount());
		} 
		rms.setGoBackViewHidden(true);
		SeekbarPrevNextShow show = new SeekbarPrevNextShow();		
		hideBottomTips();
		prevOrnext(show);
		rms.refreshChapterBtn(show.prev, show.next);
	}

	@Override
	public boolean onCreateReaderOptionsMenu(Menu menu) {
		super.onCreateReaderOptionsMenu(menu);
		return true;
	}

	/**
	 * 在这里可以区分菜单的状态显示情况
	 */
	@Override
	public boolean onPrepareReaderOptionsMenu(Menu menu) {
		// Full-screen mode is forced off while the menu is open. The cancel listener clears this
		// flag again.
		if (Config.UserConfig.getReadFullScreen(getReaderApplicationContext())) {
			getInActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		}
		// On these devices the menu is shown through message 5001 after 300 ms instead of at once.
		if (Constant.IS_S3_S4_DEVICE) {
			mHandler.sendEmptyMessageDelayed(5001, 300);
		} else {
			showMenu();
		}

		return super.onPrepareReaderOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return onMenuSelected(item.getItemId());
	}

	public boolean onMenuSelected(int itemid) {
		switch (itemid) {
			// Menu.NONE falls through and opens the catalogue, the same as FIRST + 10.
			case Menu.NONE: 
			case Menu.FIRST + 10:
				//点击目录的次数
				ReportUtils.reportInReader("0X80056BC", getBookNetID());
				
				ReportUtils.reportDC00547InReader(mNetWorkTypeName, mResolution, "177", getBookNetID() + "", "3", "");
				Intent intent = new Intent();
				intent.setClass(getInActivity(), TabViewActivity.class);
				Bundle bundle = new Bundle();
				TabViewActivity.TabViewBookInfo tvbi = new TabViewActivity.TabViewBookInfo(mReadType,
						mCurBook.getBookNetId(), mCurBook.getBookPath(),
						mCurBook.getBookName(), mCurBook.getEncoding(),
						mCurBook.getFileCount(), false);
				bundle.putParcelable("resultBook", tvbi);
				if (mReadType == 1) {
					bundle.putParcelable("resultOnlinetag",
							mOnlineProvider.getCurTag());
					bundle.putLong("bookFileLength", mReaderInput.getLength());
				}

				bundle.putLong("resultMarkP", mBookCore.getCurReadPosition()
						.getAbsoluteOffset());

				intent.putExtras(bundle);
				startActivityForResult(intent, 0);
				overridePendingTransition(R.anim.anim_trans_book_mark_in, 0);
				mMenuSeekBar.cancel();
				return true;
			case Menu.FIRST + 3: 
				finish();
				return true;
			case Menu.FIRST + 6:
				return true;
			case Menu.FIRST + 7:
				finish();
				return true;
			case Menu.FIRST + 8:
				if (Config.UserConfig.getMenuSettingReddot(getInActivity())
						|| mReaderRedTouchManager.isRedTouchShowByPath(mInterface,
								"769.100960")) {
					Config.UserConfig.setMenuSettingReddot(getInActivity(),
							false);
					mReaderRedTouchManager.clickRedTouchItem(mInterface,
							"769.100960");
					mMenuSeekBar.setReddot(Menu.FIRST + 8, false);
				}
				
				//0X80056BD	阅读器内点击设置的总次数
				ReportUtils.reportInReader("0X80056BD", getBookNetID());
				
				ReportUtils.reportDC00547InReader(mNetWorkTypeName, mResolution, "178", getBookNetID() + "", "3", "");
				boolean isWholeBook = false;
				boolean isPayed = false;
				try {
					// isWholeBook is true for local books or download types 0 and 1. isPayed is
					// true only when an online book has no read-online result. If the lookup
					// throws, both stay false and the dialog still opens.
					if (mReadType != 0
							&& getOnlineProvider().getCurTag().getDownloadType() != 0
							&& getOnlineProvider().getCurTag().getDownloadType() != 1) {
						ReadOnline.ReadOnlineResult ror = mPayPage.getPayInfo()
								.getReadonlineResult();
						if (ror == null) {
							isPayed = true;
						}
					} else {
						isWholeBook = true;
					}
				} catch (Exception e) {
					Log.i("IReaderPage", e.getMessage());
				}
				getSettingDialog().show(isWholeBook, isPayed,mReaderRedTouchManager.isRedTouchShowByPath(mInterface,"769.100960.100961"));
				mMenuSeekBar.cancel();
				break;
			case Menu.FIRST + 9:
				if(mOnlineProvider != null){
					if(!(downLoadWholeBook(mOnlineProvider.getCurTag()))){
						ReaderToast.makeText(getInActivity(),R.string.online_download_error, 1000).show();
					}
				}
				break;
			case Menu.FIRST + 11:
				
				if(mCurBook != null){
					mCurBook.mTurePageCmd = 102;
				}
				isJumpOk = true;
				
				int orientation;
				DisplayMetrics dm = getInActivity().getResources().getDisplayMetrics();	
				// Orientation comes from the current display size, and a square screen counts as
				// portrait. Message 1114 carries 1 for landscape and 0 for portrait, and the same
				// value is saved.
				if (dm.widthPixels > dm.heightPixels)
					orientation = Configuration.ORIENTATION_LANDSCAPE;
				else
					orientation = Configuration.ORIENTATION_PORTRAIT;
				
				Message message = new Message();
				message.what = 1114;

				if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
					message.arg1 = 1;
					Config.UserConfig.setOritationType(getInActivity(),1);
				} else {					
					message.arg1 = 0;
					Config.UserConfig.setOritationType(getInActivity(),0);					
				}
				mHandler.sendMessage(message);	
				
				return true;
			case Menu.FIRST + 12:
				// The mode is flipped first and then saved. The menu item then shows the opposite
				// mode as its next action.
				if (UC.assistIsNightMode()) {
					UC.assistIsNightMode(false);
				} else {
					UC.assistIsNightMode(true);
				}
				UC.setNightMode(getInActivity(),UC.assistIsNightMode());
				if (UC.assistIsNightMode()) {
					mMenuSeekBar.set(Menu.FIRST + 12, MENU_DAY,
							R.drawable.qr_menu_icon_sunmode, false);
					//0X80056BE 日夜间切换的总次数
					ReportUtils.reportInReader("0X80056BE", getBookNetID());
					
					ReportUtils.reportDC00547InReader(mNetWorkTypeName, mResolution, "230", getBookNetID() + "", "3", "");
				} else {
					mMenuSeekBar.set(Menu.FIRST + 12, MENU_NIGHT,
							R.drawable.qr_menu_icon_nightmode, false);
					ReportUtils.reportDC00547InReader(mNetWorkTypeName, mResolution, "179", getBookNetID() + "", "3", "");
				}
				mMenuSeekBar.setTheMinBrightness(getReaderApplicationContext(), false);
				nightModeHandle();
				if (mQQMsgView != null)
					mQQMsgView.initMode();
				OnlinePayPage opp = mPayPage;
				// After a mode switch, the bottom tips are shown again when pay status is 1009 or
				// 1003.
				if (null != opp
						&& (opp.getPayInfo().getStatus() == 1009 || opp
								.getPayInfo().getStatus() == 1003)) {
					showBottomTips();
					Log.d("log","showBottomTips 444  " );
				}
				break;
			case Menu.FIRST + 13:
				//0X80056BF 互动点击的总次数
				ReportUtils.reportInReader("0X80056BF", getBookNetID());
				
				ReportUtils.reportDC00547InReader(mNetWorkTypeName, mResolution, "180", getBookNetID() + "", "3", "");
				mMenuSeekBar.cancel();
				showCommentActivity(0, "readerMenu",true);
				break;
			default:
				break;
		}

		// Only the items that return true earlier count as handled. Settings, download, night mode
		// and comments fall through to false.
		return false;

	}
	
	
	public class MenuSeekBarOnCancelListener implements DialogInterface.OnCancelListener
	{
		WeakReference<Activity> mAcPtr = null;

		MenuSeekBarOnCancelListener(Activity ac)
		{
			mAcPtr = new WeakReference<Activity>(ac);
		}

		@Override
		public void onCancel(DialogInterface dialog)
		{
			if (mAcPtr.get() != null)
			{			
				IReaderPage activity = (IReaderPage) mAcPtr.get();
				if ((activity != null) && (activity.getTopbarDialog() != null)) {
					if(activity.getTopbarDialog().isShowing()){
						activity.getTopbarDialog().cancel();
					}
				}	
				
				if (Config.UserConfig.getReadFullScreen(((IReaderPage)mAcPtr.get()).getReaderApplicationContext()))
				{
					mAcPtr.get().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
				}					
				// Closing the menu also closes the window panels and hides the system bars again
				// before any pending close.
				activity.getWindow().closeAllPanels();	
				activity.hideNavigationBar();
				if(activity.mIsCloseActivity){
					activity.back(false);
				}
			}
		}
	}
}
