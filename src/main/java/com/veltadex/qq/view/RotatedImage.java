/*
 * ImageView that spins its drawable. Calling start runs rotateStep, which adds 15 degrees,
 * redraws, and queues a RotateHandler message. That message calls rotateStep again 12 ms later,
 * repeating until stop clears the flag.
 */
package com.veltadex.qq.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RotatedImage extends ImageView
{

	public RotatedImage(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public RotatedImage(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public RotatedImage(Context context)
	{
		super(context);
	}

	private float angle = 0;
	private Handler handler = new RotateHandler(this);
	private boolean running = false;

	final void rotateStep()
	{
		if(running)
		{
			angle += 15;
			invalidate();
			handler.sendMessageDelayed(handler.obtainMessage(), 12);
		}
	}
	
	public final void start()
	{	
		if(!running)
		{
			running = true;
			// Drops any step still queued from an earlier run, so a quick stop then start does not
			// run two loops.
			handler.removeCallbacksAndMessages(null);
			rotateStep();
		}
	}
	
	public final void stop()
	{
		// A step that is already queued still arrives, but it sees the flag cleared and schedules
		// nothing further.
		running = false;
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		canvas.save();
		// Angles run 0, 15, … 360; the next value, 375, is reset to 0 here before drawing.
		if(angle > 360)
		{
			angle = 0;
		}
				
		canvas.rotate(angle, getMeasuredWidth() / 2.0f, getMeasuredHeight() / 2.0f);
		super.onDraw(canvas);
		canvas.restore();
	}
}
