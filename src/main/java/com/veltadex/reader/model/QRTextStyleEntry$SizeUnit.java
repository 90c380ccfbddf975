/*
 * Declares an empty interface that has no constants or methods of its own.
 */
package com.veltadex.reader.model;

public interface QRTextStyleEntry$SizeUnit {
}
