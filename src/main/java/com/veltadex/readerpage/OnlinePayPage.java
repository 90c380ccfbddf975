/*
 * Tracks which purchase or prompt state an online reading page is in, and turns button clicks,
 * touches and key presses into calls on one listener according to that state. The page owns a
 * single PayPageInfo record that holds the current and previous status, the display texts and the
 * network result that prices come from. clearPayPage replaces that record wholesale. setStatus
 * notifies the listener only when the value really changes. The bound info view does hit-testing
 * for touches and supplies string resources, so a book-pay click in the charge state needs the
 * view bound first.
 */
package com.veltadex.readerpage;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.veltadex.R;
import com.veltadex.config.Config;
import com.veltadex.reader.model.PageIndex;
import com.veltadex.protocol.ReadOnline;
import com.veltadex.web.helper.ReaderPayHelper;

public class OnlinePayPage {
	/**
	 * Page states; STATUS_NOUSE means nothing is shown, and isShowing treats every other value as
	 * visible.
	 */
	public static final int STATUS_NOUSE = 999;
	public static final int STATUS_INIT = 998;
	public static final int STATUS_LOADING = 1000;
	public static final int STATUS_DOWNLOAD = 1001;
	public static final int STATUS_PUCHASECHAPTER = 1003;
	public static final int STATUS_SERIAL = 1004;
	public static final int STATUS_NEEDLOGIN = 1005;
	public static final int STATUS_OPENVIP = 1006;
	public static final int STATUS_PACK_SERIAL = 1007;
	//书籍信息显示状态
	public static final int STATUS_HEADPAGE = 1008;
	//购买对话中充值
	public static final int STATUS_CHARGE = 1009;
	
	/**
	 * Codes passed to onPayPageEvent; they share numbers with the status constants but are a
	 * separate set.
	 */
	public static final int EVENT_BUY_CHECKBOX = 1000;
	public static final int EVENT_BAT_BUY = 1001;
	public static final int EVENT_PAYPAGE_TIPS = 1002;
	
	/**
	 * Mutable state behind one pay page. Most getters simply return what was set, while the pay
	 * checks and tips are derived from the stored network result.
	 */
	public static class PayPageInfo {
		private int mStatus;
		private int mOldStatus;
		private String btnMsg = "";
		private String previewStr = "";
		private String bottomTips = "";
		private String mTitle = "";
		private String tipMsg ="";	// 登陆、开通会员时的提示信息
		private int mChapterId;	// 当前购买章节ID
		private PageIndex clearPageIndex = PageIndex.current;
		private ReadOnline.ReadOnlineResult mReadonlineResult;	// 购买章节的网络结果
		private String url;
		private int fromBuyType;
		private boolean isFirstPayUser = false;
		private String firstPayText = "";
		private String firstPayShortText = "";
		
		public PayPageInfo(){
			// The constructor goes through setStatus, so the old status starts as the int default
			// 0, not a real state.
			setStatus(STATUS_NOUSE);
		}
		
		public String getFirstPayShortText() {
			return firstPayShortText;
		}
		public void setFirstPayShortText(String firstPayShortText) {
			this.firstPayShortText = firstPayShortText;
		}
		public String getFirstPayText() {
			return firstPayText;
		}
		public void setFirstPayText(String firstPayText) {
			this.firstPayText = firstPayText;
		}
		public boolean isFirstPayUser() {
			return isFirstPayUser;
		}
		public void setFirstPayUser(boolean isFirstPayUser) {
			this.isFirstPayUser = isFirstPayUser;
		}
		public String getUrl() {
			return url;
		}
		public void setUrl(String url) {
			this.url = url;
		}
		public int getFromBuyType() {
			return fromBuyType;
		}
		public void setFromBuyType(int fromBuyType) {
			this.fromBuyType = fromBuyType;
		}
		public String getBtnMsg() {
			return btnMsg;
		}
		public void setBtnMsg(String title) {
			this.btnMsg = title;
		}
		public int getChapterId(){
			return mChapterId;
		}
		public void setChapterId(int cId){
			mChapterId = cId;
		}
		
		public int getStatus(){
			return mStatus;
		}
		
		/**
		 * Copies the current status into the old one before overwriting, so getOldStatus always
		 * lags one assignment behind.
		 */
		protected void setStatus(int status){
			mOldStatus = mStatus;
			mStatus = status;
		}
		
		public int getOldStatus(){
			return mOldStatus;
		}

		public String getTitle(){
			return mTitle;
		}
		
		public void setTitle(String title){
			mTitle = title;
		}
		
		public String getTipMsg() {
			return tipMsg;
		}
		public void setTipMsg(String tipMsg) {
			this.tipMsg = tipMsg;
		}
		
		public PageIndex getClearPageIndex() {
			return clearPageIndex;
		}
		public void setClearPageIndex(PageIndex pi) {
			this.clearPageIndex = pi;
		}
		/**
		 * With no network result yet, this and isVipPay report false, and the string getters below
		 * return null.
		 */
		public boolean isChapterPay(){
			return mReadonlineResult != null && mReadonlineResult.isChapterPay(); 
		}
		
		public boolean isVipPay(){
			return mReadonlineResult != null && mReadonlineResult.isVipAndShubiCanPay(); 
		}

		public String getPayPageTips(){
			return mReadonlineResult != null ? mReadonlineResult.getPayPageTip() : null;
		}
		
		public ReadOnline.ReadOnlineResult getReadonlineResult() {
			return mReadonlineResult;
		}
		public void setReadonlineResult(ReadOnline.ReadOnlineResult mReadonlineResult) {
			this.mReadonlineResult = mReadonlineResult;
		}
		
		public String getPackageType(){
			return mReadonlineResult != null ? mReadonlineResult.getPackageType() : null;
		}
		
		public void setBottomTips(String tips){
			bottomTips = tips;
		}
		
		public String getBottomTips(){
			return bottomTips;
		}
		
	}
	
	public static interface PayPageListener {
        void payPageStatusChanged();
		void charge(String pf,String number,String from);
        void onLogin();
        void onOpenVip();
        void onSerial();
        void purchaseChapter();
        void downloadChapter();
        void onPayPageEvent(int type);
        void downloadVeltaDex();
        void bookCharge(Bundle bundle);
        void loadingCancelled();	// 数据加载界面按返回键
    }
	
	/**
	 * A fresh object after every clearPayPage, so a record fetched earlier through getPayInfo no
	 * longer reflects the page.
	 */
	private PayPageInfo mInfo;
	private PayPageListener mListener = null;
	/**
	 * Time of the last accepted click, used by onClick to drop repeats.
	 */
	private long lastClickTime = 0;
	private OnlinePayPageInfoView mPayInfoView;
	
    public OnlinePayPage() {
    	clearPayPage();
    }
    
	public void clearPayPage() {
		mInfo = new PayPageInfo();
	}
	
	public PayPageInfo getPayInfo(){
		return mInfo;
	}
	
	public void bindPayInfoView(OnlinePayPageInfoView view){
		mPayInfoView = view;
	}
	
	public void setPayViewTextColor(int color){
		if(mPayInfoView != null){
			mPayInfoView.setTextColor(color);
		} 
	}
	
	public void setListener(PayPageListener listener) {
		mListener = listener;
	}
	
	//是否需要显示到阅读菜单中的标识
	public boolean isShowing(){
		return getStatus() != STATUS_NOUSE;
	}

	/**
	 * Writes the field directly, so unlike setStatus it leaves the old status unchanged and sends
	 * no notification; it only acts from STATUS_NOUSE.
	 */
	public void packStatus(){
		if(mInfo.mStatus == STATUS_NOUSE){
			mInfo.mStatus = STATUS_PACK_SERIAL;
		}
	}

	/**
	 * Skips equal values, so listeners hear each real transition once and the old status is not
	 * overwritten by a repeat.
	 */
	public void setStatus(int status) {
		if (mInfo.mStatus != status){
			mInfo.setStatus(status);
			if(mListener != null){
				mListener.payPageStatusChanged();
			}
		}
	}

	public int getStatus() {
		return mInfo.getStatus();
	}

	public int getOldStatus() {
		return mInfo.getOldStatus();
	}
	
	public void downloadChapter(){
		// Calls the listener without a null check, so setListener must have run first.
		mListener.downloadChapter();
	}
	
	public void onClick(TextView btn) {
		long nowTime = System.currentTimeMillis();
		// 1秒内的重复点击忽略
		if(nowTime - lastClickTime > 1000){
			lastClickTime = nowTime;
			//给btn添加响应函数
			switch (mInfo.getStatus()) {
			case STATUS_DOWNLOAD:
				if (mListener != null) {
					mListener.downloadChapter();
				}
				break;
			case STATUS_PUCHASECHAPTER:
				if (mListener != null) {
					mListener.purchaseChapter();
				}
				break;
			case STATUS_SERIAL:
				if (mListener != null) {
					mListener.onSerial();
				}
				break;
			case STATUS_NEEDLOGIN:
				if (mListener != null) {
					mListener.onLogin();
				}
				break;
			case STATUS_OPENVIP:
				if (mListener != null) {
					mListener.onOpenVip();
				}
				break;
			case STATUS_CHARGE:
				if(mListener != null){
					// Without a network result the charge click does nothing.
					ReadOnline.ReadOnlineResult result = mInfo.getReadonlineResult();
					String sourcePay = ReaderPayHelper.CHARGE_FROM_CHAPTER;
					if(result != null){
						int price = result.getSourcePrice();
						int discountPrice = result.getDiscountPrice();
						// A nonzero discount replaces the source price; zero means no discount.
						if(discountPrice != 0){
							price = discountPrice;
						}
						int balance = result.getBalance();
						int balanceFree = result.getBalancefree();
						// Amount still to pay, for example price 80 with balance 30 and free
						// balance 20 gives 30; it can be zero or negative when balances cover the
						// price.
						int diffCount = price - balance - balanceFree;
						// The result code picks whole-book or single-chapter charging, which sets
						// the source tag, the pf string and which listener method is called.
						boolean isBookPay = ReadOnline.isBookPay(result.getCode());
						Bundle bundle = null;
						if (isBookPay) {
							sourcePay = ReaderPayHelper.CHARGE_FROM_ONE_BOOK;
						}
						String pf = "";
						if (isBookPay) {
							pf="qq_m_qq-1-android-1-client.zhengben";
						}else {
							pf="qq_m_qq-1-android-1-client.danzhang";
						}
						// Whole-book charging hands the listener a Bundle with the pf, amount,
						// source, dialog text and the raw numbers behind the shortfall.
						if (isBookPay){
							bundle = new Bundle();
							bundle.putString("pf", pf);
							bundle.putString("number", String.valueOf(diffCount));
							bundle.putString("from", ReaderPayHelper.CHARGE_FROM_ONE_BOOK);
							// Reads the dialog text from the bound view's resources.
							String text = mPayInfoView.getResources().getString(R.string.chapter_pay_dialog_buy_book);
							text = String.format(text);
							bundle.putString("buyText", text);
							bundle.putInt("price", price);
							bundle.putInt("balance", balance);
							bundle.putInt("balanceFree", balanceFree);
							bundle.putInt("diffCount", diffCount);
							mListener.bookCharge(bundle);
						} else { //章节订阅
							mListener.charge(pf,String.valueOf(diffCount),sourcePay);
						}
					}
				}
				break;
			case STATUS_PACK_SERIAL:
			case STATUS_LOADING:
			default:
				break;
			}
		}

	}


	public void onClickBottom(){
		// 下载阅Q
		if(mListener != null){
			mListener.downloadVeltaDex();
		}
	}
	
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true consumes the touch for the pay page instead of letting it reach the
		// reader.
		boolean result = true;
		switch (mInfo.getStatus()) {
		case STATUS_NOUSE:
		case STATUS_SERIAL:
		case STATUS_NEEDLOGIN:
		case STATUS_OPENVIP:
		case STATUS_DOWNLOAD:
		case STATUS_HEADPAGE:
			result = false;
			break;
		// While loading, every touch is consumed.
		case STATUS_LOADING:
			result = true;
			break;
		case STATUS_PUCHASECHAPTER:
		case STATUS_CHARGE:
			result = false;
			if(mPayInfoView != null){
				// The view reports which hit area the touch fell in, or -1 when it is outside all
				// of them.
				int id = mPayInfoView.onTouch(event);
				int action = event.getAction();
				if(id != -1){
					// The listener hears only the release.
					if(action == MotionEvent.ACTION_UP && mListener != null){
						// An area id not listed below is still forwarded, as -1.
						int notifyId = -1;
						switch(id){
						case OnlinePayPageInfoView.TOUCH_IN_CHECKBOX:
							notifyId = EVENT_BUY_CHECKBOX;
							break;
						case OnlinePayPageInfoView.TOUCH_IN_BAT_BUY:
							notifyId = EVENT_BAT_BUY;
							break;
						case OnlinePayPageInfoView.TOUCH_IN_SHOWPAYPAGE_TIPS:
							notifyId = EVENT_PAYPAGE_TIPS;
							break;
						}
						mListener.onPayPageEvent(notifyId);
					}
					// A touch in any hit area is consumed on every action, not just the release.
					result = true;
				}
			}
			break;
		case STATUS_PACK_SERIAL:
		default:
			break;
		}
		
		return result;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event, Context context) {
		// Keys are consumed only in the loading state; all others pass through.
		boolean result = false;
		if (mInfo.getStatus() != STATUS_NOUSE) {
			switch (mInfo.getStatus()) {
			case STATUS_LOADING:
				result = true;
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					if (mListener != null) {
						// Back during loading tells the listener to cancel and is consumed.
						mListener.loadingCancelled();
					}
					break;
				case KeyEvent.KEYCODE_VOLUME_UP:
				case KeyEvent.KEYCODE_VOLUME_DOWN:
					// Volume keys are consumed during loading only if volume-key page turning is
					// switched on in the user settings.
					result = Config.UserConfig.getVolumeKeyTurnPage(context);
					break;
				}
				break;
			case STATUS_PACK_SERIAL:
			case STATUS_NEEDLOGIN:
			case STATUS_OPENVIP:
			case STATUS_CHARGE:
			case STATUS_DOWNLOAD:
			case STATUS_PUCHASECHAPTER:
			case STATUS_SERIAL:
			default:
				break;
			}
		}
		return result;
	}
}
