/*
 * Declares an empty style type with no fields or behaviour.
 */
package com.veltadex.reader.style;

public class QRTextTitleStyle {}
