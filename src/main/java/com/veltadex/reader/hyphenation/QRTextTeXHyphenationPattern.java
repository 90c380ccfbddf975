package com.veltadex.reader.hyphenation;

/**
 * TeX 断字模式，如 "a1b2c"：字母之间的数字是断字权重，奇数表示可以断开。
 * 不带权重时只作为按字母查找模式的键。
 */
final class QRTextTeXHyphenationPattern {
    private int length;
    private final char[] symbols;
    private final byte[] values;
    private int hashCode;

    QRTextTeXHyphenationPattern(char[] pattern, int offset, int length, boolean withValues) {
        if (withValues) {
            int letters = 0;
            for (int i = 0; i < length; i++) {
                char c = pattern[offset + i];
                if (c < '0' || c > '9') {
                    letters++;
                }
            }
            symbols = new char[letters];
            values = new byte[letters + 1];
            for (int i = 0, k = 0; i < length; i++) {
                char c = pattern[offset + i];
                if (c >= '0' && c <= '9') {
                    values[k] = (byte) (c - '0');
                } else {
                    symbols[k++] = c;
                }
            }
            this.length = letters;
        } else {
            symbols = new char[length];
            System.arraycopy(pattern, offset, symbols, 0, length);
            values = null;
            this.length = length;
        }
    }

    /**
     * 把查找键换成 pattern 中从 offset 起的 length 个字符。
     */
    void update(char[] pattern, int offset, int length) {
        System.arraycopy(pattern, offset, symbols, 0, length);
        this.length = length;
        hashCode = 0;
    }

    void setLength(int length) {
        this.length = length;
        hashCode = 0;
    }

    int length() {
        return length;
    }

    /**
     * 把本模式的权重合并到从 position 起的单词权重中，取较大值。
     */
    void apply(byte[] weights, int position) {
        for (int i = 0; i <= length; i++) {
            if (weights[position + i] < values[i]) {
                weights[position + i] = values[i];
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof QRTextTeXHyphenationPattern)) {
            return false;
        }
        QRTextTeXHyphenationPattern other = (QRTextTeXHyphenationPattern) o;
        if (length != other.length) {
            return false;
        }
        for (int i = 0; i < length; i++) {
            if (symbols[i] != other.symbols[i]) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        if (hashCode == 0) {
            int h = 0;
            for (int i = 0; i < length; i++) {
                h = h * 31 + symbols[i];
            }
            hashCode = h;
        }
        return hashCode;
    }
}
