/*
 * Click callback for reader item views, identified by an integer type such as TYPE_TAIL.
 */
package com.veltadex.reader.container;

/**
 * 阅读页面中项视图的点击回调
 */
public interface ReaderPageOnClickListener {

	public static final int TYPE_TAIL = 1;

	public abstract void onClick(int type);

}
