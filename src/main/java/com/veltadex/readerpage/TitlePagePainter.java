/*
 * Keeps one text paint for title-page text, set up as anti-aliased, fake-bold, left-aligned black
 * sans-serif sized from 17 through Utility.dip2px; setColor changes its colour and changeFont puts
 * the typeface back to sans-serif.
 */
package com.veltadex.readerpage;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.veltadex.Utility;

public class TitlePagePainter {
	
	private int MAX_WISH_COUNT = 10;
	
	private Context mContext;
	private TextPaint mHeadpageTextPaint;
	private float mSpacingAdd ;
	
	public TitlePagePainter(Context c,float space){
		mContext = c;
		mSpacingAdd = space;
		
		mHeadpageTextPaint = new TextPaint();
		mHeadpageTextPaint.setAntiAlias(true);
		mHeadpageTextPaint.setDither(false);
		mHeadpageTextPaint.setTypeface(Typeface.SANS_SERIF);
		mHeadpageTextPaint.setFakeBoldText(true);
		// The size is fixed here; neither setter changes it.
		mHeadpageTextPaint.setTextSize(Utility.dip2px(mContext, 17));
		mHeadpageTextPaint.setColor(Color.BLACK);
		mHeadpageTextPaint.setTextAlign(Paint.Align.LEFT);
	}
	
	
	public void setColor(int color){
		mHeadpageTextPaint.setColor(color);
	}
	
	public void changeFont(){
		mHeadpageTextPaint.setTypeface(Typeface.SANS_SERIF);
	}

}
