package com.veltadex.reader.hyphenation;

/**
 * 一个单词中可以断字的位置：hyphenationMask[i] 为 true 表示可在第 i 个字符前断开。
 */
public final class QRTextHyphenationInfo {
    final boolean[] hyphenationMask;

    /**
     * length 是两端各补一个空格后的长度，单词内的断点有 length - 1 个。
     */
    QRTextHyphenationInfo(int length) {
        hyphenationMask = new boolean[length - 1];
    }

    public boolean isHyphenationPossible(int position) {
        return position < hyphenationMask.length && hyphenationMask[position];
    }
}
