package com.veltadex.reader.model;

import org.apache.http.util.EncodingUtils;

public class QRTextEntry extends QRTextParagraphEntry {

    private String mText;
    private int mCharLength;
    private long mByteLength;
    private long mWhiteByteLength;

    /**
     * Text must not be null. All lengths are computed once, here.
     */
    public QRTextEntry(String text, String encoding) {
        mText = text;

        mCharLength = text.length();
        // Length in bytes of the given charset, which differs from the char count for non-ASCII
        // text: "中a" has 2 chars and 4 bytes in UTF-8, 3 in GBK.
        mByteLength = EncodingUtils.getBytes(mText, encoding).length;

        /*
         * 计算entry前面连续的空格字节长度
		 */
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            // Only leading whitespace is counted. An ideographic space (U+3000) counts as
            // whitespace and adds 3 bytes in UTF-8.
            if (Character.isWhitespace(ch)) {
                mWhiteByteLength += EncodingUtils.getBytes(String.valueOf(ch),
                        encoding).length;
            } else {
                break;
            }
        }
    }

    /**
     * Returns a new array on each call.
     */
    public char[] getTextData() {
        return mText.toCharArray();
    }

    public int getCharLength() {
        return mCharLength;
    }

    public long getByteLength() {
        return mByteLength;
    }

    public long getWhiteByteLength() {
        return mWhiteByteLength;
    }

    public String getText() {
        return mText;
    }


}
