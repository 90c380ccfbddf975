package com.veltadex;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.veltadex.channel.Channel;
import com.veltadex.channel.ChannelConfig;
import com.veltadex.channel.ChannelHandler;
import com.veltadex.cloud.CloudActionListener;
import com.veltadex.cloud.CloudActionManager;
import com.veltadex.cloud.CloudTag;
import com.veltadex.cloud.CloudTagListDBHandle;
import com.veltadex.cloud.action.CloudProgressDownLoadAction;
import com.veltadex.cloud.action.CloudProgressUpLoadAction;
import com.veltadex.cloud.action.CloudSyncAction;
import com.veltadex.config.Log;
import com.veltadex.kernel.PageIndex;
import com.veltadex.mark.BookmarkHandle;
import com.veltadex.mark.LocalMark;
import com.veltadex.mark.Mark;
import com.veltadex.model.BookTxt;
import com.veltadex.model.IBook;
import com.veltadex.online.ObtainDownloadUrlListener;
import com.veltadex.online.ObtainDownloadUrlResult;
import com.veltadex.online.OnlineChapterHandle;
import com.veltadex.online.OnlinePayOption;
import com.veltadex.online.OnlineProvider;
import com.veltadex.online.OnlineTag;
import com.veltadex.online.OnlineTagHandle;
import com.veltadex.pay.book.BookPayListener;
import com.veltadex.pay.book.BookPayResult;
import com.veltadex.pay.chapter.ChapterBatListener;
import com.veltadex.pluginterface.Toast;
import com.veltadex.protocol.ReadOnline;
import com.veltadex.reader.activity.IReaderWindow;
import com.veltadex.reader.app.QRReaderManager;
import com.veltadex.reader.container.ContainerState;
import com.veltadex.reader.container.ReaderPageAdapter;
import com.veltadex.reader.container.ReaderPageContainer;
import com.veltadex.readerpage.IReaderPayRender;
import com.veltadex.readerpage.IReaderUIWindow;
import com.veltadex.readerpage.OnlinePayPage;
import com.veltadex.readerpage.TurnPageListener;
import com.veltadex.utils.ReportUtils;
import com.veltadex.view.CustomScrollView;
import com.veltadex.view.GiftDialog;
import com.veltadex.view.PageAdvertismentView;
import com.veltadex.view.ProgressDialogMe;
import com.veltadex.view.ReaderSettingDialog;
import com.veltadex.view.ReaderToast;
import com.veltadex.web.CommonBuyDialog;
import com.veltadex.web.ILoginListener;
import com.veltadex.web.helper.ReaderPayHelper;
import java.util.ArrayList;
import java.util.Iterator;

public abstract class IReaderPage extends ReaderBaseActivity implements ReaderSettingDialog.OnReaderBgStyleChangedListener, TurnPageListener, ILoginListener,
        ObtainDownloadUrlListener, OnlinePayPage.PayPageListener, GiftDialog.GiftDlgInterface,ChapterBatListener,BookPayListener ,CustomScrollView.OnRefreshListener,
		IReaderPayRender,IReaderUIWindow, IReaderWindow
{

	public int mReadType;
	private ProgressDialogMe mLoadDialog;
	private ProgressDialogMe mObtainUrlProgressDlg;

    private PageAdvertismentView mQQMsgView;
	private CommonBuyDialog mBuyDlg;
	private Toast mToast;
	protected Mark autoBookmark;

	// 当前正在阅读的书
	public IBook mCurBook;

	private QRReaderManager mManager;
	private ReaderPageAdapter mAdapter;
	private ReaderPageContainer mContainer;


	// for online provider
	private OnlineChapterHandle mChapterHandle;
	public OnlineProvider mOnlineProvider;

	private Handler mHandler;
	private Mark[] mChapterMarks;


	private int chargeFrom;

	private boolean purchaseWhenDownloadPress;
	private OnlinePayPage mPayPage;
	private CloudTag mCloudTag;
	private CloudActionListener mCloudListener;

	public void onPayCancel()
	{
		// Posted to the handler rather than handled inline, as are 1203, 1204, 1205 and 1212; the
		// result travels in msg.obj.
		mHandler.sendEmptyMessage(1211);
	}

	public void resumeReadForPayDone(BookPayResult bookPayResult)
	{
		OnlineTag tag = mOnlineProvider.getCurTag();
		tag.setAllUrl(bookPayResult.getDownloadUrl());
		OnlineTagHandle.getInstance().addTag(tag);
	}

	@Override
	public void setDestUrl(String url) {
		if (mBuyDlg != null && mBuyDlg.isShowing()) {
			mBuyDlg.setDestUrl(url);
		}
	}

	@Override
	public void reload() {
		if (mBuyDlg != null && mBuyDlg.isShowing()) {
			mBuyDlg.reload();
		}
	}

	// 是否正在加载
	@Override
	public boolean isLoadingNext() {
		return mLoadDialog != null && mLoadDialog.isShowing();
	}

	@Override
	public void showToast(boolean isLastPage) {
		if (!isLastPage) {
			String text = getString(isLastPage ? R.string.end_page : R.string.first_page );
			if (mToast == null)
				mToast = ReaderToast.makeText(this.getInActivity(), text, 1000);
			mToast.setText(text);
			mToast.show();
		}
	}

	private void cancelToast() {
		if (mToast != null)
			mToast.cancel();
	}

	// 取下载（购买）地址成功
	@Override
	public void getDownloadUrlSuccess(ObtainDownloadUrlResult obj) {
		Message msg = new Message();
		msg.what = 1203;
		msg.obj = obj;
		mHandler.sendMessage(msg);
	}

	// 取下载（购买）地址失败
	@Override
	public void getDownloadUrlFailed(ObtainDownloadUrlResult obj) {
		Message msg = new Message();
		msg.what = 1204;
		msg.obj = obj;
		mHandler.sendMessage(msg);
	}

	// 取下载地址时需要购买
	@Override
	public void getDownloadUrlNeedBuy(ObtainDownloadUrlResult obj) {
		Message msg = new Message();
		msg.what = 1205;
		msg.obj = obj;
		mHandler.sendMessage(msg);
	}

	// 取下载（购买）地址进度条
	private void showObtainUrlProgress() {
		// A new dialog is created only when none is showing, so repeated calls do not stack
		// dialogs.
		if( mObtainUrlProgressDlg == null || !mObtainUrlProgressDlg.isShowing() )
		{
			mObtainUrlProgressDlg = ProgressDialogMe.show(getInActivity(), "",
					getResources().getString(R.string.get_book_music_feed_loading), true);
			mObtainUrlProgressDlg.setCancelable(true);
			mObtainUrlProgressDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					if( mChapterHandle != null )
						mChapterHandle.removeHandler();
				}
			});
		}
	}

	/**
	 * Returns true only if a showing dialog was cancelled, which also runs its cancel listener.
	 * Any exception is swallowed and reported as false.
	 */
	private boolean cancelObtainProgress() {
		try {
			if (mObtainUrlProgressDlg != null && mObtainUrlProgressDlg.isShowing()) {
				mObtainUrlProgressDlg.cancel();
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

    /**
     * A different nonzero book id restarts the page for the new book. The auto bookmark is saved
     * before finish() so the old position is kept. An id of 0 keeps the current book open.
     */
    @Override
    public void onNewIntent( Intent intent ) {
        super.onNewIntent( intent );
		long bookNetId = intent.getExtras().getLong( "aiobookId" );
		if(bookNetId!=0 && mCurBook!=null){
			if(mCurBook.getBookNetId()!=bookNetId){
				addAutoMark();
				finish();
				startActivity(intent);
			}
		}
		getInActivity().setIntent( intent );
    }

    public void onDismiss() {
    }

    public boolean IIsWrapContent() {
        return false;
    }

    /**
     * Returns the title of the chapter containing index; chapter marks are expected in ascending
     * start order. A first mark titled "首页" makes every lookup return an empty string. With starts
     * {0, 100, 250}: index 120 gives mark 1, index 100 gives mark 1, and index 300 falls through
     * to the last mark.
     */
    private String getChpaterTitle(long index) {
        int nIndex = 0;
        String strPre = "";
        if (mChapterMarks != null && mChapterMarks.length>0) {
            if (mChapterMarks[0].getDescriptionStr().equalsIgnoreCase("首页")) {
                return "";
            }

            for (int i = 1; i < mChapterMarks.length; i++) {
                if (index < mChapterMarks[i].getStartPoint()) {
                    nIndex = i-1;
                    strPre = mChapterMarks[nIndex].getDescriptionStr();
                    break;
                } else if (index == mChapterMarks[i].getStartPoint()) {
                    nIndex = i;
                    strPre = mChapterMarks[nIndex].getDescriptionStr();
                    break;
                }
            }

            if (strPre.equalsIgnoreCase("") && index > mChapterMarks[mChapterMarks.length-1].getStartPoint()) {
                strPre =  mChapterMarks[mChapterMarks.length-1].getDescriptionStr();
            }
        }
        return strPre;
    }


    /** 处理多次阅读同一本书，云端版本的更新同步**/
    private void initFirstcloudTask(Object obj){
        // Default position is chapter 1, offset 0. This only fills mCloudTag when it is still null
        // and a stored cloud tag has the same book id. Without a match mCloudTag stays null, and
        // doCloudSynUpdateBook then queues nothing.
        int[] curPosition = new int[] {1,0};
        if(mCloudTag == null){
            ArrayList<CloudTag> mCloudTagList = CloudTagListDBHandle.getInstance(getInActivity().getApplicationContext()).getAllCloudTags();
            if(mCloudTagList == null || mCloudTagList.size() == 0){
                /** do nothing */
            }else{
                if( obj instanceof Mark){
                    Mark bm  = (Mark)obj;
                    for(CloudTag ct: mCloudTagList){
                        if(bm.getBookId() == ct.getBookId()){
                            curPosition = getCloudChapterIdAndOffsetWithPoint(bm.getStartPoint(),false);
                            mCloudTag = new CloudTag(ct.getBookId() , ct.getUpdatetime());
                            mCloudTag.setChapterId(curPosition[0]);
                            mCloudTag.setSizeOfChapter(curPosition[1]);
                            break;
                        }
                    }
                }else if(obj instanceof OnlineTag){
                    OnlineTag ot = (OnlineTag)obj;
                    for(CloudTag ct: mCloudTagList){
                        if(ot.getId().equals(String.valueOf(ct.getBookId()))){
                            curPosition[0] = ot.getChapterId();
                            curPosition[1] = (int)ot.getLastReadPoint();
                            // The online tag id must be numeric, or Long.valueOf throws
                            // NumberFormatException.
                            mCloudTag = new CloudTag(Long.valueOf(ot.getId()) , ct.getUpdatetime());
                            mCloudTag.setChapterId(curPosition[0]);
                            mCloudTag.setSizeOfChapter(curPosition[1]);
                            break;
                        }
                    }
                }
            }
        }
    }


	/**  从服务器端同步阅读进度 */
	public void doCloudSynUpdateBook(Object obj) {
        initFirstcloudTask(obj);
		if(mCloudTag != null){
            CloudSyncAction ck = new CloudProgressDownLoadAction(mCloudTag.getBookId(),
                    mCloudTag.getChapterId(),
                    mCloudTag.getSizeOfChapter(),
                    mCloudTag.getUpdatetime(),
                    mCloudTag.getIsFollow());
            //designated the listener tag
            ck.setListenerTag(IReaderPage.this.hashCode());
			CloudActionManager.getInstance(getReaderApplicationContext()).addCloudSyncTask(ck,false,mCloudListener);
        }else{
            /** do nothing */
        }
	}


	/**  提交本地数据 		 */
    public void doCloudSynCommitBook(Object obj){
        // Commits only when chapter marks are loaded or mReadType is nonzero. A cloud tag created
        // here has update time 0.
        if(mChapterMarks != null || mReadType != 0){
            if(mCloudTag == null){
                if(obj instanceof Mark){
                    Mark bm  = (Mark)obj;
                    mCloudTag = new CloudTag(bm.getBookId() , (long)0);
                }else if(obj instanceof OnlineTag){
                    OnlineTag ot = (OnlineTag)obj;
                    mCloudTag = new CloudTag(Long.valueOf(ot.getId()) , (long)0);
                }
            }
            CloudSyncAction ck = null;
            if(obj instanceof LocalMark){
                int[] values = getCloudChapterIdAndOffsetWithPoint(((LocalMark)obj).getStartPoint(),false);
                ck = new CloudProgressUpLoadAction(mCloudTag.getBookId(),
                        values[0],
                        values[1],
                    mCloudTag.getUpdatetime(),
                    mCloudTag.getIsFollow());
            }else if(obj instanceof  OnlineTag){
                ck = new CloudProgressUpLoadAction(mCloudTag.getBookId(),
                        ((OnlineTag)obj).getChapterId(), (int)((OnlineTag)obj).getLastReadPoint(),
                        mCloudTag.getUpdatetime(),
                        mCloudTag.getIsFollow());
            }
            if(ck != null){
                ck.setListenerTag(IReaderPage.this.hashCode());
                CloudActionManager.getInstance(getReaderApplicationContext()).addCloudSyncTask(ck,false,mCloudListener);
                //更新一下数据库中的值
                CloudTag dbCt = CloudTagListDBHandle.getInstance(getInActivity().getApplicationContext()).getCloudTagByID(ck.getBookId());
                // Only an existing database row is updated with the uploaded chapter and offset;
                // no row is created here.
                if(dbCt != null){
                    dbCt.setChapterId(ck.getChapterId());
                    dbCt.setSizeOfChapter(ck.getSizeOfChapter());
                    CloudTagListDBHandle.getInstance(getInActivity().getApplicationContext()).put(dbCt);
                }
            }else{
                Log.i("CLOUD","doCloudSynCommitBook ERROR");
            }
        }else{
            /** do nothing */
        }
    }


	/**
	 * Maps an absolute text position to {1-based chapter id, offset inside that chapter}. This
	 * works only for a BookTxt with loaded chapter marks; otherwise it returns {1, -1}. It scans
	 * from the last mark backwards to find the last mark starting at or before the point. With
	 * starts {0, 100, 250}, point 270 gives {3, 20} and point 100 gives {2, 0}.
	 */
	public int[] getCloudChapterIdAndOffsetWithPoint(long point,boolean isJustNeedChapter){
		int[] position = new int[] {1,-1};
		if(mChapterMarks != null && mChapterMarks.length > 0 && mCurBook instanceof BookTxt){
			for(int i = mChapterMarks.length-1; i >= 0; i--){
				if( mChapterMarks[i].getStartPoint() > point){
					continue;
				}else{
					position[0] = i + 1;
                    if(isJustNeedChapter){
                        position[1] = 0 ;
                    }else{
                        position[1] = (int)(point - mChapterMarks[i].getStartPoint());
                    }
					break;
				}
			}
			// No mark started at or before the point, so the raw point is kept as the offset in
			// chapter 1. For example, with a first start of 10, point 5 gives {1, 5}.
			if(position[1] == -1){
				position[1] = (int)point;
			}
			return position;
		}else{
			return position;
		}
	}

	/**
	 * Inverse of getCloudChapterIdAndOffsetWithPoint. chapterId is 1-based and must be at least 1.
	 * With starts {0, 100, 250}, chapter 3 and offset 20 give 270. A chapter id past the last mark
	 * uses base 0, so the result is just the offset. Books that are not BookTxt always get 0.
	 */
	public long getCloudPointWithChapterIdAndOffset(int chapterId,int offset){
		long point = 0;
		long base = 0;
		if(mChapterMarks != null && mChapterMarks.length > 0){
			chapterId -= 1;
			if(chapterId <= mChapterMarks.length-1){
				base = mChapterMarks[chapterId].getStartPoint();
			}
			if(mCurBook instanceof BookTxt){
				point = base+offset;
			}
		}
		return point;
	}

	@Override
	public void onPayPageEvent(int eventMsg)
	{
		switch(eventMsg)
		{
		// Reports auto-pay and manual pay separately. It then drops the cached pay page of the
		// current chapter so the adapter redraws it.
		case 1000:

			if(OnlinePayOption.autoPay){

				ReportUtils.reportDC00547InReader(mNetWorkTypeName, mResolution, "391", "" + getBookNetID(), "3", "");

			}else{

				ReportUtils.reportDC00547InReader(mNetWorkTypeName, mResolution, "392", "" + getBookNetID(), "3", "");
			}

			if(mManager!=null){

				mManager.removePayPageCache( mOnlineProvider.getCurTag().getChapterId() );
		    }
			mAdapter.notifyDataSetChanged();
			break;

		case 1001:// 批量购买
		    ReportUtils.reportDC00547InReader(mNetWorkTypeName, mResolution, "388", "" + getBookNetID(), "3", "");
			getBatBuyMenu().show();
			break;

		case 1002:// 开通包月

			Log.d("IReaderPage", " onPayPageEvent " + eventMsg);

			// Package id and type come from the pay page's current read-online result.
			OnlinePayPage.PayPageInfo ppi = mPayPage.getPayInfo();
			ReadOnline.ReadOnlineResult onlineResult = ppi.getReadonlineResult();
			String packageid = onlineResult.getPackageId();
			String packagetype= onlineResult.getPackageType();

			openMonthly(packageid,packagetype);

			break;

		default:
			break;
		}
	}

	public void openMonthly(String packageid, String packagetype) {
	}



	@Override
	public void charge(String aid, String chargeamount, String origin) {
		ReaderPayHelper pay = new ReaderPayHelper(this);
		pay.chargeWithOrigin(aid, chargeamount, origin);
		// Recorded only after the charge has been started.
		chargeFrom = 101;

		ReportUtils.reportDC00547InReader(mNetWorkTypeName, mResolution, "387", "" + getBookNetID(), "3", "");
	}

	@Override
	public void bookCharge(Bundle args){
		showPayDialog(args);
	}
	@Deprecated
	public void charge() {
		ReaderPayHelper charge = new ReaderPayHelper(this);
		charge.charge("give me money");
		chargeFrom = 101;
	}

	@Override
	public void purchaseChapter() {

		ReportUtils.reportDC00547InReader(mNetWorkTypeName, mResolution, "386", "" + getBookNetID(), "3", "");

		mHandler.obtainMessage(1212, mPayPage.getPayInfo()).sendToTarget();
	}

	@Override
	public void downloadChapter() {
		OnlinePayPage.PayPageInfo ppi = mPayPage.getPayInfo();

		ReadOnline.ReadOnlineResult onlineResult = ppi.getReadonlineResult();
		boolean isChapterPay = false;
		boolean isBookPay = false;
		// A null result counts as neither chapter nor book pay, so the chapter is read directly.
		if( onlineResult != null )
		{
			isChapterPay = onlineResult.isChapterPay();
			isBookPay = onlineResult.isBookPay();
		}
		if( isChapterPay || isBookPay )
		{
			this.purchaseChapter();
		}
		else
		{
			int chapterId = ppi.getChapterId();
			OnlineTag tag = mOnlineProvider.getCurTag();
			tag.setGetChapterId( chapterId );
			readOnlineBook( tag, chapterId );
		}
	}

	public void resumereadforOpenMonthly(){
		OnlinePayPage.PayPageInfo ppi = mPayPage.getPayInfo();
		ppi.getReadonlineResult();

		int chapterId = ppi.getChapterId();
		OnlineTag tag = mOnlineProvider.getCurTag();
		tag.setGetChapterId( chapterId );
		readOnlineBook( tag, chapterId );
	}

	@Override
	public void onSerial() {
		if (mOnlineProvider != null) {
			OnlineTag tag = mOnlineProvider.getCurTag();
			long bookId = Long.parseLong(mOnlineProvider.getCurTag().getId());
			String bookName = mOnlineProvider.getCurTag().getBookName();
			showCommentActivity(2, true);
		}
	}

	@Override
	public void onLogin() {
	}

	@Override
	public void onOpenVip() {
		ReaderPayHelper pay = new ReaderPayHelper(this);
		pay.openVipWithAid("client.andriod.read.kaitong");
		// After opening VIP the pay page is put back to status 1001 with the get-chapter button
		// text. It keeps the chapter, clear page index and title of the current pay info.
		purchaseWhenDownloadPress = true;
		final OnlinePayPage.PayPageInfo info  = mPayPage.getPayInfo();
		changePayPageStatus(1001, info.getChapterId(), "", 0, getResources().getString(R.string.paypage_getchapter), "",info.getClearPageIndex(),info.getTitle(),null);
	}

	@Override
	public void downloadVeltaDex(){
		showToast("已开始下载QQ阅读");
	}

	@Override
	public void loadingCancelled() {
		// Returns the pay page to status 1001 for the current chapter on the current page.
		purchaseWhenDownloadPress = true;
		changePayPageStatus(1001, mOnlineProvider.getCurTag().getChapterId(), "", -1, getResources().getString(R.string.paypage_getchapter), "",PageIndex.current,"",null);
	}

	@Override
	public void payPageStatusChanged() {
		OnlinePayPage opp = mPayPage;
		OnlinePayPage.PayPageInfo ppi = opp.getPayInfo();
		final int status = ppi.getStatus();
		Log.d("IReaderPage", "payPageStatusChanged status = " + status);
		Log.d("IReaderPage", "payPageStatusChanged chapterId = " + ppi.getChapterId());
		Log.d("IReaderPage", "payPageStatusChanged chapterId = " + mOnlineProvider.getCurTag().getChapterId());
		// For any status other than 1000, and any button text without "加载", this drops the cached
		// pay page of the current chapter. It then redraws every item, ends the container's
		// loading state and removes the pay pages of other chapters.
		if (status != 1000 && !ppi.getBtnMsg().contains("加载")) {
			int chapterId = mOnlineProvider.getCurTag().getChapterId();
			mManager.removePayPageCache(chapterId);
			mAdapter.notifyItemRangeChanged(0, mAdapter.getItemCount());
			mContainer.onPageLoadingFinished();

			//删除非本章支付页
			mManager.removeOhterPayChapter();

		}


		switch (status) {
		case 999:
			hidePayPageProgressView();
			hidePayPageButton();
			hideBottomTips();
			break;
		case 1000:
		{
			String btnMsg = opp.getPayInfo().getBtnMsg();
			if (mManager.isSlideMode()) {
				// Text containing "加载" is shown only once the move has finished. In page mode it
				// is also shown while the container is still in INIT. Any other text is shown at
				// once.
				if (!btnMsg.contains("加载") || mManager.isMoveFinished()) {
					showPayPageProgressView(btnMsg);
				}
			} else {
				if (!btnMsg.contains("加载") || mContainer.getScreenState() == ContainerState.INIT || mManager.isMoveFinished()) {
				showPayPageProgressView(btnMsg);
				}
			}
			hidePayPageButton();

			boolean isExist = mManager.openPayPage(mOnlineProvider.getCurTag().getChapterId());

			Log.d("IReaderPage", "payPageStatusChanged isExist = " + isExist);

			break;
		}
		case 1001:
		{
			ReadOnline.ReadOnlineResult result = ppi.getReadonlineResult();
			hidePayPageProgressView();
			// A result code of -102 hides the button instead of showing it.
			if ((result != null) && (result.getCode() == -102)) {
				hidePayPageButton();
				break;
			}
			showPayPageBtn();
			break;
		}
		case 1003:
			hidePayPageProgressView();
			showPayPageBtn();
			showBottomTips();
			break;
		case 1004:
			hidePayPageProgressView();
			break;
		case 1005:
			hidePayPageProgressView();
			showPayPageBtn();
			break;
		case 1006:
			hidePayPageProgressView();
			showPayPageBtn();
			break;
		case 1008:
			hidePayPageButton();
			break;
		case 1009:
			hidePayPageProgressView();
			showPayPageBtn();
			showBottomTips();
			break;
		default:
			break;
		}
		// 当前章不是支付页时隐藏所有支付页控件
		if (mAdapter != null && !mAdapter.isPayPresenter(mManager.getCurrentChapterId()))
		{
			hidePayPageProgressView();
			hidePayPageButton();
			hideBottomTips();
		}
	}

	private void onlineSerialPage( boolean isLastPage ) {
		OnlineTag curTag = mOnlineProvider.getCurTag();
		int chapterId = curTag.getChapterId();
		int pagecount = mCurBook.getFileCount();
		if (isLastPage)// 最后一页
		{
			String title = getResources().getString(R.string.paypage_title_endpage);
			changePayPageStatus(1004, chapterId, "", -1, getResources().getString(R.string.paypage_comment), "",PageIndex.next,title,null);
		} else {
			String title = getResources().getString(R.string.paypage_title_wait);
			showCommentActivity(1, "readover", true);
			lastPage();
		}
	}


	@Override
	public int addToShelf() {
		// Returns 0 when added, 1 when the book is already on the shelf, and -1 when not reading
		// online or when adding failed. The tag id must parse as a long.
		if (mReadType == 1 && mOnlineProvider != null) {
			OnlineTag tag = mOnlineProvider.getCurTag();
			Mark m = BookmarkHandle.getInstance().getMarkByNetIdDB(Long.parseLong(tag.getId()));
			if (m == null) {
				if (addMarkToShelf(mOnlineProvider.getCurTag()) == true) {
					// After a successful add, the auto bookmark is reloaded and the book's history
					// entry is deleted.
					autoBookmark = BookmarkHandle.getInstance().getAutoBookMark(tag.getId(), true);
					delHistory(tag.getId());
					return 0;
				} else {
					return -1;
				}
			} else {
				return 1;
			}
		}
		return -1;
	}

    private void hideQQMessageView() {
        // Any queued 6002 message is dropped before the view is hidden.
        if( mHandler.hasMessages( 6002 ) )
            mHandler.removeMessages( 6002 );
        if( mQQMsgView.getVisibility() == View.VISIBLE )
            mQQMsgView.setVisibility( View.INVISIBLE );
    }

	/**
	 * 若该书尚未记录渠道，则从渠道库取出并设为当前渠道
	 * @param bookid
	 */
	public void initCurChannel(String bookid){
		String curChannel = "";
		curChannel = ChannelConfig.get(bookid);
		// An empty result means no channel is recorded for this book. Only then is the channel
		// looked up and set as current.
		if(curChannel.length() == 0){
			Channel cObj = ChannelHandler.getInstance().getBookChannelByBookId(bookid);
			if(cObj != null){
				ChannelConfig.setCurChannel(new Channel(bookid,cObj.getChannel()));
			}
		}
	}

}
