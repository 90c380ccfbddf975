/*
 * Draws the payment block of a reader page (price, balance, auto-buy checkbox and multi-chapter
 * purchase link) and turns touches on it into action codes for the caller. The host sets bounds,
 * the text paint, colors and the Y positions of the pay button and purchase link, then calls
 * setPayInfo. onDraw reads the pay info's read-online result and lays out the rows from top to
 * bottom, recording the checkbox and purchase-link hit rectangles as it goes. onTouch tests points
 * against those rectangles, so it finds no area until a draw has run after the last setPayInfo.
 */
package com.veltadex.readerpage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.veltadex.Constant;
import com.veltadex.R;
import com.veltadex.Utility;
import com.veltadex.dtask.service.UC;
import com.veltadex.net.http.Http;
import com.veltadex.online.OnlinePayOption;
import com.veltadex.protocol.ReadOnline;
import com.veltadex.utils.ReportUtils;

public class OnlinePayPageInfoView extends View {

	/**
	 * Page whose pay info decides whether anything is drawn or handled; it stays null until
	 * setPayInfo is called.
	 */
	private OnlinePayPage mPayPage;

	/**
	 * Set by setBound; mX is the left edge of every row, and mY anchors the divider line and the
	 * first text row.
	 */
	private int mX;
	private int mY;
	private int mWidth;
	private int mHeight;

	/**
	 * Y of the pay button; for whole-book pay the two text rows are centred between the divider
	 * and this value.
	 */
	private float mPayBtnY;

	/**
	 * Top Y of the multi-chapter purchase link text.
	 */
	private int mBatBuyStrY;

	/**
	 * Paint supplied by the host; onDraw changes its size, color, stroke and alignment, and
	 * restores size and color at the end.
	 */
	private TextPaint mPaint;

	/**
	 * Area code recorded on ACTION_DOWN; a tap needs ACTION_UP to land in this same area.
	 */
	private int mTouchState;
	/**
	 * Hit rectangles filled in onDraw and emptied by setPayInfo; an empty RectF contains no point.
	 */
	private RectF mCheckBoxRect = new RectF();
	private RectF mBatBuyRect = new RectF();

	/**
	 * Auto-buy checkbox state, on by default and published to OnlinePayOption in the constructor
	 * and on each toggle.
	 */
	private boolean mCheckBoxOn = true;
	/**
	 * Cleared by openAutoPay; after that onTouch returns TOUCH_NONE for every event.
	 */
	private boolean mAutoPayVisible = true;

	private int mAddtionalInfoColor;
	/**
	 * Width of the price prefix, reused so the balance value starts at the same x as the price
	 * value.
	 */
	private float mPriceWidth;

	public static final String PRICE_PREFIX = "价格：";
	public static final String BOOK_PRICE_PREFIX = "整书价格：";
	public static final String BALANCE_PREFIX = "余额：";
	public static final String BOOK_BALANCE_PREFIX = "余　　额：";
	public static final String BALANCE_NOT_ENOUGH = "(余额不足)";
	public static final String AUTOPAY_TIP = "自动购买下一章，可在设置菜单中取消";

	/**
	 * Codes returned by onTouch and checkPointerArea.
	 */
	public static final int TOUCH_NONE = -1;
	public static final int TOUCH_IN_CHECKBOX = 1000;
	public static final int TOUCH_IN_BAT_BUY = 1001;
	public static final int TOUCH_IN_SHOWPAYPAGE_TIPS = 1002;
	public static final String BAY_BUY_TIP = "多章购买离线阅读";

	private Context mContext;

	/**
	 * Checkbox is drawn as a square whose side comes from a dimension resource.
	 */
	private int mCheckWidth;
	private int mCheckHeight;

	/**
	 * Source rect is taken from the checked day bitmap and used when drawing all four checkbox
	 * bitmaps.
	 */
	private Rect mSrcBitmapRect = new Rect();
	private RectF mDestBitmapRect = new RectF();

	private Paint mImagePaint = new Paint();

	private Bitmap mNormalBitmap;
	private Bitmap mPressBitmap;
	private Bitmap mPressBitmap_night;
	private Bitmap mNormalBitmap_night;

	//整本VIP icons
	private Bitmap mVipBitmap;
	private Bitmap mSVipBitmap;

	private StringBuffer mPriceSb = new StringBuffer();

	/**
	 * Day checkbox and VIP icons load here; night checkbox bitmaps load lazily in getCurBitmap.
	 */
	public OnlinePayPageInfoView(Context context) {
		super(context);
		mTouchState = TOUCH_NONE;
		mContext = context;
		mPressBitmap = Utility.readBitMap(mContext, R.drawable.qr_checkbox_on_new);
		mCheckWidth = mContext.getResources().getDimensionPixelSize(R.dimen.paypage_checkbox_size);
		mCheckHeight = mCheckWidth;
		mSrcBitmapRect.set(0, 0, mPressBitmap.getWidth(), mPressBitmap.getHeight());

		mNormalBitmap = Utility.readBitMap(mContext, R.drawable.qr_checkbox_off);
		mVipBitmap = Utility.readBitMap(mContext, R.drawable.reader_icon_vip);
		mSVipBitmap = Utility.readBitMap(mContext, R.drawable.reader_icon_svip);

		mImagePaint.setAntiAlias(true);
		mImagePaint.setFilterBitmap(true);
		mImagePaint.setDither(true);

		OnlinePayOption.tempPayViewAutoPayCheck = mCheckBoxOn;
	}

	/**
	 * Picks the bitmap by checkbox state and night mode, loading each night bitmap once on first
	 * use and keeping it.
	 */
	private Bitmap getCurBitmap() {
		Bitmap curbitmap = null;
		if (mCheckBoxOn) {
			if (UC.assistIsNightMode()) {
				if (mPressBitmap_night == null) {
					mPressBitmap_night = Utility.readBitMap(mContext, R.drawable.qr_checkbox_on_night);
				}
				curbitmap = mPressBitmap_night;
			} else {
				curbitmap = mPressBitmap;
			}
		} else {
			if (UC.assistIsNightMode()) {
				if (mNormalBitmap_night == null) {
					mNormalBitmap_night = Utility.readBitMap(mContext, R.drawable.qr_checkbox_off_night);
				}
				curbitmap = mNormalBitmap_night;
			} else {
				curbitmap = mNormalBitmap;
			}
		}
		return curbitmap;
	}

	/**
	 * Only stores values; they take effect on the next draw.
	 */
	public void setBound(int x, int y, int w, int h) {
		mX = x;
		mY = y;
		mWidth = w;
		mHeight = h;
	}

	public void setPayButtonPosY(float y) {
		mPayBtnY = y;
	}

	public void setBatBuyStrPosY(int batBuyStrY) {
		mBatBuyStrY = batBuyStrY;
	}

	public void setTextColor(int color) {
		mAddtionalInfoColor = color;
	}

	public int getTextColor() {
		return mAddtionalInfoColor;
	}

	public void setTexPaint(TextPaint paint) {
		mPaint = paint;
	}

	/**
	 * Turns on global auto-pay and disables touch handling; drawing is not affected.
	 */
	public void openAutoPay() {
		mCheckBoxOn = true;
		OnlinePayOption.autoPay = true;
		mAutoPayVisible = false;
	}

	/**
	 * Empties the hit rectangles so areas from the previous page cannot be hit before the next
	 * draw.
	 */
	public void setPayInfo(OnlinePayPage paypage) {
		mPayPage = paypage;
		mCheckBoxRect.setEmpty();
		mBatBuyRect.setEmpty();
	}

	/**
	 * Touch is handled only for chapter or VIP pay with status 1003 or 1009; drawing needs only
	 * the status check.
	 */
	public boolean needHandle() {
		boolean handle = (mPayPage != null && mPayPage.getPayInfo() != null
				&& ((mPayPage.getPayInfo().isChapterPay() || mPayPage.getPayInfo().isVipPay())) && (mPayPage.getPayInfo()
				.getStatus() == 1003 || mPayPage.getPayInfo().getStatus() == 1009));
		return handle;
	}

	public boolean needDraw() {
		boolean needDraw = (mPayPage != null && mPayPage.getPayInfo() != null && (mPayPage.getPayInfo().getStatus() == 1003 || mPayPage.getPayInfo()
				.getStatus() == 1009));
		return needDraw;
	}

	/**
	 * Returns the touched area code or TOUCH_NONE. DOWN and MOVE inside an area return its code. A
	 * tap counts only when UP lands in the same area as DOWN. CANCEL clears the pressed area.
	 */
	public int onTouch(MotionEvent ev) {
		int ret = TOUCH_NONE;
		if (needHandle() && mAutoPayVisible) { // 收费状态下，才处理
			int action = ev.getAction();
			float x = ev.getX();
			float y = ev.getY();
			int nInState = 0;
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				// A press inside an area is returned at once so the caller can consume the
				// gesture.
				mTouchState = checkPointerArea(x, y);
				if (mTouchState != TOUCH_NONE) {
					ret = mTouchState;
					return ret;
				}
				break;
			case MotionEvent.ACTION_UP:
				nInState = checkPointerArea(x, y);
				if (nInState != TOUCH_NONE) {
					if (nInState == mTouchState) {
						if (nInState == TOUCH_IN_CHECKBOX) {
							mCheckBoxOn = !mCheckBoxOn;
							// The report calls run only when the box is being unchecked.
							if (!mCheckBoxOn) {
								ReportUtils.reportClickEventTo644(null, ReportUtils.MAIN_ACTION, "0X80058EC",
										"0X80058EC", 0, 0, "", "", "", "");
								if (mPayPage != null) {
									ReadOnline.ReadOnlineResult result = mPayPage.getPayInfo().getReadonlineResult();
									if (result != null) {
										ReportUtils.reportDC00547InReader(Http.getNetWorkTypeName(mContext), Constant.screenResolution,
												"392", String.valueOf(result.getBookId()),
												"3", "");
									}
								}
							}
							OnlinePayOption.tempPayViewAutoPayCheck = mCheckBoxOn;
							ret = nInState;
							return ret;
						} else if (nInState == TOUCH_IN_BAT_BUY) {
							ret = nInState;
							return ret;
						} else if (nInState == TOUCH_IN_SHOWPAYPAGE_TIPS) {
							ret = nInState;
							return ret;
						}
					}
				}
				// Any ACTION_UP that is not a completed tap clears the pressed area.
				mTouchState = TOUCH_NONE;
				break;
			case MotionEvent.ACTION_MOVE:
				// The point is not re-tested on move, so the pressed code is returned even after
				// the finger leaves the area.
				if (mTouchState != TOUCH_NONE) {
					ret = mTouchState;
					return ret;
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE:
				mTouchState = TOUCH_NONE;
				break;
			}
		}

		return ret;
	}

	/**
	 * The checkbox is tested first, so where rectangles overlap the checkbox wins; the purchase
	 * area maps to the tips code whenever the pay page tips are non-empty.
	 */
	private int checkPointerArea(float x, float y) {
		if (mCheckBoxRect.contains(x, y)) {
			return TOUCH_IN_CHECKBOX;
		} else {
			if (mBatBuyRect.contains(x, y)) {
				boolean paypagtipshow = !TextUtils.isEmpty(mPayPage.getPayInfo().getPayPageTips());
				return paypagtipshow ? TOUCH_IN_SHOWPAYPAGE_TIPS : TOUCH_IN_BAT_BUY;
			}

		}

		return TOUCH_NONE;
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (!needDraw())
			return;
		boolean isChapterPay = mPayPage.getPayInfo().isChapterPay();
		boolean isVipPay = mPayPage.getPayInfo().isVipPay();
		ReadOnline.ReadOnlineResult result = mPayPage.getPayInfo().getReadonlineResult();

		if (result != null) {
			int discountPriceTextColor = mAddtionalInfoColor;
			int styleD = mAddtionalInfoColor;
			// Color for the discount price and the insufficient-balance note, darker in night
			// mode.
			int styleMessage = UC.assistIsNightMode() ? 0xFFA24A00 : 0xFFFF7700;

			float originTextSize = mPaint.getTextSize();
			int originColor = mPaint.getColor();
			mPaint.setTextAlign(Paint.Align.LEFT);

			//画 分割线
			int paddingLeft = mContext.getResources().getDimensionPixelSize(R.dimen.paypage_btn_margin_horizonal);
			mPaint.setColor(styleD);
			int strokeWidth = (int) mPaint.getStrokeWidth();
			// Divider is drawn 12dp above mY, inset by the button margin on both sides.
			int y = mY - Utility.dip2px(mContext, 12);
			canvas.drawLine(paddingLeft, y, mWidth - paddingLeft, y, mPaint);

			mPaint.setColor(originColor);

			int discountPrice = result.getDiscountPrice();
			int sourcePrice = result.getSourcePrice();
			// Example: source 100 and discount 80 give a discount; discount 0 or equal to 100
			// draws only the plain source price.
			boolean hasDiscount = (discountPrice != 0 && sourcePrice != 0&&sourcePrice!=discountPrice);

			int textSize = 16;
			String priceStr = "";
			int tempsize = Utility.dip2px(mContext, textSize);
			mPaint.setTextSize(tempsize);
			String sourcepriceStr = sourcePrice + "书币";

			priceStr = (result.isBookPay()) ? BOOK_PRICE_PREFIX : PRICE_PREFIX;

			mPriceWidth = mPaint.measureText(priceStr);
			float startX = mX;
			float startY = mY + Utility.dip2px(mContext, 15);
			Paint.FontMetrics fm = mPaint.getFontMetrics();
			int nTextVisibleHeight = (int) Math.ceil(fm.descent - fm.ascent);

			if (result.isBookPay()) {
				// 留白空间
				int nBlankSpace = Utility.dip2px(mContext, 16);
				// 由于整书价格和余额是两行，需要适当上移,居中显示
				startY = y + (mPayBtnY - y - (nTextVisibleHeight * 2 + nBlankSpace)) / 2.0F;
			}

			// Ascent is negative, so subtracting it turns the row's top into its baseline.
			startY -= fm.ascent;
			canvas.drawText(priceStr, startX, startY, mPaint);

			startX = startX + mPriceWidth + Utility.dip2px(mContext, 3);
			int originColor2 = mPaint.getColor();
			if (hasDiscount) {
				mPaint.setColor(discountPriceTextColor);
			}
			canvas.drawText(sourcepriceStr, startX, startY, mPaint);
			mPaint.setColor(originColor2);

			float tempPaintLenth = mPaint.measureText(sourcepriceStr) + Utility.dip2px(mContext, 3);

			if (hasDiscount) {
				int prevColor = mPaint.getColor();
				mPaint.setColor(discountPriceTextColor);
				float stroke = mPaint.getStrokeWidth();
				mPaint.setStrokeWidth(Utility.dip2px(mContext, 1));

				// Strike line sits one third of the text height above the baseline and spans the
				// source price plus 3dp.
				canvas.drawLine(startX, startY - nTextVisibleHeight / 3, startX + tempPaintLenth, startY - nTextVisibleHeight / 3, mPaint);
				mPaint.setColor(prevColor);
				mPaint.setStrokeWidth(stroke);

				startX += tempPaintLenth;
				startX += Utility.dip2px(mContext, 2);

				// draw 'xxx书币'
				String discountPricePreStr = discountPrice + "书币";
				mPaint.setColor(styleMessage);
				canvas.drawText(discountPricePreStr, startX, startY, mPaint);
				startX += mPaint.measureText(discountPricePreStr);
				mPaint.setColor(prevColor);
			}

			// Without a discount, startX moves past the source price; with one, it is already past
			// the discount price and gets a 3dp gap.
			if (!hasDiscount) {
				startX += tempPaintLenth;
			} else {
				startX += Utility.dip2px(mContext, 3);
			}

			// VIP和SVIP折扣图标
			if (hasDiscount) {
				Bitmap bmpIcon = null;
				// Example: source 100 with discount 80 gives round(80.0) = 80, the SVIP icon; 90
				// gives the VIP icon; 85 gives no icon.
				if (Math.round(sourcePrice * 0.8) == discountPrice) {
					bmpIcon = mSVipBitmap;
				} else if (Math.round(sourcePrice * 0.9) == discountPrice) {
					bmpIcon = mVipBitmap;
				}

				if (bmpIcon != null) {
					fm = mPaint.getFontMetrics();
					int fontHeight = (int) (fm.ascent + startY);
					int fontBsseLine = (int) (fm.descent + startY);
					// Centres the icon on the middle of the text's ascent-to-descent band at this
					// baseline.
					int top = ((fontBsseLine - fontHeight) >> 1) + fontHeight - (bmpIcon.getHeight() >> 1);
					Rect rect = new Rect((int) startX, top, (int) (bmpIcon.getWidth() + startX), top + bmpIcon.getHeight());
					canvas.drawBitmap(bmpIcon, null, rect, mPaint);
				}
			}

			// 另起一行显示余额
			startX = mX;
			// Next baseline is 16dp below the previous one plus one ascent height, using the 16dp
			// font metrics.
			startY += Utility.dip2px(mContext, 16);
			startY -= fm.ascent;

			String balancestr = result.isBookPay() ? BOOK_BALANCE_PREFIX : BALANCE_PREFIX;
			canvas.drawText(balancestr, startX, startY, mPaint);
			// Balance value x uses the price prefix width, so it lines up with the price value
			// above.
			startX += mPriceWidth + Utility.dip2px(mContext, 3);
			String balance_all_str = result.getBalance_all_str();
			canvas.drawText(balance_all_str, startX, startY, mPaint);
			if (!result.isCashEnough()) {
				startX += mPaint.measureText(balance_all_str) + Utility.dip2px(mContext, 3);
				int prevColor = mPaint.getColor();
				mPaint.setColor(styleMessage);
				canvas.drawText(BALANCE_NOT_ENOUGH, startX, startY, mPaint);
				mPaint.setColor(prevColor);
			}

			// The checkbox and purchase link, and their hit rectangles, are set only for chapter
			// pay.
			if (isChapterPay) { //如果是整书或者订阅 就没有自动购买的选择
				startX = mX;
				startY += Utility.dip2px(mContext, 12);
				int touchAreaPadding = Utility.dip2px(mContext, 20);
				// Touch area extends 20dp beyond the checkbox bitmap on each side.
				mCheckBoxRect.set(startX - touchAreaPadding, startY - touchAreaPadding, startX + mCheckWidth + touchAreaPadding, startY + mCheckHeight
						+ touchAreaPadding);
				Bitmap curBitmap = getCurBitmap();

				mDestBitmapRect.set(startX, startY, startX + mCheckWidth, startY + mCheckHeight);
				canvas.drawBitmap(curBitmap, mSrcBitmapRect, mDestBitmapRect, mImagePaint);

				textSize = 13;
				tempsize = Utility.dip2px(mContext, textSize);
				mPaint.setTextSize(tempsize);

				fm = mPaint.getFontMetrics();
				int strfontheight = (int) Math.ceil(fm.descent - fm.ascent);
				// Sets the 13dp baseline so the tip text is vertically centred against the
				// checkbox, nudged down 1px.
				startY = startY + (mCheckHeight - (mCheckHeight - strfontheight) / 2) - (int) fm.descent + 1;

				startX = startX + mCheckWidth + Utility.dip2px(mContext, 2);

				mPaint.setColor(styleD);
				canvas.drawText(AUTOPAY_TIP, startX, startY, mPaint);

				// 多章的提示信息
				textSize = 16;
				tempsize = Utility.dip2px(mContext, textSize);
				mPaint.setTextSize(tempsize);
				fm = mPaint.getFontMetrics();
				nTextVisibleHeight = (int) Math.ceil(fm.descent - fm.ascent);
				float mBatBuyStrWidth = mPaint.measureText(BAY_BUY_TIP);
				startY = mBatBuyStrY;
				// Purchase link is centred horizontally with its top at mBatBuyStrY.
				startX = (mWidth - mBatBuyStrWidth) / 2;

				touchAreaPadding = Utility.dip2px(mContext, 10);
				// Hit area spans the text width and extends 10dp above and below the text height.
				mBatBuyRect.set(startX, startY - touchAreaPadding, startX + mBatBuyStrWidth, startY + nTextVisibleHeight + touchAreaPadding);

				int normalColor = 0;
				if (UC.assistIsNightMode()) {
					normalColor = 0x807A7B7D;
				} else {
					normalColor = Color.parseColor("#44c8d8");
				}

				mPaint.setColor(normalColor);
				canvas.drawText(BAY_BUY_TIP, startX, startY - fm.ascent, mPaint);

			}

			// Restores the host's color and text size so later users of the paint see them
			// unchanged.
			mPaint.setColor(originColor);
			mPaint.setTextSize(originTextSize);

		}
	}
}
