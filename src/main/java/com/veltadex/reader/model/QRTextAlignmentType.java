/*
 * Byte codes 0 to 3 for left, right, center, justify.
 */
package com.veltadex.reader.model;

/**
 * 对齐方式
 */
public interface QRTextAlignmentType {
    byte LEFT = 0;
    byte RIGHT = 1;
    byte CENTER = 2;
    byte JUSTIFY = 3;
}
