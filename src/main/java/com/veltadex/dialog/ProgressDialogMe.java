package com.veltadex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Progress dialog whose setters may run before onCreate. Values are cached in fields until the
 * views exist, then replayed in onCreate.
 */
public class ProgressDialogMe extends Dialog
{
	private ProgressBar progressBar;
	private TextView messageView;

	private int progress;
	private int max;
	private boolean indeterminate;

	/** 辅助队列，底层没有创建好，先缓存请求，等待onCreat中执行设置，再进行后续的其他显示序列 */
	private int pendingProgressIncrement;
	private int pendingSecondaryIncrement;

	private int secondaryProgress;
	private CharSequence message;
	
	private Drawable progressDrawable;
	private Drawable indeterminateDrawable;
	
	/**
	 * sendUpdate posts to the handler only when this is 1.
	 */
	private int messageState = 0; 	
	private Handler handler;
	
	/**
	 * True only between onStart and onStop. setProgress checks for a null progress bar, not this
	 * flag.
	 */
	private boolean showing;

	public ProgressDialogMe(Context context) {
		this(context, 2097807373);
	}
	
	/**
	 * popupWindowTheme is not used; both constructors use the same theme.
	 */
	public ProgressDialogMe(Context context, int popupWindowTheme) {
		super(context, 2097807373);
	}
	
/**	牛逼的static工厂方法	*/
	
    /**
     * Creates and shows a new progress dialog.
     * 
     * @param context
     *            the parent context
     * @param title
     *            the title text for the new dialog
     * @param message
     *            the message text for the new dialog
     * @param indeterminate
     *            true if the progress is indeterminate, false if the progress
     *            has nominal increments.
     * 
     *            利用caller线程弹窗
     */
    static public ProgressDialogMe showProgress(Context context, CharSequence title,
            CharSequence message, boolean indeterminate) {
    	return showProgressWithListener(context, title, message,
                indeterminate, false, null);
    }

    /**
     * Creates and shows a new progress dialog.
     * 
     * @param context
     *            the parent context
     * @param title
     *            the title text for the new dialog
     * @param message
     *            the message text for the new dialog
     * @param indeterminate
     *            true if the progress is indeterminate, false if the progress
     *            has nominal increments.
     * @param cancelable
     *            true if the dialog is cancelable, false if it's not cancelable
     * 
     *            利用caller线程弹窗
     */
    static public ProgressDialogMe showProgressCancelable(Context context, CharSequence title,
            CharSequence message, boolean indeterminate, boolean cancelable) {
    	return showProgressWithListener(context, title, message, indeterminate,
                cancelable, null);
    }

	
    /**
     * Creates and shows a new progress dialog.
     * 
     * @param context
     *            the parent context
     * @param title
     *            the title text for the new dialog
     * @param message
     *            the message text for the new dialog
     * @param indeterminate
     *            true if the progress is indeterminate, false if the progress
     *            has nominal increments.
     * @param cancelable
     *            true if the dialog is cancelable, false if it's not cancelable
     * @param cancelListener
     *            the listener called if the dialog is canceled.
     *            
     * 	          利用caller线程弹窗
     */
    static public ProgressDialogMe showProgressWithListener(final Context context, final CharSequence title,
            final CharSequence message, final boolean indeterminate, final boolean cancelable,
            final DialogInterface.OnCancelListener cancelListener) {
    	
    	// Settings made before show() land in the cached fields, because the views are created
    	// during show().
    	ProgressDialogMe dialog = new ProgressDialogMe(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setIndeterminate(indeterminate);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();

        return dialog;
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		final LayoutInflater inflater = LayoutInflater.from(getContext());
		
		// The layout must contain both ids. Without the progress bar, the null-checked setters
		// keep caching and never draw.
		final View dialogView = inflater.inflate(2097348675, null);
		progressBar = (ProgressBar) dialogView.findViewById(2097611076);
		messageView = (TextView) dialogView.findViewById(2097610783);
		
		setContentView(dialogView);
		
		/** 应用onCreate之前缓存的设置 */
		if (max > 0)
			setMax(max);
		// Only cached values above zero are replayed. A negative sum of increments is dropped.
		if (progress > 0)
			setProgress(progress);
		// Max is replayed before secondary progress so that the value is not clamped to the
		// default max of 100. For example, with max 200 and secondary 150, the bar shows 150, not
		// 100.
		if (secondaryProgress > 0)
			setSecondaryProgress(secondaryProgress);
		if (pendingProgressIncrement > 0)
			incrementProgressBy(pendingProgressIncrement);
		// Increments run after the absolute value, so they add to it. For example, cached
		// secondary 30 plus a pending 10 gives 40.
		if (pendingSecondaryIncrement > 0)
			incrementSecondaryProgressBy(pendingSecondaryIncrement);
		if (progressDrawable != null)
			setProgressDrawable(progressDrawable);
		if (indeterminateDrawable != null)
			setIndeterminateDrawable(indeterminateDrawable);
		if (message != null)
			setMessage(message);
		// Always applied, so a cached false also reaches the bar.
		setIndeterminate(indeterminate);
		
		sendUpdate();
		
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		
		showing = true;
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		showing = false;
	}
	
	/**
	 * 进度条宽度设置
	 */
	public void setProgress(int value)
	{
		// Until onCreate creates the progress bar, the value is only cached. After that it is
		// applied directly, whether or not the dialog is showing.
		if (progressBar != null)
		{
			progressBar.setProgress(value);
			sendUpdate();
		}
		else
		{
			progress = value;
		}
	}

	/**
	 * 二级进度条设置
	 * 
	 * 
	 * 利用caller线程弹窗，但先判空，防止onCreate() 之前调用此方法
	 */
	public void setSecondaryProgress(int secondaryProgress) {
		if (progressBar != null) {
			progressBar.setSecondaryProgress(secondaryProgress);
			sendUpdate();
		} else {
			// Before onCreate only the last value is kept; earlier calls are overwritten.
			this.secondaryProgress = secondaryProgress;
		}
	}

	/**
	 * Sets the maximum value for the progress dialog.
	 * 
	 * @param max
	 *            the maximum value
	 */
	public void setMax(int max) {
		if (progressBar != null) {
			progressBar.setMax(max);
			sendUpdate();
		} else {
			this.max = max;
		}
	}

	/**
	 * 进度条宽度递增
	 */
	public void incrementProgressBy(int diff) {
		if (progressBar != null) {
			progressBar.incrementProgressBy(diff);
			sendUpdate();
		} else {
			// Increments made before onCreate add up. For example, 5 then 3 replays as 8.
			pendingProgressIncrement += diff;
		}
	}

	
	/**
	 * 二级进度条递增
	 * 
	 * 
	 * 利用caller线程弹窗，但先判空，防止onCreate() 之前调用此方法
	 */
	public void incrementSecondaryProgressBy(int diff) {
		if (progressBar != null) {
			progressBar.incrementSecondaryProgressBy(diff);
			sendUpdate();
		} else {
			pendingSecondaryIncrement += diff;
		}
	}

	/**
	 * Sets the drawable to be used to display the progress value.
	 * 
	 * @param d
	 *            the drawable
	 */
	public void setProgressDrawable(Drawable d) {
		if (progressBar != null) {
			progressBar.setProgressDrawable(d);
		} else {
			this.progressDrawable = d;
		}
	}

	/**
	 * Sets the drawable to be used to display the indeterminate progress value.
	 * 
	 * @param d
	 *            the drawable
	 * @see #setIndeterminate(boolean)
	 */
	public void setIndeterminateDrawable(Drawable d) {
		if (progressBar != null) {
			progressBar.setIndeterminateDrawable(d);
		} else {
			this.indeterminateDrawable = d;
		}
	}

	/**
	 * Change the indeterminate mode for this ProgressDialog. In indeterminate
	 * mode, the progress is ignored and the dialog shows an infinite animation
	 * instead.
	 * 
	 * @param indeterminate
	 *            true to enable indeterminate mode, false to disable it.
	 * 
	 *            <p>
	 *            The default value is false.
	 */
	public void setIndeterminate(boolean indeterminate) {
		if (progressBar != null) {
			progressBar.setIndeterminate(indeterminate);
		} else {
			// Replayed unconditionally in onCreate.
			this.indeterminate = indeterminate;
		}
	}

	/**
	 * Sets the message to be displayed in the progress dialog.
	 * 
	 * @param message
	 *            the message
	 */
	public void setMessage(CharSequence message) {
		if (messageView != null) {
			messageView.setText(message);
		} else {
			// Kept until messageView exists, then replayed in onCreate when not null.
			this.message = message;
		}
	}

	/**
	 * Sends an update message to handler
	 */
	private void sendUpdate() {
		if (messageState == 1 && handler != null) {
			handler.sendEmptyMessage(0);
		}
	}
}
