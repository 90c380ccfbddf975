/*
 * Local mark of type 8 whose constructor ignores all its arguments and stores fixed values.
 */
package com.veltadex.mark;

public class GoToWebMark extends LocalMark {

	public GoToWebMark(String id, long fileLength, String bookName, String dataStr) {
		super(8, "", -1, "", "");
	}
	
}
