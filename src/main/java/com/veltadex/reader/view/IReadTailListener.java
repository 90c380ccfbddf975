/*
 * A callback interface with one method that takes the current position.
 */
package com.veltadex.reader.view;

public interface IReadTailListener {
	public void onReadTail(int curposition);
}
