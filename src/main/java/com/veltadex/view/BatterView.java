/*
 * Draws a reader status strip: a battery whose fill tracks a 0–100 level, the time beside it, a
 * centred page number and a right-aligned read percentage. All sizes come from the constructor,
 * based on the height of 11-dip text. setColor must run before the first draw because it creates
 * the shape paints. init must supply the book core, since onDraw reads page number and percent
 * from it on every pass.
 */
package com.veltadex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.veltadex.R;
import com.veltadex.BookUtils;
import com.veltadex.kernel.QBookCore;

public class BatterView extends View {

	public int paddingBottom;
	int mViewHight; // 电池的高+间距
	int viewItemWidth ; // 父控件的宽高
	int viewItemHeight;
	int textDefaultPaddingBottom;
	private String mTimeStr;
	private String mPercentStr;
	private String mRealPageStr;
	
	
	int mHight; // 电池的高
	int mWidth; // 外边框的宽
	int mOutWidth; // 电池头的宽
	int mOutHight; // 电池头的高
	int mPaddingRight = 0; // 内容右下角的位置

	
	private int bottomPadding = 5; // 时间和number距离底端的距离  
	private int mType = 0; // 1 不显示页码，其余值显示页码
	private boolean show = true;
	Context mContext;
	private QBookCore mBookPage;
	public BatterView(Context context, AttributeSet attributeSeet) {
		super(context, attributeSeet);
		
		mContext = context;
		bottomPadding = BookUtils.dip2px(context, 2);
		// Strip height is the line height of 11-dip text less the bottom padding; the battery body
		// is 2 dip shorter, leaving that gap above it.
		mViewHight = getHight(BookUtils.dip2px(context, 11))-bottomPadding;
		mHight = mViewHight-BookUtils.dip2px(context, 2);
		paddingBottom = BookUtils.dip2px(context, 1);
		mOutHight = mHight/2;
		// Integer math left to right keeps body plus head at mHight*11/7: for mHight 28, 308/7 =
		// 44, body 44*9/10 = 39 and head 44-39 = 5.
		mWidth = mHight*11/7*9/10;
		mOutWidth = mHight*11/7-mWidth;
		// Always true here since the field starts at 0; the drawable is read only for its width
		// and dropped right after.
		if(mPaddingRight == 0){
			bookCaseNor = getResources().getDrawable(R.drawable.qr_shadow_r);
			mPaddingRight = bookCaseNor.getMinimumWidth()*2;
			bookCaseNor = null;
		}

	}
	
	private int getHight(int fontSize){
		// Side effect: creates the text paint that setColor and onDraw later reuse.
		mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		mTextPaint.setTextSize(fontSize);
		Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
		return (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
	}
	
	int mValue;
	Paint mTextPaint;
	Paint mRectPaint;
	Paint mFillRectPaint;
	Paint mOutFillRectPaint;
	Drawable bookCaseNor;
	
	/**
	 * Divides by 10 until the value is at most 100, e.g. 250 gives 25, 1500 gives 150 then 15.
	 */
	private int getRightBatterValue(int value){
		int res = value;
		while(res > 100){
			res = res/10;
		}
		return res;
	}
	
	@Override
	public void draw(Canvas canvas) {
		onDraw(canvas);
	}
	
	public void init(QBookCore page){
		mBookPage = page;
	}
	@Override
	protected void onDraw(Canvas canvas) {
		if(show){
			// 画电池
			int right = mPaddingRight;
			int top = mViewHight-mHight;
			canvas.drawRect(right, top, right+mWidth, mHight, mRectPaint);
			// right equals mPaddingRight, so the fill width is (mWidth-4)*mValue/100 inside a 2 px
			// inset; mWidth 39 and mValue 50 give 17 px.
			canvas.drawRect(right+2, top+2, right+2+(mPaddingRight+mWidth-2-2-right)*mValue/100, mHight-2, mFillRectPaint);
			// The head is half the body height and centred on it: for mHight 28 and mOutHight 14
			// it starts 7 px in from each end.
			canvas.drawRect(mPaddingRight+mWidth, top+(mHight-mOutHight)/2, mPaddingRight+mWidth+mOutWidth, mHight-(mHight-mOutHight)/2, mOutFillRectPaint);
			// 画时间
			
			Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
			int ascent;
			if(fontMetrics.ascent != 0){
				ascent = (int) fontMetrics.ascent;
			}else{
				ascent= 0;
			}
			
				int left = mPaddingRight+mWidth+mOutWidth;
				// ascent is negative, so subtracting it puts the baseline below the battery top;
				// all three texts share this baseline.
				canvas.drawText(" "+ mTimeStr, left, top-ascent-bottomPadding, mTextPaint);
				// Page and percent are re-read from the book core on each draw, replacing values
				// stored by setRealPage and setPercent.
				mRealPageStr = mBookPage.getCurReadPageNumber();
				if(mType != 1){
					// 界面中间页码
					float middle = (viewItemWidth-mTextPaint.measureText(mRealPageStr))/2 ;
					canvas.drawText(mRealPageStr, middle, top-ascent-bottomPadding, mTextPaint);
				}
				mPercentStr = BookUtils.formatPercent(mBookPage.getCurReadPercent().floatValue());
				int end = viewItemWidth-mPaddingRight-(int) mTextPaint.measureText(mPercentStr);
				canvas.drawText(mPercentStr, end, top-ascent-bottomPadding, mTextPaint);
			
			super.onDraw(canvas);
		}
	}

	/**
	 * Takes the spec width whatever its mode and ignores the height spec, fixing height to battery
	 * plus both paddings.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			viewItemWidth = MeasureSpec.getSize(widthMeasureSpec);
			viewItemHeight = MeasureSpec.getSize(heightMeasureSpec);
			this.setMeasuredDimension(viewItemWidth, mHight+bottomPadding+paddingBottom);
	}
	
	public void setColor(int color){
		// Shape paints are made on the first call only; later calls just recolour, and mTextPaint
		// already exists from the constructor.
		if(mRectPaint == null){
			mRectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			mRectPaint.setStyle(Paint.Style.STROKE);
			mFillRectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			mFillRectPaint.setStyle(Paint.Style.FILL);
			mOutFillRectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			mOutFillRectPaint.setStyle(Paint.Style.FILL);
		}
		mRectPaint.setColor(color);
		mFillRectPaint.setColor(color);
		mOutFillRectPaint.setColor(color);
		mTextPaint.setColor(color);
	}
	
	/**
	 * 刷新百分比
	 * @param sb
	 */
	public void setPercent(String sb){
		if(sb != null){
			mPercentStr = sb;
		}

	}
	
	/**
	 * 刷新当前页码
	 * @param realPage
	 */
	public void setRealPage(String realPage){
		if(realPage != null){
			mRealPageStr = realPage;
		}

	}
	
	
	public void setShow(boolean flag){
		show = flag;
	}
	
	/**
	 * 刷新时间
	 * @param sb
	 */
	public void setTime(CharSequence sb){
		if(sb != null){
			mTimeStr = sb.toString();
		}

	}
	
	/**
	 * 1 不显示页码，其余值显示页码
	 * @param type
	 */
	public void setType(int type){
		mType = type;
	}

	/**
	 * 设置电池电量
	 * @param value 0-100  最大100格子
	 */
	public void setValue(int value){
		if(value > 100){
			mValue =this.getRightBatterValue(value);
		}else{
			mValue = value ;
		}
	}
}
