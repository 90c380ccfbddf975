/*
 * View that fills a triangle in the paint colour, with its apex at the top centre and its base
 * along the bottom edge.
 */
package com.veltadex.qq.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class TriangleView extends View
{

	Paint paint = new Paint();

	Path path;

	public TriangleView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		paint.setColor(0xFFF3F3F3);
		path = new Path();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{

		super.onDraw(canvas);

		// Integer division is used here, so a width of 101 puts the apex at x = 50.
		path.moveTo(getMeasuredWidth() / 2, 0);
		path.lineTo(0, getMeasuredHeight());
		path.lineTo(getMeasuredWidth(), getMeasuredHeight());
		path.close();

		canvas.drawPath(path, paint);
	}
}
