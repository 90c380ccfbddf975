/*
 * Base type for paragraph entries, with integer codes for text and control kinds.
 */
package com.veltadex.reader.model;

public abstract class QRTextParagraphEntry {

    interface Kind {
        /*单词*/
        int TEXT = 1;
        /*制表符号*/
        int CONTROL = 2;
    }
}
