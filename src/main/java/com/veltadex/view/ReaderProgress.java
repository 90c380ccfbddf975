/*
 * Draws a horizontal rounded bar whose length is the given percentage of the view's clip width,
 * filled with a linear gradient between two colours. setProgress stores the value and requests a
 * redraw, and onDraw rebuilds the gradient only when the bar's right edge moves.
 */
package com.veltadex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.veltadex.R;

public class ReaderProgress extends View {

	private double mProgress;
	private int mColorStart = 0xff2c92dd;
	private int mColorEnd = 0xff2c92dd;
	private int mColor = 0xff00b386;
	private float mRound = 2;
	private float rightEdge = 0;
	private LinearGradient mLinearGradient = null;

	public ReaderProgress(Context context) {
		super(context);
		init(context);
	}

	public ReaderProgress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public ReaderProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// The corner radius from resources replaces the default of 2.
		mRound = context.getResources().getDimensionPixelSize(R.dimen.progress_bar_round_dp);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Values above 100 draw nothing at all rather than a full bar.
		if (mProgress > 100) {
			return;
		}
		Rect rect = canvas.getClipBounds();
		Paint p = new Paint();
		RectF rectF = new RectF(rect);
		p.setAntiAlias(true);
		// For a clip 400 pixels wide and progress 25, rx is 400 * 25 / 100 = 100.
		float rx = (float) ((rect.right - rect.left) * mProgress / 100);
		rectF.right = rx;
		// The cached shader is reused while rx is unchanged, so repeated draws at the same
		// progress create no new gradient.
		if (mLinearGradient == null || rightEdge != rx) {
			mLinearGradient = new LinearGradient(rect.left, rect.top, rx, rect.bottom, new int[]{mColorEnd, mColorStart},
					null, Shader.TileMode.REPEAT);
			rightEdge = rx;
		}
		p.setShader(mLinearGradient);
		canvas.save();
		canvas.drawRoundRect(rectF, mRound, mRound, p);
		canvas.restore();
	}

	public void setColor(int color) {
		mColor = color;
	}

	public void setProgress(double progress) {
		mProgress = progress;
		// postInvalidate lets this be called from a non-UI thread.
		postInvalidate();
	}
}
