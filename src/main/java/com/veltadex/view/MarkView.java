/*
 * Draws a text selection as one rectangle per line of text. computeSegments walks the text element
 * areas with the selection's start and end coordinates, joins runs of elements that share a top
 * into MarkSegment rectangles and stores them in segments. drawSegments then paints those segments
 * on a caller-supplied canvas, so computeSegments must run first. It draws either filled boxes
 * with handle drawables on the first and last segment, or a thin accent bar under each line. It
 * also records firstTop and lastBottom, so those getters reflect only the latest draw.
 */
package com.veltadex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.veltadex.R;
import com.veltadex.selectword.QRTextElementArea;
import com.veltadex.selectword.QRTextElementAreaArrayList;

import java.util.ArrayList;
import java.util.List;

import unnamed.MarkSegment;

/**
 * 绘制选区的类
 *
 */
public class MarkView extends View {

	private final float lineWidth = 4.0f;
	private final int   fillColor = 0x55B6D8F4;
	/**
	 * Half-width in pixels of each handle drawable, and how far it extends past the box; with 3 a
	 * handle centred at x=50 spans 47 to 53.
	 */
	private final int markCount = 3;
	
	public List segments = new ArrayList();  //在这里面保存绘制的segment
	public static final int EDGE_START = 0;
	public static final int EDGE_END = 1;
	Paint fillPaint;
	Paint accentPaint;
	Paint outlinePaint;
	
	float left;
	float selectionTop;
	float right;
	float selectionBottom;
	float firstTop;
	float lastBottom;
	
	/**
	 * In handle mode this is trimmed off each box's bottom; in accent mode it is the bar's height.
	 */
	private float handleOffset = 3;
	boolean interactive;
	private boolean startEdgeHidden;
	private boolean endEdgeHidden;
	boolean drawHandles;
	
	private int style;
	Drawable handleDrawable;
	
	public MarkView(Context context, boolean drawHandles, boolean interactive,int style) {
		super(context);
		
		this.style = style;
		fillPaint = new Paint();
		accentPaint = new Paint();
		outlinePaint = new Paint();
		
		// set up styles
		if(this.style == 1){
			// Style 1 selects a semi-transparent red fill; every other style uses fillColor.
			fillPaint.setColor(0x88FF0000);
		}else{
			fillPaint.setColor(fillColor);
		}
		
		accentPaint.setColor(0xff00b386);
		accentPaint.setStyle(Paint.Style.FILL);
		accentPaint.setStrokeWidth(lineWidth);

		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setColor(0xffde0049);
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setStrokeWidth(lineWidth);
		
		this.drawHandles = drawHandles;
		this.interactive = interactive;	
		handleDrawable = getResources().getDrawable(R.drawable.smarty_cursor);
	}
 	
	public boolean isInteractive() {
		return interactive;
	}
	
	public void clearSegments() {
		segments.clear();
	}
	
	public float getSelectionTop() {
		return selectionTop;
	}
	
	public float getSelectionBottom() {
		return selectionBottom;
	}
	
	/**
	 * Break the selection area up into a List of text segments. Each
	 * segment represents a rectangular area which can be described with x/y coordinates.
	 */
	public void computeSegments(float startX, float startY, float endX,
			float endY, QRTextElementAreaArrayList quoteText) {
		
		segments.clear();
		
		if (quoteText == null) {
           return;
		}
		
		left = startX;
		selectionTop = startY;
		right = endX;
		selectionBottom = endY;
		
		float top = -1;
		// This local shadows the field, so segments start at an element's left edge, not at
		// startX.
		float left = -1;
		boolean qt = false;
		float currentRight = -1;
		float currentBottom = -1;
		QRTextElementArea previous = null;
		QRTextElementArea current = null;
		
		outer: for (int i = 0; i < quoteText.size(); i++) {
			current = (QRTextElementArea)quoteText.get(i);
			
			// fill start
			if (!qt && current.top >= selectionTop && current.left >= startX) {
				top = current.top;
				left = current.left; 
				qt = true;
			}
			// new line
			else if (qt && current.top != top) {
				if (previous != null) {
					currentRight = previous.right;
					currentBottom = previous.bottom;
					segments.add(new MarkSegment(this, left, top, currentRight, currentBottom));

					top = current.top;
					left  = current.left;
				}
			}
			// last line stop early
			else if (qt && current.bottom == selectionBottom && current.right > endX) {
				if (previous != null) {
					currentRight = previous.right;
					currentBottom = previous.bottom;
					segments.add(new MarkSegment(this, left, top, currentRight, currentBottom));
				}
				break outer;
			}

			// fill end
			if (qt && current.bottom == selectionBottom && current.right == endX) {
					currentRight = current.right;
					currentBottom = current.bottom;
					segments.add(new MarkSegment(this, left, top, currentRight, currentBottom));
				break outer;
			}
			// last segment
			if (qt && i == quoteText.size()-1) {
				currentRight = current.right;
				currentBottom = current.bottom;
				segments.add(new MarkSegment(this, left, top, currentRight, currentBottom));
				break outer;
			}
			
			// An element below the selection stops the scan, and the line still open is not added.
			if (current.top > selectionBottom) {
				break outer;
			}
			// Updated last, so every branch above sees the element before current.
			previous = (QRTextElementArea)quoteText.get(i);
		}
	}

	public void setIsOutOfScreen(int position, boolean outOfScreen) {
		
		switch (position) {
			case MarkView.EDGE_START:
				startEdgeHidden = outOfScreen;
				break;
			// Any position other than EDGE_START sets the end edge.
			default:
				endEdgeHidden = outOfScreen;
				break;
		}
	}
	
	/**
	 * draw the segments.
	 * 
	 * @param canvas
	 * @param top
	 * @param bottom
	 */
	public void drawSegments(Canvas canvas, float top, float bottom, float x, float y, float dy) {
		if (segments.size() > 0) {
			for (int i = 0; i < segments.size(); i++) {
				MarkSegment s = (MarkSegment)segments.get(i);
				float t = 0f;
				float b = 0f;
				
				if (i == 0) {
					firstTop = s.top;
				}
				if (i == segments.size() -1) {
					lastBottom = s.bottom;
				}
				
				if (drawHandles) {
					t = Math.max(s.top, top);
					// Boxes are clamped to the visible top and bottom; dy shifts the bottom up.
					b = Math.min(bottom, s.bottom - dy - handleOffset);
					canvas.drawRect(s.left, t, s.right, b, fillPaint);
					if (i == 0 && !startEdgeHidden) {
						// The start handle is centred on the first box's left edge and reaches 3
						// pixels above it.
						handleDrawable.setBounds((int)(s.left - markCount), (int)(t - markCount), (int)(s.left + markCount),
								(int)b);
                                handleDrawable.draw(canvas);
					}
					if (i == (segments.size() - 1) && !endEdgeHidden) {
						// The end handle is centred on the last box's right edge and reaches 3
						// pixels below it.
						handleDrawable.setBounds((int)(s.right - markCount), (int)t, (int)(s.right + markCount),
								(int)(b + markCount));
                                handleDrawable.draw(canvas);
					}
				} 
				else {
					b = (s.bottom - dy);
					// For example, with a bottom of 100 and dy of 20, the bar spans 77 to 80; it
					// is skipped unless its bottom lies above the visible bottom.
					t = b - handleOffset;
					
					if ((s.bottom - dy) < bottom) {
						canvas.drawRect(s.left, t, s.right, b, accentPaint);
					}
				}
			}
		}
	}
	
	/**
	 * Only the handle and fill are filtered; the accent and outline paints keep their colours.
	 */
	public void setMarkViewColorFilter(ColorFilter colorFilter){
		
		if(null != handleDrawable){
			handleDrawable.setColorFilter(colorFilter);
		}
		if(null != fillPaint){
			fillPaint.setColorFilter(colorFilter);
		}
	}
	
	public float getFirstTop() {
		return firstTop;
	}
	
	public float getLastBottom() {
		return lastBottom;
	}
}
