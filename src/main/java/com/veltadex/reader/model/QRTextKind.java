/*
 * Integer kind codes: 0 for none, 1 for title.
 */
package com.veltadex.reader.model;

public interface QRTextKind {

	int NONE = 0;
	int TITLE = 1;

}
