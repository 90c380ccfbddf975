/*
 * Names page slots. getPrevious and getNext step only among previous, current and next.
 */
package com.veltadex.reader.model;

public enum PageIndex
{
	previous, current, next, previous_left, previous_right, current_left, current_right, next_left, next_right;

	/**
	 * For example, next gives current and current gives previous. previous and every left or right
	 * slot give null.
	 */
	public PageIndex getPrevious()
	{
		switch (this)
		{
		case current:
			return previous;
		case next:
			return current;
		default:
			return null;
		}
	}

	public PageIndex getNext()
	{
		switch (this)
		{
		case current:
			return next;
		case previous:
			return current;
		default:
			return null;
		}
	}
}
