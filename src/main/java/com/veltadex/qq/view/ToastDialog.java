/*
 * Implements a toast as a Dialog. makeText builds the dialog, sets its text and converts the
 * duration. show places the window at the top across the full width, displays it and posts a
 * delayed message to a ToastHandler. The handler calls handleToastMessage, which dismisses the
 * dialog once the time is up.
 */
package com.veltadex.qq.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.TextView;

import com.veltadex.R;
import com.veltadex.ReaderBaseActivity;
import com.veltadex.pluginterface.ReaderToast2;

/**
 * 以dialog形式实现的toast，显示一段时间后自动关闭。
 */
public final class ToastDialog extends Dialog implements ReaderToast2
{

	public static ToastDialog makeText(Context context, int resId, int duration) throws Resources.NotFoundException
	{
		return makeText(context, context.getResources().getText(resId), duration);
	}

	public static ToastDialog makeText(Context context, CharSequence text, int duration)
	{
		ToastDialog result = new ToastDialog(context);
		result.setText(text);
		// A duration of 0 becomes 1000 ms and 1 becomes 5000 ms; any other value is taken as
		// milliseconds, so 3000 shows the toast for three seconds.
		if (duration == 0)
			result.duration = 1000;
		else if (duration == 1)
			result.duration = 5000;
		else
			result.duration = duration;
		return result;
	}

	private ToastDialog(Context context)
	{
		super(context, R.style.qr_gravity_dia_ani);
		this.context = context;
		// Only a ReaderBaseActivity provides the outer resources used below to look up the window
		// animation.
		if (context instanceof ReaderBaseActivity)
		{
			readerActivity = (ReaderBaseActivity) context;
		}
		else
		{
			readerActivity = null;
		}
		resources = context.getResources();
		inflater = LayoutInflater.from(context);
		yOffset = context.getResources().getDimensionPixelSize(R.dimen.padqq_toast_yoffset);
		setContentView(R.layout.qr_padqq_toast_base);
		setCanceledOnTouchOutside(false);
		messageView = (TextView) findViewById(R.id.toast_msg);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		Display display = getWindow().getWindowManager().getDefaultDisplay();
		// The dim flag and full display width are changed on the attributes object. setPosition,
		// called next, reads the attributes again and writes them with setAttributes.
		params.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		params.width = display.getWidth();
		setPosition(Gravity.TOP | Gravity.CENTER_HORIZONTAL, yOffset);
		if (readerActivity != null)
		{
			getWindow().setWindowAnimations(
					readerActivity.getOutResources().getIdentifier("QR_topbarAnim", "style", "com.tencent.mobileqq"));
		}
		// makeText overwrites this default after construction.
		duration = 10000;
		handler = new ToastHandler(this);
	}

	private static final int DISMISS_MESSAGE_ID = 10001;

	private int duration = 1000;
	private Context context;
	private Handler handler;
	private int yOffset = 0;
	private ReaderBaseActivity readerActivity;
	private Resources resources;
	private LayoutInflater inflater;
	private TextView messageView;

	private void setPosition(int gravity, int yOffset)
	{
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.gravity = gravity;
		params.y = yOffset;
		params.x = 0;
		getWindow().setAttributes(params);
	}

	@Override
	public void setText(CharSequence msg)
	{
		messageView.setText(msg);
	}

	protected boolean handleToastMessage(Message msg)
	{
		switch (msg.what)
		{
		case DISMISS_MESSAGE_ID:
			// Any exception from dismiss is swallowed so it does not propagate out of the delayed
			// callback.
			try
			{
				dismiss();
			}
			catch (Exception e)
			{

			}
			break;
		default:
			return false;
		}
		return false;
	}

	@Override
	public void show()
	{
		setPosition(Gravity.TOP | Gravity.FILL_HORIZONTAL, yOffset);
		super.show();
		// Each call to show queues its own dismiss message, and duration is read at this moment.
		handler.sendEmptyMessageDelayed(DISMISS_MESSAGE_ID, duration);
	}
}
