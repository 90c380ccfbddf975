/*
 * Declares an empty interface with no members, constants or methods of any kind.
 */
package com.veltadex.reader.model;

public interface QRTextStyleEntry$SizeUnitString {
}
