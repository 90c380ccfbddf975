/*
 * Keeps a pay page's state in PayPageInfo as a status code, the code before it, display texts and
 * a read result, and turns clicks and key presses into PayPageListener calls. Status changes go
 * through OnlinePayPage.setStatus so the listener hears of each real change. onActionClicked picks
 * a callback from the current status, and onKeyDown decides from the status which keys the page
 * consumes.
 */
package com.veltadex.reader.model;

import com.veltadex.R;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;

import com.veltadex.config.Config;
import com.veltadex.config.Log;
import com.veltadex.reader.file.ReadOnline;
import com.veltadex.web.helper.ReaderPayHelper;

public class OnlinePayPage
{
	public static interface PayPageListener
	{
		public void onPayPageEvent(int eventType);

		public void purchaseChapter();

		public void downloadVeltaDex();

		public void downloadChapter();

		public void payPageStatusChanged();

		public void loadingCancelled();

		public void bookCharge(Bundle bundle);

		public void charge(String target_from, String need, String amt);

		public void onLogin();

		public void onOpenVip();

		public void onSerial();
	}

	/**
	 * Mutable record of what the page shows; its enabled flag is separate from the one in
	 * OnlinePayPage.
	 */
	public static class PayPageInfo
	{

		private boolean enabled;
		private String payUrl = "";

		private String pageKey;
		int status;
		private int previousStatus;

		private String titleText = "";
		private String priceHint = "";

		private String payText = "";
		private String detailText = "";
		private PageIndex pageIndex = PageIndex.current;

		private String buttonText = "";

		private int subType;

		private String hint = "";

		private ReadOnlineResult result;
		private int extraValue;

		public PayPageInfo()
		{
			// A new info starts at status 999, the value that resetUnusedStatus and onKeyDown test
			// for; previousStatus is 0 at this point.
			Log.error("SlideLogic", "PayPageInfo::setStatus(NOUSE)");
			setStatus(999);
		}

		public void setHint(String hint)
		{
			this.hint = hint;
		}

		public void setButtonText(String buttonText)
		{
			this.buttonText = buttonText;
		}

		public boolean isEnabled()
		{
			return enabled;
		}

		public void setEnabled(boolean enabled)
		{
			this.enabled = enabled;
		}

		public String getPageKey()
		{
			return pageKey;
		}

		public void setPageKey(String pageKey)
		{
			this.pageKey = pageKey;
		}

		public int getSubType()
		{
			return subType;
		}

		public void setSubType(int subType)
		{
			this.subType = subType;
		}

		public String getPayUrl()
		{
			return payUrl;
		}

		public void setPayUrl(String payUrl)
		{
			this.payUrl = payUrl;
		}

		public int getExtraValue()
		{
			return extraValue;
		}

		public void setExtraValue(int extraValue)
		{
			this.extraValue = extraValue;
		}

		public int getStatus()
		{
			return status;
		}

		protected void setStatus(int status)
		{
			// Saves the old value first, so getPreviousStatus reports the status in force before
			// the last call.
			previousStatus = this.status;
			this.status = status;
		}

		public int getPreviousStatus()
		{
			return previousStatus;
		}

		public String getPayText()
		{
			return payText;
		}

		public void setPayText(String payText)
		{
			this.payText = payText;
		}

		public String getDetailText()
		{
			return detailText;
		}

		public void setDetailText(String detailText)
		{
			this.detailText = detailText;
		}

		public PageIndex getPageIndex()
		{
			return pageIndex;
		}

		public void setPageIndex(PageIndex index)
		{
			this.pageIndex = index;
		}

		public String getRedirectUrl()
		{
			// Returns null until a result is set, and getResultMessage works the same way.
			if (result != null)
				return result.getRedirectUrl();
			else
				return null;
		}

		public ReadOnlineResult getResult()
		{
			return result;
		}

		public void setResult(ReadOnlineResult result)
		{
			this.result = result;
		}

		public String getResultMessage()
		{
			if (result != null)
				return result.getResultMessage();
			else
				return null;
		}

		public void setPriceHint(String priceHint)
		{
			this.priceHint = priceHint;
		}

	}

	private long lastClickTime;
	private PayPageInfo pageInfo;
	private PayPageListener listener;
	private boolean enabled;

	public OnlinePayPage()
	{
		resetPageInfo();
	}

	/**
	 * Replacing the info puts the status back to 999 without notifying the listener.
	 */
	public void resetPageInfo()
	{
		pageInfo = new PayPageInfo();
	}

	public PayPageInfo getPageInfo()
	{
		return pageInfo;
	}

	public void setListener(PayPageListener listener)
	{
		this.listener = listener;
	}

	public PayPageListener getListener()
	{
		return listener;
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	public void resetUnusedStatus()
	{
		// Writes the field directly, so previousStatus keeps its value and payPageStatusChanged is
		// not called.
		if (pageInfo.status == 999)
			pageInfo.status = 1007;
	}

	public void setStatus(int status)
	{
		// Setting the current status again does nothing, so the listener hears only real changes.
		if (pageInfo.status != status)
		{
			pageInfo.setStatus(status);
			if (listener != null)
				listener.payPageStatusChanged();
		}
	}

	public int getStatus()
	{
		return pageInfo.getStatus();
	}

	public int getPreviousStatus()
	{
		return pageInfo.getPreviousStatus();
	}

	public void requestDownloadChapter()
	{
		listener.downloadChapter();

	}

	public void onActionClicked(Context context)
	{
		long now = System.currentTimeMillis();
		// Clicks within 1000 ms of the last accepted click are ignored, and a rejected click does
		// not move lastClickTime.
		if (now - lastClickTime > 1000)
		{
			lastClickTime = now;
			// Each listed status maps to one listener call, and any other status does nothing.
			switch (pageInfo.getStatus())
			{
			case 1001:
				if (listener != null)
					listener.downloadChapter();
				break;
			case 1003:
				if (listener != null)
					listener.purchaseChapter();
				break;
			case 1004:
				if (listener != null)
					listener.onSerial();
				break;
			case 1005:
				if (listener != null)
					listener.onLogin();
				break;
			case 1006:
				if (listener != null)
					listener.onOpenVip();
				break;
			case 1009:
				if (listener != null)
				{
					ReadOnlineResult result = pageInfo.getResult();
					String from = ReaderPayHelper.CODE_1;
					// Without a result, no listener call is made.
					if (result != null)
					{
						int sourcePrice = result.getSourcePrice();
						int disCount = result.getDiscountPrice();
						// A discount of 0 counts as no discount, so the source price applies.
						int price = (disCount == 0 ? sourcePrice : disCount);
						int balance = result.getBalance();
						int balanceFree = result.getVipLevel();
						// The shortfall is price minus balance minus getVipLevel. For example,
						// source 100, discount 80, balance 30 and vip level 20 give 80 - 30 - 20 =
						// 30.
						int diffCount = price - balance - balanceFree;
						// The result code chooses between two paths: the book-wide one sends a
						// Bundle to bookCharge, and the other calls charge.
						boolean isBookCharge = ReadOnline.isBookCharge(result.getCode());
						from = (isBookCharge ? ReaderPayHelper.CODE_4 : ReaderPayHelper.CODE_1);
						String target_from = (isBookCharge ? "qq_m_qq-1-android-1-client.zhengben" : "qq_m_qq-1-android-1-client.danzhang");
						if (isBookCharge)
						{
							Bundle args = new Bundle();
							args.putString("pf", target_from);
							args.putString("number", String.valueOf(diffCount));
							args.putString("from", ReaderPayHelper.CODE_4);
							args.putString("buyText", String.format(context.getResources().getString(R.string.reading_pay_text)));
							args.putInt("price", price);
							args.putInt("balance", balance);
							args.putInt("balanceFree", balanceFree);
							args.putInt("diffCount", diffCount);
							listener.bookCharge(args);
						}
						else
							listener.charge(target_from, String.valueOf(diffCount), from);
					}
				}
				break;
			}
		}
	}

	public void requestDownloadVeltaDex()
	{
		if (listener != null)
			listener.downloadVeltaDex();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event, Context context)
	{
		// While the status is 999, keys are always left to the caller.
		if (getStatus() == 999)
			return false;
		switch (getStatus())
		{
		// In status 1000, back cancels loading and is consumed. Volume keys are consumed only when
		// volume-key page turning is on, and every other key is consumed.
		case 1000:
			switch (keyCode)
			{
			case KeyEvent.KEYCODE_BACK:
				if (listener != null)
					listener.loadingCancelled();
				return true;
			case KeyEvent.KEYCODE_VOLUME_DOWN:
			case KeyEvent.KEYCODE_VOLUME_UP:
				if (Config.UserConfig.isVolumeKeyTurnPage(context))
					return true;
				return false;
			}
			return true;
		}
		// Under any other status, keys are left to the caller.
		return false;
	}

}
