package org.vimgadgets.linebreak;

/**
 * Stands in for outside code: the org.vimgadgets.linebreak line breaker (a native library that no
 * package registry serves). It offers the two members the reader calls, the constructor and
 * setLineBreaks, and works out line-break opportunities in plain Java from a small subset of the
 * Unicode line-breaking rules.
 *
 * breaks[i] tells whether a line may end between text[i] and text[i + 1]: MUSTBREAK after a line
 * end, ALLOWBREAK after spaces and hyphens, around ideographs and after CJK closing marks, NOBREAK inside
 * words, before spaces and closing punctuation and after opening punctuation, INSIDEACHAR between
 * the two halves of a surrogate pair. The reader's paragraph cursors start a new word wherever the
 * value is not NOBREAK.
 */
public class LineBreaker {
    public static final byte MUSTBREAK = 0;
    public static final byte ALLOWBREAK = 1;
    public static final byte NOBREAK = 2;
    public static final byte INSIDEACHAR = 3;

    private static final int AL = 0;  // letters, digits and everything else
    private static final int SP = 1;  // spaces
    private static final int BK = 2;  // line ends
    private static final int OP = 3;  // opening punctuation
    private static final int CL = 4;  // closing punctuation, nothing may start a line with it
    private static final int IS = 5;  // Latin , . ; : ! ? (no break before; none after inside "3.14")
    private static final int HY = 6;  // hyphens
    private static final int ID = 7;  // ideographs, kana, hangul: a break may come on either side

    public LineBreaker(String language) {
        // The rules below are the same for every language.
    }

    public void setLineBreaks(char[] text, int offset, int length, byte[] breaks) {
        for (int i = 0; i < length; i++) {
            if (i == length - 1) {
                breaks[i] = MUSTBREAK;
            } else {
                breaks[i] = breakBetween(text[offset + i], text[offset + i + 1]);
            }
        }
    }

    private static byte breakBetween(char a, char b) {
        if (Character.isHighSurrogate(a) && Character.isLowSurrogate(b)) {
            return INSIDEACHAR;
        }
        final int ca = classOf(a);
        final int cb = classOf(b);
        if (ca == BK) {
            return a == '\r' && b == '\n' ? NOBREAK : MUSTBREAK;
        }
        if (cb == SP || cb == BK || cb == CL || cb == IS) {
            return NOBREAK;
        }
        if (ca == SP) {
            return ALLOWBREAK;
        }
        if (ca == OP) {
            return NOBREAK;
        }
        if (ca == HY) {
            return Character.isDigit(b) ? NOBREAK : ALLOWBREAK;
        }
        if (ca == ID || cb == ID) {
            return ALLOWBREAK;
        }
        if (ca == CL) {
            // after CJK closing marks a line may end; after Latin ones only before an opening mark
            return cb == OP || a >= '\u2E80' ? ALLOWBREAK : NOBREAK;
        }
        if (cb == OP) {
            return ca == IS ? ALLOWBREAK : NOBREAK;
        }
        return NOBREAK;
    }

    private static int classOf(char c) {
        switch (c) {
            case '\n':
            case '\r':
            case '\u000B':
            case '\u000C':
            case '\u0085':
            case '\u2028':
            case '\u2029':
                return BK;
            case '\u00A0':
            case '\u202F':
            case '\u2007':
            case '\uFEFF':
                // non-breaking spaces glue their neighbours together
                return AL;
            case ',':
            case '.':
            case ';':
            case ':':
            case '!':
            case '?':
                return IS;
            case '-':
            case '\u2010':
            case '\u2012':
            case '\u2013':
                return HY;
            // CJK marks that may not start a line
            case '\u3001':
            case '\u3002':
            case '\uFF0C':
            case '\uFF0E':
            case '\uFF1A':
            case '\uFF1B':
            case '\uFF01':
            case '\uFF1F':
            case '\u30FC':
            case '\u2026':
            case '\u00B7':
            case '\u30FB':
                return CL;
            default:
                break;
        }
        if (Character.isWhitespace(c) || Character.isSpaceChar(c)) {
            return SP;
        }
        switch (Character.getType(c)) {
            case Character.START_PUNCTUATION:
            case Character.INITIAL_QUOTE_PUNCTUATION:
                return OP;
            case Character.END_PUNCTUATION:
            case Character.FINAL_QUOTE_PUNCTUATION:
                return CL;
            default:
                break;
        }
        if (c == '"' || c == '\'') {
            return AL;
        }
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        if (block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || block == Character.UnicodeBlock.HIRAGANA
                || block == Character.UnicodeBlock.KATAKANA
                || block == Character.UnicodeBlock.HANGUL_SYLLABLES
                || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                || Character.isHighSurrogate(c) || Character.isLowSurrogate(c)) {
            return ID;
        }
        return AL;
    }
}
