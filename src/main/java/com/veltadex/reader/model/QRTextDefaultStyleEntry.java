package com.veltadex.reader.model;

/**
 * 记录默认文本样式
 */
public class QRTextDefaultStyleEntry extends QRTextStyleEntry {
}
