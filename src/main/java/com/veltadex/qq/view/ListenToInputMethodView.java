package com.veltadex.qq.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

/**
 * A layout that lets a listener decide the result of key events dispatched
 * before they reach the IME.
 */
public class ListenToInputMethodView extends RelativeLayout
{
	/**
	 * While null, dispatchKeyEventPreIme returns the superclass result unchanged.
	 */
	private ImeKeyListener listener = null;

	private boolean enabled = true;
	private int flags = 0;

	// ================================================================================
	// Constructors
	// ================================================================================

	/**
	 * Constructor for inflating from XML.
	 */
	public ListenToInputMethodView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public ListenToInputMethodView(Context context)
	{
		super(context);
	}

	public ListenToInputMethodView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	// ================================================================================
	// Public API
	// ================================================================================

	public interface ImeKeyListener
	{
		/**
		 * Called before a key event reaches the IME. The returned value is used as the result of the dispatch.
		 */
		boolean onPreImeKey();
	}

	// ================================================================================
	// Overrides
	// ================================================================================

	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		boolean result = super.dispatchKeyEvent(event);

		return result;
	}

	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event)
	{
		// Super runs first in every case, so child views still receive the event even when the
		// listener decides the result.
		boolean result = super.dispatchKeyEventPreIme(event);

		if (listener != null)
		{
			// The listener's answer replaces the superclass result; returning true marks the event
			// handled before the IME gets it.
			return listener.onPreImeKey();
		}

		return result;
	}

}
